/*
 * Shows a category's items as a grid of thumbnails with codes, plus a sliding list of the same
 * codes. onCreate builds an ImageFetcher with its own disk cache and fills mCodes and mThumbs once
 * through readItems, which subclasses may override. Both adapters read those lists by position, so
 * a grid or list position is also the position sent to the detail screen. onResume and onPause
 * start and stop the fetcher's loading and flush its disk writes, and onDestroy closes its cache.
 */
package com.lanbetor.doorskinworld.images.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbetor.doorskinworld.R;
import com.lanbetor.doorskinworld.images.util.ImageCache;
import com.lanbetor.doorskinworld.images.util.ImageFetcher;
import com.lanbetor.doorskinworld.images.util.ImageWorker;
import com.lanbetor.doorskinworld.pojo.DoorSkin;
import com.lanbetor.doorskinworld.pojo.ItemList;
import com.lanbetor.doorskinworld.util.CommonUtil;
import com.lanbetor.doorskinworld.util.Key;
import com.slidinglayer.SlidingLayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of the items of {@link ImageGridActivity}, each its thumbnail and product code, with a
 * sliding product list of the same items. Tapping an item opens the detail pager at it.
 */
public class ImageGridFragment extends Fragment implements ImageGridActivity.FragmentCommunicator,
		AdapterView.OnItemClickListener {
	/**
	 * Folder, under the app's cache directory, for this screen's downloaded thumbnails.
	 */
	private static final String IMAGE_CACHE_DIR = "thumbs";
	/**
	 * Longest side in pixels of a decoded thumbnail.
	 */
	private static final int THUMB_SIZE = 200;
	/**
	 * Category name whose items show bundled pictures instead of server thumbnails.
	 */
	private static final String PLAIN_LAMINATES = "Plain Laminates";

	private ImageFetcher mImageFetcher;
	private SlidingLayer mSlidingLayer;
	/**
	 * Both lists are filled in the same loop, so index i of each belongs to the same item.
	 */
	private final List<String> mCodes = new ArrayList<String>();
	private final List<String> mThumbs = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mImageFetcher = new ImageFetcher(getActivity(), THUMB_SIZE);
		mImageFetcher.addImageCache(getActivity().getSupportFragmentManager(),
				new ImageCache.ImageCacheParams(getActivity(), IMAGE_CACHE_DIR));
		// Runs before onCreateView, so the adapters are built on full lists.
		readItems(mCodes, mThumbs);
	}

	/**
	 * Fills in the product code and thumbnail URL of each item; a null URL shows the bundled
	 * plain-laminate picture of the code instead.
	 */
	protected void readItems(List<String> codes, List<String> thumbs) {
		ImageGridActivity activity = (ImageGridActivity) getActivity();
		DoorSkin doorSkin = activity.getDoorSkin();
		for (ItemList item : activity.getItemList()) {
			codes.add(item.getId());
			// Each URL is the server, then the brand, a slash and the item's thumb file; in a
			// plain-laminate category every entry is null.
			thumbs.add(isPlainLaminate() ? null : doorSkin.getServer() + doorSkin.getBrand() + "/" + item.getThumb());
		}
	}

	private boolean isPlainLaminate() {
		// The host must be an ImageGridActivity; the name is compared exactly, case included.
		return PLAIN_LAMINATES.equals(((ImageGridActivity) getActivity()).getCategoryName());
	}

	protected void openItem(int position) {
		ImageGridActivity activity = (ImageGridActivity) getActivity();
		Intent i = new Intent(activity, ImageDetailActivity.class);
		// The detail screen gets the whole DoorSkin, the category, the tapped position, and
		// whether to show bundled plain-laminate pictures.
		i.putExtra("doorskin", activity.getDoorSkin());
		i.putExtra(Key.CATEGORY_ID, activity.getSelectedCategory());
		i.putExtra(ImageDetailActivity.EXTRA_IMAGE, position);
		i.putExtra(Key.ISPLAINLAM, isPlainLaminate());
		startActivity(i);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.image_grid_fragment, container, false);
		GridView gridView = (GridView) v.findViewById(R.id.gridView);
		gridView.setAdapter(new GridAdapter());
		// The grid and the product list share this listener; both are backed by mCodes, so their
		// positions match.
		gridView.setOnItemClickListener(this);
		ListView listView = (ListView) v.findViewById(R.id.listViewSlide);
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, mCodes));
		listView.setOnItemClickListener(this);
		mSlidingLayer = (SlidingLayer) v.findViewById(R.id.slidingLayer1);
		return v;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		openItem(position);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resumes the loading that onPause stopped.
		mImageFetcher.setExitTasksEarly(false);
	}

	@Override
	public void onPause() {
		super.onPause();
		// New loads are stopped before blocking until the queued thumbnail files are written, so
		// none are lost when the screen is left.
		mImageFetcher.setExitTasksEarly(true);
		mImageFetcher.flushCache();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// After this no more thumbnails are written to disk.
		mImageFetcher.closeCache();
	}

	public void openSliding() {
		mSlidingLayer.openLayer(true);
	}

	/**
	 * Returns whether the product list was open.
	 */
	public boolean closeSliding() {
		// Read before closing, so the result tells whether there was anything to close.
		boolean wasOpen = mSlidingLayer.isOpened();
		mSlidingLayer.closeLayer(true);
		return wasOpen;
	}

	public boolean isSlidingOpen() {
		return mSlidingLayer.isOpened();
	}

	/**
	 * Cells are recycled through convertView, so each call sets both the code and the picture.
	 */
	private class GridAdapter extends ArrayAdapter<String> {
		GridAdapter() {
			super(getActivity(), R.layout.gridview_category, mCodes);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				v = LayoutInflater.from(getContext()).inflate(R.layout.gridview_category, parent, false);
			}
			((TextView) v.findViewById(R.id.textView1)).setText(mCodes.get(position));
			ImageView imageView = (ImageView) v.findViewById(R.id.imgCatPicture);
			String thumb = mThumbs.get(position);
			if (thumb == null) {
				// A recycled cell may still have a load pending for another item; cancelling it
				// keeps that picture from replacing the bundled one.
				ImageWorker.cancelWork(imageView);
				imageView.setImageResource(CommonUtil.getPlainLamImage(getContext(), mCodes.get(position)));
			} else {
				// Served from memory, disk or network; loadImage cancels the cell's previous load
				// itself.
				mImageFetcher.loadImage(thumb, imageView, false);
			}
			return v;
		}
	}
}
