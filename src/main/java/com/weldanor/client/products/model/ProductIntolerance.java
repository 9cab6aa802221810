/*
 * Maps six intolerance tags to string ids. The static helpers compare a ProductTags id against
 * those ids to test one tag or to count the intolerance tags in a list.
 */
package com.weldanor.client.products.model;

import java.util.List;

/**
 * An enumeration with the possible product intolerances tag
 *
 */
public enum ProductIntolerance {

    NO_EGG("sinhuevo"),
    WITH_EGG("conhuevo"),
    NO_LACTOSE("sinlactosa"),
    WITH_LACTOSE("conlactosa"),
    NO_GLUTEN("singluten"),
    WITH_GLUTEN("congluten");
    private String intoleranceId;

    ProductIntolerance(String intoleranceId) {
        this.intoleranceId = intoleranceId;
    }

    public String getIntoleranceId() {
        return intoleranceId;
    }

    /**
     * Return the numbers of intolerances in the list
     *
     * @param tags
     * @return
     */
    public static int numberOfIntolerances(List<ProductTags> tags) {
        // Counts matching tags one by one: for tags with ids "singluten", "conhuevo" and one id
        // outside the six, the result is 2. An empty list gives 0.
        int counter = 0;
        for (ProductTags tag : tags) {
            if (isAnIntolerance(tag)) {
                counter++;
            }
        }
        return counter;
    }

    public static boolean isAnIntolerance(ProductTags tag) {
        // Each tag must have a non-null id, because equals is called on it. The match must be
        // exact and is case-sensitive.
        return tag.getTagId().equals(NO_EGG.getIntoleranceId()) || tag.getTagId().equals(WITH_EGG.getIntoleranceId()) ||
                tag.getTagId().equals(NO_LACTOSE.getIntoleranceId()) || tag.getTagId().equals(WITH_LACTOSE.getIntoleranceId()) ||
                tag.getTagId().equals(NO_GLUTEN.getIntoleranceId()) || tag.getTagId().equals(WITH_GLUTEN.getIntoleranceId());
    }
}
