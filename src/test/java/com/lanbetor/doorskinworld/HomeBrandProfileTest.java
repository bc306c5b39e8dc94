/*
 * Walks the home list, the brand screens and the company profile, checking what each row or button
 * starts. Home rows 0 to 4 open brands 1 to 5 and the last two open the favourites grid and the
 * profile. Each brand screen is loaded through Screens.openBrand, and every category row must
 * carry the whole DoorSkin, whose per-category sub-lists together make up the full product list.
 * The profile's "more" dialog must start an update view or a share, read after idling the main
 * looper.
 */
package com.lanbetor.doorskinworld;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbetor.doorskinworld.images.ui.ImageGridActivity;
import com.lanbetor.doorskinworld.images.ui.ImageGridFavoriteActivity;
import com.lanbetor.doorskinworld.pojo.DoorSkin;
import com.lanbetor.doorskinworld.provider.Images;
import com.lanbetor.doorskinworld.ui.BrandActivity;
import com.lanbetor.doorskinworld.ui.CompanyProfileActivity;
import com.lanbetor.doorskinworld.ui.HomeActivity;
import com.lanbetor.doorskinworld.util.Constants;
import com.lanbetor.doorskinworld.util.Key;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeBrandProfileTest {

	@Test
	public void homeOpensEachBrandTheFavouritesAndTheProfile() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView list = home.getListView();
		// The seven rows are five brands, then favourites, then the company profile.
		assertEquals(7, list.getCount());
		for (int position = 0; position < 7; position++) {
			// The id passed equals the position; the click starts an activity, which the shadow
			// records instead of launching.
			list.performItemClick(null, position, position);
			Intent intent = shadowOf(home).getNextStartedActivity();
			if (position < 5) {
				// Rows are zero-based and brands one-based: row 2 shows brand 3's name and sends 3
				// as the Key.BRAND extra.
				assertEquals(Key.getBrandName(position + 1), list.getItemAtPosition(position));
				assertEquals(BrandActivity.class.getName(), intent.getComponent().getClassName());
				assertEquals(position + 1, intent.getIntExtra(Key.BRAND, 0));
			} else {
				// Row 5 opens the favourites grid and row 6 opens the company profile.
				Class<?> screen = position == 5 ? ImageGridFavoriteActivity.class : CompanyProfileActivity.class;
				assertEquals(screen.getName(), intent.getComponent().getClassName());
			}
		}
	}

	@Test
	public void brandScreenShowsTheBrandAndOpensEachCategoryWithItsItems() throws Exception {
		for (int brand = 1; brand <= 5; brand++) {
			BrandActivity activity = Screens.openBrand(brand);
			assertEquals(Key.getBrandName(brand), activity.getSupportActionBar().getTitle());
			// BRAND_INFO and BRAND_DESC are indexed by the brand number itself, so index 0 is
			// never read here.
			assertEquals(Constants.BRAND_INFO[brand], text(activity, R.id.textViewBrandInfo));
			assertEquals(Constants.BRAND_DESC[brand], text(activity, R.id.textViewBrandDesc));
			// The grid holds three entries for every brand.
			assertEquals(3, ((android.widget.GridView) activity.findViewById(R.id.gridView)).getCount());
			String[] names = Images.getBrandCatNames(brand);
			ListView list = activity.getListView();
			assertEquals(names.length, list.getCount());
			// The items are gathered across all category clicks, in category order, for the check
			// after the last category.
			List<Object> items = new ArrayList<Object>();
			for (int category = 0; category < names.length; category++) {
				list.performItemClick(null, category, category);
				Intent intent = shadowOf(activity).getNextStartedActivity();
				assertEquals(ImageGridActivity.class.getName(), intent.getComponent().getClassName());
				// A default of -1 makes a missing extra fail instead of matching category 0.
				assertEquals(category, intent.getIntExtra("cat_id", -1));
				// Each intent carries the whole DoorSkin, so the category index selects the name,
				// count and sub-list that belong to this row.
				DoorSkin doorSkin = intent.getParcelableExtra("doorskin");
				assertEquals(names[category], doorSkin.getCategory().get(category));
				// The count is read as a Number and converted, so any numeric type stored in the
				// list passes.
				int count = ((Number) doorSkin.getCategoryItemcount().get(category)).intValue();
				assertTrue(count >= 2);
				assertEquals(count, doorSkin.getSubList().get(category).size());
				items.addAll(doorSkin.getSubList().get(category));
				if (category == names.length - 1) {
					// The sub-lists joined in category order must equal the full product list, so
					// no product is left out, repeated or moved between categories.
					assertEquals(doorSkin.getProducts().getItemList(), items);
				}
			}
		}
	}

	@Test
	public void profileShowsTheLinkAndItsDialogChecksForUpdateAndShares() {
		CompanyProfileActivity activity = Robolectric.buildActivity(CompanyProfileActivity.class).setup().get();
		TextView poweredBy = (TextView) activity.findViewById(R.id.tvpoweredby);
		// The powered-by text must hold a link span, and its first span must point to the Play
		// Store URL.
		URLSpan[] links = ((Spanned) poweredBy.getText()).getSpans(0, poweredBy.length(), URLSpan.class);
		assertEquals(Key.PLAYSTORE_URL, links[0].getURL());

		// The "more" view is found as the second child of the link's parent, so reordering that
		// layout breaks this lookup.
		View more = ((ViewGroup) poweredBy.getParent()).getChildAt(1);
		more.performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.app_name), shadowOf(dialog).getTitle());
		assertEquals(activity.getString(R.string.app_version), shadowOf(dialog).getMessage());
		// The positive button asks for an update; idling the main looper runs any work the click
		// posted before the started activity is read.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		Intent update = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, update.getAction());
		// The update opens the Play Store URL as a view intent.
		assertEquals(Key.PLAYSTORE_URL, update.getDataString());

		more.performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		// The shared text is the share_text string, a newline, then the Play Store URL.
		assertEquals(activity.getString(R.string.share_text) + "\n" + Key.PLAYSTORE_URL,
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
