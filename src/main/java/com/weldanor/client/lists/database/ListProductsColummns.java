/*
 * Column names for the table linking products to lists, with a quantity and unit per entry and its
 * own creation and update dates.
 */
package com.weldanor.client.lists.database;

public interface ListProductsColummns {
	
    String ENABLE                    = "enable";
    String LIST_ID                   = "list_id";
    String PRODUCT_ID                = "local_product_id";
    String CREATION_DATE             = "creation_date";
    String UPDATE_DATE               = "update_date";
    String QUANTITY                  = "quantity";
    String QUANTITY_UNIT             = "quantity_unit";
}
