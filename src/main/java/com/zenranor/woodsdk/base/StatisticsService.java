/*
 * Sends one analytics event to the backends picked by an integer platform code. Code 1 sends to
 * all four backends, codes 2 through 5 each select one, and any other value sends nothing.
 */
package com.zenranor.woodsdk.base;

import adjust.AdjustTracker;

import app.facebook.FacebookLogService;

import app.log2.EventSender;

import androidx.annotation.Keep;

import java.util.Map;

import analytics.FirebaseLogger;

@Keep
public class StatisticsService {

    /**
     * 1.所有渠道上报
     */
    @Keep
    public static final int STATISTIC_PLATFORM_ALL = 1;
    /**
     * 2.我方平台上报
     */
    @Keep
    public static final int STATISTIC_PLATFORM_OURS = 2;
    /**
     * 3.google firebase上报
     */
    @Keep
    public static final int STATISTIC_PLATFORM_FIREBASE = 3;
    /**
     * 4.adjust上报
     */
    @Keep
    public static final int STATISTIC_PLATFORM_ADJUST = 4;
    /**
     * 5.Facebook上报
     */
    @Keep
    public static final int STATISTIC_PLATFORM_FACEBOOK = 5;

    /**
     * 收入
     */
    @Keep
    public static final String APP_KEY_REVENUE = "revenue";

    /**
     * 幣種
     */
    public static final String APP_KEY_CURRENCY = "currency";

    /**
     * 注意：
     * 1.以下方法谨慎调用
     * @param platform 1:所有、2:中台、3:firebase、4:adjust、5:facebook,具体参考 @StatisticsService#STATISTIC_PLATFORM_ALL(1)
     * @param eventName 事件名
     * @param eventValue 事件取值
     * @param eventProperty 事件属性,如果定义了 @StatisticsService#APP_KEY_REVENUE 和 @StatisticsService#APP_KEY_CURRENCY ，会被作为自定义收入
     */
    @Keep
    public void send(int platform, String eventName, String eventValue, Map<String, String> eventProperty) {
        // Uses "app" as the event source, which the five-argument overload stores under s_from.
        send(platform, eventName, eventValue, "app", eventProperty);
    }

    public void send(int platform, String eventName, String eventValue, String event_from, Map<String, String> eventProperty) {
        // Writes into the caller's map, so it must be non-null and mutable, and the s_from key
        // then goes to every chosen backend; an unmodifiable map throws
        // UnsupportedOperationException here.
        eventProperty.put("s_from", event_from);
        // The checks are separate ifs, not else-if: code 1 passes all four, while code 3, for
        // example, passes only the Firebase check.
        if (platform == STATISTIC_PLATFORM_ALL || platform == STATISTIC_PLATFORM_OURS) {
            EventSender.logAction(eventName, eventValue, eventProperty);
        }

        if (platform == STATISTIC_PLATFORM_ALL || platform == STATISTIC_PLATFORM_FIREBASE) {
            FirebaseLogger.INSTANCE.log(eventName, eventProperty);
        }

        if (platform == STATISTIC_PLATFORM_ALL || platform == STATISTIC_PLATFORM_ADJUST) {
            AdjustTracker.INSTANCE.trackAction(eventName, eventProperty);
        }

        if (platform == STATISTIC_PLATFORM_ALL || platform == STATISTIC_PLATFORM_FACEBOOK) {
            FacebookLogService.INSTANCE.logEvent(eventName, eventProperty);
        }
    }

}
