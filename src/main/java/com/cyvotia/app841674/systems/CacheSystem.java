/*
 * Builds the image pipeline on creation: an HTTP client downloader with a URL downloader as
 * fallback, an image provider over it, and an image cache using that provider. It then restores
 * the cache's saved contents from a store named "image.cache". The cache is saved on destroy and
 * paused and resumed with the host. destroy releases the cache and provider and is separate from
 * the lifecycle onDestroy.
 */
package com.cyvotia.app841674.systems;

import android.content.Context;

import com.cyvotia.app841674.cache.store.AndroidCacheStore;
import com.cyvotia.app841674.config.SystemConfig;
import com.cyvotia.app841674.image.cache.ImageCache;
import com.cyvotia.app841674.image.cache.ImageCacheRef;
import com.cyvotia.app841674.image.cache.ImageCacheRefFactory;
import com.cyvotia.app841674.image.provider.ImageProvider;
import com.cyvotia.app841674.net.FallbackDownloader;
import com.cyvotia.app841674.net.HttpClientDownloader;
import com.cyvotia.app841674.net.IDownloader;
import com.cyvotia.app841674.net.URLDownloader;

public class CacheSystem extends BaseSystem {
	
	
    private ImageCache imageCache;
    private IDownloader imageDownloader;
    private ImageProvider imageProvider;
    private AndroidCacheStore<String, ImageCacheRef,ImageCache> imageStore;

    @Override
    protected synchronized boolean doOnCreate(Context context) throws Exception {

    	HttpClientDownloader imageHttpDownloader = new HttpClientDownloader(context);
    	URLDownloader imageUrlDownloader = new URLDownloader(context); 
    	// The default is 1024*1024*5 = 5,242,880 bytes. The URL downloader copies whatever value
    	// the HTTP downloader ends up with, so both share one limit.
    	imageHttpDownloader.setMaxDataSizeBytes(SystemConfig.getInstance().getLongProperty("image.provider.maxDataSizeBytes", (1024*1024*5) ));
    	imageUrlDownloader.setMaxDataSizeBytes(imageHttpDownloader.getMaxDataSizeBytes());    	
    	imageDownloader = new FallbackDownloader(imageHttpDownloader,imageUrlDownloader);
        imageDownloader.init(context);

        imageProvider = new ImageProvider(imageDownloader);

        imageCache = new ImageCache(context);
        imageCache.setImageProvider(imageProvider);
        imageCache.setObjectFactory(new ImageCacheRefFactory(imageCache));
        imageCache.setMaxAttempts(SystemConfig.getInstance().getIntProperty("image.cache.maxAttempts", 5));
        
        // The provider, object factory and attempt limit (default 5) are all set before init.
        imageCache.init(context);

        imageStore = new AndroidCacheStore<String, ImageCacheRef, ImageCache>("image.cache");

        // Restoring needs both the store and the initialized cache, so it comes last.
        this.restore(context);

        return true;
    }

    @Override
    protected void doOnDestroy(Context context) throws Exception {
        this.save(context);
    }

    @Override
    public void onPause(Context context) throws Exception {
        // The cache is null until doOnCreate has run, so pausing or resuming before then is
        // skipped.
        if(imageCache != null)
            imageCache.pause();
        super.onPause(context);
    }

    @Override
    public void onResume(Context context) throws Exception {
        if(imageCache != null)
            imageCache.resume();
        super.onResume(context);
    }

    public ImageCache getImageCache() {
        return imageCache;
    }

    public void save(Context context) throws Exception {
        imageStore.save(context, imageCache);
    }

    public void restore(Context context) throws Exception {
        imageStore.restore(context, imageCache);
    }

    public void destroy(Context context) throws Exception {
        if(imageCache != null)
            imageCache.destroy(context);

        if(imageProvider != null)
            imageProvider.destroy(context);

    }

}
