package loader

import ad.AbsAd
import android.app.Activity
import android.os.Bundle
import com.zenranor.woodsdk.base.ad.IAdLoadCallback

/**
 * The ad service the SDK registers in service.ServiceLocator: loads the ads of a format and hands
 * out a cached one.
 */
interface AdLoader {
    fun loadAd(activity: Activity?, placement: String?, extra: Bundle?, listener: IAdLoadCallback?)

    fun getLoaderCount(placement: String?): Int

    /**
     * Null when no ad for the placement is cached.
     */
    fun getCachedAd(placement: String?): AbsAd?
}
