/*
 * Hosts an ImageGridFragment for one category of the DoorSkin passed in the intent. onCreate reads
 * the "doorskin" parcelable and "cat_id", takes that category's name as the title and its item
 * list as data, and sorts the list by id. The getters then expose these values. The fragment is
 * added only on first creation and is found again by tag after recreation. Menu, close-button and
 * back-key handling pass through to the fragment's sliding panel. onStart sends an app-view hit
 * for the screen and starts EasyTracker, and onStop stops it.
 */
package com.lanbetor.doorskinworld.images.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.lanbetor.doorskinworld.R;
import com.lanbetor.doorskinworld.pojo.DoorSkin;
import com.lanbetor.doorskinworld.pojo.ItemList;
import com.lanbetor.doorskinworld.util.Constants;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Simple FragmentActivity to hold the main {@link ImageGridFragment} and not
 * much else.
 */
public class ImageGridActivity extends SherlockFragmentActivity {
	private static final String TAG = "ImageGridActivity";
	ImageGridFragment mGridFragment;
	ActionBar mActionBar;

	DoorSkin mDoorSkin;
	List<ItemList> mItemList;
	int mCategoryId;
	String mCategoryName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);

		// setHomeButtonEnabled exists on the platform action bar only from API 14, so it is called
		// only there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			getActionBar().setHomeButtonEnabled(true);

		// The intent must carry extras with a "doorskin" parcelable, or this line throws.
		mDoorSkin = getIntent().getExtras().getParcelable("doorskin");
		mCategoryId = getIntent().getIntExtra("cat_id", 0);
		// The category id, which defaults to 0, indexes both getCategory() and getSubList(), so
		// the two must line up by position. For example, a cat_id of 2 takes the title from
		// category 2 and the items from sublist 2.
		mCategoryName = "" + mDoorSkin.getCategory().get(mCategoryId);
		mActionBar.setTitle(mCategoryName);
		mItemList = mDoorSkin.getSubList().get(mCategoryId);

		// Runs before the fragment is added, so the fragment reads the list in sorted order
		// through getItemList.
		applySorting();

		// After recreation the framework restores the fragment by itself, so it is looked up by
		// tag rather than added a second time.
		if (savedInstanceState == null) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			mGridFragment = new ImageGridFragment();
			ft.add(android.R.id.content, mGridFragment, TAG);
			ft.commit();
		} else {
			mGridFragment = (ImageGridFragment) getSupportFragmentManager()
					.findFragmentByTag(TAG);
		}
		setupAnalytics();

	}

	/**
	 * Sorts the items by id.
	 */
	private void applySorting() {

		Comparator<ItemList> idComparator = new Comparator<ItemList>() {
			@Override
			public int compare(ItemList r1, ItemList r2) {
				// Uses the natural compareTo of the ids; a null id on the left throws
				// NullPointerException.
				return r1.getId().compareTo(r2.getId());
			}
		};
		// Collections.sort reorders the list object in place.
		Collections.sort(mItemList, idComparator);

		
	}

	private Tracker mTracker;

	private void setupAnalytics() {
		// mTracker stays null until this runs; onStart checks for null before sending.
		mTracker = GoogleAnalytics.getInstance(this).getTracker(Constants.ANALYTICS);
	}

	/**
	 * Lists the sliding-panel calls this activity makes on mGridFragment.
	 */
	public interface FragmentCommunicator {
		public void openSliding();

		public boolean closeSliding();

		public boolean isSlidingOpen();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Map<String, String> hitParameters = new HashMap<String, String>();
		// hit type and screen name
		hitParameters.put("&t", "appview");
		hitParameters.put("&cd", "DoorGridScreen");
		if (mTracker != null) {
			// Sends the raw parameter map and then a second app-view hit built by MapBuilder;
			// dispatchLocalHits pushes any queued hits without waiting for the next scheduled
			// dispatch.
			mTracker.send(hitParameters);
			mTracker.send(MapBuilder.createAppView().build());
		}
		GAServiceManager.getInstance().dispatchLocalHits();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;

		switch (item.getItemId()) {
		// The item is consumed with no action, so it never reaches super.
		case R.id.clear_cache:
			handled = true;
			break;

		case R.id.product_list:
			mGridFragment.openSliding();
			handled = true;
			break;

		case android.R.id.home:
			finish();
			handled = true;
			break;
		}

		// Items no case handles fall through to the superclass.
		return handled || super.onOptionsItemSelected(item);
	}

	@SuppressWarnings("deprecation")
	public void buttonClicked(View v) {

		switch (v.getId()) {

		case R.id.buttonClose:
			mGridFragment.closeSliding();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			try {
				// Back first closes an open sliding panel and consumes the key. Any exception,
				// such as from a null fragment, is printed, and normal back handling goes on.
				if (mGridFragment.isSlidingOpen()) {
					mGridFragment.closeSliding();
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	public List<ItemList> getItemList() {
		return mItemList;
	}

	public DoorSkin getDoorSkin() {
		return mDoorSkin;
	}

	public int getSelectedCategory() {
		return mCategoryId;
	}

	public String getCategoryName() {
		return mCategoryName;
	}

	@Override
	public void onBackPressed() {
		// Drops the fragment reference before finishing; super.onBackPressed still runs
		// afterwards.
		if (mGridFragment != null) {
			mGridFragment = null;
		}
		finish();
		super.onBackPressed();
	}
}
