/*
 * Lists the seven commands that a PromotionAction can carry.
 */
package com.weldanor.client.products.model;

public enum PromotionCommand {
    O_URL,
    O_PRODUCT,
    O_PRODUCT_EAN,
    S_PRODUCT,
    O_OFFER,
    S_OFFER,
    O_LIST

}
