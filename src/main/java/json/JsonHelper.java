/*
 * Sends all JSON conversion through one shared MyJsonParser.
 */
package json;

import com.zenranor.woodsdk.json_gson.MyJsonParser;

/**
 * The SDK's JSON parser.
 */
public abstract class JsonHelper {
    /**
     * The field is public and not final, so assigning another parser changes every later call.
     */
    public static MyJsonParser parser = new MyJsonParser();

    public static String toJson(Object object) {
        return parser.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return parser.fromJson(json, clazz);
    }

    public static JsonObject parseObject(String json) {
        return parser.parseObject(json);
    }
}
