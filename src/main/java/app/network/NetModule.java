/*
 * Sends HTTP requests for HttpRequests and hands each reply to a NetCallback. request() builds an
 * id from a persisted device id, the time and a counter, appends GET params to the URL, copies
 * headers, and for API URLs merges device, app and channel values into the params. POST params
 * become a form body; GET params go into the query string. Device values are cached in DeviceUtils
 * static fields, so later requests reuse them. Constructing the module registers the connectivity
 * receiver and installs it as HttpRequests' client.
 */
package app.network;

import android.net.Uri;
import android.os.Build;

import app.activation.LogMessageBuilder;
import app.config.AppConfig;
import app.device.DeviceUtils;
import app.device.VersionUtils;
import app.log.Logger;
import app.state.AppState;
import app.theme.UrlFilter;
import bucket.BucketManager;
import channel.ChannelInfo;
import device.DeviceIds;
import interceptor.NetInterceptor;
import net.HttpRequests;
import modules.BaseNetModule;
import net.HttpClient;
import prefs.PrefsEditor;
import sdk.SdkCallback;
import service.ServiceLocator;
import storage.Storage;

import java.time.ZoneId;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class NetModule extends BaseNetModule implements HttpClient {
	/**
	 * Shared by all instances, so ids stay distinct within the process even when two requests
	 * start in the same millisecond.
	 */
	public static final AtomicInteger requestCounter = new AtomicInteger();
	/**
	 * Built on the first request and reused for every later call.
	 */
	public OkHttpClient httpClient;
	/**
	 * Only checked for null here, to decide whether the channel and sub-channel params are sent.
	 */
	public SdkCallback listener;
	/**
	 * Values parsed from an envelope by parseResponse; status is kept as a string, e.g. "200".
	 */
	public static class NetResult {
		public final boolean suc;
		public final String msg;
		public final String data;
		public final String status;

		public NetResult(boolean suc, String msg, String data, String status) {
			this.suc = suc;
			this.msg = msg;
			this.data = data;
			this.status = status;
		}
	}

	/**
	 * Needs AppState.sApplicationContext set before construction; the receiver registration itself
	 * runs later on the background handler.
	 */
	public NetModule(SdkCallback listener) {
		this.listener = listener;
		NetUtils.registerReceiver(AppState.sApplicationContext);
		HttpRequests.setClient(this);
	}

	/**
	 * Null request or URL gives false; otherwise the UrlFilter API check decides whether
	 * NetCallback unwraps and decrypts.
	 */
	public boolean needsDecode(Request request) {
		return request != null && request.url() != null && UrlFilter.isApiUrl(request.url().toString());
	}

	/**
	 * Returns the request id at once; the result reaches the callback later on the main thread.
	 * Any type other than HTTP_POST is sent as GET, but only HTTP_GET has params appended.
	 */
	public String request(int type, String url, Map headers, Map params, final net.Logger callback) {
		String deviceId;
		// The device id comes from memory first, then the stored preference, then a fresh random
		// UUID that is saved for next time.
		if (DeviceUtils.isNotEmpty(DeviceUtils.lguid)) {
			deviceId = DeviceUtils.lguid;
		} else if (DeviceUtils.isNotEmpty(DeviceUtils.lguid = ((PrefsEditor) Storage.getPrefs()).getString("deviceinfokey_lguid", ""))) {
			deviceId = DeviceUtils.lguid;
		} else {
			if (DeviceUtils.isNotEmpty(DeviceUtils.lguid = UUID.randomUUID().toString())) {
				((PrefsEditor) Storage.getPrefs()).putString("deviceinfokey_lguid", DeviceUtils.lguid);
			} else {
				DeviceUtils.lguid = "";
			}
			deviceId = DeviceUtils.lguid;
		}
		final int requestNumber = requestCounter.incrementAndGet();
		// Example: "<lguid>_<millis>_7" for the seventh request of the process.
		final String requestId = deviceId + "_" + System.currentTimeMillis() + "_" + requestNumber;
		// Separator choice: "/p" gives "/p?a=1", "/p?x=1&" gives "/p?x=1&a=1", and "/p?x=1" gives
		// "/p?x=1&a=1".
		if (type == HttpRequests.HTTP_GET && params != null && params.size() > 0) {
			StringBuilder sb;
			if (!url.contains("?")) {
				sb = LogMessageBuilder.newBuilder(url).append(buildQuery("?", params));
			} else if (url.endsWith("&")) {
				sb = LogMessageBuilder.newBuilder(url).append(buildQuery("", params));
			} else {
				sb = LogMessageBuilder.newBuilder(url).append(buildQuery("&", params));
			}
			url = sb.toString();
		}
		Request.Builder requestBuilder = new Request.Builder().tag(requestId).url(url);
		if (headers != null) {
			// Null header values are sent as empty strings; addHeader keeps any earlier value
			// under the same name.
			for (String key : (Set<String>) headers.keySet()) {
				String value = (String) headers.get(key);
				if (value == null) {
					value = "";
				}
				requestBuilder.addHeader(key, value);
			}
		}
		// common device parameters for the SDK's own server
		if (UrlFilter.isApiUrl(url)) {
			// These values are merged into a copy of params at the end, not added as headers.
			// params must be non-null for API URLs. For type 1 the URL is already built, so they
			// are appended to its query there.
			Map commonParams = new HashMap();
			Logger.info("NetModule", "obtainCommonHeaders androidAdId: %s, aid: %s", DeviceIds.getGaid(), DeviceIds.getAid());
			commonParams.put("gaid", DeviceIds.getGaid());
			commonParams.put("aid", DeviceIds.getAid());
			// Locale language is read once and cached; a null result is stored as "".
			if (!DeviceUtils.isNotEmpty(DeviceUtils.language)) {
				DeviceUtils.language = Locale.getDefault().getLanguage();
			}
			if (DeviceUtils.language == null) {
				DeviceUtils.language = "";
			}
			commonParams.put("slan", DeviceUtils.language);
			commonParams.put("pf", "android");
			commonParams.put("cou", DeviceIds.getCountry());
			String simCountry;
			// An empty cached SIM country fails isNotEmpty, so the lookup repeats on each request
			// until it returns a value; errors are logged and leave "".
			if (DeviceUtils.isNotEmpty(DeviceUtils.simCountry)) {
				simCountry = DeviceUtils.simCountry;
			} else {
				try {
					DeviceUtils.simCountry = DeviceUtils.getTelephonyManager().getSimCountryIso();
				} catch (Throwable e) {
					Logger.logThrowable("DeviceUtils", e);
				}
				if (DeviceUtils.isEmpty(DeviceUtils.simCountry)) {
					DeviceUtils.simCountry = "";
				}
				simCountry = DeviceUtils.simCountry;
			}
			commonParams.put("s_cou", simCountry);
			String networkCountry;
			if (DeviceUtils.isNotEmpty(DeviceUtils.networkCountry)) {
				networkCountry = DeviceUtils.networkCountry;
			} else {
				try {
					DeviceUtils.networkCountry = DeviceUtils.getTelephonyManager().getNetworkCountryIso();
				} catch (Throwable e) {
					Logger.logThrowable("DeviceUtils", e);
				}
				if (DeviceUtils.isEmpty(DeviceUtils.networkCountry)) {
					DeviceUtils.networkCountry = "";
				}
				networkCountry = DeviceUtils.networkCountry;
			}
			commonParams.put("n_cou", networkCountry);
			// Model, brand and product are taken from Build once and then reused.
			if (DeviceUtils.model == null) {
				DeviceUtils.model = Build.MODEL;
			}
			if (DeviceUtils.model == null) {
				DeviceUtils.model = "";
			}
			commonParams.put("mod", DeviceUtils.model);
			if (DeviceUtils.brand == null) {
				DeviceUtils.brand = Build.BRAND;
			}
			if (DeviceUtils.brand == null) {
				DeviceUtils.brand = "";
			}
			commonParams.put("brd", DeviceUtils.brand);
			String timeZone;
			if (DeviceUtils.isNotEmpty(DeviceUtils.timeZone)) {
				timeZone = DeviceUtils.timeZone;
			} else {
				try {
					// ZoneId is used from API 26; older systems use TimeZone. Failures are ignored
					// and leave "".
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						DeviceUtils.timeZone = ZoneId.systemDefault().getId();
					} else {
						DeviceUtils.timeZone = TimeZone.getDefault().getID();
					}
				} catch (Throwable e) {
				}
				if (DeviceUtils.timeZone == null) {
					DeviceUtils.timeZone = "";
				}
				timeZone = DeviceUtils.timeZone;
			}
			commonParams.put("ltz", timeZone);
			if (DeviceUtils.product == null) {
				DeviceUtils.product = Build.PRODUCT;
			}
			if (DeviceUtils.product == null) {
				DeviceUtils.product = "";
			}
			commonParams.put("prod", DeviceUtils.product);
			String board;
			// Board and host are only read from DeviceUtils, never looked up here, and are sent as
			// "" when unset.
			if (DeviceUtils.isNotEmpty(DeviceUtils.board)) {
				board = DeviceUtils.board;
			} else {
				if (DeviceUtils.board == null) {
					DeviceUtils.board = "";
				}
				board = DeviceUtils.board;
			}
			commonParams.put("board", board);
			String host;
			if (DeviceUtils.isNotEmpty(DeviceUtils.host)) {
				host = DeviceUtils.host;
			} else {
				if (DeviceUtils.host == null) {
					DeviceUtils.host = "";
				}
				host = DeviceUtils.host;
			}
			commonParams.put("host", host);
			commonParams.put("pkg", AppState.sApplicationContext.getPackageName());
			String versionName;
			if (DeviceUtils.isNotEmpty(DeviceUtils.versionName)) {
				versionName = DeviceUtils.versionName;
			} else {
				if (DeviceUtils.isEmpty(DeviceUtils.versionName = VersionUtils.versionName)) {
					DeviceUtils.versionName = "";
				}
				versionName = DeviceUtils.versionName;
			}
			commonParams.put("ver", versionName);
			commonParams.put("verc", "" + VersionUtils.versionCode);
			commonParams.put("did", DeviceIds.getDid());
			// A new random value on every request, unlike the cached device values.
			commonParams.put("uuid", UUID.randomUUID().toString());
			commonParams.put("sid", DeviceIds.getSid());
			commonParams.put("os", DeviceIds.getOs());
			String networkOperator;
			// The operator is queried on every request, not cached; a failure sends "".
			try {
				networkOperator = DeviceUtils.getTelephonyManager().getNetworkOperator();
			} catch (Throwable e) {
				e.printStackTrace();
				networkOperator = "";
			}
			commonParams.put("isp", networkOperator);
			commonParams.put("bucket", String.valueOf(BucketManager.INSTANCE.current().getId()));
			commonParams.put("uid", DeviceIds.getAid());
			// The channel pair is sent only when a listener exists; without a registered
			// ChannelInfo both are "".
			if (listener != null) {
				String channel = "";
				String sub_channel = "";
				ChannelInfo channelInfo = ServiceLocator.get(ChannelInfo.class);
				if (channelInfo != null) {
					channel = channelInfo.getChannel();
					sub_channel = channelInfo.getSubChannel();
				}
				commonParams.put("cha", channel);
				commonParams.put("sub", sub_channel);
			}
			// Requests whose URL starts with the stat URI also carry log_raw=1.
			if (url.startsWith(AppConfig.ServerUris.STAT_URI)) {
				commonParams.put("log_raw", "1");
			}
			commonParams.put("subanm", AppConfig.SUB_ANM);
			// Copied so the caller's map is untouched.
			params = new HashMap(params);
			params.putAll(commonParams);
			if (type == HttpRequests.HTTP_GET) {
				// Replaces the builder's URL, appending only the common values because url already
				// holds the caller's params; the start log line prints url without them.
				requestBuilder.url(url + buildQuery(url.endsWith("&") ? "" : url.contains("?") ? "&" : "?", commonParams));
			}
		}
		Request request = null;
		if (type == HttpRequests.HTTP_POST) {
			// Null or empty params still send an empty form body as a POST.
			if (params == null || params.size() <= 0) {
				FormBody.Builder formBuilder = new FormBody.Builder();
				request = requestBuilder.post(formBuilder.build()).build();
			} else {
				FormBody.Builder formBuilder = new FormBody.Builder();
				for (String key : (Set<String>) params.keySet()) {
					String value = (String) params.get(key);
					if (value == null) {
						value = "";
					}
					formBuilder.add(key, value);
				}
				request = requestBuilder.post(formBuilder.build()).build();
			}
		} else {
			request = requestBuilder.get().build();
		}
		Logger.info("NetModule", "start requestId:%s\nurl:%s\nparams:%s", requestId, url, params);
		if (httpClient == null) {
			httpClient = new OkHttpClient().newBuilder().addInterceptor(new NetInterceptor()).build();
		}
		// Enqueued asynchronously; NetCallback gets this module so it can call needsDecode.
		httpClient.newCall(request).enqueue(new NetCallback(this, requestId, callback, request));
		return requestId;
	}

	/**
	 * Joins params as key=value with "&" after the given prefix, each value URL-encoded. Null
	 * values become empty. Example: prefix "?" with {a=1&2, b=null} gives "?a=1%262&b=".
	 */
	public final String buildQuery(String baseUrl, Map params) {
		// Keys are appended unencoded and only values pass through Uri.encode; pair order follows
		// the map's iteration order.
		StringBuilder urlBuilder = new StringBuilder(baseUrl);
		int index = 0;
		for (String key : (Set<String>) params.keySet()) {
			String value = (String) params.get(key);
			if (value == null) {
				value = "";
			}
			if (index > 0) {
				urlBuilder.append("&");
			}
			urlBuilder.append(key);
			urlBuilder.append("=");
			urlBuilder.append(Uri.encode(value));
			index++;
		}
		return urlBuilder.toString();
	}

	/**
	 * The passed values are the defaults returned when parsing stops. A missing key throws
	 * JSONException, so everything read before it is kept: {"data":"x","status":1} keeps data "x"
	 * but returns the default msg and status, with isSuc unchanged.
	 */
	public static NetResult parseResponse(NetModule module, String resultStr, String data, String fail_msg, String fail_status, boolean isSuc) {
		try {
			JSONObject resultJson = new JSONObject(resultStr);
			String newData = resultJson.getString("data");
			if (newData != null) {
				data = newData;
			}
			newData = resultJson.getString("msg");
			if (newData != null) {
				fail_msg = newData;
			}
			int newStatus = resultJson.getInt("status");
			fail_status = "" + newStatus;
			// Status 1 or 200 marks success; any other number is returned only as the status
			// string.
			if ("1".equals(fail_status) || "200".equals(fail_status)) {
				isSuc = true;
				fail_status = "" + newStatus;
			}
			Logger.info("NetModule", "data:%s,msg:%s,status:%s,newstatus:%s", data, fail_msg, fail_status, newStatus);
		} catch (JSONException e) {
			Logger.info("NetModule", "parse fail finally,msg:%s", e.getLocalizedMessage());
		}
		return new NetResult(isSuc, fail_msg, data, fail_status);
	}
}
