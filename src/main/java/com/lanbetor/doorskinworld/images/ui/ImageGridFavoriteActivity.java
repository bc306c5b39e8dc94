/*
 * Hosts an ImageGridFavoriteFragment over the favorites held by StoreManager. onCreate loads them
 * into mItemList before adding the fragment, and the fragment reads them through getItemList. The
 * fragment is added only on first creation and is found by tag after recreation. The remove-all
 * menu item clears the store and then replaces the fragment with a new one built on a reloaded
 * list. Sliding-panel, back-key and analytics handling work as in the category grid, under the
 * screen name FavoriteGridScreen.
 */
package com.lanbetor.doorskinworld.images.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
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
import com.lanbetor.doorskinworld.pojo.FavoriteItem;
import com.lanbetor.doorskinworld.util.Constants;
import com.lanbetor.doorskinworld.util.StoreManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Simple FragmentActivity to hold the main {@link ImageGridFavoriteFragment}
 * and not much else.
 */
public class ImageGridFavoriteActivity extends SherlockFragmentActivity {
	private static final String TAG = "ImageGridFavActivity";
	ImageGridFavoriteFragment mGridFragment;
	ActionBar mActionBar;

	DoorSkin mDoorSkin;
	List<FavoriteItem> mItemList;
	int mCategoryId;
	StoreManager mStorageManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mActionBar = getSupportActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);

		// setHomeButtonEnabled exists on the platform action bar only from API 14.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			getActionBar().setHomeButtonEnabled(true);

		mActionBar.setTitle("Favorite");

		mStorageManager = new StoreManager(this);

		// Loaded before the fragment exists, so getItemList already has data when the fragment
		// asks; the log line needs a non-null list.
		mItemList = mStorageManager.retriveAllStation(true);
		Log.v("tag", "" + mItemList.size());

		// After recreation the restored fragment is looked up by tag instead of being added again.
		if (savedInstanceState == null) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			mGridFragment = new ImageGridFavoriteFragment();
			ft.add(android.R.id.content, mGridFragment, TAG);
			ft.commit();
		} else {
			mGridFragment = (ImageGridFavoriteFragment) getSupportFragmentManager()
					.findFragmentByTag(TAG);
		}

		setupAnalytics();

	}

	private Tracker mTracker;

	private void setupAnalytics() {
		// mTracker stays null until this runs; onStart checks for null first.
		mTracker = GoogleAnalytics.getInstance(this).getTracker(Constants.ANALYTICS);
	}

	/**
	 * Package-private: it lists the sliding-panel calls this activity makes on mGridFragment.
	 */
	interface FragmentCommunicator {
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
		hitParameters.put("&cd", "FavoriteGridScreen");
		if (mTracker != null) {
			// Sends the raw map, then a MapBuilder app-view hit, then flushes queued hits.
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
		inflater.inflate(R.menu.activity_favgrid, menu);
		return true;
	}

	/**
	 * Removes the old fragment and adds a fresh one in a single transaction, reloading favorites
	 * in between so the new fragment reads the current store. mGridFragment must be non-null for
	 * remove.
	 */
	private void updateFragment() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.remove(mGridFragment);

		mItemList = mStorageManager.retriveAllStation(true);

		mGridFragment = new ImageGridFavoriteFragment();
		ft.add(android.R.id.content, mGridFragment, TAG);
		ft.commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;

		switch (item.getItemId()) {
		case R.id.clear_cache:
			handled = true;
			break;

		case R.id.menu_removeall:
			mStorageManager.removeAllFavoriteDoorSkins();
			// handled stays false in this case, so after the refresh the item is also passed to
			// super.
			updateFragment();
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
				// Back first closes an open sliding panel and consumes the key; exceptions are
				// printed and normal back handling goes on.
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

	protected List<FavoriteItem> getItemList() {
		return mItemList;
	}

	protected DoorSkin getDoorSkin() {
		return mDoorSkin;
	}

	/**
	 * mCategoryId is never assigned in this class, so this returns 0 unless set from this package.
	 */
	protected int getSelectedCategory() {
		return mCategoryId;
	}

}
