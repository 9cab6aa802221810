/*
 * Holds product search suggestions and a cache value, and moves them across Android Parcels.
 * writeToParcel writes the cache first and then the suggestion list. readFromParcel reads them
 * back in that same order, so the two methods must stay in step. getSuggestedWords turns the
 * suggestions into plain display strings.
 */
package com.weldanor.client.products.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * product search result
 */
public class SuggestedProductSearchResult implements Parcelable {


    public static final Creator<SuggestedProductSearchResult> CREATOR = new Creator<SuggestedProductSearchResult>() {
        @Override
        public SuggestedProductSearchResult createFromParcel(Parcel source) {
            return new SuggestedProductSearchResult(source);
        }

        @Override
        public SuggestedProductSearchResult[] newArray(int size) {
            return new SuggestedProductSearchResult[size];
        }
    };
    /**
     * Gson fills this field from the JSON key "terms", not from the field name.
     */
    @SerializedName("terms")
    /* Suggestion of productSearch*/
    private List<SuggestedProductSearch> suggestions;
    /* cache of the product search suggestion */
    private long cache;

    /**
     * Starts with an empty list so that getSuggestions, getSuggestedWords and readFromParcel have
     * a list to work on.
     */
    public SuggestedProductSearchResult() {
        suggestions = new ArrayList<>();
    }

    /**
     * Calls this() first so the suggestions list exists before readTypedList fills it.
     */
    public SuggestedProductSearchResult(Parcel source) {
        this();
        readFromParcel(source);
    }

    /**
     * Getter for the cache param
     *
     * @return
     */
    public long getCache() {
        return cache;
    }

    /**
     * Setter for the cache param
     *
     * @param cache
     */
    public void setCache(long cache) {
        this.cache = cache;
    }


    /**
     * Getter for suggestions
     *
     * @return
     */
    public List<SuggestedProductSearch> getSuggestions() {
        return suggestions;
    }

    /**
     * return the list of suggested words
     *
     * @return
     */
    public List<String> getSuggestedWords() {
        // Returns one display name per suggestion, in list order. An empty suggestions list gives
        // an empty result.
        List<String> suggestedWords = new ArrayList<>();
        for (SuggestedProductSearch suggestion : suggestions) {
            suggestedWords.add(suggestion.getDisplayName());
        }
        return suggestedWords;
    }

    /**
     * Setter for suggestions
     *
     * @param suggestions
     */
    public void setSuggestions(List<SuggestedProductSearch> suggestions) {
        this.suggestions = suggestions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: readFromParcel reads the long first, then the typed list.
        dest.writeLong(cache);
        dest.writeTypedList(suggestions);
    }

    /**
     * Read product from parcel
     *
     * @param origin
     */
    private void readFromParcel(Parcel origin) {
        this.cache = origin.readLong();
        // Fills the existing list in place, using SuggestedProductSearch.CREATOR to build each
        // entry.
        origin.readTypedList(suggestions, SuggestedProductSearch.CREATOR);
    }
}
