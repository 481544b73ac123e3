// Stand-in for the AppLovin MAX SDK: see com.applovin.sdk.AppLovinSdk. The ad is filled by
// AppLovin's own network.
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;
    private final double revenue;

    public MaxAd(String adUnitId, double revenue) {
        this.adUnitId = adUnitId;
        this.revenue = revenue;
    }

    public double getRevenue() {
        return revenue;
    }

    /**
     * Always "exact" here; in MAX the precision differs from ad to ad.
     */
    public String getRevenuePrecision() {
        return "exact";
    }

    public String getNetworkName() {
        return "AppLovin";
    }

    @Override
    public String toString() {
        return "MaxAd{adUnitId=" + adUnitId + ", revenue=" + revenue + "}";
    }
}
