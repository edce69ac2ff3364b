/*
 * Records the connection state once at creation, with airplane mode taking precedence over network
 * availability; other code can overwrite it through the setter.
 */
package com.cyvotia.app841674.systems;

import android.content.Context;

import com.cyvotia.app841674.util.ConnectionUtils;

public class ConnectionSystem extends BaseSystem {

	public enum State {
		CONNECTED, DISCONNECTED, AIRPLANE_MODE
	}

	/**
	 * Reads CONNECTED until doOnCreate runs.
	 */
	private State connectionState = State.CONNECTED;

	@Override
	protected synchronized boolean doOnCreate(Context context) throws Exception {
		// For example, airplane mode on with a usable network still gives AIRPLANE_MODE.
		if (ConnectionUtils.isAirplaneModeOn(context)) {
			this.connectionState = State.AIRPLANE_MODE;
		} else {
			this.connectionState = ConnectionUtils.isNetworkAvailable(context) ? State.CONNECTED : State.DISCONNECTED;
		}
		return true;
	}

	public final State getConnectionState() {
		return this.connectionState;
	}

	public final void setConnectionState(State connectionState) {
		this.connectionState = connectionState;
	}

}
