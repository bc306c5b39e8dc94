/*
 * Holds one catalogue item's file names, code, flags and plain-laminate codes, and carries it
 * between screens as a Parcelable. The constructor and writeToParcel must keep the same field
 * order, with doorSize before plainLam. CREATOR builds the items for lists read with
 * readTypedList.
 */
package com.lanbetor.doorskinworld.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One catalogue item of a DoorSkin. Parcelable, so DoorSkin can parcel its lists of items.
 */
public class ItemList implements Parcelable {

	private String fullImage;
	private String id;
	private String thumb;
	private String galleryImg;
	/**
	 * A text value, not a boolean.
	 */
	private String isNew;
	private List<String> plainLam;
	private String doorSize;

	public String getFullImage() {
		return fullImage;
	}

	public String getId() {
		return id;
	}

	public String getThumb() {
		return thumb;
	}

	public String getGalleryImg() {
		return galleryImg;
	}

	public String getIsNew() {
		return isNew;
	}

	public List<String> getPlainLam() {
		return plainLam;
	}

	public String getDoorSize() {
		return doorSize;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them.
	 */
	protected ItemList(Parcel in) {
		fullImage = in.readString();
		id = in.readString();
		thumb = in.readString();
		galleryImg = in.readString();
		isNew = in.readString();
		// doorSize comes before plainLam here, unlike the field declarations; changing one side
		// without the other would shift every later field.
		doorSize = in.readString();
		// A fresh list for readStringList to fill.
		plainLam = new ArrayList<String>();
		in.readStringList(plainLam);
	}

	@Override
	public int describeContents() {
		// None of the fields are file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(fullImage);
		dest.writeString(id);
		dest.writeString(thumb);
		dest.writeString(galleryImg);
		dest.writeString(isNew);
		dest.writeString(doorSize);
		dest.writeStringList(plainLam);
	}

	public static final Parcelable.Creator<ItemList> CREATOR = new Parcelable.Creator<ItemList>() {
		@Override
		public ItemList createFromParcel(Parcel in) {
			return new ItemList(in);
		}

		@Override
		public ItemList[] newArray(int size) {
			return new ItemList[size];
		}
	};
}
