package com.zenranor.woodsdk.json_gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import app.annotation.Alias;
import json.JsonObject;

/**
 * Gson, with a field's JSON name taken from its {@link Alias} where it has one.
 */
public class MyJsonParser {
    /**
     * The strategy applies to both toJson and fromJson, so an Alias renames the key both ways. Two
     * fields that end up with the same name make Gson reject the class.
     */
    private final Gson gson = new GsonBuilder().setFieldNamingStrategy(field -> {
        Alias alias = field.getAnnotation(Alias.class);
        return alias != null ? alias.value() : field.getName();
    }).create();

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /** The JSON text as an object, or null if it is not one. */
    public JsonObject parseObject(String json) {
        // Malformed text throws JsonSyntaxException here rather than giving null.
        com.google.gson.JsonElement element = JsonParser.parseString(json);
        return element.isJsonObject() ? new JsonObject(element.getAsJsonObject()) : null;
    }
}
