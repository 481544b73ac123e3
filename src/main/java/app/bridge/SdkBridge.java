/*
 * Interface for starting a load with a context, bundle and callback, for checking, reading and
 * removing a cached ad, and for setting and getting an untyped payload object.
 */
package app.bridge;

import android.content.Context;
import android.os.Bundle;

import ad.AbsAd;
import com.zenranor.woodsdk.base.ad.IAdLoadCallback;

/**
 * 启动、取用缓存及数据读写的桥接接口
 */
public interface SdkBridge {
    void setPayload(Object payload);
    boolean hasReadyAd();
    Object getPayload();
    AbsAd getCachedAd();
    void start(Context context, Bundle bundle, IAdLoadCallback callback);
    void removeCachedAd();
}
