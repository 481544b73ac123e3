/*
 * Declares the operations an ad loader offers: initializing the SDK with a debug-logging flag,
 * loading ads from a request list or one at a time, loading by key, and showing an ad.
 */
package ads.adapter;

import adconfig.AdConfig;

import android.content.Context;

import java.util.List;

public interface ScarAdLoader {

  void initialize(Context appContext, boolean enableDebugLogging, ScarListener scarInitListener);

  void loadAds(Context context, List adRequestList, ScarListener scarLoadAdListener);

  void loadAd(
          Context context,
          String adBase64,
          AdConfig adConfig,
          ScarListener scarLoadAdListener);

  /**
   * This method and showAd report back through a DispatchGroup and a ResultCallback, the same pair
   * ScarAdListener takes, not through a ScarListener.
   */
  void loadAdWithKey(
          Context context,
          String key,
          AdConfig adConfig,
          com.unity3d.scar.adapter.common.DispatchGroup dispatchGroup,
          ResultCallback resultCallback);

  void showAd(
          Context context,
          AdConfig adConfig,
          com.unity3d.scar.adapter.common.DispatchGroup dispatchGroup,
          ResultCallback resultCallback);
}
