/*
 * Declares the list operations the app uses: creating, reading, updating and deleting MyList
 * records, a direct version update, and a remote price calculation for a set of products. Most
 * operations report through a Callback; updateListVersion and one getAllLists overload return
 * directly.
 */
package com.weldanor.client.lists.handler;

import com.weldanor.client.app.async.Callback;
import com.weldanor.client.lists.model.MyList;
import com.weldanor.client.lists.model.ProductsListCalculation;
import com.weldanor.client.products.model.Product;

import java.util.List;

public interface ListsHandler {

    void addList(MyList newList, Callback<MyList> callback);

    boolean updateListVersion(MyList listToUpdate);

    void updateList(MyList listToUpdate, Callback<Boolean> callback);

    void deleteList(MyList listToDelete, Callback<MyList> callback);

    void getList(long listId, Callback<MyList> callback);

    void getAllLists(Callback<List<MyList>> callback);

    List<MyList> getAllLists();

    void getAllRemainLists(long listIdToExclude, Callback<List<MyList>> callback);

    void calculateStorePrices(List<Product> listOfProductsToCalculate, Callback<List<ProductsListCalculation>> callback);
}
