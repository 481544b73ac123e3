/*
 * Describes one placement: an id, a format and its list of ad requests. Fields default to an empty
 * string and an empty list, so a new object has no null fields. The setters return this so calls
 * can be chained.
 */
package com.zenranor.woodsdk.bean.config;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import app.annotation.Alias;
import app.activation.LogMessageBuilder;

@Keep
public class AdPlaceData {

    @Alias(value = "id")
    public String id = "";

    @Alias(value = "format")
    public String format = "";

    @Alias(value = "ad_requests")
    public List<AdRequest> adRequests = new ArrayList<>();

    public AdPlaceData() {

    }

    public String getId() {
        return id;
    }

    public AdPlaceData setId(String id) {
        this.id = id;
        return this;
    }

    public List<AdRequest> getAdRequests() {
        return adRequests;
    }

    /**
     * Stores the given list itself; passing null makes getAdRequests return null.
     */
    public AdPlaceData setAdRequests(List<AdRequest> adRequests) {
        this.adRequests = adRequests;
        return this;
    }

    public String getFormat() {
        return format;
    }

    public AdPlaceData setFormat(String format) {
        this.format = format;
        return this;
    }

    @Override
    public String toString() {
        return LogMessageBuilder.begin("AdPlaceData{")
                .append("placeId='").append(id).append('\'')
                .append(", format='").append(format).append('\'')
                .append(", adRequests=").append(adRequests)
                .append('}').toString();
    }
}
