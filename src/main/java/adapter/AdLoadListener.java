package adapter;

import android.content.Context;

import ad.AbsAd;

/**
 * Told by a platform adapter how its one load ended.
 */
public interface AdLoadListener {
    /**
     * onFailure carries the platform's code and message instead.
     */
    void onSuccess(AbsAd ad);

    /** context may be null. */
    void onFailure(Context context, int code, String msg);
}
