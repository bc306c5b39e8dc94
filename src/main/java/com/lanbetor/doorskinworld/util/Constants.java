/*
 * Holds app-wide values: the server base for catalogue and picture URLs, the online or bundled
 * switch, per-brand texts indexed directly by brand key, category name arrays and the footer HTML.
 */
package com.lanbetor.doorskinworld.util;

import com.lanbetor.doorskinworld.provider.Images;

/**
 * App-wide settings and texts. The brand arrays are indexed by brand key 1..5; index 0 is unused.
 */
public class Constants {
	public static final String ANALYTICS = "UA-00000000-1";

	/**
	 * The catalogue server, on this machine. Image URLs are SERVER + brand + "/" + file.
	 */
	public static String SERVER = "http://localhost:8765/";

	/**
	 * 1 fetches each brand's catalogue from SERVER; any other value reads the bundled JSON.
	 */
	public static int API_ONLINE_OFFLINE_MODE = 0;

	/**
	 * Index 0 is empty so that BRAND_INFO[key] works without subtracting one; BRAND_INFO[3] is the
	 * Texas line.
	 */
	public static final String[] BRAND_INFO = new String[] { "",
			"Beautique: metal door and wardrobe skins",
			"Micro Touch: metal, paper, digital and emboss door skins",
			"Texas: foil, emboss, metal, paper cut, eco and digital series",
			"Door Touch: eco doors in two sizes",
			"Antique Natural Wood: metal and paper cut door skins" };

	public static final String[] BRAND_DESC = new String[] { "",
			"Laminated door skins with a metal look, and plain laminates to match.",
			"Fine textured door skins for flush doors.",
			"Seven series of door skins for every room.",
			"Ready eco doors, 7' high, 3' or 3.25' wide.",
			"Door skins with the grain of old natural wood." };

	/**
	 * Both names refer to the same array, so a change made through one shows through the other.
	 */
	public static final String[] BEAUTIQUE_CATEGORY_SAMPLE = Images.BRAND_CAT_BEAUTIQUE_NAMES;
	public static final String[] BEAUTIQUE_CATEGORY = Images.BRAND_CAT_BEAUTIQUE_NAMES;

	/**
	 * Built once, when the class loads, from Key.PLAYSTORE_URL.
	 */
	public static final String POWERED_BY = "Powered by Lanbetor<br/><a href=\"" + Key.PLAYSTORE_URL
			+ "\">Door Skin World on the Play Store</a>";
}
