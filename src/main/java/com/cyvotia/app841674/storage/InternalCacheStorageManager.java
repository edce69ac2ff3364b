/*
 * Returns the app's internal cache directory, trying to create it when missing.
 */
package com.cyvotia.app841674.storage;

import android.content.Context;

import com.cyvotia.app841674.systems.LogSystem;

import java.io.File;

public class InternalCacheStorageManager implements IStorageManager {

    public File getAppStoragePath(Context context){		
        File path = context.getCacheDir();
        // A failed mkdirs is only logged; the path is returned even if it does not exist.
        if(!path.exists())
            if(!path.mkdirs()){
                LogSystem.getLogger().warn("Failed to create cache path ["+ path +"]");
            }
        return path;
    }
}
