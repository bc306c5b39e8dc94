/*
 * Pages full screen through the favorite items read from StoreManager and slides up a detail panel
 * for the page in view. onCreate loads the list, sizes the pager adapter from it, and builds each
 * page's URL from Constants.SERVER, the item's own brand and its full image, so items of different
 * brands can share one pager. Two ImageFetchers with separate cache directories are created
 * together and are resumed, paused, flushed and closed together. Pages reach them through
 * getImageFetcher and getGalleryImageFetcher. openLayer fills the panel from the current page.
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
import android.util.Log;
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
import com.lanbetor.doorskinworld.R;
import com.lanbetor.doorskinworld.images.pager.JazzyViewPager;
import com.lanbetor.doorskinworld.images.util.ImageCache;
import com.lanbetor.doorskinworld.images.util.ImageFetcher;
import com.lanbetor.doorskinworld.pojo.FavoriteItem;
import com.lanbetor.doorskinworld.util.CommonUtil;
import com.lanbetor.doorskinworld.util.Constants;
import com.lanbetor.doorskinworld.util.StoreManager;
import com.slidinglayer.SlidingLayer;

import java.util.List;

public class ImageDetailFavActivity extends SherlockFragmentActivity{

	private static final String IMAGE_CACHE_DIR = "images";
	/**
	 * Intent extra holding the page to open first; it is -1 when absent, which leaves the pager on
	 * page 0.
	 */
	public static final String EXTRA_IMAGE = "extra_image";

	private JazzyViewPager mPager;

	private ImagePagerAdapter mAdapter;
	private ImageFetcher mImageFetcher;
	/**
	 * Second fetcher with its own "gallery_cache" directory; it gets the same lifecycle calls as
	 * mImageFetcher.
	 */
	private ImageFetcher mGalleryImageFetcher;
	int[] mPlainLamImg;

	/**
	 * Only initState reads these; left at their default false, they give the panel no shadow and
	 * no offset.
	 */
	private boolean mShowShadow, mShowOffset;

	private int mSelectedCategory; // Index of the selected category
	String mCategoryName; // Name of the selected category

	private List<FavoriteItem> mItemList; // List of items in the selected category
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
	boolean isPlainLaminate;
	private StoreManager mStorageManager;
	
	@TargetApi(11)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager); // Inflate the layout

		// Fetch screen height and width, to use as our max size when loading images as this
		// activity runs full screen
		final DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		final int height = displayMetrics.heightPixels;
		final int width = displayMetrics.widthPixels;
		final int longest = (height > width ? height : width);

		// Half of the longest side is used to resize the images, which
		// suits both portrait and landscape.
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this,
				IMAGE_CACHE_DIR);
		
        // A separate directory keeps this fetcher's entries apart from the "images" cache.
        ImageCache.ImageCacheParams cacheGalleryParams = new ImageCache.ImageCacheParams(this, "gallery_cache");

		mImageFetcher = new ImageFetcher(this, longest / 2);

		mImageFetcher.addImageCache(getSupportFragmentManager(), cacheParams);
		mImageFetcher.setImageFadeIn(false); // Set fade 
		
		// Uses the same half-longest-side target as the first fetcher, so an 800x480 display gives
		// 400 pixels.
		mGalleryImageFetcher = new ImageFetcher(this, longest / 2);

		mGalleryImageFetcher.addImageCache(getSupportFragmentManager(), cacheGalleryParams);
		mGalleryImageFetcher.setImageFadeIn(false);
		
	
		Bundle extras =getIntent().getExtras();
		
		mStorageManager = new StoreManager(this);
		// The page list is read once here; the adapter count and every page index below depend on
		// it.
		mItemList = mStorageManager.retriveAllStation(true);
		

		// Create an adapter for the viewPager and set the adapter to the viewPager
		mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), mItemList.size());
		mPager = (JazzyViewPager) findViewById(R.id.pager);
	
		mSlidingLayer = (SlidingLayer) findViewById(R.id.slidingLayer1);

		mImageView = (ImageView) findViewById(R.id.imageView);
		
		buttonOpen = (ImageView) findViewById(R.id.buttonOpen);

		textViewProductCode = (TextView) findViewById(R.id.textViewProductCode);
		
		//SlidingLayer Text Views
		textViewSlideSize = (TextView) findViewById(R.id.textViewSlideSize);
		textViewSlideFinish = (TextView) findViewById(R.id.textViewSlideFinish);
		textViewSlideThickness = (TextView) findViewById(R.id.textViewSlideThickness);
		textViewSlidePaper = (TextView) findViewById(R.id.textViewSlidePaper);
		textViewSlideProductCode2 = (TextView) findViewById(R.id.textViewSlideProductCode2);
		
		//SlidingLayer List view
		listViewSlide = (ListView) findViewById(R.id.listViewSlide);

		// Must follow the lookup of mSlidingLayer, whose layout params it edits.
		initState();

		mPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Stack);
		mPager.setAdapter(mAdapter);
		mPager.setPageMargin((int) getResources().getDimension(R.dimen.image_detail_pager_margin));
		// Keeps two pages alive on each side of the current one.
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
		// The platform getActionBar call and setHomeButtonEnabled need API 14, hence the guard.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			getActionBar().setHomeButtonEnabled(true);
		}
		actionBar.setTitle("Favorite");

		// Set the current item based on the extra passed in to this activity
		final int extraCurrentItem = getIntent().getIntExtra(EXTRA_IMAGE, -1);
		if (extraCurrentItem != -1) {
			mPager.setCurrentItem(extraCurrentItem);
		}

	}

	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item is reported as handled; only home acts, finishing the screen.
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
		// Edits the layer's existing RelativeLayout params in place to centre it and fill the
		// width; a parent of any other type would make the cast throw.
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mSlidingLayer
				.getLayoutParams();
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		rlp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
		mSlidingLayer.setLayoutParams(rlp);
		// Dragging is off; the panel is moved from buttonClicked, openLayer and onBackPressed.
		mSlidingLayer.setSlidingEnabled(false);

		if (mShowShadow) {
			mSlidingLayer.setShadowWidthRes(R.dimen.shadow_width);
			mSlidingLayer.setShadowDrawable(R.drawable.sidebar_shadow);
		} else {
			mSlidingLayer.setShadowWidth(0);
			mSlidingLayer.setShadowDrawable(null);
		}

		if (mShowOffset) {
			mSlidingLayer.setOffsetWidth(getResources().getDimensionPixelOffset(
					R.dimen.offset_width));
		} else {
			mSlidingLayer.setOffsetWidth(0);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Both fetchers resume work together.
		mImageFetcher.setExitTasksEarly(false);
		mGalleryImageFetcher.setExitTasksEarly(false);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Each fetcher is told to end pending work early and then has its cache flushed; onResume
		// clears the flag for both.
		mImageFetcher.setExitTasksEarly(true);
		mImageFetcher.flushCache();
		mGalleryImageFetcher.setExitTasksEarly(true);
		mGalleryImageFetcher.flushCache();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both caches are closed together, matching how the fetchers were opened.
		mImageFetcher.closeCache();
		mGalleryImageFetcher.closeCache();

	}


	/**
	 * The open button fills and shows the panel for the page in view; the close button hides it
	 * with animation.
	 */
	public void buttonClicked(View view) {
		switch (view.getId()){			
			case R.id.buttonOpen:
				Log.d("tag", "open layer");
				openLayer();
				String url_plain_lam = mItemList.get(mPager.getCurrentItem()).getGalleryImg();
				break;
			case R.id.buttonClose:
				mSlidingLayer.closeLayer(true);
				break;
		}
	}

	public void setButtonOpenVisibility(int visibility){
		buttonOpen.setVisibility(visibility);
		buttonOpen.refreshDrawableState();
	}

	/**
	 * Shows the size, the id and the plain laminate codes of the current item, with the finish
	 * shown as "-". The thickness and paper views keep whatever they held, since this screen sets
	 * neither. A new list adapter is built on every open.
	 */
	public void openLayer(){
		int i = mPager.getCurrentItem();
		List plain_lam = mItemList.get(i).getPlainLam();
		textViewSlideSize.setText(mItemList.get(i).getDoorSize());
		textViewSlideFinish.setText("-");
		textViewSlideProductCode2.setText(mItemList.get(i).getId());
		listViewSlide.setAdapter(new SlideListAdapter(ImageDetailFavActivity.this, plain_lam));
		
		mSlidingLayer.openLayer(true);
	}

	/**
	 * Called by the ViewPager child fragments to load images via the one ImageFetcher
	 */
	public ImageFetcher getImageFetcher() {
		return mImageFetcher;
	}
	
	/**
	 * Exposes the fetcher backed by "gallery_cache".
	 */
	public ImageFetcher getGalleryImageFetcher(){
		return mGalleryImageFetcher;
	}

	/**
	 * Returns the list the adapter and the panel read, not a copy.
	 */
	public List<FavoriteItem> getImageList() {
		return mItemList;
	}

	public String getCategoryName() {
		return mCategoryName;
	}

	/**
	 * Built from the current page's brand, with a trailing slash, so SERVER "S" and brand "B" give
	 * "SB/"; the result changes as the user swipes.
	 */
	public String getServerPrePath(){
		return Constants.SERVER+mItemList.get(mPager.getCurrentItem()).getBrand()+"/";
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open panel; when the panel is closed, back leaves the screen.
		if(mSlidingLayer.isOpened()){
			mSlidingLayer.closeLayer(true);
		} else {
			super.onBackPressed();
		}
	}


	/**
	 * The main adapter that backs the ViewPager. A subclass of FragmentStatePagerAdapter
	 * as there could be a large number of items in the ViewPager and we don't want to
	 * retain them all in memory at once but create/destroy them on the fly.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Set once from the list size; later changes to the list do not update it.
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
			// Runs when a fragment is built, possibly offscreen, so only the current page sets the
			// product code text.
			if (position == mPager.getCurrentItem())
				textViewProductCode.setText(mItemList.get(position).getId());
				// Only the setText above is governed by the if; despite the indentation, the path
				// and the fragment are built for every position. For example, "S" + "B" + "/" +
				// "f.jpg" gives "SB/f.jpg".
				String pre_path = Constants.SERVER+mItemList.get(position).getBrand()+"/";
				return ImageDetailFavFragment.newInstance(position,
						pre_path
						+
						mItemList.get(position).getFullImage());
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The superclass reuses a saved fragment or calls getItem; whichever comes back is
			// registered with the pager under its position.
			Object obj = super.instantiateItem(container, position);
			mPager.setObjectForPosition(obj, position);
			return obj;
		}
	}
	
	
	/**
	 * Rows of plain laminate codes for one item, each beside the image CommonUtil maps the code
	 * to.
	 */
	private class SlideListAdapter extends ArrayAdapter<String> {
		private final Context context;
		List mPlainLam;
		LayoutInflater inflator;

		public SlideListAdapter(Context context, List plainLam) {
			// The untyped List goes in unchecked; its elements are never cast, only turned into
			// text in getView.
			super(context, R.layout.list_slide_row, plainLam);
			this.context = context;
			this.mPlainLam = plainLam;

			this.inflator = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;

			// A recycled row is reused; only a null convertView leads to inflating a new row, with
			// no parent.
			if (v == null) {

				v = this.inflator.inflate(R.layout.list_slide_row, null);
			}

			TextView textViewPlainLamCode = (TextView) v
					.findViewById(R.id.textViewPlainLamCode);
			// Concatenation gives text for any element type, so 12 shows as "12" and null as
			// "null".
			String plainLamCode = "" +mPlainLam.get(position);
			
			ImageView textViewPlainLamImage = (ImageView) v.findViewById(R.id.textViewPlainLamImage);
			textViewPlainLamImage.setImageResource(CommonUtil.getPlainLamImage(context, plainLamCode));
			textViewPlainLamCode.setText(plainLamCode);

			return v;

		}

	}
	

}
