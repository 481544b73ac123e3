// Stand-in for Google Mobile Ads (play-services-ads): see com.google.android.gms.ads.MobileAds.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
