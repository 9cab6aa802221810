/*
 * Links one list to one product, with a quantity, a unit and an enabled flag, and turns that link
 * into ContentValues for a database row. The constructor gives a new entry a quantity of 1, marks
 * it enabled and sets both dates to now.
 */
package com.weldanor.client.lists.model;

import android.content.ContentValues;

import java.util.Date;

public class ListProduct {

    private long listId;
    private long productId;
    private int quantity;
    private String quantityUnit;
    private boolean enable;
    private Date lastUpdateDate;
    private Date creationDate;

    public ListProduct(long listId, long productId) {
        this.listId = listId;
        this.productId = productId;
        this.quantity = 1;
        this.enable = true;
        this.lastUpdateDate = new Date();
        this.creationDate = new Date();
    }

    public long getListId() {
        return listId;
    }

    public void setListId(long listId) {
        this.listId = listId;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getQuantityUnit() {
        return quantityUnit;
    }

    public void setQuantityUnit(String quantityUnit) {
        this.quantityUnit = quantityUnit;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * Both dates are written as the current time at this call, not taken from the fields, so each
     * conversion stamps fresh values. productId goes to the local_product_id column, and a null
     * unit is stored as null.
     */
    public ContentValues parseToContentValues() {
        ContentValues values = new ContentValues();
        values.put("list_id", listId);
        values.put("local_product_id", productId);
        values.put("quantity", quantity);
        values.put("quantity_unit", quantityUnit);
        values.put("enable", enable);
        values.put("update_date", new Date().getTime());
        values.put("creation_date", new Date().getTime());
        return values;
    }
}
