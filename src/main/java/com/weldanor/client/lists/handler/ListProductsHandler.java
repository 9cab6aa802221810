/*
 * Declares the storage operations for the products in a list, keyed either by the list's local id
 * or by a MyList. Reads come in callback and direct-return forms, and the batch add exists with
 * and without a callback; the callback variant takes a raw Callback.
 */
package com.weldanor.client.lists.handler;

import com.weldanor.client.app.async.Callback;
import com.weldanor.client.lists.model.MyList;
import com.weldanor.client.products.model.Product;

import java.util.ArrayList;
import java.util.List;

public interface ListProductsHandler {

    void getProducts(long listId, Callback<List<Product>>callback);

    List<Product> getProducts(long listId);

    List<Product> getAllProducts();

    void addProduct(Product product, MyList list, Callback<Boolean> callback);

    void updateProduct(MyList list, Product productToUpdate);

    void deleteProductFromList(MyList list, Product product,Callback<Product> callback);

    /**
     * Takes the local list id rather than a MyList; DefaultListsHandler calls it before it deletes
     * the list row.
     */
    void deleteAllProductsFromList(long idOfTheList);

    /**
     * True while loading a shared list: its products then are not reported back to the server.
     */
    void addBatchOfListProducts(MyList list, ArrayList<Product> listOfProducts,boolean loadingSharedList);

    void addBatchOfListProducts(MyList list, ArrayList<Product> listOfProducts, boolean loadingSharedList,Callback callback);
}
