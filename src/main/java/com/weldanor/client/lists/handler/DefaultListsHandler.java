/*
 * Serves the app's shopping lists from the local lists content provider and gets store prices from
 * a remote service. Each provider row is turned into a MyList, and its products are attached
 * through the injected ListProductsHandler, so list and product rows are always read together;
 * adding and deleting a list also write products through that handler. Most operations take a
 * callback and wrap their work in a WeldanorAsyncTask, while getAllLists and updateListVersion
 * also return directly. Updating a shared list also starts ListsOutputSyncService with a batch of
 * commands, and price calculation goes out over Retrofit, with results or mapped errors passed to
 * the caller's callback.
 */
package com.weldanor.client.lists.handler;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.google.inject.Inject;
import com.weldanor.client.app.WeldanorApplication;
import com.weldanor.client.app.WeldanorError;
import com.weldanor.client.app.async.Callback;
import com.weldanor.client.app.async.WeldanorAsyncTask;
import com.weldanor.client.app.database.WeldanorDatabase;
import com.weldanor.client.app.handler.ErrorHandler;
import com.weldanor.client.app.handler.PreferencesHandler;
import com.weldanor.client.lists.database.ListsProvider;
import com.weldanor.client.lists.model.MyList;
import com.weldanor.client.lists.model.ProductsListCalculation;
import com.weldanor.client.lists.sync.builder.SyncCommandsBuilder;
import com.weldanor.client.lists.sync.model.SyncProductCommandsBatch;
import com.weldanor.client.lists.sync.service.ListsOutputSyncService;
import com.weldanor.client.lists.ws.ListService;
import com.weldanor.client.products.model.Product;

