/*
 * Holds one brand's catalogue record and lets it pass between Android components as a Parcelable:
 * text fields, category names, per-category counts, grouped item lists and a Products value. The
 * Parcel constructor and writeToParcel must handle fields in the same order: ten strings, then
 * category, categoryItemcount, subList and finally products. CREATOR rebuilds instances through
 * that constructor. getNewSubList creates the grouped list on first use so callers can append to
 * it.
 */
package com.lanbetor.doorskinworld.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DoorSkin implements Parcelable{

	private String api;

	private String brand;

	private String brandDescription;

	private String size;

	private String finish;

	private String thickness;

	private List<String> category;

	private String company;

	private String productDescription;

	private Products products;

	private String server;
	private String since;
	/**
	 * Raw List, so no element type is enforced here; on unparceling it is read with a null class
	 * loader, so its elements should be types the default loader can resolve.
	 */
	private List categoryItemcount;
	private List<List<ItemList>> subList;

	public String getApi() {
		return api;
	}

	public void setApi(String api) {
		this.api = api;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getBrandDescription() {
		return brandDescription;
	}

	public void setBrandDescription(String brandDescription) {
		this.brandDescription = brandDescription;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getFinish() {
		return finish;
	}

	public void setFinish(String finish) {
		this.finish = finish;
	}

	public String getThickness() {
		return thickness;
	}

	public void setThickness(String thickness) {
		this.thickness = thickness;
	}

	public List<String> getCategory() {
		return category;
	}

	public void setCategory(List<String> category) {
		this.category = category;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getProductDescription() {
		return productDescription;
	}

	public void setProductDescription(String productDescription) {
		this.productDescription = productDescription;
	}

	public Products getProducts() {
		return products;
	}

	public void setProducts(Products products) {
		this.products = products;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getSince() {
		return since;
	}

	public void setSince(String since) {
		this.since = since;
	}

	public List getCategoryItemcount() {
		return categoryItemcount;
	}

	public void setCategoryItemcount(List categoryItemcount) {
		this.categoryItemcount = categoryItemcount;
	}

	/**
	 * Unlike getSubList, never returns null: on the first call with no list it stores a new empty
	 * ArrayList, and later calls return that same instance.
	 */
	public List<List<ItemList>> getNewSubList() {
		if (subList == null) {
			subList = new ArrayList();
		}
		return subList;
	}

	public List<List<ItemList>> getSubList() {
		return subList;
	}

	public void setSubList(List<List<ItemList>> subList) {
		this.subList = subList;
	}

	/**
	 * Must read in exactly the order writeToParcel writes; swapping two readString calls would put
	 * each value in the other's field without any error.
	 */
	protected DoorSkin(Parcel in) {
        api = in.readString();
        company = in.readString();
		since = in.readString();
		brand = in.readString();
        brandDescription = in.readString();
        productDescription = in.readString();
        size = in.readString();
        finish = in.readString();
        thickness = in.readString();
        server = in.readString();
		// The lists are created first because readList fills an existing list rather than
		// returning a new one.
		subList = new ArrayList();
        category = new ArrayList();
		categoryItemcount = new ArrayList();
        in.readList(category, null);
		in.readList(categoryItemcount, null);
        // ItemList's class loader is passed so the nested ItemList values inside each inner list
        // can be resolved.
        in.readList(subList, ItemList.class.getClassLoader());
        // readValue pairs with writeValue, which records the value's type along with it, so a null
        // products round-trips as null.
        products = (Products) in.readValue(Products.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(api);
        dest.writeString(company);
        dest.writeString(since);
        dest.writeString(brand);
        dest.writeString(brandDescription);
        dest.writeString(productDescription);
        dest.writeString(size);
        dest.writeString(finish);
        dest.writeString(thickness);
        dest.writeString(server);
        // writeList writes each element as a tagged value, so every element must be a type Parcel
        // can write, or a Parcelable such as ItemList.
        dest.writeList(category);
		dest.writeList(categoryItemcount);
        dest.writeList(subList);
        dest.writeValue(products);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<DoorSkin> CREATOR = new Parcelable.Creator<DoorSkin>() {
        @Override
        public DoorSkin createFromParcel(Parcel in) {
            return new DoorSkin(in);
        }

        @Override
        public DoorSkin[] newArray(int size) {
            return new DoorSkin[size];
        }
    };
}
