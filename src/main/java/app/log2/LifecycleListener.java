package app.log2;

import android.app.Activity;

/**
 * Told when the app comes to the foreground or goes to the background, and when an activity
 * resumes or pauses.
 */
public interface LifecycleListener {
    /**
     * foreground is the new state; startedActivities comes with it.
     */
    void onForegroundChanged(boolean foreground, int startedActivities);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);
}
