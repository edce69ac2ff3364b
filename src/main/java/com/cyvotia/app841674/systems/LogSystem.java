/*
 * Keeps one AndroidLogger per LogSystem, sets it to DEBUG level on creation, and hands it out
 * statically by looking up the system registered under SystemManager.LOG_SYSTEM.
 */
package com.cyvotia.app841674.systems;

import android.content.Context;

import com.cyvotia.app841674.SystemManager;
import com.cyvotia.app841674.log.AndroidLogger;
import com.cyvotia.app841674.log.Logger;

public class LogSystem extends BaseSystem {

    private AndroidLogger logger = new AndroidLogger();

    @Override
    protected boolean doOnCreate(Context context) throws Exception {
        if (logger != null) {
            logger.setLogLevel(AndroidLogger.DEBUG);
        }
        return true;
    }

    public static final Logger getLogger() {
        // The cast throws ClassCastException if another system type is registered under
        // LOG_SYSTEM.
        return ((LogSystem)SystemManager.getInstance().getSystem(SystemManager.LOG_SYSTEM)).logger;
    }
}
