/*
 * Saves a TTLCache's key list with Java serialization into a private app file. On restore it reads
 * the list back and calls get for each key, so the cache's object factory recreates the entries.
 * Only the keys go into this file.
 */
package com.cyvotia.app841674.cache.store;

import android.content.Context;

import com.cyvotia.app841674.cache.ICacheable;
import com.cyvotia.app841674.cache.TTLCache;
import com.cyvotia.app841674.systems.LogSystem;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * Keeps a cache's keys in an app file between runs; the entries are recreated through the cache.
 */
public class AndroidCacheStore<K extends Comparable<K>, E extends ICacheable<K>, C extends TTLCache<K, E>> {

	private String name;

	public AndroidCacheStore(String name) {
		this.name = name;
	}

	public void save(Context context, C cache) throws Exception {
		ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(name, Context.MODE_PRIVATE));
		try {
			// getKeys returns an ArrayList copy, which serializes as long as the keys are
			// serializable.
			out.writeObject(cache.getKeys());
		} finally {
			out.close();
		}
	}

	@SuppressWarnings("unchecked")
	public void restore(Context context, C cache) throws Exception {
		// With no saved file, the cache is left unchanged.
		if (!context.getFileStreamPath(name).exists()) {
			return;
		}
		List<K> keys;
		ObjectInputStream in = new ObjectInputStream(context.openFileInput(name));
		try {
			keys = (List<K>) in.readObject();
		} finally {
			in.close();
		}
		// least recently used first, so the cache keeps the saved order
		for (K key : keys) {
			// Without an object factory, get returns null and the key is simply skipped.
			cache.get(key);
		}
		LogSystem.getLogger().info("Restored [" + keys.size() + "] entries from [" + name + "]");
	}
}
