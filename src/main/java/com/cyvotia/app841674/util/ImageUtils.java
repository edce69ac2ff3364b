package com.cyvotia.app841674.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app841674.SystemManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ImageUtils {

	/**
	 * Resize a thumbnail to the specified size in DIP, shrinking the shorter 
	 * side so that the original thumbnail's aspect ratio is preserved. 
	 * @param bmp - The thumnail to resize.
	 * @param width - The max width to resize the thumbail to
	 * @param height - The max height to resize the thumbnail to
	 * @return the resized bitmap
	 */
	public static final Bitmap getAsThumbnail(Bitmap bmp, int width, int height) {
		float scale = 1;				
		int currentWidth = bmp.getWidth();
		int currentHeight = bmp.getHeight();
		
			// Without display metrics, sizes stay in raw pixels at scale 1.
			if(SystemManager.getInstance().getDeviceSystem().getDisplayMetrics() != null) {
				scale = SystemManager.getInstance().getDeviceSystem().getDisplayMetrics().density;
				currentWidth = bmp.getScaledWidth(SystemManager.getInstance().getDeviceSystem().getDisplayMetrics());
				currentHeight = bmp.getScaledHeight(SystemManager.getInstance().getDeviceSystem().getDisplayMetrics());
			}

			width = (int)Math.ceil(width * scale);
			height = (int)Math.ceil(height * scale);
			
			// Landscape shrinks the height and portrait shrinks the width, e.g. 200x100 into 50x50
			// DIP at density 2 gives 100x50. A square source keeps the target size.
			float aspectRatio = ((float)currentWidth / (float)currentHeight); 
			
			if (currentWidth > currentHeight) {
				height = (int) (height / aspectRatio);
			} else if (currentHeight > currentWidth) {
				width = (int)(width * aspectRatio);
			}
		
			return resize(bmp, width, height);
	}


	public static final Bitmap resizeDIP(Bitmap bmp, int width, int height) {
		float scale = SystemManager.getInstance().getDeviceSystem().getDisplayMetrics().density;
		
		// Rounds up, e.g. 33 DIP at density 1.5 becomes 50 px.
		width = (int)Math.ceil(width * scale);
		height = (int)Math.ceil(height * scale);

		return resize(bmp, width, height);
	}

	public final static Bitmap resize(Bitmap bmp, int width, int height) {
		return Bitmap.createScaledBitmap(bmp, width, height, true);
	}
	
	/**
	 * Returns null when the file is missing or does not decode to an image. An opened stream is
	 * always closed.
	 */
	public final static Bitmap load(File file) throws IOException {
		InputStream in = null;
		Bitmap bmp = null;
		
		try {
			if (file.exists()) {
				in = new FileInputStream(file);
				bmp = load(in);
			}
		} finally {
			if (in != null) {
				in.close();
			}
		}
		
		return bmp;
	}
	
	public final static Bitmap load(InputStream in) {
		return BitmapFactory.decodeStream(in);
	}
}
