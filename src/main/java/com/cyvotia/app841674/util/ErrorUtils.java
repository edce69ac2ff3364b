/*
 * Renders a throwable's full printed stack trace as a string, optionally cut to a maximum length.
 */
package com.cyvotia.app841674.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public final class ErrorUtils {
	public static final String stackTraceToString(Throwable exception, int limit) {
        String stackTrace = stackTraceToString(exception);

        // Keeps the first limit characters, so limit 100 on a 250-character trace returns 100;
        // shorter traces pass through whole.
        if (null != stackTrace && stackTrace.length() > limit)
            return stackTrace.substring(0, limit);

        return stackTrace;
    }

	public static final String stackTraceToString(Throwable exception) {
        // The message is kept as the value returned if reading the writer fails.
        String stackTrace = exception.getMessage();

        Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result, true);
        exception.printStackTrace(printWriter);

        try {
            printWriter.flush();
            result.flush();
            stackTrace = result.toString();
        } catch (IOException ioe) {
            // If we couldn't get a stack trace from exception, we'll have to
            // fall back to the message.
        }

        return stackTrace;
    }
}
