package com.cyvotia.app841674.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app841674.SystemManager;
import com.cyvotia.app841674.systems.ConnectionSystem;
import com.cyvotia.app841674.systems.LogSystem;
import com.cyvotia.app841674.util.ConnectionUtils;

/**
 * Receives broadcast intents which might reflect a change in the network connection
 * state.
 * 
 * @see android.content.BroadcastReceiver
 */
public class ConnectivityReceiver extends BroadcastReceiver {
	/**
	 * Treats every received broadcast as a possible change in connectivity.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectionSystem connectionSystem = SystemManager.getInstance()
				.getConnectionSystem();

		// Check to see if we're in airplane mode.  If we are, then we've lost
		// all network connectivity.  As a result, set the state to airplane
		// and exit.
		boolean airplaneOn = ConnectionUtils
				.isAirplaneModeOn(context);
		if (airplaneOn) {
			LogSystem.getLogger().info("Airplane mode on");
			connectionSystem.setConnectionState(ConnectionSystem.State.AIRPLANE_MODE);

			return;
		} else {
			// Outside airplane mode the state follows the active network.
			connectionSystem.setConnectionState(ConnectionUtils.isNetworkAvailable(context)
					? ConnectionSystem.State.CONNECTED : ConnectionSystem.State.DISCONNECTED);
		}
	}
}
