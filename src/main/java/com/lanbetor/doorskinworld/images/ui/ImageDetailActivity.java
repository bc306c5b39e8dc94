/*
 * Shows the items of one door skin category as full-screen swipeable pages and slides up a detail
 * panel for the page in view. onCreate reads a parcelled DoorSkin and a category index from the
 * intent, then picks that category's name and item list. It hands the list size to a fragment
 * pager adapter, which builds each page's image URL from the server, the brand and the item's full
 * image. The shared ImageFetcher is created here, paused and flushed in onPause, resumed in
 * onResume and closed in onDestroy, and pages reach it through getImageFetcher. openLayer fills
 * the panel from the current page and logs an analytics event.
 */
package com.lanbetor.doorskinworld.images.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.lanbetor.doorskinworld.R;
import com.lanbetor.doorskinworld.images.pager.JazzyViewPager;
import com.lanbetor.doorskinworld.images.util.ImageCache;
import com.lanbetor.doorskinworld.images.util.ImageFetcher;
import com.lanbetor.doorskinworld.pojo.DoorSkin;
import com.lanbetor.doorskinworld.pojo.ItemList;
import com.lanbetor.doorskinworld.util.CommonUtil;
import com.lanbetor.doorskinworld.util.Constants;
import com.lanbetor.doorskinworld.util.Key;
import com.slidinglayer.SlidingLayer;

import java.util.HashMap;
import java.util.List;

public class ImageDetailActivity extends SherlockFragmentActivity {

	private static final String IMAGE_CACHE_DIR = "images";
	/**
	 * Intent extra holding the page index to open first; when it is absent the value is -1 and the
	 * pager stays on page 0.
	 */
	public static final String EXTRA_IMAGE = "extra_image";

	private JazzyViewPager mPager;

	private ImagePagerAdapter mAdapter;
	private ImageFetcher mImageFetcher;
	int[] mPlainLamImg;

	/**
	 * Only initState reads these; they keep their default false here, so the sliding layer gets no
	 * shadow and no offset.
	 */
	private boolean mShowShadow, mShowOffset;

	private int mSelectedCategory; // Index of the selected category
	String mCategoryName; // Name of the selected category

	private List<ItemList> mItemList; // List of items in the selected category
	public SlidingLayer mSlidingLayer;
	private ImageView mImageView;
	private ImageView buttonOpen;
	private TextView textViewProductCode;
	private TextView textViewSlideSize;
	private TextView textViewSlideFinish;
	private TextView textViewSlideThickness;
	private TextView textViewSlidePaper;
	private TextView textViewSlideProductCode2;
	private ListView listViewSlide;
	/**
	 * Parcelled door skin from the intent; supplies the category lists, the finish, the thickness,
	 * and the server and brand parts of every page URL.
	 */
	private DoorSkin mDoorSkin;
	private Tracker mTracker;
	boolean isPlainLaminate;

