/*
 * Drives the catalogue screens end to end. Helpers open a brand's category grid and an item's
 * detail pager, and read the current page's fragment view and the screen's own code label. One
 * test checks the Texas grid's order, thumbnail loading and product list, and that the pager opens
 * at the tapped item with its label in step. Another checks that the favourite checkbox stores and
 * removes an item along with its brand and category. The last checks that a plain-laminate
 * category uses bundled pictures and a details layer that back closes.
 */
package com.lanbetor.doorskinworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbetor.doorskinworld.images.ui.ImageDetailActivity;
import com.lanbetor.doorskinworld.images.ui.ImageGridActivity;
import com.lanbetor.doorskinworld.pojo.FavoriteItem;
import com.lanbetor.doorskinworld.ui.BrandActivity;
import com.lanbetor.doorskinworld.util.Key;
import com.lanbetor.doorskinworld.util.StoreManager;
import com.slidinglayer.SlidingLayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryPagerTest extends Screens {
	static ImageGridActivity openCategory(int brand, int category) throws Exception {
		BrandActivity activity = openBrand(brand);
		// The row index serves as both position and id.
		activity.getListView().performItemClick(null, category, category);
		return Screens.next(activity);
	}

	static ImageDetailActivity openItem(ImageGridActivity grid, int position) throws Exception {
		((GridView) grid.findViewById(R.id.gridView)).performItemClick(null, position, position);
		return Screens.next(grid);
	}

	static View page(ViewPager pager) {
		// Asks the adapter for the fragment at the current item, which must already have a view.
		return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The detail screen's own product code label, beside the pager and its pages' labels. */
	static String label(ViewPager pager) {
		// Depends on the layout: the label is the second child of the pager's parent.
		return ((TextView) ((ViewGroup) pager.getParent()).getChildAt(1)).getText().toString();
	}

	@Test
	public void gridShowsTheSortedItemsAndOpensTheDetailPagerAtOne() throws Exception {
		ImageGridActivity grid = openCategory(Key.INT_TEXAS, 0);
		final GridView gridView = (GridView) grid.findViewById(R.id.gridView);
		// Texas's first category holds three items, ordered TX101, TX102, TX103.
		assertEquals(3, gridView.getCount());
		assertEquals("TX101", gridView.getItemAtPosition(0));
		assertEquals("TX103", gridView.getItemAtPosition(2));
		// Waits for the background load; the first cell must show the file served at
		// texas/t_TX101.png.
		Screens.waitUntil(() -> Screens.showsServed(
				(ImageView) gridView.getChildAt(0).findViewById(R.id.imgCatPicture), "texas/t_TX101.png"));

		SlidingLayer productList = (SlidingLayer) grid.findViewById(R.id.slidingLayer1);
		assertTrue(shadowOf(grid).clickMenuItem(R.id.product_list));
		assertTrue(productList.isOpened());
		assertEquals(3, ((ListView) grid.findViewById(R.id.listViewSlide)).getCount());
		// The layer's close button closes it.
		grid.findViewById(R.id.buttonClose).performClick();
		assertFalse(productList.isOpened());
		shadowOf(grid).clickMenuItem(R.id.product_list);
		// Back with the list open closes the list instead of finishing the screen.
		grid.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(productList.isOpened());
		assertFalse(grid.isFinishing());

		ImageDetailActivity detail = openItem(grid, 1);
		ViewPager pager = (ViewPager) detail.findViewById(R.id.pager);
		// The pager opens at the tapped position, 1.
		assertEquals(1, pager.getCurrentItem());
		final View page = page(pager);
		assertEquals("TX102", text(page, R.id.textViewProductCode));
		Screens.waitUntil(() -> ((ImageView) page.findViewById(R.id.imageView)).getDrawable() != null);
		assertEquals("TX102", label(pager));
		// The label follows the current page.
		pager.setCurrentItem(0);
		assertEquals("TX101", label(pager));
	}

	@Test
	public void checkboxAddsAndRemovesTheFavourite() throws Exception {
		ImageDetailActivity detail = openItem(openCategory(Key.INT_TEXAS, 0), 0);
		CheckBox favorite = (CheckBox) page((ViewPager) detail.findViewById(R.id.pager))
				.findViewById(R.id.favoriteCheckbox);
		StoreManager store = new StoreManager(detail);
		assertFalse(favorite.isChecked());
		// The first click stores the item with its brand and category name; a second click removes
		// it.
		favorite.performClick();
		FavoriteItem stored = store.retriveAllStation(true).get(0);
		assertEquals("TX101", stored.getId());
		assertEquals("texas", stored.getBrand());
		assertEquals("Traditional Foil Series", stored.getCategory());
		favorite.performClick();
		assertFalse(store.checkFavoriteStation("TX101", true));
	}

	@Test
	public void openLayerShowsThePlainLaminateDetailsAndBackClosesIt() throws Exception {
		ImageGridActivity grid = openCategory(Key.INT_BEAUTIQUE, 2);
		ImageView cell = (ImageView) ((GridView) grid.findViewById(R.id.gridView)).getChildAt(0)
				.findViewById(R.id.imgCatPicture);
		// Beautique's third category is plain laminates, so cells use the bundled drawable named
		// by the lower-cased code, pl101 for PL101, instead of a download.
		assertEquals(R.drawable.pl101, shadowOf(cell.getDrawable()).getCreatedFromResId());
		ImageDetailActivity detail = openItem(grid, 1);
		ImageView picture = (ImageView) page((ViewPager) detail.findViewById(R.id.pager)).findViewById(R.id.imageView);
		assertEquals(R.drawable.pl102, shadowOf(picture.getDrawable()).getCreatedFromResId());

		// The open button shows the item's size, finish, thickness and code, and a two-row list of
		// its plain laminates.
		detail.findViewById(R.id.buttonOpen).performClick();
		SlidingLayer layer = detail.mSlidingLayer;
		assertTrue(layer.isOpened());
		View window = detail.getWindow().getDecorView();
		assertEquals("8' x 4'", text(window, R.id.textViewSlideSize));
		assertEquals("Metallic", text(window, R.id.textViewSlideFinish));
		assertEquals("0.8 mm", text(window, R.id.textViewSlideThickness));
		assertEquals("PL102", text(window, R.id.textViewSlideProductCode2));
		ListView plainLams = (ListView) detail.findViewById(R.id.listViewSlide);
		assertEquals(2, plainLams.getCount());
		View row = plainLams.getAdapter().getView(1, null, plainLams);
		assertEquals("PL102", text(row, R.id.textViewPlainLamCode));
		assertNotNull(((ImageView) row.findViewById(R.id.textViewPlainLamImage)).getDrawable());

		detail.findViewById(R.id.buttonClose).performClick();
		assertFalse(layer.isOpened());
		detail.findViewById(R.id.buttonOpen).performClick();
		// With the layer open, the first back only closes it; the second back finishes the screen.
		detail.onBackPressed();
		assertFalse(layer.isOpened());
		assertFalse(detail.isFinishing());
		detail.onBackPressed();
		assertTrue(detail.isFinishing());
	}
}
