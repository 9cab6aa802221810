/*
 * Links products to shopping lists on the device and keeps shared lists in step with the server.
 * Reads use raw SQL joins of product and list_product on the shared readable database, while
 * inserts, updates and deletes go through the content resolver. Adding first works out whether
 * each product already exists locally, by remote product id or by name, and whether it is already
 * in the target list. Deleting removes the product row and its local image once no list refers to
 * it. Each asynchronous method runs its work in a WeldanorAsyncTask, and changes to a shared list
 * are packed into a sync command batch with the auth token and handed to ListsOutputSyncService.
 */
package com.weldanor.client.lists.handler;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.google.inject.Inject;
import com.weldanor.client.app.async.Callback;
import com.weldanor.client.app.async.WeldanorAsyncTask;
import com.weldanor.client.app.database.WeldanorDatabase;
import com.weldanor.client.app.handler.PreferencesHandler;
import com.weldanor.client.app.utils.image.handler.LocalImageHandler;
import com.weldanor.client.app.utils.image.model.Image;
import com.weldanor.client.lists.database.ListProductsProvider;
import com.weldanor.client.lists.database.ListsProvider;
import com.weldanor.client.lists.model.ListProduct;
import com.weldanor.client.lists.model.MyList;
import com.weldanor.client.lists.sync.builder.SyncCommandsBuilder;
import com.weldanor.client.lists.sync.model.SyncProductCommandKind;
import com.weldanor.client.lists.sync.model.SyncProductCommandsBatch;
import com.weldanor.client.lists.sync.service.ListsOutputSyncService;
import com.weldanor.client.products.handler.ProductsHandler;
import com.weldanor.client.products.model.Product;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DefaultListProductsHandler implements ListProductsHandler {

	/**
	 * Joins each product with its list_product row so a Product carries its quantity, unit, dates
	 * and list id; the one placeholder takes the list id.
	 */
	private final String SQL_GET_PRODUCTS_LIST = "SELECT * FROM product"
			+ " p INNER JOIN list_product"
			+ " l ON p._id = l.local_product_id WHERE l.list_id = ?"
			+ "ORDER BY creation_date DESC";

	/**
	 * Covers every product that is in any list, sorted by name; a product linked to two lists
	 * comes back twice.
	 */
	private final String SQL_GET_ALL_PRODUCTS = "SELECT * FROM product"
			+ " p INNER JOIN list_product"
			+ " l ON p._id = l.local_product_id ORDER BY name ASC";

	/**
	 * Uses a LEFT JOIN so a product with no list_product row still matches;
	 * checkIfExistProductInDatabaseByIdOrName appends its own WHERE clause.
	 */
	private final String SQL_GET_EXISTING_PRODUCT_BASE_QUERY = "SELECT * FROM product"
			+ " p LEFT JOIN list_product"
			+ " l ON p._id = l.local_product_id";

	private final ContentResolver contentResolver;
	/**
	 * Raw queries read this database directly, bypassing the providers that handle every write
	 * here.
	 */
	private final SQLiteDatabase db;
	@Inject
	private ProductsHandler productsHandler;
	@Inject
	private PreferencesHandler preferences;
	@Inject
	private LocalImageHandler imageHandler;
	/**
	 * Parses text of the form year-month-day, a literal T, a time with milliseconds and a numeric
	 * zone offset; setProductDates turns it into epoch milliseconds.
	 */
	private final SimpleDateFormat dateFormatter;
	private final Context context;

	@Inject
	public DefaultListProductsHandler(Context context) {
		this.context = context;
		contentResolver = context.getContentResolver();
		db = WeldanorDatabase.getInstance(context).getReadableDatabase();
		dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
	}

	@Override
	public void getProducts(final long listId, Callback<List<Product>> callback) {

		// Runs the synchronous overload off the calling thread; its result or exception is handed
		// to the callback.
		new WeldanorAsyncTask<List<Product>>(context, callback) {

			@Override
			public List<Product> call() throws Exception {
				return getProducts(listId);
			}
		}.execute();
	}

	@Override
	public List<Product> getProducts(long listId) {
		List<Product> products = new ArrayList<Product>();
		Cursor listProductsCursor = null;

		try {
			listProductsCursor = db.rawQuery(SQL_GET_PRODUCTS_LIST, new String[]{String
					.valueOf(listId)});

			// The null check lets a null cursor yield an empty list instead of failing.
			while (listProductsCursor != null && listProductsCursor.moveToNext()) {
				Product product = parserProductFromCursor(listProductsCursor);
				products.add(product);
			}

		} finally {
			if (listProductsCursor != null) {
				listProductsCursor.close();
			}
		}

		return products;
	}

	@Override
	public List<Product> getAllProducts() {

		List<Product> products = new ArrayList<Product>();
		Cursor cursor = null;

		try {
			cursor = db.rawQuery(SQL_GET_ALL_PRODUCTS, null);

			while (cursor != null && cursor.moveToNext()) {
				Product product = parserProductFromCursor(cursor);
				products.add(product);
			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return products;
	}

	@Override
	public void addProduct(final Product product, final MyList list, Callback<Boolean> callback) {
		new WeldanorAsyncTask<Boolean>(context, callback) {

			@Override
			public Boolean call() throws Exception {
				// A null result means the product is already in this list, so nothing is inserted
				// and the callback gets false. When the product has no local row yet, this call
				// creates one first.
				final Product productToAdd = processProductToAdd(list.getId(), product);
				Boolean result;
				if (productToAdd != null) {
					final ListProduct listProductToAdd = new ListProduct(list
							.getId(), productToAdd.getLocal_id());
					final Uri newProductUri = contentResolver.insert(ListProductsProvider.CONTENT_URI, listProductToAdd
							.parseToContentValues());
					// Takes the new row id from the second path segment of the returned URI, so
					// segments [table, 42] give 42.
					final long id = Long.valueOf(newProductUri.getPathSegments()
							.get(1));

					// A sync command is sent only when the insert produced a row and the list is
					// shared.
					if (id != -1L && list.isShared()) {
						sendCommand(SyncProductCommandKind.ADD, list, product);
					}
					result = (id != -1L);
				} else {
					result = false;
				}
				return result;
			}
		}.execute();

	}

	@Override
	public void addBatchOfListProducts(final MyList list, final ArrayList<Product> productsToAdd, final boolean loadingSharedList, Callback callback) {
		new WeldanorAsyncTask<Void>(context, callback) {
			@Override
			public Void call() throws Exception {
				addBatchOfListProducts(list, productsToAdd, loadingSharedList);
				return null;
			}
		}.execute();
	}

	@Override
	public void addBatchOfListProducts(MyList list, ArrayList<Product> products, boolean loadingSharedList) {
		// Runs before the try block, so if anything but exactly one list row matches, its
		// SQLException reaches the caller directly and no products are touched.
		updateListUpdateDate(list.getId());
		try {
			// The HashSet drops duplicates according to Product's equals and hashCode.
			final Set<Product> productsToAddWithoutDuplicates = new HashSet<Product>(products);
			final Set<Product> productsToAdd = processListOfProductsToAdd(list.getId(), productsToAddWithoutDuplicates);
			final ArrayList<ContentProviderOperation> operationsToBatch = createBatchProviderOperations(list.getId(), productsToAdd);
			contentResolver.applyBatch(ListProductsProvider.CONTENT_AUTHORITY, operationsToBatch);

			// When loadingSharedList is true, the rows are still inserted but no ADD command is
			// sent.
			if (list.isShared() && !loadingSharedList) {
				sendCommand(SyncProductCommandKind.ADD, list, productsToAdd);
			}
		} catch (Exception e) {
			// Checked failures from applyBatch and runtime errors are rethrown as the unchecked
			// android.database.SQLException, with the cause kept.
			throw new SQLException("Error trying to add a batch of products", e);
		}
	}

	/**
	 * Keeps the products that still need a link row. As a side effect, this step can already
	 * insert product rows for products not yet in the database.
	 */
	private Set<Product> processListOfProductsToAdd(long listId, Set<Product> listOfProducts) {
		Set<Product> productsToAdd = new HashSet<Product>();
		for (Product product : listOfProducts) {
			final Product productToAdd = processProductToAdd(listId, product);
			if (productToAdd != null) {
				productsToAdd.add(product);
			}
		}
		return productsToAdd;
	}

	/**
	 * Returns null when the product should not be linked. With no local id, the product is looked
	 * up by remote id or name. If it is not found, a product row is created. If it is found and
	 * already in the list, the result is null. If it is found but not in the list, it takes the
	 * found local id. With a local id, the result is null if the link exists, otherwise the
	 * product is tagged with the list id.
	 */
	private Product processProductToAdd(long listId, Product product) {
		final ListProduct listProduct;
		if (product.getLocal_id() == null) {
			//we need to know if the product exists in the local database
			listProduct = isProductInDatabase(product);
			if (listProduct == null) {
				product = createProduct(listId, product);
			} else if (checkIfProductExistInTheList(listId, listProduct.getProductId())) {
				product = null;
			} else {
				product.setLocal_id(listProduct.getProductId());
			}

		} else if (product.getLocal_id() != null) {
			//we need to know if the product was already added in the current list
			final boolean existsInTheList = checkIfProductExistInTheList(listId, product.getLocal_id());
			if (existsInTheList) {
				product = null;
			} else {
				product.setListId(listId);
			}
		} else {
			product = null;
		}
		return product;
	}

	/**
	 * Returns null when no row matches or when the matched local id is -1.
	 */
	public ListProduct isProductInDatabase(Product product) {
		ListProduct listProduct = null;
		listProduct = checkIfExistProductInDatabaseByIdOrName(product);

		if (listProduct == null || listProduct.getProductId() == -1L) {
			listProduct = null;
		}
		return listProduct;
	}

	private Product createProduct(long listId, Product product) {
		// The list_product row is later written with the local id of the product returned here.
		final Product newProduct = productsHandler.addProduct(product);
		newProduct.setListId(listId);
		return newProduct;
	}

	private boolean productIsInTheSameList(long listId, ListProduct listProduct) {
		return listProduct != null && listProduct.getListId() == listId;
	}

	/**
	 * True when one or more list_product rows pair this list with this local product id.
	 */
	private boolean checkIfProductExistInTheList(final long listId, Long local_id) {
		final String where = "list_id = ? AND local_product_id = ?";
		final String[] whereValues = new String[]{String.valueOf(listId), String.valueOf(local_id)};
		Cursor existsProductInList = null;
		boolean result;
		try {
			existsProductInList = contentResolver.query(ListProductsProvider.CONTENT_URI, null, where, whereValues, null);
			if (existsProductInList.getCount() > 0) {
				result = true;
			} else {
				result = false;
			}
		} finally {
			if (existsProductInList != null) {
				existsProductInList.close();
			}
		}
		return result;
	}


	private ListProduct checkIfExistProductInDatabaseByIdOrName(Product product) {
		String where;
		final String[] whereValues;
		// Searches by the remote product_id when there is one, otherwise by exact name, so two
		// products that share a name are treated as the same product.
		if (product.getProductId() != null) {
			where = " WHERE p.product_id = ?";
			whereValues = new String[]{product.getProductId()};
		} else {
			//we search by name
			where = " WHERE p.name = ?";
			whereValues = new String[]{product.getName()};
		}

		String sql = SQL_GET_EXISTING_PRODUCT_BASE_QUERY + where;
		Cursor listOfProductsCursor = null;
		ListProduct listProduct = null;

		try {
			listOfProductsCursor = db.rawQuery(sql, whereValues);

			// A product in several lists yields several rows; only the last row read is kept.
			while (listOfProductsCursor.moveToNext()) {
				long productLocalId = listOfProductsCursor.getLong(listOfProductsCursor.getColumnIndex("_id"));
				long listLocaId = listOfProductsCursor.getLong(listOfProductsCursor.getColumnIndex("list_id"));


				listProduct = new ListProduct(listLocaId, productLocalId);
			}


		} finally {
			if (listOfProductsCursor != null) {
				listOfProductsCursor.close();
			}

		}
		return listProduct;
	}

	/**
	 * This method update the date of the last modification in the list
	 *
	 * @param listId the id of the list being modified
	 */
	private void updateListUpdateDate(long listId) {
		// Stores update_date as epoch milliseconds.
		ContentValues values = new ContentValues();
		//update the last modification time of the list
		values.put("update_date", new Date().getTime());
		int rowsUpdated = contentResolver.update(ListsProvider.CONTENT_URI, values, "_id = ?", new String[]{String.valueOf(listId)});

		// Zero rows means the list id does not exist. In addBatchOfListProducts, this aborts the
		// whole batch.
		if (rowsUpdated != 1) {
			throw new SQLException("Something go wrong updating the list " + listId + " more or less than one row has been updated");
		}
	}

	/**
	 * Builds one insert operation per product, in the set's iteration order, for a single
	 * applyBatch call.
	 */
	private ArrayList<ContentProviderOperation> createBatchProviderOperations(long listId,
																			  Set<Product> productsToAdd) {
		final ArrayList<ContentProviderOperation> providerOperations = new ArrayList<ContentProviderOperation>();
		for (Product productToAdd : productsToAdd) {
			final ContentProviderOperation.Builder operation = ContentProviderOperation.newInsert(ListProductsProvider.CONTENT_URI);
			final ContentValues value = generateValuesForListProducts(listId, productToAdd);

			operation.withValues(value);
			providerOperations.add(operation.build());
		}

		return providerOperations;
	}


	/**
	 * Copies the per-list fields from the product, so each list can hold its own quantity, unit,
	 * enabled flag and dates.
	 */
	private ContentValues generateValuesForListProducts(long listId, Product productToAdd) {
		ContentValues value = new ContentValues();
		value.put("list_id", listId);
		value.put("local_product_id", productToAdd.getLocal_id());
		value.put("quantity", productToAdd.getQuantity());
		value.put("quantity_unit", productToAdd.getQuantityUnit());
		value.put("enable", productToAdd.isEnable());
		setProductDates(productToAdd, value);
		return value;
	}

	/**
	 * A null time leaves the column unset. Text the formatter cannot parse is read as a number of
	 * milliseconds, so "1500" stores 1500. An empty string stores the current time, and other
	 * non-numeric text throws NumberFormatException.
	 */
	private void setProductDates(Product productToAdd, ContentValues value) {
		if (productToAdd.getCreationTime() != null) {
			try {
				value.put("creation_date", dateFormatter.parse(productToAdd.getCreationTime()).getTime());
			} catch (ParseException e) {
				if (!TextUtils.isEmpty(productToAdd.getCreationTime())) {
					value.put("creation_date", Long.valueOf(productToAdd.getCreationTime()));
				} else {
					value.put("creation_date", new Date().getTime());
				}
			}
		}

		if (productToAdd.getModificationTime() != null) {
			try {
				value.put("update_date", dateFormatter.parse(productToAdd.getModificationTime()).getTime());
			} catch (ParseException e) {
				//skip exception but set a valid date time
				if (!TextUtils.isEmpty(productToAdd.getModificationTime())) {
					value.put("update_date", Long.valueOf(productToAdd.getModificationTime()));
				} else {
					value.put("update_date", new Date().getTime());
				}
			}
		}
	}


	/**
	 * Expects the joined row shape from the product queries. The dates are read back as text, so
	 * stored milliseconds such as 1500 return as "1500" and go through the numeric branch of
	 * setProductDates when re-added.
	 */
	private Product parserProductFromCursor(Cursor cursor) {
		Product product = new Product();

		product.setLocal_id(cursor.getLong(cursor.getColumnIndex("_id")));
		product.setProductId(cursor.getString(cursor.getColumnIndex("product_id")));
		product.setImage(new Image(cursor.getString(cursor.getColumnIndex("product_image_url"))));
		product.setName(cursor.getString(cursor.getColumnIndex("name")));
		product.setShortDescription(cursor.getString(cursor.getColumnIndex("short_description")));
		product.setDescription(cursor.getString(cursor.getColumnIndex("description")));
		product.setKind(cursor.getString(cursor.getColumnIndex("kind")));
		product.setBrand(cursor.getString(cursor.getColumnIndex("brand")));
		product.setCurrencyCode(cursor.getString(cursor.getColumnIndex("currency_code")));
		// The price goes through a double, so a stored 0.1 becomes the BigDecimal of the nearest
		// double, not exactly 0.1.
		product.setPrice(new BigDecimal(cursor.getDouble(cursor.getColumnIndex("price"))));

		product.setQuantity(cursor.getInt(cursor.getColumnIndex("quantity")));
		product.setQuantityUnit(cursor.getString(cursor.getColumnIndex("quantity_unit")));
		product.setCreationTime(cursor.getString(cursor.getColumnIndex("creation_date")));
		product.setModificationTime(cursor.getString(cursor.getColumnIndex("update_date")));
		int enable = cursor.getInt(cursor.getColumnIndex("enable"));
		// Reads enable as an integer, where any positive value means enabled.
		product.setEnable(enable > 0);
		product.setListId(cursor.getLong(cursor.getColumnIndex("list_id")));

		return product;
	}

	@Override
	public void deleteProductFromList(final MyList list, final Product productToDelete, Callback<Product> callback) {

		new WeldanorAsyncTask<Product>(context, callback) {

			@Override
			public Product call() throws Exception {
				String selection = "list_id = ? AND local_product_id = ?";
				String[] selectionargs = new String[]{String
						.valueOf(list.getId()), String.valueOf(productToDelete.getLocal_id())};

				// Removes only the link between this list and the product; the product row itself
				// is handled afterwards.
				int rowsDeleted = contentResolver.delete(ListProductsProvider.CONTENT_URI,
						selection, selectionargs);

				//check if is the last product in a list in order to remove the image and the product

				checkIfIsTheLasProductInAListAndDelete(productToDelete);

				// A DELETE command is sent only when exactly one link row was removed from a
				// shared list.
				if (rowsDeleted == 1 && list.isShared()) {
					sendCommand(SyncProductCommandKind.DELETE, list, productToDelete);
				}
				return productToDelete;
			}
		}.execute();
	}


	private void checkIfIsTheLasProductInAListAndDelete(Product productToDelete) {
		Cursor moreListsUsingTheProduct = null;
		try {
			String selection = "local_product_id = ?";
			String[] selectionArgs = new String[]{String.valueOf(productToDelete.getLocal_id())};

			moreListsUsingTheProduct = contentResolver.query(ListProductsProvider.CONTENT_URI, null, selection, selectionArgs, null);
			// Zero remaining links means no list uses the product, so its image and row can go.
			if (moreListsUsingTheProduct.getCount() == 0) {
				//delete the image
				if (productToDelete.isLocal() && productToDelete.hasImage()) {
					imageHandler.deleteLocalImage(Uri.parse(productToDelete.getImage().getUrl()));
				}

				//delete the product from the provider
				productsHandler.deleteProduct(productToDelete);
			}
		} finally {
			if (moreListsUsingTheProduct != null) {
				moreListsUsingTheProduct.close();
			}
		}
	}

	/**
	 * Removes link rows only. Unlike deleteProductFromList, it leaves orphaned products and images
	 * in place and sends no sync command.
	 */
	@Override
	public void deleteAllProductsFromList(long listId) {
		String selection = "list_id = ?";
		String[] selectionargs = new String[]{String.valueOf(listId)};

		contentResolver.delete(ListProductsProvider.CONTENT_URI, selection, selectionargs);
	}


	@Override
	public void updateProduct(final MyList list, final Product product) {

		// Built without a callback, so the caller is not told whether the update succeeded.
		new WeldanorAsyncTask<Boolean>(context) {

			@Override
			public Boolean call() throws Exception {
				String where = "list_id = ? AND local_product_id = ?";
				// Matches the row by the list id stored on the product, not by list's id. A null
				// local id throws NullPointerException inside the task.
				String[] whereValues = new String[]{String.valueOf(product.getListId()), product.getLocal_id().toString()};

				ContentValues values = new ContentValues();
				values.put("quantity", product.getQuantity());
				values.put("quantity_unit", product.getQuantityUnit());
				values.put("enable", product.isEnable());
				// Every edit refreshes update_date to the current time in milliseconds.
				values.put("update_date", new Date().getTime());

				int rows = contentResolver.update(ListProductsProvider.CONTENT_URI, values, where, whereValues);

				// Only an update that matched exactly one row of a shared list sends an UPDATE
				// command.
				if (rows == 1 && list.isShared()) {
					sendCommand(SyncProductCommandKind.UPDATE, list, product);
				}
				return rows != 1 ? false : true;
			}
		}.execute();


	}

	private void sendCommand(SyncProductCommandKind commandKind, MyList list, Product product) {
		// Wraps the single product in a one-element set so both overloads share the same
		// batch-building path.
		Set<Product> products = new HashSet<Product>();
		products.add(product);

		sendCommand(commandKind, list, products);
	}

	private void sendCommand(SyncProductCommandKind commandKind, MyList list, Set<Product> productsToAdd) {
		// Each batch carries the list, the command kind, the products and the auth token read at
		// send time.
		final SyncProductCommandsBatch batchOfCommands = new SyncCommandsBuilder().forList(list)
				.withCommand(commandKind).withProducts(productsToAdd).
						withToken(preferences.authToken()).build();

		final Intent syncIntent = new Intent(context, ListsOutputSyncService.class);
		// The service reads the batch from the "command" extra and sends it after startService
		// returns, so this call does not wait for the sync to finish.
		syncIntent.putExtra("command", batchOfCommands);

		context.startService(syncIntent);
	}


}
