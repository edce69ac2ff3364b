/*
 * Picks an external storage manager by platform level: API levels above ECLAIR_MR1 (7), that is 8
 * and up, get ExternalStorageManagerAPI8, and older ones get ExternalStorageManager.
 */
package com.cyvotia.app841674.systems;

import android.content.Context;
import android.os.Build;

import com.cyvotia.app841674.storage.ExternalStorageManager;
import com.cyvotia.app841674.storage.ExternalStorageManagerAPI8;
import com.cyvotia.app841674.storage.IStorageManager;

public class StorageSystem extends BaseSystem {

    private IStorageManager manager;

    @Override
    protected boolean doOnCreate(Context context) throws Exception {
        // An existing manager is kept on repeated creation; destroy clears it, so getManager
        // returns null until the next creation picks again.
        if (manager == null) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
                manager = new ExternalStorageManagerAPI8();
            } else {
                manager = new ExternalStorageManager();
            }
        }
        return true;
    }

    @Override
    protected void doOnDestroy(Context context) throws Exception {
        manager = null;
    }

    public IStorageManager getManager() {
        return manager;
    }

}
