/*
 * Checks and fills in an event map, then posts it to the stats log thread as a StatEventTask.
 * setSink must have stored a StatAgent before logAction runs, because the stored sink is cast to
 * StatAgent to build the task.
 */
package app.log2;

import app.state.AppState;
import app.stat.StatAgent;
import app.stat.StatEventTask;
import app.stat.StatService;

import android.text.TextUtils;

import java.util.Map;

public abstract class EventSender {
    /**
     * StatAgent's constructor stores itself here; logAction fails with ClassCastException if it
     * holds any other listener type.
     */
    public static LifecycleListener sink;

    public static void logAction(String action, String type, Map source) {
        StatAgent agent = (StatAgent) sink;
        // In debug builds, a non-null type that differs from a type already in source is an error;
        // otherwise a non-empty type overwrites it below.
        if (type != null && source.containsKey("type") && !type.equals(source.get("type")) && AppState.sIsDebuggable) {
            throw new RuntimeException("typeerror");
        }
        if (TextUtils.isEmpty((CharSequence) source.get("s_from"))) {
            source.put("s_from", "sdk");
        }
        // The caller's map is changed in place, and action must not be null.
        source.put("action_code", action);
        if (type != null && !type.isEmpty()) {
            source.put("type", type);
        }
        if (action.equals("")) {
            if (AppState.sIsDebuggable) {
                throw new RuntimeException("no action!");
            }
        } else {
            // The task keeps the map itself, so later changes by the caller are seen when it runs
            // on the log thread.
            StatEventTask task = new StatEventTask(agent, source);
            StatService.getLogHandler().post(task);
        }
    }

    public static void setSink(LifecycleListener lifecycleListener) {
        sink = lifecycleListener;
    }
}
