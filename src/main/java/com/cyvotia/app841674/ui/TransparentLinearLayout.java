/*
 * A LinearLayout that keeps an alpha value from 0 to 255 and sets it on its background drawable on
 * each pass that draws its children, leaving the children's own opacity alone. The value comes
 * from the alpha XML attribute, defaulting to opaque, or from setAlpha(int).
 */
package com.cyvotia.app841674.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvotia.app841674.R;

public class TransparentLinearLayout extends LinearLayout {
	private int alpha = 255;

	public TransparentLinearLayout(Context context) {
		super(context);
	}

	public TransparentLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TransparentLinearLayout);
		// If the attribute is absent, the background stays opaque.
		alpha = a
				.getInteger(R.styleable.TransparentLinearLayout_alpha, 255);
		a.recycle();
	}

	@Override
	public final float getAlpha() {
		// Returns the stored 0 to 255 value widened to float, not View's usual 0 to 1 opacity.
		return alpha;
	}

	public final void setAlpha(int alpha) {
		// Only stores the value; nothing here triggers a redraw.
		this.alpha = alpha;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		Drawable background = getBackground();
		if (background != null) {
			// Set on every pass, so a background replaced after construction also picks up the
			// alpha.
			background.setAlpha(alpha);
		}
		super.dispatchDraw(canvas);
	}

}
