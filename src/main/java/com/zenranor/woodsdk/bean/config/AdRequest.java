/*
 * Describes one ad request: a platform, a unit id and an optional ext string.
 */
package com.zenranor.woodsdk.bean.config;

import androidx.annotation.Keep;

import app.annotation.Alias;
import app.activation.LogMessageBuilder;

@Keep
public class AdRequest {

    public AdRequest() {

    }

    public String getPlatform() {
        return platform;
    }

    public AdRequest setPlatform(String platform) {
        this.platform = platform;
        return this;
    }

    public String getAdUnitId() {
        return unitid;
    }

    public AdRequest setAdUnitId(String unitid) {
        this.unitid = unitid;
        return this;
    }

    @Alias(value = "platform")
    public String platform = "";

    @Alias(value = "unitid")
    public String unitid = "";

    /**
     * Unlike the other two fields, it is private and starts null rather than "". Its setter
     * returns void, so it can't be chained.
     */
    @Alias(value = "ext")
    private String ext;

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    @Override
    public String toString() {
        return LogMessageBuilder.begin("AdRequest{")
                .append("adPlatfrom='").append(platform).append('\'')
                .append(", adUnitId='").append(unitid).append('\'')
                .append('}').toString();
    }
}
