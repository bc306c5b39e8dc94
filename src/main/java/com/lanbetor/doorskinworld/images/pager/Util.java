/*
 * Converts dp to screen pixels using the given resources' display metrics; the int cast drops any
 * fraction.
 */
package com.lanbetor.doorskinworld.images.pager;

import android.content.res.Resources;
import android.util.TypedValue;

public class Util 
{
	public static int dpToPx(Resources oResources, int dp) {
	    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
	            dp, 
	            oResources.getDisplayMetrics());
	}
}
