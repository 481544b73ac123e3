package ads.adapter;

import adconfig.AdConfig;

import android.content.Context;

import java.util.List;

public interface ScarAdLoader {

  void initialize(Context appContext, boolean enableDebugLogging, ScarListener scarInitListener);

  /**
   * adRequestList is a raw List, so element types are not checked at compile time.
   */
  void loadAds(Context context, List adRequestList, ScarListener scarLoadAdListener);

  void loadAd(
          Context context,
          String adBase64,
          AdConfig requestType,
          ScarListener scarLoadAdListener);

  /**
   * Reports through a ResultCallback, unlike the load methods above.
   */
  void loadAdWithKey(
          Context context,
          String key,
          AdConfig adRequest,
          com.unity3d.scar.adapter.common.DispatchGroup dispatchGroup,
          ResultCallback scarAdMetadata);

  void showAd(
          Context context,
          AdConfig requestType,
          com.unity3d.scar.adapter.common.DispatchGroup dispatchGroup,
          ResultCallback scarAdMetadata);
}