import java.util.ArrayList;
import java.util.List;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DefaultListsHandler implements ListsHandler {

    public static final String TAG = DefaultListsHandler.class.getSimpleName();

    private final Context context;
    private final ContentResolver contentResolver;
    private final RestAdapter restAdapter;
    private final SQLiteDatabase db;
    /**
     * Supplies the API URL, the active country and the auth token; the URL is read only once, in
     * the constructor.
     */
    private PreferencesHandler preferences;

    /**
     * Guice sets this field after the constructor returns, so the constructor must not use it.
     * Every read and write of list products goes through it.
     */
    @Inject
    private ListProductsHandler productsHandler;
    /**
     * Retrofit proxy bound to the base URL built in the constructor.
     */
    private ListService listService;

    @Inject
    public DefaultListsHandler(Context context) {
        this.context = context;
        this.contentResolver = this.context.getContentResolver();
        this.preferences = new PreferencesHandler(context);
        String apiUrl = this.preferences.getApiUrl();
        // The base URL is the configured API URL with /p/v2 appended, so an API URL X becomes
        // X/p/v2. It stays fixed for the lifetime of this handler.
        restAdapter = new RestAdapter.Builder().setServer(apiUrl+"/p/v2").build();
        this.listService = restAdapter.create(ListService.class);
        WeldanorDatabase weldanorDatabase = WeldanorDatabase.getInstance(context);
        this.db = weldanorDatabase.getReadableDatabase();
    }

    @Override
    public void getList(final long listId, Callback<MyList> callback) {
        new WeldanorAsyncTask<MyList>(context, callback) {
            @Override
            public MyList call() throws Exception {
                Cursor listsCursor = null;
                MyList list = null;
                try {
                    String selection = "_id = ?";
                    String[] selectionargs = {String.valueOf(listId)};
                    listsCursor = contentResolver.query(ListsProvider.CONTENT_URI,
                            null, selection, selectionargs, null);
                    // If no row matches or the cursor is null, list stays null and null is
                    // returned. If several rows matched, the last one would win.
                    while (listsCursor != null && listsCursor.moveToNext()) {
                        list = generateListFromCursor(listsCursor);
                    }
                } finally {
                    // The cursor is closed whether mapping succeeds or throws. Mapping must finish
                    // before this point, because generateListFromCursor reads from the open
                    // cursor.
                    if (listsCursor != null) {
                        listsCursor.close();
                    }
                }
                return list;
            }
        }.execute();
    }

    @Override
    public void getAllLists(Callback<List<MyList>> callback) {
        new WeldanorAsyncTask<List<MyList>>(context, callback) {
            @Override
            public List<MyList> call() throws Exception {
                // Delegates to the direct overload, so both forms share the same query and
                // mapping.
                return getAllLists();
            }
        }.execute();
    }

    @Override
    public List<MyList> getAllLists() {
        Cursor listsCursor = null;
        try {
            // The query has no filter, so every row in the lists provider becomes a MyList, and
            // products are loaded for each list.
            listsCursor = contentResolver.query(ListsProvider.CONTENT_URI,
                    null, null, null, null);
            // The result is fully built before the finally block closes the cursor.
            return getListofListsFromCursor(listsCursor);
        } finally {
            if (listsCursor != null) {
                listsCursor.close();
            }
        }
    }

    @Override
    public void getAllRemainLists(final long listIdToExclude, Callback<List<MyList>> callback) {
        new WeldanorAsyncTask<List<MyList>>(context, callback) {
            @Override
            public List<MyList> call() throws Exception {
                Cursor listsCursor = null;
                try {
                    // Selects every list except the one with this local _id; an id that matches no
                    // row returns all lists.
                    String selection = "_id <> ?";
                    String[] selectionargs = {String.valueOf(listIdToExclude)};
                    listsCursor = contentResolver.query(ListsProvider.CONTENT_URI,
                            null, selection, selectionargs, null);
                    return getListofListsFromCursor(listsCursor);
                } finally {
                    if (listsCursor != null) {
                        listsCursor.close();
                    }
                }
            }
        }.execute();
    }

    /**
     * Walks from the cursor's current position to its end. A null cursor gives an empty list,
     * never null, and each row costs one extra products query in generateListFromCursor.
     */
    private List<MyList> getListofListsFromCursor(Cursor listsCursor) {
        List<MyList> myLists = new ArrayList<MyList>();
        while (listsCursor != null && listsCursor.moveToNext()) {
            MyList list = generateListFromCursor(listsCursor);
            myLists.add(list);
        }
        return myLists;
    }

    @Override
    public void addList(final MyList newList, Callback<MyList> callback) {
        new WeldanorAsyncTask<MyList>(context, callback) {
            @Override
            public MyList call() throws Exception {
                // The provider builds the row from newList's ContentValues and returns the URI of
                // the new row.
                Uri newListUri = contentResolver.insert(ListsProvider.CONTENT_URI, newList.parseToContentValues());
                // The local id is the second path segment of the returned URI, so segments ['...',
                // '42'] yield id 42. A URI with fewer than two segments throws here, before any
                // products are written.
                long id = Long.valueOf(newListUri.getPathSegments().get(1));
                // The id must be set before the batch add below, because that call receives this
                // list.
                newList.setId(id);

                // A list with no products skips the batch. Passing true marks the add as loading a
                // shared list, which ListProductsHandler defines as not reporting the products
                // back to the server. The cast requires getProducts to return an ArrayList.
                if (newList.getProducts() != null && newList.getProducts().size() > 0)
                    productsHandler.addBatchOfListProducts(newList, (ArrayList<Product>) newList.getProducts(), true);

                return newList;
            }
        }.execute();

    }

    @Override
    public void deleteList(final MyList listToDelete, Callback<MyList> callback) {
        new WeldanorAsyncTask<MyList>(context, callback) {
            @Override
            public MyList call() throws Exception {
                //Delete products of the list
                productsHandler.deleteAllProductsFromList(listToDelete.getId());
                // By now the list's products are already removed. The list row itself is matched
                // on its local _id, and if this delete fails the products stay deleted.
                String selection = "_id = ?";
                String[] selectionargs = {String.valueOf(listToDelete.getId())};
                //Delete the given list from the database
                contentResolver.delete(ListsProvider.CONTENT_URI, selection, selectionargs);
                // The caller gets back the same object it passed in.
                return listToDelete;
            }
        }.execute();
    }

    @Override
    public void calculateStorePrices(final List<Product> listOfProductsToCalculate, final Callback<List<ProductsListCalculation>> callback) {
        // Unlike the other operations, this one does not use WeldanorAsyncTask; Retrofit's own
        // callback delivers the outcome to the caller's callback.
        retrofit.Callback<List<ProductsListCalculation>> restCallback = new retrofit.Callback<List<ProductsListCalculation>>() {
            @Override
            public void success(List<ProductsListCalculation> productsListCalculations, Response response) {
                // A null body becomes an empty list, so on success callers always get a non-null
                // result.
                if (productsListCalculations == null) {
                    productsListCalculations = new ArrayList<ProductsListCalculation>();
                }
                callback.success(productsListCalculations);
            }

            @Override
            public void failure(RetrofitError error) {
                // Retrofit errors are mapped to WeldanorError before reaching the caller.
                WeldanorError stError = ErrorHandler.handleRetrofitError(error);
                callback.failure(stError);
            }
        };

        // Product ids are sent as one pipe-joined string, together with the active country and the
        // app's device and agent ids.
        String listOfProductsId = generateListOfProductsId(listOfProductsToCalculate);
        this.listService.calculateStorePrices(listOfProductsId, preferences.getActiveCountry(),
                WeldanorApplication.deviceId(), WeldanorApplication.agentId(),
                restCallback);
    }

    @Override
    public void updateList(final MyList listToUpdate, Callback<Boolean> callback) {
        new WeldanorAsyncTask<Boolean>(context, callback) {
            @Override
            public Boolean call() throws Exception {
                String selection = "_id = ?";
                String[] selectionargs = {String.valueOf(listToUpdate.getId())};
                // The row is matched on its local _id and overwritten with all of listToUpdate's
                // ContentValues.
                int listsUpdated = contentResolver.update(ListsProvider.CONTENT_URI, listToUpdate.parseToContentValues(), selection, selectionargs);
                // Only shared lists queue sync commands, and they are sent whether or not any row
                // changed.
                if (listToUpdate.isShared()) sendCommand(listToUpdate);
                // True only when exactly one row changed; zero means no list had that id.
                return listsUpdated == 1;
            }
        }.execute();

    }

    /**
     * Updates the version of a given list
     *
     * @param listValues values of the list to update
     * @return true if the list was updated successfully
     */
    @Override
    public boolean updateListVersion(MyList listValues) {
        // Unlike updateList, the row is found by its list_id string, only list_version is written,
        // and the call runs on the caller's thread. If more than one row matches, all of them are
        // updated but false is returned.
        String where = "list_id = ?";
        String[] whereArgs = new String[]{
                listValues.getListId()
        };
        ContentValues values = new ContentValues();
        values.put("list_version", listValues.getVersion());
        int rowsAffected = contentResolver.update(ListsProvider.CONTENT_URI, values, where, whereArgs);
        return rowsAffected == 1;
    }

    /**
     * @param listsCursor Cursor of different lists
     * @return a new MyList generated from a cursor showing its values
     */
    private MyList generateListFromCursor(Cursor listsCursor) {
        MyList list = new MyList();
        // Columns are looked up by name, so the provider's result must include each of these
        // columns.
        list.setId(listsCursor.getLong(listsCursor.getColumnIndex("_id")));
        list.setListId(listsCursor.getString(listsCursor.getColumnIndex("list_id")));
        list.setName(listsCursor.getString(listsCursor.getColumnIndex("name")));
        list.setDescription(listsCursor.getString(listsCursor.getColumnIndex("description")));
        // Any positive value in the synchronized column marks the list as shared; 0 marks it as
        // not shared.
        list.setShared(listsCursor.getInt(listsCursor.getColumnIndex("synchronized")) > 0);
        list.setVersion(listsCursor.getInt(listsCursor.getColumnIndex("list_version")));
        list.setCreationDate(listsCursor.getLong(listsCursor.getColumnIndex("creation_date")));
        list.setLastUpdateDate(listsCursor.getLong(listsCursor.getColumnIndex("update_date")));
        // Products are fetched by the local _id set just above, with one query per list row.
        List<Product> products = productsHandler.getProducts(list.getId());
        list.setProducts(products);
        return list;
    }

    /**
     * Products with ids 12, empty and 34 give "12|34", because null and empty ids are skipped; an
     * empty product list gives an empty string.
     */
    private String generateListOfProductsId(List<Product> listOfProductsToCalculate) {

        StringBuffer listOfProductsId = new StringBuffer();
        for (Product product : listOfProductsToCalculate) {
            if (!TextUtils.isEmpty(product.getProductId())) {
                listOfProductsId.append(product.getProductId()).append("|");
            }
        }

        // Drop the trailing separator, if any id was added
        if (listOfProductsId.length() > 0) {
            // lastIndexOf finds the trailing separator, so "12|34|" becomes "12|34".
            listOfProductsId.deleteCharAt(listOfProductsId.lastIndexOf("|"));
        }
        return listOfProductsId.toString();
    }

    /**
     * Builds a command batch for the list that carries the stored auth token, then passes it to
     * ListsOutputSyncService under the "command" extra.
     */
    private void sendCommand(MyList list) {
        //Build the batch of commands for the list
        SyncProductCommandsBatch batchOfCommands = new SyncCommandsBuilder()
                .forList(list)
                .withToken(preferences.authToken())
                .build();
        //Start the service that will send these commands
        Intent syncIntent = new Intent(context, ListsOutputSyncService.class);
        syncIntent.putExtra("command", batchOfCommands);
        context.startService(syncIntent);
    }
}
