/*
 * Top-level mediation config: an md5 string, a version code and the list of placements. Each field
 * is tagged with its @Alias name and starts non-null. Setters return this for chaining.
 */
package com.velmerex.sortsdk.bean.config;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import app.annotation.Alias;

@Keep
public class MediationData {

    @Alias("md5")
    public String md5 = "";
    @Alias("versioncode")
    public Long versioncode = 0L;
    @Alias("placements")
    public List<AdPlaceData> placements = new ArrayList<>();

    public String getMd5() {
        return md5;
    }

    public List<AdPlaceData> getPlacements() {
        return placements;
    }

    /**
     * The getter and setter spell VersionCode in camel case, while the field and its alias stay
     * versioncode.
     */
    public Long getVersionCode() {
        return versioncode;
    }

    public MediationData setMd5(String md5) {
        this.md5 = md5;
        return this;
    }

    /**
     * Takes an ArrayList although the field is a List, and stores it directly. A null argument
     * therefore makes getPlacements return null.
     */
    public MediationData setPlacements(ArrayList<AdPlaceData> placements) {
        this.placements = placements;
        return this;
    }

    public MediationData setVersionCode(Long versioncode) {
        this.versioncode = versioncode;
        return this;
    }

    @Override
    public String toString() {
        // Prints versioncode inside quotes, like a string.
        return "MediationData{" +
                "md5='" + md5 + '\'' +
                ", versioncode='" + versioncode + '\'' +
                ", placements=" + placements +
                '}';
    }
}
