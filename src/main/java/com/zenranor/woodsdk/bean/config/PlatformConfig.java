/*
 * Holds the list of ad platform entries, each an AdPlatFormInfo.
 */
package com.zenranor.woodsdk.bean.config;

import androidx.annotation.Keep;

import java.util.List;

import app.annotation.Alias;
import app.activation.LogMessageBuilder;

@Keep
public class PlatformConfig {

    /**
     * Starts null, not empty, so getPlatforms returns null until SetPlatforms is called with a
     * list.
     */
    @Alias(value = "platforms")
    public List<AdPlatFormInfo> platforms = null;

    public PlatformConfig() {

    }

    @Override
    public String toString() {
        return LogMessageBuilder.begin("PlatformConfig{")
                .append("platforms=").append(platforms)
                .append('}').toString();
    }

    public void SetPlatforms(List<AdPlatFormInfo> platforms) {
        this.platforms = platforms;
    }

    public List<AdPlatFormInfo> getPlatforms() {
        return platforms;
    }
}
