/*
 * Takes a reference to the running AudioService when doBindService is called. release stops that
 * service's player, and does nothing if no service was running at that moment.
 */
package com.cyvotia.app841674.media.audio;

/**
 * Reaches the running AudioService, if any, without a Context.
 */
public class AudioServiceClient {

    private AudioService service;

    public void doBindService() {
        service = AudioService.instance;
    }

    public void release() {
        if (service != null) {
            service.release();
        }
    }

    public void doUnbindService() {
        service = null;
    }

}
