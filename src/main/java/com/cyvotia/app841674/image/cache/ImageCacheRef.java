/*
 * Holds one cached image as a decoded bitmap, a thumbnail drawable built from it and its original
 * pixel size. setImage sets all three together, whether the bitmap came from the saved file or
 * from the cache's image provider. save writes the bitmap back to that file, and onRemove recycles
 * it before the base class removes the entry. The cache link must be set, by ImageCache.put or the
 * factory, before a provider load.
 */
package com.cyvotia.app841674.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app841674.cache.Result;
import com.cyvotia.app841674.cache.remote.RemoteCachePersistable;
import com.cyvotia.app841674.config.SystemConfig;
import com.cyvotia.app841674.error.ErrorHandler;
import com.cyvotia.app841674.event.ICallback;
import com.cyvotia.app841674.image.provider.ImageProviderResult;
import com.cyvotia.app841674.ui.SafeBitmapDrawable;
import com.cyvotia.app841674.util.ImageUtils;
import com.cyvotia.app841674.util.Vector2D;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Cache entry for one image URL. It loads the image from its saved file first, otherwise from the
 * cache's image provider, and keeps the decoded bitmap with a thumbnail of it.
 */
public class ImageCacheRef extends RemoteCachePersistable {
	private ImageCache cache;
	private Bitmap image;
	private SafeBitmapDrawable thumbnail;
	private Vector2D dimensions = new Vector2D();

	/**
	 * A missing file and a file that cannot be decoded both report not found. Running out of
	 * memory while decoding is reported as a result code rather than thrown.
	 */
	protected <T> int loadFromLocalStore(Context context, ICallback<T> callback) {
		File f = getFile(context);
		if (!f.exists()) {
			return Result.RESULT_FAIL_NOT_FOUND;
		}
		try {
			Bitmap bmp = BitmapFactory.decodeFile(f.getAbsolutePath());
			if (bmp == null) {
				return Result.RESULT_FAIL_NOT_FOUND;
			}
			setImage(context, bmp);
			return Result.RESULT_SUCCESS_FILE;
		} catch (OutOfMemoryError e) {
			ErrorHandler.handleException(e);
			return Result.RESULT_FAIL_OUT_OF_MEMORY;
		}
	}

	protected <T> int loadFromProvider(Context context, ICallback<T> callback) {
		if (cache.getImageProvider() == null) {
			return Result.RESULT_FAIL_NO_PROVIDER;
		}
		ImageProviderResult result = cache.getImageProvider().getData(context, this, callback);
		// The provider's result code is returned even when it supplies no bitmap; in that case the
		// entry is left unchanged.
		if (result.getData() != null) {
			setImage(context, result.getData());
		}
		return result.getResult();
	}

	private void setImage(Context context, Bitmap bmp) {
		Vector2D size = new Vector2D();
		size.x = bmp.getWidth();
		size.y = bmp.getHeight();
		// The thumbnail size comes from properties and defaults to 64 by 64. The thumbnail is
		// built before the fields are replaced.
		thumbnail = new SafeBitmapDrawable(context.getResources(), ImageUtils.getAsThumbnail(bmp,
				SystemConfig.getInstance().getIntProperty("image.thumbnail.width", 64),
				SystemConfig.getInstance().getIntProperty("image.thumbnail.height", 64)));
		dimensions = size;
		image = bmp;
	}

	@Override
	public boolean save(Context context) throws Exception {
		if (image == null) {
			return false;
		}
		OutputStream out = new FileOutputStream(getFile(context));
		try {
			// Saved as PNG, which is lossless, so the quality value of 100 has no effect. With no
			// bitmap loaded, nothing is written and save returns false.
			return image.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}

	public boolean onRemove(Context context, boolean bStorage) {
		if (image != null) {
			// Recycling frees the pixel memory at once; after this, getImage returns null and
			// isDataLoaded returns false.
			image.recycle();
			image = null;
		}
		if (thumbnail != null) {
			thumbnail.recycle();
		}
		return super.onRemove(context, bStorage);
	}

	/**
	 * False once the bitmap is recycled, so the image is loaded again.
	 */
	public boolean isDataLoaded(Context context) {
		return image != null && !image.isRecycled();
	}

	public SafeBitmapDrawable getImage(Context context) {
		// Each call builds a new drawable from the current bitmap. It returns null before a load
		// and after removal.
		return image != null ? new SafeBitmapDrawable(context.getResources(), image) : null;
	}

	public SafeBitmapDrawable getThumbnail() {
		return thumbnail;
	}

	public Vector2D getOriginalDimensions() {
		return dimensions;
	}

	protected final void setCache(ImageCache cache) {
		this.cache = cache;
	}
}
