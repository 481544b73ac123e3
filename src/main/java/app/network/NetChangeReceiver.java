/*
 * Reacts to each connectivity broadcast by scheduling a network state check.
 */
package app.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetChangeReceiver extends BroadcastReceiver {
    public void onReceive(Context context, Intent intent) {
        NetUtils.scheduleCheck(context);
    }
}
