/*
 * Resolves a cache directory on shared external storage under Android/data/<package>/cache and
 * caches it. It falls back to the parent's internal cache directory when external storage is
 * unavailable or the directory cannot be created.
 */
package com.cyvotia.app841674.storage;

import android.content.Context;
import android.os.Environment;

import com.cyvotia.app841674.systems.LogSystem;
import com.cyvotia.app841674.util.StorageUtils;

import java.io.File;

public class ExternalStorageManager extends InternalCacheStorageManager {

    /**
     * Set on the first call, fallback results included, and reused afterwards; the subclass reads
     * and writes the same field.
     */
    protected File path = null;

    @Override
    public File getAppStoragePath(Context context) {
        if (path == null) {
            if (StorageUtils.isExternalStorageAvailable()) {
                path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/cache/");
                if (!(path.exists() || path.mkdirs())) {
                    LogSystem.getLogger().warn("Failed to create cache path [" + path + "]");
                    path = super.getAppStoragePath(context);
                }
            } else {
                path = super.getAppStoragePath(context);
            }
        }

        return path;
    }
}
