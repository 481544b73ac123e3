package json;

import com.zenranor.woodsdk.json_gson.MyJsonParser;

/**
 * The SDK's JSON parser.
 */
public abstract class JsonHelper {
    public static MyJsonParser parser = new MyJsonParser();
}
