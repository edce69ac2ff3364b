/*
 * Sets up a time-limited asynchronous cache of ImageCacheRef entries from system properties, with
 * a byte limit that depends on whether external storage is available. Every entry stored through
 * put is first linked back to this cache, which lets its loader reach the image provider held
 * here.
 */
package com.cyvotia.app841674.image.cache;

import android.content.Context;

import com.cyvotia.app841674.cache.async.AsyncTTLCache;
import com.cyvotia.app841674.config.SystemConfig;
import com.cyvotia.app841674.image.provider.ImageProvider;
import com.cyvotia.app841674.util.StorageUtils;

/**
 * Image cache keyed by URL. Each entry gets this cache attached so it can reach the image provider.
 */
public class ImageCache extends AsyncTTLCache<String, ImageCacheRef> {

	private ImageProvider imageProvider;

	/**
	 * Entry counts come from properties, defaulting to 10 initial and 200 maximum.
	 */
	public ImageCache(Context context) {
		super(context,
			  SystemConfig.getInstance().getIntProperty("image.cache.initialCapacity", 10),
			  SystemConfig.getInstance().getIntProperty("image.cache.maxCapacity", 200));
	}

	public final ImageProvider getImageProvider() {
		return imageProvider;
	}

	public final void setImageProvider(ImageProvider imageProvider) {
		this.imageProvider = imageProvider;
	}

	@Override
	public void init(Context context) {
		super.init(context);
		// The -1 defaults for TTL and reap cycle are passed unchanged to the base cache.
		setDefaultTTL(SystemConfig.getInstance().getLongProperty("image.cache.defaultTTL", -1));
		// 10MB on external storage, 5MB internal
		if (StorageUtils.isExternalStorageAvailable()) {
			setMaxCapacityBytes(SystemConfig.getInstance().getLongProperty("image.cache.maxSDCapacityBytes", 1024 * 10 * 1024));
		} else {
			setMaxCapacityBytes(SystemConfig.getInstance().getLongProperty("image.cache.maxCapacityBytes", 1024 * 5 * 1024));
		}
		setReapCycle(SystemConfig.getInstance().getLongProperty("image.cache.reapCycle", -1));
	}

	/**
	 * Loads run on the cache's own thread and keep running while the app is paused; nothing to
	 * hold.
	 */
	public void pause() {
	}

	public void resume() {
	}

	public boolean put(String strKey, ImageCacheRef object) {
		// The entry is linked before super.put, so it can reach the provider as soon as the cache
		// may load it.
		object.setCache(this);
		return super.put(strKey, object);
	}

	public boolean put(String strKey, ImageCacheRef object, long nTTL) {
		object.setCache(this);
		return super.put(strKey, object, nTTL);
	}
}
