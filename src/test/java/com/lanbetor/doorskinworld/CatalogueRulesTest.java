/*
 * Checks catalogue rules without the UI: how parsed JSON splits items into categories, that broken
 * or inconsistent JSON gives null, that unknown brand keys fall back to Beautique data, and that
 * the favourites store adds an item once and removes it.
 */
package com.lanbetor.doorskinworld;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.lanbetor.doorskinworld.pojo.DoorSkin;
import com.lanbetor.doorskinworld.pojo.FavoriteItem;
import com.lanbetor.doorskinworld.pojo.ItemList;
import com.lanbetor.doorskinworld.provider.Images;
import com.lanbetor.doorskinworld.util.HttpHelper;
import com.lanbetor.doorskinworld.util.Key;
import com.lanbetor.doorskinworld.util.StoreManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CatalogueRulesTest {

	@Test
	public void itemListIsSplitByTheCategoryCounts() {
		// Counts 1, 2 and 3 over six items give [1], [2, 3] and [4, 5, 6]; so the second list's
		// second item is 3, and the third list starts at 4 and holds three.
		DoorSkin doorSkin = new HttpHelper().parseDataAPI("{category:[a,b,c],categoryItemcount:[1,2,3],"
				+ "products:{itemList:[{id:'1'},{id:'2'},{id:'3'},{id:'4'},{id:'5'},{id:'6'}]}}");
		List<List<ItemList>> subList = doorSkin.getSubList();
		assertEquals(3, subList.size());
		assertEquals("1", subList.get(0).get(0).getId());
		assertEquals("3", subList.get(1).get(1).getId());
		assertEquals("4", subList.get(2).get(0).getId());
		assertEquals(3, subList.get(2).size());
	}

	@Test
	public void brokenOrIncompleteJsonGivesNull() {
		HttpHelper helper = new HttpHelper();
		// Truncated text, a missing products object, and counts asking for two items when one
		// exists all give null rather than a partial DoorSkin.
		assertNull(helper.parseDataAPI("{category:["));
		assertNull(helper.parseDataAPI("{category:[a],categoryItemcount:[1]}"));
		assertNull(helper.parseDataAPI("{category:[a],categoryItemcount:[2],products:{itemList:[{id:'1'}]}}"));
	}

	@Test
	public void unknownBrandsFallBack() {
		// Brand 9 and brand 0 both fall back to the Beautique arrays, and an unknown brand has an
		// empty name.
		assertArrayEquals(Images.BRAND_CAT_BEAUTIQUE_NAMES, Images.getBrandCatNames(9));
		assertArrayEquals(Images.BRAND_CAT_BEAUTIQUE_IMAGES, Images.getBrandCatResource(0));
		assertEquals("", Key.getBrandName(9));
		for (int brand = 1; brand <= 5; brand++) {
			// Every known brand has one picture per category name.
			assertEquals(Images.getBrandCatNames(brand).length, Images.getBrandCatResource(brand).length);
		}
	}

	@Test
	public void storeAddsAFavouriteOnceAndRemovesIt() {
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		StoreManager store = new StoreManager(RuntimeEnvironment.getApplication());
		FavoriteItem item = new FavoriteItem("f.png", "TX101", "t.png", "", "true", null, "7'");
		item.setBrand("texas");
		// The store starts empty; the second put of the same item returns false, and the stored
		// copy keeps its brand.
		assertFalse(store.checkFavoriteStation("TX101", true));
		assertTrue(store.putFavoriteStation(item));
		assertTrue(store.checkFavoriteStation("TX101", true));
		assertFalse(store.putFavoriteStation(item));
		assertEquals("texas", store.retriveAllStation(true).get(0).getBrand());
		// After removal the id is gone and the list is empty.
		store.removeFavorite(item);
		assertFalse(store.checkFavoriteStation("TX101", true));
		assertTrue(store.retriveAllStation(true).isEmpty());
	}
}
