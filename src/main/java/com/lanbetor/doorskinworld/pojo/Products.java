/*
 * Wraps the catalogue's item list so it can be parcelled. The items are read and written as a
 * typed list through ItemList.CREATOR, in one format for both directions.
 */
package com.lanbetor.doorskinworld.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The "products" object of a catalogue: all items, category after category.
 */
public class Products implements Parcelable {

	private List<ItemList> itemList;

	public List<ItemList> getItemList() {
		return itemList;
	}

	protected Products(Parcel in) {
		// The list is always created here, so a parcelled Products never has a null list.
		itemList = new ArrayList<ItemList>();
		in.readTypedList(itemList, ItemList.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(itemList);
	}

	public static final Parcelable.Creator<Products> CREATOR = new Parcelable.Creator<Products>() {
		@Override
		public Products createFromParcel(Parcel in) {
			return new Products(in);
		}

		@Override
		public Products[] newArray(int size) {
			return new Products[size];
		}
	};
}
