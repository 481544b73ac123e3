package env;

import android.os.SystemClock;

import app.log.Logger;

/**
 * The SDK's build flags and the timing of its start.
 */
public abstract class SdkEnv {
    public abstract static class Flags {
        /** Adjust reports to its production environment, else to its sandbox. */
        public static boolean ADJUST_PRODUCT;
    }

    /**
     * Holds one trace at a time: each start overwrites the name and time of the one before.
     */
    public abstract static class InitTrace {
        private static long start;
        private static String name = "";

        public static void start(String tag, String step) {
            name = tag + step;
            start = SystemClock.elapsedRealtime();
        }

        public static void end() {
            // Measured on elapsedRealtime, so clock changes do not skew it. Called without a
            // start, it logs the time since boot.
            Logger.info("InitTrace", "%s init took %s ms", name, SystemClock.elapsedRealtime() - start);
        }
    }
}
