/*
 * Reports active time every 20 s. tick sends the time since the last report, resets startTime and
 * schedules itself again. The cycle starts with the first outside call to tick or schedule.
 */
package app.activation;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

import app.log2.EventSender;
import app.log.Logger;
import util.task.BackgroundExecutor;

public final class UserActionStat {
    public static final UserActionStat INSTANCE = new UserActionStat();
    public static long startTime = SystemClock.elapsedRealtime();
    public static Runnable statRunnable = UserActionStat::tick;


    public static final void tick() {
        INSTANCE.reportDuration();
        INSTANCE.schedule();
    }

    public final void schedule() {
        Logger.info("User_Action","recursionStat");
        // Removing the pending run first keeps repeated schedule calls from stacking ticks.
        BackgroundExecutor.getHandler().removeCallbacks(statRunnable);
        BackgroundExecutor.getHandler().postDelayed(statRunnable, 20000L);
    }

    public final void reportDuration() {
        // Measured in milliseconds, including deep sleep; with startTime 1000 and now 21000 it
        // reports "20000".
        long duration = SystemClock.elapsedRealtime() - startTime;
        Map<String,String> map =new HashMap<>();
        map.put("active_time", String.valueOf(duration));
        EventSender.logAction("user","active",map);
        Logger.info("User_Action", "statTime,duration:" + duration);
        startTime = SystemClock.elapsedRealtime();
    }

}
