/*
 * Reuses the grid fragment for favourites. readItems takes codes and server thumbnail URLs from
 * the favourites activity's list, and a tap opens the favourite detail pager with only the
 * position.
 */
package com.lanbetor.doorskinworld.images.ui;

import android.content.Intent;

import com.lanbetor.doorskinworld.pojo.FavoriteItem;
import com.lanbetor.doorskinworld.util.Constants;

import java.util.List;

/**
 * The grid of the favourites of {@link ImageGridFavoriteActivity}; tapping one opens the favourite
 * pager at it.
 */
public class ImageGridFavoriteFragment extends ImageGridFragment implements
		ImageGridFavoriteActivity.FragmentCommunicator {

	@Override
	protected void readItems(List<String> codes, List<String> thumbs) {
		// Called from the parent's onCreate, so the host must be an ImageGridFavoriteActivity. No
		// entry gets a null URL, so no cell shows a bundled picture.
		for (FavoriteItem item : ((ImageGridFavoriteActivity) getActivity()).getItemList()) {
			codes.add(item.getId());
			thumbs.add(Constants.SERVER + item.getBrand() + "/" + item.getThumb());
		}
	}

	@Override
	protected void openItem(int position) {
		Intent i = new Intent(getActivity(), ImageDetailFavActivity.class);
		i.putExtra(ImageDetailFavActivity.EXTRA_IMAGE, position);
		startActivity(i);
	}
}
