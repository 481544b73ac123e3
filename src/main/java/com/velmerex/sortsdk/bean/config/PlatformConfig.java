/*
 * Wraps the list of ad platforms, tagged with the platforms alias.
 */
package com.velmerex.sortsdk.bean.config;

import androidx.annotation.Keep;

import java.util.List;

import app.annotation.Alias;

@Keep
public class PlatformConfig {

    /**
     * Starts null, so getPlatforms returns null until SetPlatforms has been called.
     */
    @Alias("platforms")
    public List<AdPlatFormInfo> platforms = null;

    public void SetPlatforms(List<AdPlatFormInfo> platforms) {
        this.platforms = platforms;

    }

    public List<AdPlatFormInfo> getPlatforms() {
        return platforms;
    }

    @Override
    public String toString() {
        return "PlatformConfig{" +
                "platforms=" + platforms +
                '}';
    }
}
