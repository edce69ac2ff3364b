package com.cyvotia.app841674.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

/** Bitmap drawable that can recycle its bitmap manually and skips drawing
 * once the bitmap has been recycled.
 * 
 */
public class SafeBitmapDrawable extends BitmapDrawable {
	/**
	 * Kept alongside the superclass bitmap so draw and isRecycled can check its recycled state.
	 */
	private Bitmap bmp;

	public SafeBitmapDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);
		
		this.bmp = bitmap;
	}

	@Override
	public void draw(Canvas canvas) {
		// Drawing a recycled bitmap throws, so drawing is skipped instead.
		if (bmp != null && !bmp.isRecycled()) {
			super.draw(canvas);
		}
	}
	
	public boolean isRecycled() {
		return bmp == null || bmp.isRecycled();
	}
	
	public void recycle() {
		if (bmp != null) {
			bmp.recycle();
		}
	}
}
