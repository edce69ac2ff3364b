/*
 * Starts the audio service on creation and keeps the context so the service can be stopped later.
 */
package com.cyvotia.app841674.systems;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app841674.media.audio.AudioService;

public class AudioSystem extends BaseSystem {

	private Intent audioServiceIntent = null;
	private Context context;
	
	@Override
	protected boolean doOnCreate(Context context) throws Exception {
		// Start the audio service
		this.audioServiceIntent = new Intent(context, AudioService.class);
		context.startService(this.audioServiceIntent);
		
		this.context = context;
		
		return true;
	}

	public final void stopAudioService() {
		// Before doOnCreate has run there is no context, so this does nothing.
		if (this.context != null)
			this.context.stopService(this.audioServiceIntent);
	}

}
