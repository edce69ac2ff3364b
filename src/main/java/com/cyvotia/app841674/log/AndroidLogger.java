/*
 * Prints messages to the Android log under one fixed tag, filtering them against a numeric
 * threshold that callers can change at runtime.
 */
package com.cyvotia.app841674.log;

import android.util.Log;

/**
 * Logger that is specific to the Android OS.
 */
public class AndroidLogger extends Logger {

    public static final int DEBUG = 1;
    public static final int INFO = 2;
    public static final int WARN = 3;
    public static final int ERROR = 4;

    private static final String defaultTag = "CyvoTia";

    /**
     * A message is printed when this threshold is at or below the message's level. For example,
     * after setLogLevel(WARN), debug (3 <= 1) and info are dropped while warn and error print. A
     * value of 0 or less prints everything, and a value above 4 prints nothing.
     */
    private int logLevel = DEBUG;

    public boolean isDebugEnabled() {
        return logLevel <= DEBUG;
    }

    public boolean isInfoEnabled() {
        return logLevel <= INFO;
    }

    public void debug(String message) {
        if (logLevel <= DEBUG) {
            Log.d(defaultTag, message);
        }
    }

    public void error(String message) {
        if (logLevel <= ERROR) {
            Log.e(defaultTag, message);
        }
    }

    public void error(String message, Throwable ex) {
        if (logLevel <= ERROR) {
            Log.e(defaultTag, message, ex);
        }
    }

    public void info(String message) {
        if (logLevel <= INFO) {
            Log.i(defaultTag, message);
        }
    }

    public void warn(String message) {
        if (logLevel <= WARN) {
            Log.w(defaultTag, message);
        }
    }

    public void warn(String message, Throwable ex) {
        if (logLevel <= WARN) {
            Log.w(defaultTag, message, ex);
        }
    }

    public final int getLogLevel() {
        return logLevel;
    }

    /**
     * There is no range check: any int is accepted and compared as it is by every method.
     */
    public final void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

}
