package logging;

import android.util.Log;

import java.util.Arrays;
import java.util.IllegalFormatException;

public abstract class LogBackend {
    /**
     * Formats the message and writes it to the Android log; a format that does not fit its
     * arguments is written as given, followed by the arguments.
     */
    public static void log(int priority, String tag, Throwable throwable, String format, Object... args) {
        String message = format;
        // With no arguments the format is not run through String.format, so a literal "%" is kept
        // as written.
        if (args != null && args.length > 0) {
            try {
                message = String.format(format, args);
            } catch (IllegalFormatException e) {
                // Covers a bad specifier as well as too few arguments, so logging never throws
                // here.
                message = format + " " + Arrays.toString(args);
            }
        }
        if (throwable != null) {
            // The stack trace goes into the same log entry as the message.
            message = message + "\n" + Log.getStackTraceString(throwable);
        }
        Log.println(priority, tag, message);
    }
}
