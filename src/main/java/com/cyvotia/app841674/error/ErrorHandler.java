package com.cyvotia.app841674.error;

import com.cyvotia.app841674.SystemManager;
import com.cyvotia.app841674.log.Logger;
import com.cyvotia.app841674.systems.LogSystem;

/**
 * <p>
 * Responsible for handling errors appropriately for the user.
 * </p>
 * 
 * <p>
 * Handles all errors appropriately for the user. This is intended to be the
 * primary location to log exceptions. Some exceptions shouldn't be logged as
 * exceptions, ie where we can deal with them. They should use the various
 * warnings and simple exception loggers.
 * </p>
 * 
 */
public final class ErrorHandler {
    /**
     * Logs the results of an exception into the log system.
     * 
     * @param throwable
     *            The exception that was caught and should be logged.
     * 
     */
    public static final void logException(final Throwable throwable) {
        Logger logger = LogSystem.getLogger();
        // With no logger, the stack trace goes to standard error so the exception is still
        // recorded.
        if (logger != null) {
            // getMessage() may be null; it is passed to the logger as is.
            logger.error(throwable.getMessage(), throwable);
        } else {
            throwable.printStackTrace();
        }
    }

    /**
     * Simply logs the message of a throwable and not the full exception. This
     * is done for exceptions that are not exceptional but are caught.
     * 
     * @param message
     *            The message to log.
     * @param throwable
     *            The exception we are handling.
     */
    public static final void logSimpleException(final String message,
            final Throwable throwable) {
        Logger logger = LogSystem.getLogger();
        // Unlike logException, nothing is written when there is no logger.
        if (logger != null) {
            logger.error(message + ":" + throwable.getMessage());
        }
    }

    /**
     * Handles an exception that was thrown.
     * 
     * @param throwable
     *            The exception that was thrown.
     * 
     */
    public static final void handleException(final Throwable throwable) {
    	// The error is reported to analytics first, when an analytics system exists, and is logged
    	// afterwards in either case.
    	if (SystemManager.getInstance().getAnalyticsSystem() != null)
    	{
    		SystemManager.getInstance().getAnalyticsSystem().reportError(throwable);
    	}
        logException(throwable);
    }

    /**
     * Handles a warning.
     * 
     * @param message
     *            Warning to handle.
     * @param throwable
     *            The exception that caused the warning. This can be null in
     *            many circumstances.
     */
    public static final void handleWarning(final String message,
            final Throwable throwable) {
        // There is no logger null check here. The throwable may be null.
        LogSystem.getLogger().warn(message, throwable);
    }

    /**
     * Handles a warning and logs the exception message not the whole exception.
     * This will be used for exceptions that are handled correctly, but the
     * message should be logged.
     * 
     * @param message
     *            The warning to log.
     * @param throwable
     *            The exception that we caught.
     * 
     */
    public static final void handleSimpleWarning(final String message,
            final Throwable throwable) {
        // A null throwable is allowed here; only the message is logged, which avoids calling
        // getMessage() on null.
        if (throwable != null) {
            LogSystem.getLogger().warn(
                    message + ":" + throwable.getMessage());
        } else {
            LogSystem.getLogger().warn(message);
        }
    }

}
