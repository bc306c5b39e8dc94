/*
 * Builds the home list from the brand names for keys 1 to 5, followed by two fixed rows, and maps
 * a tapped row back. Rows 0 to 4 open that brand, row 5 opens the favourites grid, and any later
 * row opens the company profile.
 */
package com.lanbetor.doorskinworld.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanbetor.doorskinworld.images.ui.ImageGridFavoriteActivity;
import com.lanbetor.doorskinworld.util.Key;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: the five brands by key 1..5, then the favourites and the company profile.
 */
public class HomeActivity extends ListActivity {
	/**
	 * Rows below this index are brands; the two fixed rows follow.
	 */
	private static final int BRAND_COUNT = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<String> entries = new ArrayList<String>();
		for (int brand = 1; brand <= BRAND_COUNT; brand++) {
			entries.add(Key.getBrandName(brand));
		}
		entries.add("Favorite");
		entries.add("Company Profile");
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, entries));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent;
		if (position < BRAND_COUNT) {
			// Row index to brand key: tapping the third row, position 2, sends brand 3.
			intent = new Intent(this, BrandActivity.class).putExtra(Key.BRAND, position + 1);
		} else if (position == BRAND_COUNT) {
			intent = new Intent(this, ImageGridFavoriteActivity.class);
		} else {
			intent = new Intent(this, CompanyProfileActivity.class);
		}
		startActivity(intent);
	}
}
