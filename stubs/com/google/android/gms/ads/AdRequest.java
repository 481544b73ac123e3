// Stand-in for Google Mobile Ads (play-services-ads): see com.google.android.gms.ads.MobileAds.
package com.google.android.gms.ads;

/**
 * This stub keeps only the request agent; the library's other AdRequest options are absent.
 */
public class AdRequest {
    private String requestAgent;

    public String getRequestAgent() {
        return requestAgent;
    }

    public static class Builder {
        private final AdRequest request = new AdRequest();

        public Builder setRequestAgent(String requestAgent) {
            request.requestAgent = requestAgent;
            return this;
        }

        public AdRequest build() {
            return request;
        }
    }
}
