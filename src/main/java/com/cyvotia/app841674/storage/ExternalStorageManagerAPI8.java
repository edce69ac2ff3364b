/*
 * Asks the platform for the app's external cache directory and caches the answer. It falls back to
 * the parent's hand-built external path, and then the internal cache, when storage is unavailable,
 * the platform returns null or the directory cannot be created.
 */
package com.cyvotia.app841674.storage;

import android.content.Context;

import com.cyvotia.app841674.systems.LogSystem;
import com.cyvotia.app841674.util.StorageUtils;

import java.io.File;

public class ExternalStorageManagerAPI8 extends ExternalStorageManager {
	
	public File getAppStoragePath(Context context){
		if(path == null){
			if(StorageUtils.isExternalStorageAvailable()){
			  	path = context.getExternalCacheDir();
			  	if(path != null && !path.exists()){
			  		if(!path.mkdirs()){
						LogSystem.getLogger().warn("Failed to create cache path ["+ path +"]");
						// Cleared first, or the parent would return this path unchanged.
						path = null;
						path = super.getAppStoragePath(context);
			  		}
				}
			  	else if(path == null){
			  		// The platform gave no external cache directory, so the parent chain picks
			  		// one.
			  		path = super.getAppStoragePath(context);
			  	}
			}
			else{
				path = super.getAppStoragePath(context);
			}
		}
		return path;
	}
}
