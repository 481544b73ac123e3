// Stand-in for Unity SCAR (not served here): an obfuscated name the code calls for the adapter
// Unity Ads drives: load an interstitial (d), a banner into a layout (e) or a rewarded ad (g).
package com.unity3d.scar.adapter.common;

import adlisteners.AdListener;

import android.content.Context;
import android.widget.RelativeLayout;

public interface f_2 {
    void d(Context context, AdListener adListener, h_2 interstitialListener);

    void e(Context context, RelativeLayout relativeLayout, AdListener adListener, int width, int height, g_2 bannerListener);

    void g(Context context, AdListener adListener, i_2 rewardedListener);
}
