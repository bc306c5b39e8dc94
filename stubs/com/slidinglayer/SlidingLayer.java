/*
 * Stand-in for the com.slidinglayer library (not served): a layer that slides in from the right.
 * Closed, only its offset width shows at the right edge; open, it shows its content. With sliding
 * enabled, a swipe to the left opens it and one to the right closes it.
 */
package com.slidinglayer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class SlidingLayer extends FrameLayout {
	private static final int DURATION = 300;

	private boolean mOpened;
	private boolean mSlidingEnabled = true;
	private int mOffsetWidth;
	private int mShadowWidth;
	private Drawable mShadowDrawable;
	private float mDownX;

	/**
	 * No layout attributes of its own are read, so offset and shadow are set only through the
	 * setters, unlike the library, whose constructor reads them from XML.
	 */
	public SlidingLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isOpened() {
		return mOpened;
	}

	public void openLayer(boolean smooth) {
		mOpened = true;
		moveTo(0, smooth);
	}

	public void closeLayer(boolean smooth) {
		mOpened = false;
		moveTo(getWidth() - mOffsetWidth, smooth);
	}

	private void moveTo(float x, boolean smooth) {
		animate().cancel();
		if (smooth) {
			animate().translationX(x).setDuration(DURATION);
		} else {
			setTranslationX(x);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (!mOpened) {
			closeLayer(false);
		}
	}

	public void setSlidingEnabled(boolean enabled) {
		mSlidingEnabled = enabled;
	}

	public void setOffsetWidth(int offsetWidth) {
		mOffsetWidth = offsetWidth;
		if (!mOpened) {
			closeLayer(false);
		}
	}

	public void setShadowWidth(int shadowWidth) {
		mShadowWidth = shadowWidth;
		invalidate();
	}

	public void setShadowWidthRes(int resId) {
		setShadowWidth(getResources().getDimensionPixelSize(resId));
	}

	public void setShadowDrawable(int resId) {
		setShadowDrawable(getResources().getDrawable(resId));
	}

	public void setShadowDrawable(Drawable drawable) {
		mShadowDrawable = drawable;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mShadowDrawable != null && mShadowWidth > 0) {
			mShadowDrawable.setBounds(0, 0, mShadowWidth, getHeight());
			mShadowDrawable.draw(canvas);
		}
	}

	/**
	 * An open layer takes the touches that its content leaves, so they do not reach what lies
	 * under it.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mSlidingEnabled) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				mDownX = event.getX();
				return true;
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				float dx = event.getX() - mDownX;
				if (dx < 0) {
					openLayer(true);
				} else if (dx > 0) {
					closeLayer(true);
				}
				return true;
			}
		}
		return mOpened;
	}
}
