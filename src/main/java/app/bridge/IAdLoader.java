package app.bridge;

import android.content.Context;
import android.os.Bundle;

import ad.AbsAd;
import com.zenranor.woodsdk.base.ad.IAdLoadCallback;

/**
 * 广告加载器接口：启动、取用缓存及数据读写
 */
public interface IAdLoader {
    /**
     * Payload is passed as a plain Object, so callers must agree on its runtime type.
     */
    void setPayload(Object payload);
    boolean hasReadyAd();
    Object getPayload();
    AbsAd getCachedAd();
    void start(Context context, Bundle bundle, IAdLoadCallback callback);
    void removeCachedAd();
}
