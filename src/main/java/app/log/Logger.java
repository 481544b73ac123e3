package app.log;

import app.state.AppState;

import logging.LogBackend;
import logging.LogSink;

/**
 * Static holder for the log sink. Every method below only checks whether a sink was set; output
 * goes through LogBackend.
 */
public abstract class Logger {
    public static LogSink logger;


    /**
     * Must be called before any logging. Until then, debuggable builds throw on every log call and
     * other builds drop the message.
     */
    public static void setLogger(LogSink sink) {
        logger = sink;
    }


    public static void errorWithThrowable(Object classObject, String tag, Throwable throwable, Object... objects) {
        // A missing sink fails fast in debuggable builds so it is noticed, and is silently ignored
        // otherwise.
        if (logger == null) {
            if (AppState.sIsDebuggable) {
                throw new RuntimeException();
            }
            return;
        }
        LogBackend.log(6, classObject.toString(), throwable, tag, objects);
    }

    public static void error(Object classObject, String tag, Object... objects) {
        if (logger == null) {
            if (AppState.sIsDebuggable) {
                throw new RuntimeException();
            }
            return;
        }
        LogBackend.log(6, classObject.toString(), null, tag, objects);
    }

    public static void logThrowable(Object classObject, Throwable throwable) {
        if (Logger.logger == null) {
            if (AppState.sIsDebuggable) {
                throw new RuntimeException();
            }
            return;
        }
        LogBackend.log(6, classObject.toString(), throwable, "", "");
    }

    public static void e(Object classObject, String strformat, Object... args) {
        error(classObject, strformat, args);
    }

    public static void info(Object classObject, String strformat, Object... args) {
        if (logger == null) {
            if (AppState.sIsDebuggable) {
                throw new RuntimeException();
            }
            return;
        }
        // Info messages get a trailing CRLF appended to the format string.
        strformat = strformat + "\r\n";
        LogBackend.log(4, classObject.toString(), null, strformat, args);
    }

    public static void warn(Object classObject, String tag, Object... args) {
        if (logger == null) {
            if (AppState.sIsDebuggable) {
                throw new RuntimeException();
            }
            return;
        }
        LogBackend.log(5, classObject.toString(), null, tag, args);
    }
}
