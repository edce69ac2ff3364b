/*
 * One-method contract for choosing the app's cache directory.
 */
package com.cyvotia.app841674.storage;

import android.content.Context;

import java.io.File;

public interface IStorageManager {
    File getAppStoragePath(Context context);
}
