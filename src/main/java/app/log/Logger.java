/*
 * A static logging front end: each method checks that a sink has been installed with setLogger,
 * then writes through LogBackend at its level. setLogger must be called first. Without a sink,
 * debuggable builds throw a RuntimeException and other builds drop the message.
 */
package app.log;

import android.util.Log;

import app.state.AppState;

import logging.LogBackend;
import logging.LogSink;

public abstract class Logger {
    /**
     * Only tested for null here; the message itself is written by LogBackend.
     */
    public static LogSink logger;


    public static void setLogger(LogSink sink) {
        logger = sink;
    }


    public static void errorWithThrowable(Object tag, String format, Throwable throwable, Object... args) {
        if (logger == null) {
            if (AppState.sIsDebuggable) {
                throw new RuntimeException();
            }
            return;
        }
        LogBackend.log(Log.ERROR, tag.toString(), throwable, format, args);
    }

    public static void error(Object tag, String format, Object... args) {
        if (logger == null) {
            if (AppState.sIsDebuggable) {
                throw new RuntimeException();
            }
            return;
        }
        LogBackend.log(Log.ERROR, tag.toString(), null, format, args);
    }

    public static void logThrowable(Object tag, Throwable throwable) {
        if (Logger.logger == null) {
            if (AppState.sIsDebuggable) {
                throw new RuntimeException();
            }
            return;
        }
        // Logs only the throwable, with an empty format string.
        LogBackend.log(Log.ERROR, tag.toString(), throwable, "", "");
    }

    public static void e(Object tag, String format, Object... args) {
        error(tag, format, args);
    }

    public static void info(Object tag, String format, Object... args) {
        if (logger == null) {
            if (AppState.sIsDebuggable) {
                throw new RuntimeException();
            }
            return;
        }
        // Only info messages get a trailing CRLF appended before formatting.
        format = format + "\r\n";
        LogBackend.log(Log.INFO, tag.toString(), null, format, args);
    }

    public static void warn(Object tag, String format, Object... args) {
        if (logger == null) {
            if (AppState.sIsDebuggable) {
                throw new RuntimeException();
            }
            return;
        }
        LogBackend.log(Log.WARN, tag.toString(), null, format, args);
    }
}
