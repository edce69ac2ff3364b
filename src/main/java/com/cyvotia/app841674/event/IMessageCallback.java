package com.cyvotia.app841674.event;

/**
 * Unlike the completion callbacks, onMessage may be called several times for one action.
 */
public interface IMessageCallback {
    /**
     * Notifies the callback that some information has become available. It's
     * similar to OnCompleteImmediate but it's okay for this to be called
     * multiple times during a given call.
     * 
     * @param message
     *            A message representing what happened. 
     */
	void onMessage(String message);
}
