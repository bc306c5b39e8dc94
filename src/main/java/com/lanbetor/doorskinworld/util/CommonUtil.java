/*
 * Turns brand keys and laminate codes into locations: a server URL or a bundled raw resource for a
 * brand's JSON catalogue, and a drawable id for a laminate's picture.
 */
package com.lanbetor.doorskinworld.util;

import android.content.Context;

import java.util.Locale;

/**
 * Where each brand's catalogue and each plain laminate's picture are found.
 */
public class CommonUtil {

	public static String getAPIUrlForBrand(int brand) {
		// Brand 3 gives SERVER + "api/brand_3.json"; SERVER is read at each call.
		return Constants.SERVER + "api/brand_" + brand + ".json";
	}

	/**
	 * The brand's bundled catalogue, res/raw/brand_N.json; 0 for an unknown brand.
	 */
	public static int getAPIRawResourceForBrand(Context context, int brand) {
		return context.getResources().getIdentifier("brand_" + brand, "raw", context.getPackageName());
	}

	/**
	 * The bundled drawable named by the plain-laminate code in lower case; 0 for an unknown code.
	 */
	public static int getPlainLamImage(Context context, String code) {
		// Locale.US keeps lower-casing the same in every locale, so PL101 maps to pl101.
		return context.getResources().getIdentifier(code.toLowerCase(Locale.US), "drawable",
				context.getPackageName());
	}
}
