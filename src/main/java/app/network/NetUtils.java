/*
 * Holds static connectivity state shared by NetModule, NetChangeReceiver and NetStateChecker.
 * registerReceiver installs one receiver; each broadcast calls scheduleCheck, which posts a
 * NetStateChecker or reposts the existing one. The checker fills cachedNetworkInfo, updates
 * netAvailable through isNetworkAvailable, and passes the getNetworkType code to notifyListeners.
 * The retry fields are plain statics read and written by both scheduleCheck and the checker.
 */
package app.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import app.log.Logger;
import app.state.AppState;
import net.StatusCallback;
import util.task.BackgroundExecutor;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Network connectivity detection and change notification.
 */
public abstract class NetUtils {
	/**
	 * Held weakly, so registration does not keep a callback alive; cleared references are skipped
	 * but stay in the list.
	 */
	public static final List<WeakReference<StatusCallback>> listeners =
		new CopyOnWriteArrayList<WeakReference<StatusCallback>>();
	/**
	 * Last result of isNetworkAvailable, written under the class lock.
	 */
	public static volatile boolean netAvailable;
	public static volatile boolean idle = true;
	/**
	 * Reused by getNetworkInfo while it reports available and connected or connecting.
	 */
	public static volatile NetworkInfo cachedNetworkInfo;

	public static BroadcastReceiver receiver;

	public static int retryCount = 0;
	public static Runnable retryTask;
	public static Runnable reconnectTask;
	public static Runnable pendingTask;

	/**
	 * Codes 1 to 5 count as connected; 10, 0 and negatives do not. Example: 4 gives (true, 4), and
	 * 10 gives (false, 10).
	 */
	public static synchronized void notifyListeners(int networkState) {
		boolean connected = networkState > 0 && networkState != 10;
		for (WeakReference<StatusCallback> ref : listeners) {
			if (ref != null && ref.get() != null) {
				ref.get().onStatusChanged(connected, networkState);
			}
		}
	}

	/**
	 * Reposting the existing checker after removing it keeps at most one queued, and cancelling
	 * retryTask ends any running retry chain.
	 */
	public static void scheduleCheck(Context context) {
		retryCount = 0;
		if (reconnectTask == null) {
			reconnectTask = new NetStateChecker(context);
			BackgroundExecutor.getHandler().post(reconnectTask);
		} else {
			BackgroundExecutor.getHandler().removeCallbacks(retryTask);
			// Cleared so that the checker starts a new retry chain while still offline.
			retryTask = null;
			BackgroundExecutor.getHandler().removeCallbacks(reconnectTask);
			BackgroundExecutor.getHandler().post(reconnectTask);
		}
	}

	public static boolean setIdle(boolean value) {
		idle = value;
		return value;
	}

	/**
	 * May return null when no active network exists or the lookup fails.
	 */
	public static NetworkInfo getNetworkInfo(Context context) {
		NetworkInfo current = cachedNetworkInfo;
		if (current == null) {
			cachedNetworkInfo = fetchActiveNetworkInfo(context);
		} else if (current.isAvailable() && current.isConnectedOrConnecting()) {
			return current;
		} else {
			cachedNetworkInfo = fetchActiveNetworkInfo(context);
		}
		return cachedNetworkInfo;
	}

