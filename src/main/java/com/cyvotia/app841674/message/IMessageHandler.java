/*
 * Callback contract for one message type, which receives the activity that got the message.
 */
package com.cyvotia.app841674.message;

import android.os.Message;

import com.cyvotia.app841674.activity.BaseActivity;

/**
 * Handles one kind of message (keyed by Message.what in MessageSystem) on the UI thread.
 */
public interface IMessageHandler {

	void handleMessage(BaseActivity activity, Message message);
}
