/*
 * Reports an operation's outcome: success, or failure with an integer error code.
 */
package com.cyvotia.app841674;

public interface IOperationCallback {
	public void onOperationSucceeded();

	public void onOperationFailed(int errorCode);
}
