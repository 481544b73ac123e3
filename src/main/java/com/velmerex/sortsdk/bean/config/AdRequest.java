/*
 * One ad request within a placement, holding a platform name, a unit id and a private ext string.
 * Platform and unit id start empty rather than null.
 */
package com.velmerex.sortsdk.bean.config;

import androidx.annotation.Keep;

import app.annotation.Alias;

@Keep
public class AdRequest {

    @Alias("platform")
    public String platform = ""; //广告平台
    @Alias("unitid")
    public String unitid = ""; //平台ID
    @Alias("ext")
    private String ext;


    public String getPlatform() {
        return platform;
    }

    /**
     * The accessor names say adUnitId, while the field and its alias use unitid.
     */
    public String getAdUnitId() {
        return unitid;
    }

    public String getExt() {
        return ext;
    }

    public AdRequest setAdUnitId(String adUnitId) {
        this.unitid = adUnitId;
        return this;
    }

    /**
     * Unlike the other setters this one returns void, so it cannot be chained.
     */
    public void setExt(String ext) {
        this.ext = ext;
    }

    public AdRequest setPlatform(String platform) {
        this.platform = platform;
        return this;
    }

    /**
     * Prints platform and unit id under other labels and leaves ext out.
     */
    @Override
    public String toString() {
        return "AdRequest{" +
                "adPlatfrom='" + platform + '\'' +
                ", adUnitId='" + unitid + '\'' +
                '}';
    }
}
