/*
 * Static tables that map each brand key to its category names and drawable ids in parallel arrays,
 * where index i of a NAMES array pairs with index i of the matching IMAGES array. getBrandCatNames
 * and getBrandCatResource select arrays with identical switches. Editing one array or one switch
 * without its partner would misalign labels and pictures. Callers use the names for the row count
 * and the images for what each row shows.
 */
package com.lanbetor.doorskinworld.provider;

import com.lanbetor.doorskinworld.R;
import com.lanbetor.doorskinworld.util.Key;

public class Images {
	
	/**
	 * Three names, paired one-to-one with the three drawables below.
	 */
	public static final String[] BRAND_CAT_BEAUTIQUE_NAMES = new String[] {
		"Metal Door Skin","Metal Wardrobe Skin","Plain Laminates"
	};
	
	public static final int[] BRAND_CAT_BEAUTIQUE_IMAGES = new int[] {
		R.drawable.cat_b_metal,R.drawable.cat_b_metalwardrobe,R.drawable.cat_b_plainlaminate
	};

	public static final String[] BRAND_CAT_DOORTOUCH_NAMES = new String[] {
			"Eco Door 7' x 3'","Eco Door 7' x 3.25'"
	};

	public static final int[] BRAND_CAT_DOORTOUCH_IMAGES = new int[] {
			R.drawable.cat_ecodoor_7_3,R.drawable.cat_ecodoor_7_325
	};
	public static final String[] BRAND_CAT_TEXAS_NAMES = new String[] {
			"Traditional Foil Series","Emboss Series","Metal Series","Paper Cut Series","Eco Series","Digital Series","Plain Laminates"
	};

	/**
	 * Seven drawables for Texas's seven names; the third reuses the Beautique metal drawable.
	 */
	public static final int[] BRAND_CAT_TEXAS_IMAGES = new int[] {
		R.drawable.cat_texas_traditional_foil,R.drawable.cat_texas_emboss,R.drawable.cat_b_metal,R.drawable.cat_texas_papercut,R.drawable.cat_texas_ecodoor,R.drawable.cat_texas_digital,R.drawable.cat_texas_palin_lam
	};
	public static final String[] BRAND_CAT_MICROTOUCH_NAMES = new String[] {
			"Metal DoorSkin","Paper DoorSkin","Digital DoorSkin","Emboss DoorSkin","Plain Laminates"
	};

	public static final int[] BRAND_CAT_MICROTOUCH_IMAGES = new int[] {
		R.drawable.cat_mirco_metal,R.drawable.cat_mirco_papercut,R.drawable.cat_mirco_digital,R.drawable.cat_mirco_emboss,R.drawable.cat_mirco_plainlam
	};

	public static final String[] BRAND_CAT_ANTIQUENATURALWOOD_NAMES = new String[] {
			"Metal","Paper Cut"
	};

	public static final int[] BRAND_CAT_ANTIQUENATURALWOOD_IMAGES = new int[] {
			R.drawable.cat_antiquenaturalwood_metal,R.drawable.cat_antiquenaturalwood_papercut
	};


	
	/**
	 * Both arrays are empty.
	 */
	public static final String[] imageUrls = new String[] {};
	public static final String[] imageThumbUrls = new String[] {};

	// Brand keys: 1 Beautique, 2 Microtouch, 3 Texas, 4 Door Touch, 5 Antique Natural Wood
	public static String[] getBrandCatNames(final int brand) {
		String[] mCatId={};

		switch (brand) {
		// default falls through to the Beautique case, so an unknown brand key gives its categories.
		// The empty initial array is never returned.
		default :
		case Key.INT_BEAUTIQUE:
			mCatId = BRAND_CAT_BEAUTIQUE_NAMES;
			break;

		case Key.INT_TEXAS:
			mCatId = BRAND_CAT_TEXAS_NAMES;
			break;
		case Key.INT_DOORTOUCH:
			mCatId = BRAND_CAT_DOORTOUCH_NAMES;
			break;
		case Key.INT_MICROTOUCH:
			mCatId = BRAND_CAT_MICROTOUCH_NAMES;
			break;
		case Key.INT_ANTIQUE_NATURAL_WOOD:
			mCatId = BRAND_CAT_ANTIQUENATURALWOOD_NAMES;
			break;

		}
		return mCatId;
	}

	/**
	 * Mirrors getBrandCatNames case for case, so any key returns images matching its names. For
	 * example, Texas gives seven drawables for seven names, and an unrecognised key gives
	 * Beautique's three images alongside Beautique's three names.
	 */
	public static int[] getBrandCatResource(final int brand) {
		int[] mCatId={};

		switch (brand) {
		default :
		case Key.INT_BEAUTIQUE:
			mCatId = BRAND_CAT_BEAUTIQUE_IMAGES;
			break;

		case Key.INT_TEXAS:
			mCatId = BRAND_CAT_TEXAS_IMAGES;
			break;

		case Key.INT_DOORTOUCH:
			mCatId = BRAND_CAT_DOORTOUCH_IMAGES;
			break;

		case Key.INT_MICROTOUCH:
			mCatId = BRAND_CAT_MICROTOUCH_IMAGES;
			break;

		case Key.INT_ANTIQUE_NATURAL_WOOD:
			mCatId = BRAND_CAT_ANTIQUENATURALWOOD_IMAGES;
			break;

		}
		return mCatId;
	}

}
