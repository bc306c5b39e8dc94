/*
 * Checks the favourites screens: before each test, one item from each of two brands is ticked as a
 * favourite on its pager page. The grid test checks that both favourites are listed with their
 * served thumbnails and that "remove all" empties both the grid and the StoreManager. The pager
 * test opens a favourite from the grid, checks its details and slide panel, then unticks it and
 * checks that the store drops it. Both tests use Screens for the catalogue server and for waiting,
 * and use CategoryPagerTest's static helpers to open screens and read labels.
 */
package com.lanbetor.doorskinworld;

import static com.lanbetor.doorskinworld.CategoryPagerTest.label;
import static com.lanbetor.doorskinworld.CategoryPagerTest.openCategory;
import static com.lanbetor.doorskinworld.CategoryPagerTest.openItem;
import static com.lanbetor.doorskinworld.CategoryPagerTest.page;
import static com.lanbetor.doorskinworld.CategoryPagerTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanbetor.doorskinworld.images.ui.ImageDetailFavActivity;
import com.lanbetor.doorskinworld.images.ui.ImageGridFavoriteActivity;
import com.lanbetor.doorskinworld.util.Key;
import com.lanbetor.doorskinworld.util.StoreManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest extends Screens {

	@Before
	public void addFavouritesOfTwoBrands() throws Exception {
		// The loop ticks the favourite checkbox on the first page of item 0 in category 0, once
		// per brand, so every test starts with exactly two favourites, one Texas and one
		// Microtouch.
		for (int brand : new int[] { Key.INT_TEXAS, Key.INT_MICROTOUCH }) {
			page((ViewPager) openItem(openCategory(brand, 0), 0).findViewById(R.id.pager))
					.findViewById(R.id.favoriteCheckbox).performClick();
		}
	}

	/**
	 * The view is looked up again on every call rather than kept, so the lambdas passed to
	 * waitUntil always see the activity's current grid.
	 */
	private static GridView grid(ImageGridFavoriteActivity activity) {
		return (GridView) activity.findViewById(R.id.gridView);
	}

	@Test
	public void gridListsTheFavouritesAndRemoveAllEmptiesIt() throws Exception {
		final ImageGridFavoriteActivity activity = Robolectric.buildActivity(ImageGridFavoriteActivity.class)
				.setup().get();
		// The count is two because the @Before added one favourite per brand.
		assertEquals(2, grid(activity).getCount());
		String code = (String) grid(activity).getItemAtPosition(1);
		// A code starting with "TX" picks the texas folder, any other code the microtouch folder;
		// for example, code TX101 gives "texas/t_TX101.png".
		final String file = (code.startsWith("TX") ? "texas/t_" : "microtouch/t_") + code + ".png";
		// The thumbnail loads in the background, so the test polls until the cell's picture has
		// the size of that served file.
		Screens.waitUntil(() -> Screens.showsServed(
				(ImageView) grid(activity).getChildAt(1).findViewById(R.id.imgCatPicture), file));

		shadowOf(activity).clickMenuItem(R.id.menu_removeall);
		// The removal is checked by polling, and the grid is re-read each time in case it is not
		// yet present.
		Screens.waitUntil(() -> grid(activity) != null && grid(activity).getCount() == 0);
		// The store itself must be empty too, so removing all does more than clear the screen.
		assertTrue(new StoreManager(activity).retriveAllStation(true).isEmpty());
	}

	@Test
	public void favouritePagerShowsTheDetailsAndUntickingRemovesIt() throws Exception {
		ImageGridFavoriteActivity activity = Robolectric.buildActivity(ImageGridFavoriteActivity.class)
				.setup().get();
		// The code is read before the click so it can be compared with what the detail screen
		// shows.
		String code = (String) grid(activity).getItemAtPosition(1);
		grid(activity).performItemClick(null, 1, 1);
		// Screens.next sends the intent through a Parcel, so the favourite detail screen has to
		// rebuild its extras as it would on a device.
		ImageDetailFavActivity detail = Screens.next(activity);
		ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
		final View page = page(pager);
		assertEquals(code, text(page, R.id.textViewProductCode));
		// The page's code text and the pager's label must both show the favourite that was
		// clicked.
		assertEquals(code, label(pager));
		// The picture arrives asynchronously; the test only needs some drawable to appear, not a
		// particular size.
		Screens.waitUntil(() -> ((ImageView) page.findViewById(R.id.imageView)).getDrawable() != null);

		// The open button brings up the slide panel, whose views belong to the activity's window
		// rather than to the pager page.
		detail.findViewById(R.id.buttonOpen).performClick();
		View window = detail.getWindow().getDecorView();
		assertEquals("7' x 3'", text(window, R.id.textViewSlideSize));
		assertEquals("-", text(window, R.id.textViewSlideFinish));
		assertEquals(code, text(window, R.id.textViewSlideProductCode2));
		ListView plainLams = (ListView) detail.findViewById(R.id.listViewSlide);
		// Two plain-laminate rows are expected whichever brand the clicked favourite is from.
		assertEquals(2, plainLams.getCount());
		View row = plainLams.getAdapter().getView(0, null, plainLams);
		// The first row's code depends on the brand: a TX code expects PL201 and a Microtouch code
		// expects PL301.
		assertEquals(code.startsWith("TX") ? "PL201" : "PL301", text(row, R.id.textViewPlainLamCode));

		CheckBox favorite = (CheckBox) page.findViewById(R.id.favoriteCheckbox);
		// The box starts ticked because the item is already a favourite.
		assertTrue(favorite.isChecked());
		// Unticking writes to the store straight away; no wait is needed before the next checks.
		favorite.performClick();
		StoreManager store = new StoreManager(detail);
		assertFalse(store.checkFavoriteStation(code, true));
		// Only the favourite from the other brand remains.
		assertEquals(1, store.retriveAllStation(true).size());
		// After the untick the pager still has a page 0, and its label must match the grid's first
		// item, so the pages follow the grid's order.
		pager.setCurrentItem(0);
		assertEquals(grid(activity).getItemAtPosition(0), label(pager));
	}
}
