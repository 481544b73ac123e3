package app.bridge;

import android.content.Context;
import android.os.Bundle;

import ad.AbsAd;
import com.zenranor.woodsdk.base.ad.IAdLoadCallback;

/**
 * 启动、停止及数据读写的桥接接口
 */
public interface SdkBridge {
    /**
     * Payload is passed as a plain Object, so callers must agree on its runtime type.
     */
    void setPayload(Object payload);
    boolean isActive();
    Object getPayload();
    AbsAd getSettings();
    void start(Context context, Bundle bundle, IAdLoadCallback callback);
    void stop();
}
