/*
 * Static gateway for HTTP calls. setClient installs one shared HttpClient, and both request
 * methods forward to it, with request passing null headers. Network availability is asked of
 * NetUtils using the context held in AppState.
 */
package net;

import app.state.AppState;
import app.network.NetUtils;

import java.util.Map;

/**
 * HTTP请求管理器
 */
public abstract class HttpRequests {
    /**
     * HTTP GET 请求方法常量
     */
    public static final int HTTP_GET = 1;
    /**
     * HTTP POST 请求方法常量
     */
    public static final int HTTP_POST = 2;

    /**
     * One client for the whole process; a later setClient replaces it for every caller.
     */
    public static HttpClient client;

    /**
     * 设置HTTP客户端实现
     */
    public static void setClient(HttpClient client) {
        HttpRequests.client = client;
    }

    /**
     * 执行HTTP请求
     */
    public static String request(int method, String url, Map params, Logger logger) {
        // An unset client throws NullPointerException.
        return client.request(method, url, null, params, logger);
    }

    /**
     * 执行HTTP请求
     */
    public static String requestWithParams(int method, String url, Map headers, Map params, Logger logger) {
        // Headers pass through unchanged.
        return client.request(method, url, headers, params, logger);
    }

    /**
     * 网络连接可用性检测
     */
    public static boolean isNetworkAvailable() {
        return NetUtils.isNetworkAvailable(AppState.sApplicationContext);
    }

}
