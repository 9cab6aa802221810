package com.weldanor.client.lists.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.weldanor.client.products.model.Product;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A shopping list of the user. It is a row of the local "list" table and, once shared, a list of
 * the shared-lists server, which knows it by listId.
 */
public class MyList implements Parcelable {

    /**
     * Android looks up this field by name to rebuild a MyList from a parcel, so it must stay
     * public, static, final and named CREATOR.
     */
    public static final Parcelable.Creator<MyList> CREATOR = new Parcelable.Creator<MyList>() {
        @Override
        public MyList createFromParcel(Parcel source) {
            return new MyList(source);
        }

        @Override
        public MyList[] newArray(int size) {
            return new MyList[size];
        }
    };
    /* local row id, never sent to the server */
    private transient long id;
    /* id of the list in the server, empty while the list is not shared */
    private String listId;
    private String name;
    private String description;
    /* true when the list is shared through the server */
    private boolean shared;
    /* version of the list in the server */
    private int version;
    /* dates in milliseconds */
    private long creationDate;
    private long lastUpdateDate;
    /* name of the user that shared the list */
    private String sharedAuthor;
    private List<Product> products = new ArrayList<Product>();

    /**
     * A new list is version 1, created and updated now.
     */
    public MyList() {
        this.version = 1;
        this.creationDate = new Date().getTime();
        this.lastUpdateDate = this.creationDate;
    }

    public MyList(Parcel source) {
        this();
        readFromParcel(source);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getListId() {
        return listId;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setCreationDate(long creationDate) {
        this.creationDate = creationDate;
    }

    public Date getLastUpdateDate() {
        return new Date(lastUpdateDate);
    }

    public void setLastUpdateDate(long lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public String getSharedAuthor() {
        return sharedAuthor;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    /**
     * Values of a row of the "list" table. The row id is left out, so an insert gets a new one.
     */
    public ContentValues parseToContentValues() {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("description", description);
        values.put("synchronized", shared ? 1 : 0);
        values.put("list_id", listId);
        values.put("list_version", version);
        values.put("creation_date", creationDate);
        values.put("update_date", lastUpdateDate);
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the parcel format, readFromParcel reads the same fields in the same
        // order.
        dest.writeLong(id);
        dest.writeString(listId);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeByte((byte) (shared ? 1 : 0));
        dest.writeInt(version);
        dest.writeLong(creationDate);
        dest.writeLong(lastUpdateDate);
        dest.writeString(sharedAuthor);
        dest.writeTypedList(products);
    }

    private void readFromParcel(Parcel origin) {
        this.id = origin.readLong();
        this.listId = origin.readString();
        this.name = origin.readString();
        this.description = origin.readString();
        this.shared = origin.readByte() == 1;
        this.version = origin.readInt();
        this.creationDate = origin.readLong();
        this.lastUpdateDate = origin.readLong();
        this.sharedAuthor = origin.readString();
        origin.readTypedList(products, Product.CREATOR);
    }
}