	public static NetworkInfo fetchActiveNetworkInfo(Context context) {
		try {
			// The context is only null-checked; the service always comes from
			// AppState.sApplicationContext. Errors are logged and give null.
			if (context != null
				&& AppState.sApplicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) != null) {
				ConnectivityManager cm =
					(ConnectivityManager) AppState.sApplicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
				return cm.getActiveNetworkInfo();
			}
		} catch (Throwable e) {
			Logger.error("Net_Utils", "error:" + e);
		}
		return null;
	}

	/**
	 * Wi-Fi or WiMAX maps to 1. Mobile maps to 2, 3, 4 or 5 by subtype. Everything else maps to 10:
	 * no info, any other type, or an unlisted subtype.
	 */
	public static int getNetworkType(Context context) {
		// Example: an LTE subtype gives 4, EDGE gives 2, HSPA gives 3, and an unlisted mobile
		// subtype stays 10.
		int networkType = 10;
		NetworkInfo networkInfo = getNetworkInfo(context);
		if (networkInfo != null) {
			int info_type = networkInfo.getType();
			if (info_type == ConnectivityManager.TYPE_WIFI || info_type == ConnectivityManager.TYPE_WIMAX) {
				networkType = 1;
			} else if (info_type != ConnectivityManager.TYPE_MOBILE) {
				networkType = 10;
			} else {
				int typeInt = networkInfo.getSubtype();
				if (typeInt == TelephonyManager.NETWORK_TYPE_UMTS || typeInt == TelephonyManager.NETWORK_TYPE_EHRPD
					|| typeInt == TelephonyManager.NETWORK_TYPE_EVDO_0 || typeInt == TelephonyManager.NETWORK_TYPE_EVDO_A
					|| typeInt == TelephonyManager.NETWORK_TYPE_EVDO_B || typeInt == TelephonyManager.NETWORK_TYPE_HSDPA
					|| typeInt == TelephonyManager.NETWORK_TYPE_HSPA || typeInt == TelephonyManager.NETWORK_TYPE_HSPAP
					|| typeInt == TelephonyManager.NETWORK_TYPE_HSUPA) {
					networkType = 3;
				} else if (typeInt == TelephonyManager.NETWORK_TYPE_GPRS) {
					networkType = 2;
				} else if (typeInt == TelephonyManager.NETWORK_TYPE_CDMA || typeInt == TelephonyManager.NETWORK_TYPE_EDGE
					|| typeInt == TelephonyManager.NETWORK_TYPE_1xRTT || typeInt == TelephonyManager.NETWORK_TYPE_IDEN) {
					networkType = 2;
				} else if (typeInt == TelephonyManager.NETWORK_TYPE_LTE) {
					networkType = 4;
				} else if (typeInt == TelephonyManager.NETWORK_TYPE_NR) {
					networkType = 5;
				}
			}
		}
		return networkType;
	}

	/**
	 * Runs on the background handler; the static null check registers the receiver once, and the
	 * first availability check sets netAvailable.
	 */
	public static void registerReceiver(final Context context) {
		BackgroundExecutor.getHandler().post(new Runnable() {
			public void run() {
				if (receiver == null) {
					receiver = new NetChangeReceiver();
					IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
					context.registerReceiver(receiver, filter);
				}
				isNetworkAvailable(context);
			}
		});
	}

	/**
	 * A null context returns false without touching netAvailable. Otherwise the network counts as
	 * available when it is connected, or when it is available and connected or connecting.
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info;
		if (context == null) {
			return false;
		}
		boolean available = false;
		info = getNetworkInfo(context);
		if (info != null
			&& info.isConnected()
			|| (info != null && info.isAvailable())
			&& info.isConnectedOrConnecting()) {
			available = true;
		}
		if (!available) {
			// Example log for a mobile network that is down: "is net Available:0, valid, not
			// coned, not coning".
			StringBuilder sb = new StringBuilder();
			sb.append("is net Available:");
			if (info != null) {
				sb.append(info.getType()).append(", ");
				sb.append(info.isAvailable() ? "valid" : "notValid").append(", ");
				sb.append(info.isConnected() ? "" : "not");
				sb.append(" coned, ").append(info.isConnectedOrConnecting() ? "" : "not");
				sb.append(" coning");
			} else {
				sb.append("no net");
			}
			Logger.error("Net_Utils", sb.toString());
		}
		synchronized (NetUtils.class) {
			if (available != netAvailable) {
				netAvailable = available;
			}
		}
		return available;
	}
}
