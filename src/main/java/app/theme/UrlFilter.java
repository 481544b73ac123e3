package app.theme;

import app.config.AppConfig;

/**
 * Tells the SDK's own server URLs apart from any other.
 */
public abstract class UrlFilter {
    /**
     * Null gives false. Any URL that starts with either base counts.
     */
    public static boolean isApiUrl(String url) {
        return url != null && (url.startsWith(AppConfig.ServerUris.MAIN_URI)
                || url.startsWith(AppConfig.ServerUris.MAIN_LOG_URI));
    }
}
