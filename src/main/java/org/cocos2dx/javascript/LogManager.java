/*
 * Forwards analytics events to the SDK's statistics service and echoes each one to the Android
 * log, through a lazily created singleton. The JSON overload parses its payload into a string map
 * and hands off to the map overload. init must supply an Activity before an event for the
 * resource-name platform is logged, because that platform's action is resolved with
 * activity.getString.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zenranor.woodsdk.WoodSdk;
import com.zenranor.woodsdk.base.StatisticsService;

import java.util.HashMap;
import java.util.Map;

import res.R;

public class LogManager {
    private static LogManager _instance = null;
    private Activity activity ;
    public static LogManager getInstance(){
        if(_instance == null){
            _instance = new LogManager();
        }

        return _instance;
    }

    /**
     * 将 json 解析为 Map 后记录事件
     */
    public void addLog(int platform, String action, String json) {
        // Gson reads each value as a String, so numbers and booleans arrive as their text.
        // Malformed JSON throws JsonSyntaxException here, before the try block below.
        Map<String, String> map = new Gson().fromJson(json, new TypeToken<Map<String, String>>() {}.getType());
        addLog(platform, action, map);
    }

    /**
     * 记录事件；platform 为 4 时，action 为字符串资源名，取其文本作为事件名
     */
    public void addLog(int platform, String action, Map<String, String> map) {
        try {
            if (platform == StatisticsService.STATISTIC_PLATFORM_ADJUST) {
                // The action names an R.string field; get ignores its argument for a static field,
                // and the value is unboxed as the resource ID. An unknown name throws
                // NoSuchFieldException, caught below, so the event is dropped unsent.
                action = activity.getString((Integer) R.string.class.getField(action).get(action));
            }

            // A null map becomes empty so the send and the forEach below still work.
            if(map == null) {
                map = new HashMap<>();
            }

            // The map's "type" entry becomes the event name, or null if absent.
            String eventName = map.get("type");
            WoodSdk.getStatisticsService().send(platform, action, eventName, map);

            // Parts are joined with no separators: platform 1, action "x" and map {a=1} log as
            // pf=1action=xa=1.
            StringBuilder builder = new StringBuilder();
            builder.append("pf=");
            builder.append(platform);
            builder.append("action=");
            builder.append(action);
            map.forEach((s, s2) -> {
                builder.append(s);
                builder.append("=");
                builder.append(s2);
            });

            Log.e("addLog",  builder.toString());
        }catch (JsonSyntaxException ignore){
        } catch (IllegalAccessException e) {
        } catch (NoSuchFieldException e) {
        }
    }

    public void init(Activity activity001){
        activity = activity001;
    }

}
