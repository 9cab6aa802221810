/*
 * Carries one displayName through a Parcel: writeToParcel writes it as a single string, and
 * CREATOR rebuilds it through the Parcel constructor, which reads it back.
 */
package com.weldanor.client.products.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A suggested search term, one of the "terms" of SuggestedProductSearchResult.
 */
public class SuggestedProductSearch implements Parcelable {

    /**
     * Android finds this field by name when unparcelling, so it must stay public, static, final
     * and named CREATOR.
     */
    public static final Creator<SuggestedProductSearch> CREATOR = new Creator<SuggestedProductSearch>() {
        @Override
        public SuggestedProductSearch createFromParcel(Parcel source) {
            return new SuggestedProductSearch(source);
        }

        @Override
        public SuggestedProductSearch[] newArray(int size) {
            return new SuggestedProductSearch[size];
        }
    };
    /* the term as it is shown and searched */
    private String displayName;

    public SuggestedProductSearch() {
    }

    /**
     * Reads exactly the one string writeToParcel wrote, and a null displayName comes back null.
     */
    public SuggestedProductSearch(Parcel source) {
        this.displayName = source.readString();
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayName);
    }
}
