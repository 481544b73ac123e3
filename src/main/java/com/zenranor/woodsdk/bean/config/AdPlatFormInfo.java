/*
 * Holds one ad platform's platform name, appid and subAppId, which the only constructor sets
 * together; there is no no-argument constructor.
 */
package com.zenranor.woodsdk.bean.config;

import androidx.annotation.Keep;

import app.annotation.Alias;
import app.activation.LogMessageBuilder;

@Keep
public class AdPlatFormInfo {

    public AdPlatFormInfo(String platform, String appid, String subAppId) {
        this.platform = platform;
        this.appid = appid;
        this.subAppId = subAppId;
    }

    /**
     * The fields are public, so they can be changed after construction.
     */
    @Alias(value = "platform")
    public String platform;
    @Alias(value = "appid")
    public String appid;

    @Alias(value = "subAppId")
    public String subAppId;

    /**
     * Prints all three fields, each inside single quotes.
     */
    @Override
    public String toString() {
        return LogMessageBuilder.begin("AdPlatFormInfo{")
                .append("platform='").append(platform).append('\'')
                .append(", appid='").append(appid).append('\'')
                .append(", subAppId='").append(subAppId).append('\'')
                .append('}').toString();
    }
}
