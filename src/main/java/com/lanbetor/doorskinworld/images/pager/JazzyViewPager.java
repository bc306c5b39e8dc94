/*
 * Adds a paging effect to a ViewPager. As the user swipes, onPageScrolled finds the view of the
 * page being left, using the objects the adapter registered by position. Under the Stack effect it
 * pins that page in place while shrinking and fading it. Children are drawn in order of their left
 * edge, so the page coming in from the right is drawn last and covers it.
 */
package com.lanbetor.doorskinworld.images.pager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * A ViewPager that moves its pages with a transition effect while paging. The adapter hands each
 * page's object in through setObjectForPosition, so the pager can find the page's view.
 */
public class JazzyViewPager extends ViewPager {

	public enum TransitionEffect {
		/** The page being left stays in place, shrinking and fading, while the next slides over it. */
		Stack
	}

	/**
	 * The smallest scale the page being left reaches, at the end of a swipe.
	 */
	private static final float SCALE_MIN = 0.75f;

	private TransitionEffect mEffect;
	/**
	 * Page objects by adapter position; a later call for the same position replaces the earlier
	 * object.
	 */
	private final HashMap<Integer, Object> mObjs = new HashMap<Integer, Object>();

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Pages are drawn from left to right, so the next page covers the one being left.
		setChildrenDrawingOrderEnabled(true);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		mEffect = effect;
	}

	public void setObjectForPosition(Object obj, int position) {
		mObjs.put(position, obj);
	}

	private View findViewFromObject(int position) {
		// A Fragment gives its view, which is null until the fragment has one; a View is itself.
		// Anything else, or an unregistered position, gives null and no effect is applied.
		Object obj = mObjs.get(position);
		if (obj instanceof Fragment) {
			return ((Fragment) obj).getView();
		}
		return obj instanceof View ? (View) obj : null;
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		super.onPageScrolled(position, offset, offsetPixels);
		View left = findViewFromObject(position);
		if (mEffect == TransitionEffect.Stack && left != null) {
			// offset runs from 0 to 1 as the page leaves; at offset 0.5 the scale is 1 - 0.25 *
			// 0.5 = 0.875 and the alpha is 0.5. Translating by offsetPixels cancels the scroll, so
			// the page stays put.
			float scale = 1 - (1 - SCALE_MIN) * offset;
			left.setTranslationX(offsetPixels);
			left.setScaleX(scale);
			left.setScaleY(scale);
			left.setAlpha(1 - offset);
		}
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// Runs for every child on every draw: the children are sorted by left edge and the index
		// of the i-th leftmost is returned.
		List<View> children = new ArrayList<View>();
		for (int c = 0; c < childCount; c++) {
			children.add(getChildAt(c));
		}
		Collections.sort(children, new Comparator<View>() {
			@Override
			public int compare(View a, View b) {
				return a.getLeft() - b.getLeft();
			}
		});
		return indexOfChild(children.get(i));
	}
}
