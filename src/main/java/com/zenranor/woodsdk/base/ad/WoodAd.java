/*
 * Wraps an ad object for the caller's show callbacks, reading each value from the wrapped ad at
 * call time, so later changes to that ad show through.
 */
package com.zenranor.woodsdk.base.ad;

import androidx.annotation.Keep;

import ad.AbsAd;

@Keep
public class WoodAd {

    private AbsAd ad;

    /**
     * The ad isn't checked, so with null every getter and toString throws NullPointerException.
     */
    public WoodAd(AbsAd ad) {
        this.ad = ad;
    }

    /**
     * 渠道 applovin 等
     */
    public String getPlatform() {
        return ad.platform;
    }

    /**
     * 广告格式
     */
    public String getFormat() {
        return ad.format;
    }

    public String getRevenuePrecision() {
        return ad.revenuePrecision;
    }

    /**
     * 收入
     */
    public String getRevenue() {
        return ad.revenue;
    }

    /**
     * 二级平台
     */
    public String getSubPlatform() {
        return ad.getSubPlatform();
    }

    /**
     * 请求id
     */
    public String getReqID() {
        return ad.reqId;
    }

    public String getUnitId() {
        return ad.unitId;
    }

    public String getPlaceId() {
        return ad.getPlaceId();
    }

    @Override
    public String toString() {
        // Builds one line with each value labelled, calling the getters so it reads the same
        // current values.
        return new StringBuilder("oneAd,platform:").append(getPlatform())
                .append(",subPlatform:").append(getSubPlatform())
                .append(",unitId:").append(getUnitId())
                .append(",reqId:").append(getReqID())
                .append(",placeId:").append(getPlaceId())
                .append(",format:").append(getFormat())
                .append(",revenue:").append(getRevenue())
                .append(",revenuePrecision:").append(getRevenuePrecision())
                .toString();
    }
}
