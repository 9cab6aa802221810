/*
 * Carries the price of a product list at one store or store group as the server returns it,
 * together with the products found in that store, the currency and an image. Gson fills it from
 * JSON, mapping amount and avgProductListPrice onto the two price fields. It implements Parcelable
 * so it can travel in Intents and Bundles. writeToParcel and readFromParcel must keep the same
 * field order and types, because a Parcel is read back strictly in sequence.
 */
package com.weldanor.client.lists.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.weldanor.client.app.utils.image.model.Image;
import com.weldanor.client.stores.model.ProductInStore;

import java.util.ArrayList;
import java.util.List;

public class ProductsListCalculation implements Parcelable {

    private String storeId;
    private String storeName;
    private String storeGroupId;
    private String storeGroupName;
    /**
     * With no SerializedName, Gson matches this field to a JSON key of the same name.
     */
    private boolean isUserStoreGroup = false;
    private List<ProductInStore> products;
    @SerializedName("amount")
    private double priceOfTheList;
    @SerializedName("avgProductListPrice")
    private double averagePriceOfTheList;
    private String currencyCode;
    private Image image;

    /**
     * Gson uses this no-argument constructor when one exists, so a response without products or
     * amount keeps the empty list and the 0 set here.
     */
    public ProductsListCalculation() {
        this.products = new ArrayList<ProductInStore>();
        this.priceOfTheList = 0;
    }

    public ProductsListCalculation(Parcel data) {
        // readTypedList fills an existing list rather than creating one, so products must be
        // non-null before readFromParcel runs.
        this.products = new ArrayList<ProductInStore>();
        readFromParcel(data);
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<ProductsListCalculation> CREATOR
            = new Parcelable.Creator<ProductsListCalculation>() {
        @Override
        public ProductsListCalculation createFromParcel(Parcel source) {
            return new ProductsListCalculation(source);
        }

        @Override
        public ProductsListCalculation[] newArray(int size) {
            return new ProductsListCalculation[size];
        }
    };

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public double getPriceOfTheList() {
        return priceOfTheList;
    }

    public void setPriceOfTheList(double priceOfTheList) {
        this.priceOfTheList = priceOfTheList;
    }

    public String getStoreGroupId() {
        return storeGroupId;
    }

    public void setStoreGroupId(String storeGroupId) {
        this.storeGroupId = storeGroupId;
    }

    public String getStoreGroupName() {
        return storeGroupName;
    }

    public void setStoreGroupName(String storeGroupName) {
        this.storeGroupName = storeGroupName;
    }

    public List<ProductInStore> getProducts() {
        return products;
    }

    public void setProducts(List<ProductInStore> products) {
        this.products = products;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public boolean isUserStoreGroup() {
        return isUserStoreGroup;
    }

    public void setUserStoreGroup(boolean isUserStoreGroup) {
        this.isUserStoreGroup = isUserStoreGroup;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public double getAveragePriceOfTheList() {
        return averagePriceOfTheList;
    }

    public void setAveragePriceOfTheList(double averagePriceOfTheList) {
        this.averagePriceOfTheList = averagePriceOfTheList;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(storeId);
        dest.writeString(storeName);
        dest.writeString(storeGroupId);
        dest.writeString(storeGroupName);
        // The flag is stored as byte 1 or 0 and read back by comparing with 1.
        dest.writeByte((byte) (isUserStoreGroup ? 1 : 0));
        dest.writeTypedList(products);
        dest.writeString(currencyCode);
        dest.writeDouble(priceOfTheList);
        dest.writeDouble(averagePriceOfTheList);
        // image may be null; writeParcelable records the null and readParcelable returns null for
        // it.
        dest.writeParcelable(image, flags);
    }

    private void readFromParcel(Parcel origin) {
        this.storeId = origin.readString();
        this.storeName = origin.readString();
        this.storeGroupId = origin.readString();
        this.storeGroupName = origin.readString();
        this.isUserStoreGroup = origin.readByte() == 1;
        origin.readTypedList(products, ProductInStore.CREATOR);
        this.currencyCode = origin.readString();
        this.priceOfTheList = origin.readDouble();
        this.averagePriceOfTheList = origin.readDouble();
        // Image's class loader lets the Parcel find the Image class when reading it back.
        this.image = origin.readParcelable(Image.class.getClassLoader());
    }
}