	@TargetApi(11)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager); // Inflate the layout

		// Fetch screen height and width, to use as our max size when loading
		// images as this
		// activity runs full screen
		final DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		final int height = displayMetrics.heightPixels;
		final int width = displayMetrics.widthPixels;
		final int longest = height > width ? height : width;

		// Half of the longest side is used to resize the images, which
		// suits both portrait and landscape.
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				this, IMAGE_CACHE_DIR);
		// Target size example: a 1280x720 display gives a longest side of 1280, so images are
		// requested at 640 pixels.
		mImageFetcher = new ImageFetcher(this, longest / 2);

		mImageFetcher
				.addImageCache(getSupportFragmentManager(), cacheParams);
		mImageFetcher.setImageFadeIn(false); // Set fade
		// Requires the intent to carry extras with a "doorskin" parcelable, because the lookups
		// below index into it directly.
		mDoorSkin = getIntent().getExtras().getParcelable("doorskin");
		isPlainLaminate = getIntent().getBooleanExtra(Key.ISPLAINLAM, false);
		mSelectedCategory = getIntent().getIntExtra(Key.CATEGORY_ID, 0); // Category
																			// index
		// Get the Category name and item list based on the chosen index from
		// the make
		mCategoryName = mDoorSkin.getCategory().get(mSelectedCategory);
		// The same index picks both the name and the item list, so it must be valid in
		// getCategory() and getSubList() alike; with no extra it falls back to category 0.
		mItemList = mDoorSkin.getSubList().get(mSelectedCategory);
		// Create an adapter for the viewPager and set the adapter to the
		// viewPager
		mAdapter = new ImagePagerAdapter(getSupportFragmentManager(),
				mItemList.size());
		mPager = (JazzyViewPager) findViewById(R.id.pager);

		mSlidingLayer = (SlidingLayer) findViewById(R.id.slidingLayer1);

		mImageView = (ImageView) findViewById(R.id.imageView);

		buttonOpen = (ImageView) findViewById(R.id.buttonOpen);

		textViewProductCode = (TextView) findViewById(R.id.textViewProductCode);

		// SlidingLayer Text Views
		textViewSlideSize = (TextView) findViewById(R.id.textViewSlideSize);
		textViewSlideFinish = (TextView) findViewById(R.id.textViewSlideFinish);
		textViewSlideThickness = (TextView) findViewById(R.id.textViewSlideThickness);
		textViewSlidePaper = (TextView) findViewById(R.id.textViewSlidePaper);
		textViewSlideProductCode2 = (TextView) findViewById(R.id.textViewSlideProductCode2);

		// SlidingLayer List view
		listViewSlide = (ListView) findViewById(R.id.listViewSlide);

		// Must run after mSlidingLayer is looked up, since it rewrites that view's layout params.
		initState();

		mPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Stack);
		mPager.setAdapter(mAdapter);
		mPager.setPageMargin((int) getResources().getDimension(
				R.dimen.image_detail_pager_margin));
		// Keeps two pages alive on each side of the current one, so up to five page fragments can
		// exist at once.
		mPager.setOffscreenPageLimit(2);
		// The product code follows the page shown, not the last page built.
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				textViewProductCode.setText(mItemList.get(position).getId());
			}
		});

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		// getActionBar is the platform action bar, and setHomeButtonEnabled exists only from API
		// 14, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			getActionBar().setHomeButtonEnabled(true);
		}
		actionBar.setTitle(mCategoryName);

		// Set the current item based on the extra passed in to this activity
		final int extraCurrentItem = getIntent().getIntExtra(EXTRA_IMAGE, -1);
		if (extraCurrentItem != -1) {
			mPager.setCurrentItem(extraCurrentItem);
		}

		// Creates the tracker that onStart and _sendEvent send through; onStart runs after
		// onCreate, so it normally finds the tracker already set.
		setupAnalytics();
	}

	private void setupAnalytics() {
		mTracker = GoogleAnalytics.getInstance(this).getTracker(
				Constants.ANALYTICS);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Builds a raw screen-view hit: "&t" is the hit type and "&cd" the screen name; it is sent
		// together with a builder-made app view.
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("&t", "appview");
		data.put("&cd", "DoorDetailScreen");

		if (mTracker != null) {
			mTracker.send(data);
			mTracker.send(MapBuilder.createAppView().build());
		}

		// Dispatch any hits that have not been dispatched yet.
		GAServiceManager.getInstance().dispatchLocalHits();

		// Lets EasyTracker record the activity start; it is paired with activityStop in onStop.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item is reported as handled, but only the home (up) item does anything,
		// closing this screen.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return true;
	}

	/**
	 * Sets up states of activity.
	 */
	private void initState() {
		// Centres the layer and stretches it to full width by editing its existing RelativeLayout
		// params, so its parent must be a RelativeLayout or the cast throws.
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mSlidingLayer
				.getLayoutParams();
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		rlp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		mSlidingLayer.setLayoutParams(rlp);
		// Dragging is turned off; the layer is opened and closed from buttonClicked, openLayer and
		// onBackPressed.
		mSlidingLayer.setSlidingEnabled(false);

		if (mShowShadow) {
			mSlidingLayer.setShadowWidthRes(R.dimen.shadow_width);
			mSlidingLayer.setShadowDrawable(R.drawable.sidebar_shadow);
		} else {
			mSlidingLayer.setShadowWidth(0);
			mSlidingLayer.setShadowDrawable(null);
		}

		if (mShowOffset) {
			mSlidingLayer.setOffsetWidth(getResources()
					.getDimensionPixelOffset(R.dimen.offset_width));
		} else {
			mSlidingLayer.setOffsetWidth(0);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Lets image work that was cut short during a pause run again.
		mImageFetcher.setExitTasksEarly(false);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Tells the fetcher to end pending work early while paused, then flushes the cache;
		// onResume clears the flag.
		mImageFetcher.setExitTasksEarly(true);
		mImageFetcher.flushCache();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mImageFetcher.closeCache();
	}

	/**
	 * Click handler for the panel's open and close buttons; the open case fills and shows the
	 * panel for the page in view.
	 */
	public void buttonClicked(View view) {
		switch (view.getId()) {
		case R.id.buttonOpen:
			openLayer();
			String url_plain_lam = mItemList.get(mPager.getCurrentItem())
					.getGalleryImg();

			String pre_path = mDoorSkin.getServer() + mDoorSkin.getBrand()
					+ "/";
			break;
		case R.id.buttonClose:
			mSlidingLayer.closeLayer(true);
			break;
		}
	}

	public void setButtonOpenVisibility(int visibility) {
		buttonOpen.setVisibility(visibility);
		buttonOpen.refreshDrawableState();
	}

	/**
	 * Dispatches right after sending, so the event does not wait in the local queue; relies on
	 * mTracker having been set in onCreate.
	 */
	public void _sendEvent(String label) {
		mTracker.send(MapBuilder.createEvent("ui_action", // Event category (required)
				"button_press", // Event action (required)
				label, // Event label
				null) // Event value
				.build());
		GAServiceManager.getInstance().dispatchLocalHits();
	}

	/**
	 * Fills the panel from the page in view. Size, id and the plain laminate codes come from the
	 * item; finish and thickness come from the shared DoorSkin; the paper row is hidden. The list
	 * adapter is rebuilt on each open, so the codes match the current page.
	 */
	public void openLayer() {
		int i = mPager.getCurrentItem();
		List plain_lam = mItemList.get(i).getPlainLam();
		textViewSlideSize.setText(mItemList.get(i).getDoorSize());
		textViewSlideFinish.setText(mDoorSkin.getFinish());
		textViewSlideThickness.setText(mDoorSkin.getThickness());
		textViewSlidePaper.setVisibility(View.GONE);
		textViewSlideProductCode2.setText(mItemList.get(i).getId());
		listViewSlide.setAdapter(new SlideListAdapter(ImageDetailActivity.this,
				plain_lam));

		mSlidingLayer.openLayer(true);
		_sendEvent("Detail SliderOpen");
	}

	/**
	 * Called by the ViewPager child fragments to load images via the one
	 * ImageFetcher
	 */
	public ImageFetcher getImageFetcher() {
		return mImageFetcher;
	}

	/**
	 * Hands out the same list the adapter and the panel read, not a copy.
	 */
	public List<ItemList> getImageList() {
		return mItemList;
	}

	public DoorSkin getDoorSkin() {
		return mDoorSkin;
	}

	public String getCategoryName() {
		return mCategoryName;
	}

	/**
	 * Unlike the URL built in getItem, this has no trailing slash, so callers must add the
	 * separator.
	 */
	public String getServerPrePath() {
		return mDoorSkin.getServer() + mDoorSkin.getBrand();
	}

	@Override
	public void onBackPressed() {
		// Back closes an open panel first; only when the panel is closed does it leave the screen.
		if (mSlidingLayer.isOpened()) {
			mSlidingLayer.closeLayer(true);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * The main adapter that backs the ViewPager. A subclass of
	 * FragmentStatePagerAdapter as there could be a large number of items in the
	 * ViewPager and we don't want to retain them all in memory at once but
	 * create/destroy them on the fly.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Fixed when the adapter is made; the count does not follow later changes to mItemList.
		 */
		private final int mSize;

		public ImagePagerAdapter(FragmentManager fm, int size) {
			super(fm);
			mSize = size;
		}

		@Override
		public int getCount() {
			return mSize;
		}

		@Override
		public Fragment getItem(int position) {
			String galleryImg = mItemList.get(position).getGalleryImg();
			// Sets the product code when a page is built while it is current, such as the first
			// page; pages built ahead offscreen leave the text alone.
			if (position == mPager.getCurrentItem())
				textViewProductCode.setText(mItemList.get(position).getId());
			// The page URL is server + brand + "/" + the item's full image, so "S", "B" and
			// "f.jpg" give "SB/f.jpg".
			return ImageDetailFragment.newInstance(position,
					mDoorSkin.getServer() + mDoorSkin.getBrand() + "/"
							+ mItemList.get(position).getFullImage());
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The superclass returns a saved or existing fragment when it has one and calls
			// getItem otherwise; either way the result is registered with the pager under its
			// position.
			Object obj = super.instantiateItem(container, position);
			mPager.setObjectForPosition(obj, position);
			return obj;
		}
	}

	/**
	 * Lists the plain laminate codes of one item, each beside the image CommonUtil maps the code
	 * to.
	 */
	private class SlideListAdapter extends ArrayAdapter<String> {
		private final Context context;
		List mPlainLam;
		LayoutInflater inflator;

		public SlideListAdapter(Context context, List plainLam) {
			// The raw List goes in unchecked; getView never casts its elements and only turns each
			// into text.
			super(context, R.layout.list_slide_row, plainLam);
			this.context = context;
			this.mPlainLam = plainLam;

			this.inflator = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;

			// Reuses a recycled row when one is given, inflating only for new rows.
			if (v == null) {

				// Inflated without a parent, so the row root's layout params are not applied.
				v = this.inflator.inflate(R.layout.list_slide_row, null);
			}

			TextView textViewPlainLamCode = (TextView) v
					.findViewById(R.id.textViewPlainLamCode);
			// Concatenating with "" turns any element into text, so 12 becomes "12" and null
			// becomes "null".
			String plainLamCode = "" + mPlainLam.get(position);

			ImageView textViewPlainLamImage = (ImageView) v
					.findViewById(R.id.textViewPlainLamImage);
			textViewPlainLamImage.setImageResource(CommonUtil.getPlainLamImage(
					context, plainLamCode));
			textViewPlainLamCode.setText(plainLamCode);

			return v;

		}

	}

}
