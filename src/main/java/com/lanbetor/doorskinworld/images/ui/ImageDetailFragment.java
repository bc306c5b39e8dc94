/*
 * Shows one item of the host ImageDetailActivity's image list at the position given to
 * newInstance, with its id as product code, a favorite checkbox, and either a bundled
 * plain-laminate image or a fetched one. Arguments travel in the fragment's Bundle. onCreate reads
 * them and caches the activity and a StoreManager, and onCreateView finds the views.
 * onActivityCreated fills the views from the activity's list. A checkbox click builds a
 * FavoriteItem from the list item together with the door skin's brand and the category name, then
 * adds or removes it through the StoreManager with a toast.
 */
package com.lanbetor.doorskinworld.images.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbetor.doorskinworld.R;
import com.lanbetor.doorskinworld.images.util.ImageFetcher;
import com.lanbetor.doorskinworld.images.util.ImageWorker;
import com.lanbetor.doorskinworld.pojo.FavoriteItem;
import com.lanbetor.doorskinworld.pojo.ItemList;
import com.lanbetor.doorskinworld.util.CommonUtil;
import com.lanbetor.doorskinworld.util.StoreManager;

/**
 * Shows a single item from {@link ImageDetailActivity} with its product code
 * and favorite toggle.
 */
public class ImageDetailFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	private static final String IMAGE_DATA_EXTRA = "extra_image_data";
	private static final String IMAGE_POS_EXTRA = "extra_pos_data";
	private ImageFetcher mImageFetcher;

	private ImageDetailActivity mActivity;
	/**
	 * Static, so all instances share one StoreManager, and each onCreate replaces it with one
	 * built on that fragment's activity.
	 */
	private static StoreManager mStoreManager;

	private ImageView mImageView;
	private ImageView buttonOpen;
	private FavoriteItem mFavItem;
	private TextView textViewProductCode;
	private String mImageUrl;
	private int mPos;
	LayoutInflater inflater;
	private CheckBox mFavoriteCheckbox;

	/**
	 * Factory method to generate a new instance of the fragment for an item.
	 * 
	 * @param pos
	 *            The position of the item in the parent activity's list
	 * @param imageUrl
	 *            The url of the image to load
	 * @return A new instance of ImageDetailFragment with the extras set
	 */
	public static ImageDetailFragment newInstance(int pos, String imageUrl) {
		final ImageDetailFragment f = new ImageDetailFragment();

		// Values go in the arguments Bundle so they are still there when the framework recreates
		// the fragment through the empty constructor.
		final Bundle args = new Bundle();
		args.putString(IMAGE_DATA_EXTRA, imageUrl);
		args.putInt(IMAGE_POS_EXTRA, pos);
		f.setArguments(args);

		return f;
	}

	/**
	 * Empty constructor as per the Fragment documentation
	 */
	public ImageDetailFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The host must be an ImageDetailActivity, or the cast throws ClassCastException.
		mActivity = (ImageDetailActivity) getActivity();
		mStoreManager = new StoreManager(mActivity);

		mImageUrl = getArguments() != null ? getArguments().getString(IMAGE_DATA_EXTRA) : null;
		mPos = getArguments() != null ? getArguments().getInt(IMAGE_POS_EXTRA) : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		this.inflater = inflater;
		// Inflate and locate the main ImageView
		final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
		mImageView = (ImageView) v.findViewById(R.id.imageView);
		buttonOpen = (ImageView) v.findViewById(R.id.buttonOpen);
		mFavoriteCheckbox = (CheckBox) v.findViewById(R.id.favoriteCheckbox);
		// Clicks go to onClick, which runs after the toggle, so isChecked there already holds the
		// new state.
		mFavoriteCheckbox.setOnClickListener(this);

		textViewProductCode = (TextView) v.findViewById(R.id.textViewProductCode);

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The lookups below index getImageList() with mPos, which must be a valid index into that
		// list.
		if (ImageDetailActivity.class.isInstance(getActivity())) {
			int plainLamSize = mActivity.getImageList().get(mPos).getPlainLam().size();
			mImageFetcher = mActivity.getImageFetcher();

			String itemId = mActivity.getImageList().get(mPos).getId();
			textViewProductCode.setText("" + itemId);

			// The box starts from the stored favorite state for this item's id; setChecked does
			// not fire the click listener, so the store is not written here.
			boolean status = mStoreManager.checkFavoriteStation(itemId, true);

			mFavoriteCheckbox.setChecked(status);

			// Plain-laminate items use a local resource that CommonUtil picks by id; others load
			// mImageUrl through the activity's ImageFetcher.
			if (mActivity.isPlainLaminate) {
				mImageView.setImageResource(CommonUtil.getPlainLamImage(getActivity(), mActivity.getImageList().get(mPos).getId()));
			} else
				mImageFetcher.loadImage(mImageUrl, mImageView, false);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mImageView != null) {
			// Cancel any pending image work
			ImageWorker.cancelWork(mImageView);
			// Clearing the drawable releases the bitmap reference once the fragment is destroyed.
			mImageView.setImageDrawable(null);
		}
	}

	/**
	 * Dispatches on view id. The favorite case uses the mFavItem built by an earlier onClick or
	 * onCheckedChanged, and unchecked means add.
	 */
	public void buttonClicked(View v) {
		switch (v.getId()) {
		case R.id.favoriteCheckbox:
			if (!mFavoriteCheckbox.isChecked()) {
				mStoreManager.putFavoriteStation(mFavItem);
				Toast.makeText(getActivity(), "Favorite Added.", 200).show();
			} else {
				mStoreManager.removeFavorite(mFavItem);
				Toast.makeText(getActivity(), "Favorite Removed.", 200).show();
			}
			break;

		case R.id.buttonOpen:
			mActivity.openLayer();

			mActivity.getImageList().get(mPos).getGalleryImg();
			break;
		// Closes the activity's sliding layer through its public field.
		case R.id.buttonClose:
			mActivity.mSlidingLayer.closeLayer(true);

			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
		// Brand and category name come from the host activity, so the stored favorite keeps the
		// context the item was picked in.
		mFavItem = new FavoriteItem(mActivity.getImageList().get(mPos), mActivity.getDoorSkin().getBrand(), mActivity.getCategoryName());

		// Unchecked adds and checked removes here, the reverse of onClick.
		if (!mFavoriteCheckbox.isChecked()) {
			mStoreManager.putFavoriteStation(mFavItem);
			Toast.makeText(getActivity(), "Favorite Added.", 200).show();
		} else {
			mStoreManager.removeFavorite(mFavItem);
			Toast.makeText(getActivity(), "Favorite Removed.", 200).show();
		}
	}

	@Override
	public void onClick(View arg0) {
		mFavItem = new FavoriteItem(mActivity.getImageList().get(mPos), mActivity.getDoorSkin().getBrand(), mActivity.getCategoryName());

		// After the click has toggled the box, checked means store the favorite and unchecked
		// means remove it.
		if (mFavoriteCheckbox.isChecked()) {
			mStoreManager.putFavoriteStation(mFavItem);
			Toast.makeText(getActivity(), "Favorite Added.", 200).show();
		} else {
			mStoreManager.removeFavorite(mFavItem);
			Toast.makeText(getActivity(), "Favorite Removed.", 200).show();
		}
	}
}
