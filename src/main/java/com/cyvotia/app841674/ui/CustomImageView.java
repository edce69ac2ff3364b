/*
 * Reports its position to a single listener on every layout pass, whether or not anything changed.
 * It does so only after the ImageView has laid itself out.
 */
package com.cyvotia.app841674.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that tells a listener its bounds on each layout.
 */
public class CustomImageView extends ImageView {

	public interface OnLayoutListener {
		void onLayout(Rect bounds);
	}

	private OnLayoutListener onLayoutListener;

	public CustomImageView(Context context) {
		super(context);
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A later call replaces the previous listener; passing null stops the reports.
	 */
	public final void setOnLayoutListener(OnLayoutListener onLayoutListener) {
		this.onLayoutListener = onLayoutListener;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (onLayoutListener != null) {
			// The Rect holds the edges given to onLayout, which are relative to the parent, and a
			// new one is made on each call, so a listener may keep it.
			onLayoutListener.onLayout(new Rect(left, top, right, bottom));
		}
	}
}
