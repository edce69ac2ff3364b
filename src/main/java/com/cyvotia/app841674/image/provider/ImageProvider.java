/*
 * Turns downloaded image bytes into a Bitmap for the URL-based provider framework it extends,
 * using ImageCacheRef as the cache key and ImageProviderResult to carry the outcome.
 * loadFromStream decodes the stream and records success, not-found or out-of-memory on the result;
 * URLs ending in jpg are routed through PatchInputStream first. Downloads are written straight to
 * the cache reference's own file.
 */
package com.cyvotia.app841674.image.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app841674.cache.Result;
import com.cyvotia.app841674.error.ErrorHandler;
import com.cyvotia.app841674.image.cache.ImageCacheRef;
import com.cyvotia.app841674.io.PatchInputStream;
import com.cyvotia.app841674.net.IDownloader;
import com.cyvotia.app841674.provider.UrlDataProvider;

import java.io.File;
import java.io.InputStream;

/**
 * The <i>image</i> provider.
 */
public class ImageProvider extends UrlDataProvider<Bitmap, ImageCacheRef, ImageProviderResult> {

    public ImageProvider(IDownloader downloader) {
        super(downloader);
    }

    @Override
    public ImageProviderResult createResult() {
        // Each call returns a fresh result whose data stays null until loadFromStream sets it.
        return new ImageProviderResult();
    }

    @Override
    public void loadFromStream(Context context, ImageProviderResult result, ImageCacheRef cacheRef, InputStream is) throws Exception {
        // Lower-casing makes the suffix test case-insensitive, so a URL ending in .JPG also
        // matches. The test is on the whole URL, so one ending in .jpeg, or with a query after the
        // extension, goes to the plain decoder.
        String loweredUrl = cacheRef.getUrl().toLowerCase();
        try {
            Bitmap bmp;
            // JPG images are decoded through a patching stream
            if (loweredUrl.endsWith("jpg")) {
                bmp = BitmapFactory.decodeStream(new PatchInputStream(is));
            } else {
                bmp = BitmapFactory.decodeStream(is);
            }

            // decodeStream returns null rather than throwing when the bytes are not a decodable
            // image, and that case is reported as not found. Any exception other than
            // OutOfMemoryError leaves this method to the caller.
            if (bmp != null) {
                // The image was decoded successfully from the given stream data
                result.setData(bmp);
                result.setResult(Result.RESULT_SUCCESS);
            } else {
                // It's not possible to decode the image from the given stream data
                result.setResult(Result.RESULT_FAIL_NOT_FOUND);
            }
        } catch (OutOfMemoryError e) {
            // Only OutOfMemoryError is caught here, so a too-large image becomes a failure result
            // instead of ending the process.
            ErrorHandler.handleException(e);
            result.setResult(Result.RESULT_FAIL_OUT_OF_MEMORY);
        }
    }

    @Override
    public File getLocalTempFileForDownload(Context context, ImageCacheRef cacheRef) {
        // The download target is the cache reference's own file, not a separate temporary one.
        return cacheRef.getFile(context);
    }

    @Override
    public boolean isRemoveTempFileAfterDownload() {
        return false;
    }

}
