/*
 * One ad placement of the mediation config, holding its id, format and list of ad requests. @Alias
 * tags each field with an external name, e.g. adRequests is tagged ad_requests. Setters return
 * this so they can be chained.
 */
package com.velmerex.sortsdk.bean.config;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import app.annotation.Alias;

@Keep
public class AdPlaceData {
    @Alias("id")
    public String id = ""; //唯一ID
    @Alias("format")
    public String format = ""; //广告格式
    @Alias("ad_requests")
    public List<AdRequest> adRequests = new ArrayList<>(); //广告平台列表

    public String getFormat() {
        return format;
    }

    public List<AdRequest> getAdRequests() {
        return adRequests;
    }

    public String getId() {
        return id;
    }

    /**
     * Stores the given list itself, not a copy. A null argument replaces the empty default, and
     * getAdRequests then returns null.
     */
    public AdPlaceData setAdRequests(List<AdRequest> adRequests) {
        this.adRequests = adRequests;
        return this;
    }

    public AdPlaceData setFormat(String format) {
        this.format = format;
        return this;
    }

    public AdPlaceData setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * The output labels the id as placeId.
     */
    @Override
    public String toString() {
        return "AdPlaceData{" +
                "placeId='" + id + '\'' +
                ", format='" + format + '\'' +
                ", adRequests=" + adRequests +
                '}';
    }
}
