/*
 * Top-level mediation config: an md5 string, a version code and the list of placements, each an
 * AdPlaceData. Defaults are an empty string, 0L and an empty list, and the setters return this for
 * chaining.
 */
package com.zenranor.woodsdk.bean.config;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import app.annotation.Alias;
import app.activation.LogMessageBuilder;

@Keep
public class MediationData {

    public MediationData() {

    }

    @Alias(value = "md5")
    public String md5 = "";

    /**
     * A boxed Long starting at 0L; setVersionCode(null) makes getVersionCode return null.
     */
    @Alias(value = "versioncode")
    public Long versioncode = 0L;

    @Alias(value = "placements")
    public List<AdPlaceData> placements = new ArrayList<>();

    public MediationData setMd5(String md5) {
        this.md5 = md5;
        return this;
    }

    public String getMd5() {
        return md5;
    }

    public Long getVersionCode() {
        return versioncode;
    }

    public MediationData setVersionCode(Long versioncode) {
        this.versioncode = versioncode;
        return this;
    }

    public List<AdPlaceData> getPlacements() {
        return placements;
    }

    /**
     * Takes an ArrayList, even though the field and getter use List, and stores that list itself.
     */
    public MediationData setPlacements(ArrayList<AdPlaceData> placements) {
        this.placements = placements;
        return this;
    }

    @Override
    public String toString() {
        return LogMessageBuilder.begin("MediationData{")
                .append("md5='").append(md5).append('\'')
                .append(", versioncode='").append(versioncode).append('\'')
                .append(", placements=").append(placements)
                .append('}').toString();
    }
}
