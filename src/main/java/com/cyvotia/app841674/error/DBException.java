/*
 * Wraps a SQL failure in the app's CyvoTiaException type, either with the cause alone or with the
 * failing statement as the message.
 */
package com.cyvotia.app841674.error;

/**
 * A failure loading or running a SQL script.
 */
public class DBException extends CyvoTiaException {

	private static final long serialVersionUID = 1L;

	public DBException(final Throwable throwable) {
		super(throwable);
	}

	/**
	 * @param statement the SQL statement that failed, used as the message
	 */
	public DBException(final String statement, final Throwable throwable) {
		super(statement, throwable);
	}
}
