/*
 * Subclasses turn themselves into a string map and back. save writes that map as a
 * java.util.Properties file in the app's files directory, and restore reads it back and hands it
 * to deserialize. The file name is prefix plus id, so different prefixes keep objects with equal
 * ids apart.
 */
package com.cyvotia.app841674.cache.store;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * An object kept as a properties file named prefix + id in the app's files directory.
 */
public abstract class InternalStoragePersistable {

	private final String id;
	private final String prefix;

	public InternalStoragePersistable(String id) {
		this(id, "");
	}

	public InternalStoragePersistable(String id, String prefix) {
		this.id = id;
		this.prefix = prefix;
	}

	public abstract Map<String, String> serialize(Context context);

	public abstract void deserialize(Context context, Map<String, String> data);

	private File getFile(Context context) {
		return new File(context.getFilesDir(), prefix + id);
	}

	public void save(Context context) throws Exception {
		Properties props = new Properties();
		// Properties is a Hashtable, so a null key or value in the serialized map makes putAll
		// throw.
		props.putAll(serialize(context));
		OutputStream out = new FileOutputStream(getFile(context));
		try {
			// With a null comment, store still writes its timestamp header line.
			props.store(out, null);
		} finally {
			out.close();
		}
	}

	public void restore(Context context) throws Exception {
		Properties props = new Properties();
		// Throws FileNotFoundException when nothing was saved, so callers can check exists first.
		InputStream in = new FileInputStream(getFile(context));
		try {
			props.load(in);
		} finally {
			in.close();
		}
		Map<String, String> data = new HashMap<String, String>();
		// stringPropertyNames keeps only entries whose key and value are both strings, which is
		// what store and load produce.
		for (String key : props.stringPropertyNames()) {
			data.put(key, props.getProperty(key));
		}
		deserialize(context, data);
	}

	public boolean exists(Context context) {
		return getFile(context).exists();
	}

	/**
	 * Deletes the file; returns whether it was deleted.
	 */
	public boolean destroy(Context context) throws Exception {
		// Returns false when the file was absent.
		return getFile(context).delete();
	}
}
