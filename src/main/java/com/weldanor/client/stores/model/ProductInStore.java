/*
 * Holds one product's listing in a store (identifiers, store name, price, unit price and quantity)
 * as a mutable bean that can be passed between Android components through a Parcel. The only
 * constructor rebuilds an instance from a Parcel via readFromParcel, and CREATOR hands that
 * constructor to the framework, while writeToParcel produces the matching stream. The read and
 * write sequences must stay field-for-field in the same order and type, since a Parcel carries no
 * field names.
 */
package com.weldanor.client.stores.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

public class ProductInStore implements Parcelable{ 

	private String productInStoreId;

	private String genericProductId;

	private String storeName;
	
	private String storeId;

	/**
	 * Kept as a BigDecimal rather than a float, so the amount round-trips through its string form
	 * in the Parcel without rounding; unitPrice below is handled the same way.
	 */
	private BigDecimal price;

	private String userProductId;
	
	private String storeGroupProductId;
	
	private String imageId;
	
	private String storeGroupId;

	/**
	 * Written and read as a plain int, so an unset quantity travels as 0 rather than as an absent
	 * value.
	 */
	private int quantity;
	
	private BigDecimal unitPrice;
	
	
	public ProductInStore(Parcel productInStoreParcel) {
		readFromParcel(productInStoreParcel);
	}

	public String getProductInStoreId() {
		return productInStoreId;
	}

	public void setProductInStoreId(String productInStoreId) {
		this.productInStoreId = productInStoreId;
	}

	public String getGenericProductId() {
		return genericProductId;
	}

	public void setGenericProductId(String genericProductId) {
		this.genericProductId = genericProductId;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public String getUserProductId() {
		return userProductId;
	}

	public void setUserProductId(String userProductId) {
		this.userProductId = userProductId;
	}

	public String getStoreGroupProductId() {
		return storeGroupProductId;
	}

	public void setStoreGroupProductId(String storeGroupProductId) {
		this.storeGroupProductId = storeGroupProductId;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getStoreGroupId() {
		return storeGroupId;
	}

	public void setStoreGroupId(String storeGroupId) {
		this.storeGroupId = storeGroupId;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public BigDecimal getUnitPrice() {
		return unitPrice;
	}

	public void setUnitPrice(BigDecimal unitPrice) {
		this.unitPrice = unitPrice;
	}

	
	//----------------------------Parcelable implementation---------------------------------//

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written into the Parcel.
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(productInStoreId);
		dest.writeString(genericProductId);
		dest.writeString(storeName);
		dest.writeString(storeId);
		// Prices travel as text, so price and unitPrice must be non-null here and come back
		// exactly as they were.
		dest.writeString(price.toString());
		dest.writeString(userProductId);
		dest.writeString(storeGroupProductId);
		dest.writeString(imageId);
		dest.writeString(storeGroupId);
		dest.writeInt(quantity);
		dest.writeString(unitPrice.toString());
	}
	
	/**
	 * To implement Parcelable we must declare a static field called CREATOR
	 * that implements the interface Parcelable.Creator.
	 */
	public static Parcelable.Creator<ProductInStore> CREATOR = new Parcelable.Creator<ProductInStore>() {
		@Override
		public ProductInStore createFromParcel (Parcel source){
			return new ProductInStore(source);
		}

		@Override
		public ProductInStore[] newArray(int size) {
			return new ProductInStore[size];
		}
	};

	/**
	 * Reads fields back in exactly the order writeToParcel wrote them; swapping two writeString
	 * calls there would put one id into another field without any error.
	 */
	private void readFromParcel(Parcel source){
		productInStoreId = source.readString();
		genericProductId = source.readString();
		storeName = source.readString();
		storeId = source.readString();
		// new BigDecimal parses the text written by toString, so "12.50" comes back with its scale
		// of 2 intact, and a null string here throws.
		price = new BigDecimal(source.readString());
		userProductId = source.readString();
		storeGroupProductId = source.readString();
		imageId = source.readString();
		storeGroupId = source.readString();
		quantity = source.readInt();
		unitPrice = new BigDecimal(source.readString());
	}

}
