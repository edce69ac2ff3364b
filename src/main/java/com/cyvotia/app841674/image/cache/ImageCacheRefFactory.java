/*
 * Creates empty cache entries for a url, already linked to the given image cache, so a provider
 * load works even before the entry is put.
 */
package com.cyvotia.app841674.image.cache;

import com.cyvotia.app841674.cache.ICacheableFactory;

public class ImageCacheRefFactory implements ICacheableFactory<String, ImageCacheRef> {

	private ImageCache imageCache;

	public ImageCacheRefFactory(ImageCache imageCache) {
		this.imageCache = imageCache;
	}

	public ImageCacheRef create(String strUrl) {
		ImageCacheRef ref = new ImageCacheRef();
		ref.setUrl(strUrl);
		ref.setCache(imageCache);
		return ref;
	}

}
