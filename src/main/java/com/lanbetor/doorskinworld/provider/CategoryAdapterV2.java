/*
 * An ArrayAdapter over category names that draws one image per row. Row i shows drawable
 * mResArray[i], and the names only fix the row count. Rows are recycled, and each row's ImageView
 * is cached in a ViewHolder stored as the row's tag.
 */
package com.lanbetor.doorskinworld.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.lanbetor.doorskinworld.R;

public class CategoryAdapterV2 extends ArrayAdapter<String>{

	
	private String[] mNameArray;
	private int[] mResArray;
	/**
	 * arrRes must be at least as long as arr; if three names are given with two images, row 2
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public CategoryAdapterV2(Context _context, int viewID, String[] arr, int[] arrRes) {
		super(_context, viewID, arr);
		mNameArray = arr;
		mResArray = arrRes;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View row = convertView;
		// A new row is inflated only when none is offered for reuse; a recycled row already
		// carries its ViewHolder.
		if (row == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			row = inflater.inflate(R.layout.row_image, parent, false);
			holder = new ViewHolder();
			holder.imageView = (ImageView) row.findViewById(R.id.imageViewCategoryImage);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		int resId = mResArray[position];
		// The drawable is set as the view's background, so it stretches to the view's bounds.
		holder.imageView.setBackgroundResource(resId);

		return row;
	}

	static class ViewHolder {
		public ImageView imageView;
	}

}
