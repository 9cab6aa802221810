package com.weldanor.client.products.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.weldanor.client.app.utils.image.model.Image;
import com.weldanor.client.products.database.ProductUserPricesColumns;
import com.weldanor.client.stores.model.Store;

import java.math.BigDecimal;

/**
 * A price of a product in a store. Server prices come in ProductInfo.pricesInfo; prices of kind
 * "user" are kept in the local product_user_price table.
 */
public class Price implements Parcelable {

    /**
     * Android looks up this field by name to rebuild a Price from a parcel, so it must stay public,
     * static, final and named CREATOR.
     */
    public static final Parcelable.Creator<Price> CREATOR = new Parcelable.Creator<Price>() {
        @Override
        public Price createFromParcel(Parcel source) {
            return new Price(source);
        }

        @Override
        public Price[] newArray(int size) {
            return new Price[size];
        }
    };
    /* id of the store product, the key of its price evolution */
    private String priceId;
    /* id of the product this price belongs to */
    private String productId;
    /* the price, -1 marks the add row and -2 an empty slot */
    private BigDecimal price;
    /* the currency code */
    private String currencyCode;
    /* kind of price (generic, user) */
    private String kind;
    /* url of the store page of the product */
    private String link;
    /* the store selling at this price */
    private Store store;
    /* row id of a user price in the local database */
    private long localId;

    public Price() {
    }

    public Price(Parcel source) {
        readFromParcel(source);
    }

    public String getPriceId() {
        return priceId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getLink() {
        return link;
    }

    public Store getStore() {
        return store;
    }

    public void setStore(Store store) {
        this.store = store;
    }

    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    /**
     * Values of a row of the product_user_price table. The store is stored by its name.
     */
    public ContentValues parseContentValues() {
        ContentValues values = new ContentValues();
        values.put(ProductUserPricesColumns.PRICE, price.doubleValue());
        values.put(ProductUserPricesColumns.PRODUCT_ID, productId);
        values.put(ProductUserPricesColumns.STORE_NAME, store.getName());
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the parcel format, readFromParcel reads the same fields in the same
        // order. The price travels as text, so its exact value and a null price survive.
        dest.writeString(priceId);
        dest.writeString(productId);
        dest.writeString(price != null ? price.toString() : null);
        dest.writeString(currencyCode);
        dest.writeString(kind);
        dest.writeString(link);
        dest.writeLong(localId);
        dest.writeByte((byte) (store != null ? 1 : 0));
        if (store != null) {
            dest.writeString(store.getId());
            dest.writeString(store.getName());
            dest.writeParcelable(store.getImage(), flags);
        }
    }

    private void readFromParcel(Parcel origin) {
        this.priceId = origin.readString();
        this.productId = origin.readString();
        String priceText = origin.readString();
        this.price = priceText != null ? new BigDecimal(priceText) : null;
        this.currencyCode = origin.readString();
        this.kind = origin.readString();
        this.link = origin.readString();
        this.localId = origin.readLong();
        if (origin.readByte() == 1) {
            this.store = new Store();
            this.store.setId(origin.readString());
            this.store.setName(origin.readString());
            this.store.setImage(origin.readParcelable(Image.class.getClassLoader()));
        }
    }
}
