/*
 * Identifies one ad platform by platform name, app id and sub app id, all set together by the only
 * constructor. With no no-argument constructor declared, every instance must supply all three
 * values.
 */
package com.velmerex.sortsdk.bean.config;

import androidx.annotation.Keep;

import app.annotation.Alias;

@Keep
public class AdPlatFormInfo {

    public AdPlatFormInfo(String platform, String appid, String subAppId) {
        this.platform = platform;
        this.appid = appid;
        this.subAppId = subAppId;
    }

    @Alias("platform")
    public String platform; //平台

    @Alias("appid")
    public String appid; //平台appid

    @Alias("subAppId")
    public String subAppId; //平台子appid


    /**
     * Prints all three fields quoted; a null field prints as null.
     */
    @Override
    public String toString() {
        return "AdPlatFormInfo{" +
                "platform='" + platform + '\'' +
                ", appid='" + appid + '\'' +
                ", subAppId='" + subAppId + '\'' +
                '}';
    }
}
