/*
 * Shows one item of the host ImageDetailFavActivity's image list at the position given to
 * newInstance, with its id as product code, a favorite checkbox, and either a bundled
 * plain-laminate image or a fetched one. newInstance stores the url and position in the argument
 * bundle. onCreate reads them back and caches the activity and a StoreManager, and onCreateView
 * finds the views. onActivityCreated then fills the views from the activity's list, so it relies
 * on both earlier steps having run. A checkbox click wraps the list item in a FavoriteItem, adds
 * or removes it through the StoreManager and shows a toast; buttonClicked also opens or closes the
 * activity's sliding layer.
 */
package com.lanbetor.doorskinworld.images.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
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
import com.lanbetor.doorskinworld.util.CommonUtil;
import com.lanbetor.doorskinworld.util.StoreManager;

/**
 * Shows a single favorite item from {@link ImageDetailFavActivity} with its
 * product code and favorite toggle.
 */
public class ImageDetailFavFragment extends Fragment implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	private static final String IMAGE_DATA_EXTRA = "extra_image_data";
	private static final String IMAGE_POS_EXTRA = "extra_pos_data";
	private ImageFetcher mImageFetcher;

	private ImageDetailFavActivity mActivity;
	/**
	 * Static, so all instances share one StoreManager, and each onCreate replaces it with one
	 * built on that fragment's activity.
	 */
	private static StoreManager mStoreManager;

	private ImageView mImageView;
	private ImageView buttonOpen;
	/**
	 * Rebuilt from the current list item in onClick and onCheckedChanged; buttonClicked uses
	 * whichever item was built last.
	 */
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
	 * @return A new instance of ImageDetailFavFragment with the extras set
	 */
	public static ImageDetailFavFragment newInstance(int pos, String imageUrl) {
		final ImageDetailFavFragment f = new ImageDetailFavFragment();

		// Values go in the arguments Bundle rather than the constructor so they are still there
		// when the framework recreates the fragment through the empty constructor.
		final Bundle args = new Bundle();
		args.putString(IMAGE_DATA_EXTRA, imageUrl);
		args.putInt(IMAGE_POS_EXTRA, pos);
		f.setArguments(args);

		return f;
	}

	/**
	 * Empty constructor as per the Fragment documentation
	 */
	public ImageDetailFavFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the host to be an ImageDetailFavActivity; any other host throws
		// ClassCastException here.
		mActivity = (ImageDetailFavActivity) getActivity();
		mStoreManager = new StoreManager(mActivity);

		mImageUrl = getArguments() != null ? getArguments().getString(
				IMAGE_DATA_EXTRA) : null;
		mPos = getArguments() != null ? getArguments().getInt(IMAGE_POS_EXTRA)
				: null;

		Log.i("tag", "onCreate imageURL [" + mImageUrl + "]");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		this.inflater = inflater;
		// Inflate and locate the main ImageView
		final View v = inflater.inflate(R.layout.image_detail_fragment,
				container, false);
		mImageView = (ImageView) v.findViewById(R.id.imageView);
		buttonOpen = (ImageView) v.findViewById(R.id.buttonOpen);
		mFavoriteCheckbox = (CheckBox) v.findViewById(R.id.favoriteCheckbox);
		// Clicks go to onClick, which runs after the box has already toggled, so isChecked there
		// is the new state.
		mFavoriteCheckbox.setOnClickListener(this);

		textViewProductCode = (TextView) v
				.findViewById(R.id.textViewProductCode);

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Every lookup below indexes getImageList() with mPos, so the position must be within that
		// list or get throws IndexOutOfBoundsException.
		if (ImageDetailFavActivity.class.isInstance(getActivity())) {
			int plainLamCount = mActivity.getImageList().get(mPos)
					.getPlainLam().size();
			Log.d("detail pager", "PLAIN LAM COUNT [" + plainLamCount + "]");
			mImageFetcher = mActivity.getImageFetcher();

			String itemId = mActivity.getImageList().get(mPos).getId();
			textViewProductCode.setText("" + itemId);

			// The box starts from the stored favorite state for this id; setChecked does not fire
			// the click listener, so nothing is written back to the store here.
			boolean status = mStoreManager.checkFavoriteStation(itemId, true);

			Log.i("tag", itemId + " : " + status);

			mFavoriteCheckbox.setChecked(status);

			// Plain-laminate items show a local drawable resource that CommonUtil picks by item
			// id; other items load mImageUrl through the activity's ImageFetcher.
			if (mActivity.isPlainLaminate) {
				mImageView.setImageResource(CommonUtil.getPlainLamImage(
						getActivity(), mActivity.getImageList().get(mPos)
								.getId()));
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
			// Dropping the drawable releases the view's reference to the bitmap once the fragment
			// is gone.
			mImageView.setImageDrawable(null);
		}
	}

	/**
	 * Dispatches on the clicked view's id, and ids with no case do nothing. The favorite case
	 * reads the box the other way round from onClick: unchecked adds, checked removes.
	 */
	public void buttonClicked(View v) {
		switch (v.getId()) {
		case R.id.favoriteCheckbox:
			Log.d("tag", "favoriteCheckbox = " + mFavoriteCheckbox);
			if (!mFavoriteCheckbox.isChecked()) {
				mStoreManager.putFavoriteStation(mFavItem);
				Toast.makeText(getActivity(), "Favorite Added.",
						200).show();
			} else {
				mStoreManager.removeFavorite(mFavItem);
				Toast.makeText(getActivity(), "Favorite Removed.",
						200).show();
			}
			break;

		case R.id.buttonOpen:
			mActivity.openLayer();

			// The gallery image replaces the main image in the same mImageView. For example, a
			// prefix of "p" and an img of "a.jpg" give "p/a.jpg"; an empty or null img skips the
			// load but the layer stays open.
			String img = mActivity.getImageList().get(mPos).getGalleryImg();

			String fullGalleryImg = mActivity.getServerPrePath() + "/" + img;

			Log.i("tag", "galleryImg[" + fullGalleryImg + "]");
			if (!TextUtils.isEmpty(img)) {
				mActivity.getGalleryImageFetcher().loadImage(fullGalleryImg,
						mImageView, false);
			}
			break;
		case R.id.buttonClose:
			// Closes the activity's sliding layer directly through its field, with the argument
			// passed as true.
			mActivity.mSlidingLayer.closeLayer(true);

			break;

		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
		Log.d("tag,", "checked change");
		// Here an unchecked box adds the favorite and a checked one removes it, the reverse of
		// onClick.
		mFavItem = new FavoriteItem(mActivity.getImageList().get(mPos));

		if (!mFavoriteCheckbox.isChecked()) {
			mStoreManager.putFavoriteStation(mFavItem);
			Toast.makeText(getActivity(), "Favorite Added.", 200)
					.show();
		} else {
			mStoreManager.removeFavorite(mFavItem);
			Toast.makeText(getActivity(), "Favorite Removed.",
					200).show();
		}
	}

	@Override
	public void onClick(View arg0) {
		Log.d("tag,", "checked change");
		mFavItem = new FavoriteItem(mActivity.getImageList().get(mPos));

		// Checked means the user has just marked the item as a favorite, so it is stored;
		// unchecked removes it.
		if (mFavoriteCheckbox.isChecked()) {
			mStoreManager.putFavoriteStation(mFavItem);
			Toast.makeText(getActivity(), "Favorite Added.", 200)
					.show();
		} else {
			mStoreManager.removeFavorite(mFavItem);
			Toast.makeText(getActivity(), "Favorite Removed.",
					200).show();
		}
	}
}
