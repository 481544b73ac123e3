/*
 * Checks the country and network type SDKUtils reads from shadowed telephony and connectivity
 * state. Then checks that NetUtils keeps a retry queued on the background handler while there is
 * no network.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.network.NetUtils;
import app.state.AppState;
import util.task.BackgroundExecutor;

@RunWith(RobolectricTestRunner.class)
public class SDKUtilsTest {
    @Test
    public void sdkUtilsReadTheSimAndTheNetwork() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("de");
        // The SIM's lower-case country code comes back upper-cased.
        assertEquals("DE", SDKUtils.getCountry(app));
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // A mobile connection with LTE subtype is reported as 4G; the Wi-Fi one below is reported
        // as wifi.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertEquals("4G", SDKUtils.getNetWorkType(app));
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("wifi", SDKUtils.getNetWorkType(app));
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // With no active network at all, the type is no_net.
        assertEquals("no_net", SDKUtils.getNetWorkType(app));

        // Offline, a second connectivity broadcast still leaves the SDK's recheck pending.
        AppState.sApplicationContext = app;
        NetUtils.scheduleCheck(app);
        // Running the background looper's queue makes the scheduled check run while still offline.
        shadowOf(BackgroundExecutor.getHandler().getLooper()).idle();
        NetUtils.scheduleCheck(app);
        shadowOf(BackgroundExecutor.getHandler().getLooper()).idle();
        // After two checks that both found no network, retryTask is still queued on the background
        // handler.
        assertTrue(BackgroundExecutor.getHandler().hasCallbacks(NetUtils.retryTask));
    }
}
