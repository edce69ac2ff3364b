package com.cyvotia.app841674.error;

/**
 * <p>
 * The super class for all app makr specific exceptions. This allows us to
 * easily invent our own exception system for very specific applications.
 * </p>
 * 
 */
public class CyvoTiaException extends Exception {
    /**
     * Default constructor.
     */
    public CyvoTiaException() {
        super();
    }

    /**
     * Creates a new instance with a message and a Throwable
     * 
     * @param message
     *            The message to include in this exception
     * @param throwable
     *            The exception wrapped by this exception.
     */
    public CyvoTiaException(final String message,
            final Throwable throwable) {
        // The throwable becomes the cause, so its stack trace is printed after this one.
        super(message, throwable);
    }

    /**
     * Crates a new instance with a message
     * 
     * @param message
     *            The message to include in this exception
     */
    public CyvoTiaException(final String message) {
        super(message);
    }

    /**
     * Creates a new instance with a Throwable
     * 
     * @param throwable
     *            The exception wrapped by this exception
     */
    public CyvoTiaException(final Throwable throwable) {
        // With no message given, Throwable uses cause.toString() as the message, or null when
        // throwable is null.
        super(throwable);
    }

    /**
     * The serial version id to adhere to Java's serialization conventions.
     */
    private static final long serialVersionUID = 8306828300831427693L;
}
