package com.weldanor.client.products.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tag of a product, such as an intolerance (see ProductIntolerance for the known ids).
 */
public class ProductTags implements Parcelable {

    /**
     * Android looks up this field by name when rebuilding from a parcel, so it must stay public,
     * static, final and named CREATOR.
     */
    public static final Creator<ProductTags> CREATOR = new Creator<ProductTags>() {
        @Override
        public ProductTags createFromParcel(Parcel source) {
            return new ProductTags(source);
        }

        @Override
        public ProductTags[] newArray(int size) {
            return new ProductTags[size];
        }
    };
    /* id of the tag, e.g. "singluten" */
    private String tagId;

    public ProductTags() {
    }

    public ProductTags(Parcel source) {
        this.tagId = source.readString();
    }

    public String getTagId() {
        return tagId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tagId);
    }
}
