/*
 * Holds one saved item's image references, id, new flag, plainLam list, door size, brand and
 * category. An instance can be copied from another FavoriteItem, built from an ItemList plus a
 * brand and category, or built from raw values. isNew is stored as text, and getIsNew parses it
 * each time it is read.
 */
package com.lanbetor.doorskinworld.pojo;

import java.util.List;

public class FavoriteItem {
	private String fullImage;
	private String id;
	private String thumb;
	private String galleryImg;
	private String isNew;
	private List plainLam;
	private String doorSize;
	private String brand;
	private String category;


	public String getFullImage() {
		return fullImage;
	}
	public void setFullImage(String fullImage) {
		this.fullImage = fullImage;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * The plainLam list reference is shared with the source, not copied. isNew passes through
	 * getIsNew and string concatenation, so any stored text other than "true" (ignoring case)
	 * becomes "false".
	 */
	public FavoriteItem(FavoriteItem item) {
		this.fullImage = item.getFullImage();
		this.id = item.getId();
		this.thumb = item.getThumb();
		this.galleryImg = item.getGalleryImg();
		this.isNew = ""+ item.getIsNew();
		this.plainLam = item.getPlainLam();
		this.doorSize= item.getDoorSize();
		this.brand = item.getBrand();
		this.category = item.getCategory();
	}
	/**
	 * ItemList supplies only the item fields, so the caller passes the brand and category the item
	 * was shown under.
	 */
	public FavoriteItem(ItemList itemList, String brand, String category) {
		this.fullImage = itemList.getFullImage();
		this.id = itemList.getId();
		this.thumb = itemList.getThumb();
		this.galleryImg = itemList.getGalleryImg();
		this.isNew = ""+ itemList.getIsNew();
		this.plainLam = itemList.getPlainLam();
		this.doorSize= itemList.getDoorSize();
		this.brand = brand;
		this.category = category;
	}
	/**
	 * Leaves brand and category null; the setters can fill them afterwards.
	 */
	public FavoriteItem(String fullImage, String id, String thumb,
						String galleryImg, String isNew, List plainLam, String doorSize) {
		super();
		this.fullImage = fullImage;
		this.id = id;
		this.thumb = thumb;
		this.galleryImg = galleryImg;
		this.isNew = isNew;
		this.plainLam = plainLam;
		this.doorSize = doorSize;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public String getGalleryImg() {
		return galleryImg;
	}
	public void setGalleryImg(String galleryImg) {
		this.galleryImg = galleryImg;
	}
	/**
	 * Boolean.parseBoolean returns true only for "true" in any case; null, "yes" or "1" all give
	 * false.
	 */
	public boolean getIsNew() {
		return Boolean.parseBoolean(isNew);
	}
	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}
	public List getPlainLam() {
		return plainLam;
	}
	public void setPlainLam(List plainLam) {
		this.plainLam = plainLam;
	}
	public String getDoorSize() {
		return doorSize;
	}
	public void setDoorSize(String doorSize) {
		this.doorSize = doorSize;
	}

	@Override
	public String toString() {
		// Returns the id alone, which is null if no id was set.
		return id;
	}
	public String getBrand() {
		return brand;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	
}
