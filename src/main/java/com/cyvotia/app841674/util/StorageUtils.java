/*
 * Reports whether external storage is mounted read-write; MEDIA_MOUNTED_READ_ONLY and every other
 * state give false.
 */
package com.cyvotia.app841674.util;

import android.os.Environment;

public final class StorageUtils {
	public final static boolean isExternalStorageAvailable() {        
		boolean mExternalStorageWriteable = false;
		String state =  Environment.getExternalStorageState();

		if( Environment.MEDIA_MOUNTED.equals(state) )
		{
		    // We can read and write the media
		    mExternalStorageWriteable = true;
		}     
	    
	    return mExternalStorageWriteable;
	}
}
