/*
 * Builds a debug view of the config cache by replacing its mediation section with the current ad
 * mediation config as a JsonObject. The config is serialized to JSON and parsed back; if that
 * yields null, the default value's toString is parsed instead.
 */
package com.zenranor.woodsdk.base;

import config2.AdConfigHolder;

import app.log.Logger;

import androidx.annotation.Keep;

import constant.ConfigKeys;

import com.zenranor.woodsdk.bean.config.MediationData;
import com.zenranor.woodsdk.json_gson.MyJsonParser;

import config.ConfigCache;

import java.util.concurrent.ConcurrentHashMap;

import json.JsonObject;

@Keep
public class DebugService {

    public static final String TAG = "DebugService";


    @Keep
    public ConcurrentHashMap<String, ConcurrentHashMap<String, JsonObject>> getConfig() {
        // This is the shared cache map itself, so the put below changes it for every reader.
        ConcurrentHashMap<String, ConcurrentHashMap<String, JsonObject>> sections = ConfigCache.sections;
        MediationData originData = AdConfigHolder.INSTANCE.getValue();

        ConcurrentHashMap<String, JsonObject> section1 = new ConcurrentHashMap<>();
        MyJsonParser parser = new MyJsonParser();
        // Serializing and parsing back turns the config bean into a JsonObject of the same shape.
        JsonObject jsonobject = parser.parseObject(parser.toJson(originData));
        Logger.e(TAG, "originData.toString():%s,jsonobject;%s", originData, jsonobject);
        if(jsonobject == null){
            JsonObject newObject = new MyJsonParser().parseObject(AdConfigHolder.INSTANCE.defaultValue().toString());
            Logger.e(TAG, "newObject:%s,", newObject);
            section1.put(ConfigKeys.MEDIATION_FUNC, newObject);
        }else {
            section1.put(ConfigKeys.MEDIATION_FUNC, jsonobject);
        }

        // Replaces any existing mediation section with a map holding only the mediation entry.
        sections.put(ConfigKeys.MEDIATION_SEC, section1);

        return sections;
    }
}
