/*
 * Implements ProductsHandler over two back ends: a Retrofit REST service whose server comes from
 * the API URL preference, and local content providers for products and user-entered prices. Server
 * calls either take an app Callback or return directly and block the caller. The Callback form
 * wraps a Retrofit callback that forwards the result, or turns a RetrofitError into a
 * WeldanorError through ErrorHandler. Work wrapped in WeldanorAsyncTask runs off the caller's
 * thread and reports to the callback it is given. The remaining provider methods run synchronously
 * on the calling thread. Most server requests carry the device and agent ids from
 * WeldanorApplication, and several also carry the active country.
 */
package com.weldanor.client.products.handler;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.google.inject.Inject;
import com.weldanor.client.app.WeldanorApplication;
import com.weldanor.client.app.WeldanorError;
import com.weldanor.client.app.async.Callback;
import com.weldanor.client.app.async.WeldanorAsyncTask;
import com.weldanor.client.app.handler.ErrorHandler;
import com.weldanor.client.app.handler.PreferencesHandler;
import com.weldanor.client.app.utils.image.model.Image;
import com.weldanor.client.products.database.ProductUserPricesProvider;
import com.weldanor.client.products.database.ProductsProvider;
import com.weldanor.client.products.model.Price;
import com.weldanor.client.products.model.Product;
import com.weldanor.client.products.model.ProductInfo;
import com.weldanor.client.products.model.ProductSearchResult;
import com.weldanor.client.products.model.ProductSimilarResult;
import com.weldanor.client.products.model.ShareProductResult;
import com.weldanor.client.products.model.SuggestedProductSearchResult;
import com.weldanor.client.products.ws.ProductService;
import com.weldanor.client.stores.model.Store;
import com.weldanor.client.stores.model.StoreProductPriceEvolution;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class DefaultProductsHandler implements ProductsHandler {

	private final Context context;
	
	private final ContentResolver contentResolver;
	
	private final RestAdapter restAdapter;
	
	private final ProductService service;
	
	private PreferencesHandler preferencesHandler;
	
	/**
	 * Page size sent with each paged search request; the offset argument picks the starting point.
	 */
	public static final int MAX_RESULTS_PER_PAGE = 20;

	/**
	 * Initializes a new products handler to default.
	 * @param context - The context.
	 */
	@Inject
	public DefaultProductsHandler(Context context) {
		this.context = context;
		this.contentResolver = context.getContentResolver();
		preferencesHandler = new PreferencesHandler(context);
		// The URL is read only here, so a later change to the API URL preference affects only
		// handlers built afterwards.
		String apiUrl = preferencesHandler.getApiUrl();
		restAdapter = new RestAdapter.Builder()
			.setServer(apiUrl + "/p/v2")
			.build();
		service = restAdapter.create(ProductService.class);
	}

	@Override
	public void searchProducts(String searchTerm, int offset, final Callback<ProductSearchResult> callback) {
		retrofit.Callback<ProductSearchResult> restCallback = new retrofit.Callback<ProductSearchResult>() {
			
			@Override
			public void success(ProductSearchResult productSearchResults, Response response) {
				callback.success(productSearchResults);			}
			
			@Override
			public void failure(RetrofitError error) {
				WeldanorError stError = ErrorHandler.handleRetrofitError(error);
				callback.failure(stError);
			}
		};
		service.searchProducts(searchTerm, offset, MAX_RESULTS_PER_PAGE, true, preferencesHandler.getActiveCountry(), WeldanorApplication.deviceId(), WeldanorApplication.agentId(), restCallback);
	}

	@Override
	public ProductSearchResult searchProducts(String searchTerm, int offset) {
		// Blocking variant: it runs the request on the calling thread and returns the parsed
		// result, so callers must run it off the main thread.
		return service.searchProducts(searchTerm, offset, MAX_RESULTS_PER_PAGE, true, preferencesHandler.getActiveCountry(), WeldanorApplication.deviceId(), WeldanorApplication.agentId());
	}

	@Override
	public Product addProduct(Product newProduct) {
		Uri newProductUri = contentResolver.insert(ProductsProvider.CONTENT_URI, newProduct.parseToContentValues());
		// The provider returns the new row's URI, and its second path segment is parsed as the
		// local id. For example, a path /products/42 gives 42, and a non-numeric segment throws
		// NumberFormatException.
		long id = Long.valueOf(newProductUri.getPathSegments().get(1));
		// The same object that was passed in is returned, now carrying its local id.
		newProduct.setLocal_id(id);
		return newProduct;
	}

	@Override
	public void addProduct(final Product newProduct, Callback<Product> callback) {
		new WeldanorAsyncTask<Product>(context, callback){
			@Override
			public Product call() throws Exception {
				// Runs the synchronous insert inside the task so the callback receives the product
				// with its id set.
				return DefaultProductsHandler.this.addProduct(newProduct);
			}
		}.execute();
	}

	@Override
	public void searchProductByEAN(final String barcode, final Callback<ProductInfo> callback) {
		new WeldanorAsyncTask<ProductInfo>(context, callback){
			@Override
			public ProductInfo call() throws Exception {
				ProductInfo info;
				String queryBarcode = "ean = ?";
				String[] queryBardcodeArgs = new String[] { barcode };
				Cursor eanProductCursor = contentResolver.query(ProductsProvider.CONTENT_URI, null, queryBarcode, queryBardcodeArgs, null);
				try {
					// A local row wins: its product is wrapped in ProductInfo with no server call.
					// Only on a miss is the server asked, and that request blocks inside the
					// background task.
					if(eanProductCursor.moveToNext()){
						Product product = getProductFromCursor(eanProductCursor);
						info = new ProductInfo(product);
					}
					else{
						info = service.searchProductByBarcode(barcode, true, false, preferencesHandler.getActiveCountry(), WeldanorApplication.deviceId(), WeldanorApplication.agentId());
					}
				}
				finally{
					// Closed on both paths, including when the server call throws.
					eanProductCursor.close();
				}
				return info;
			}
		}.execute();
	}

	/**
	 * Maps columns by name. Only these fields are filled, so a stored price is not read back into
	 * the product.
	 */
	private Product getProductFromCursor(Cursor eanProductCursor) {
		Product product = new Product();
		product.setProductId(eanProductCursor.getString(eanProductCursor.getColumnIndex("product_id")));
		product.setEAN(eanProductCursor.getString(eanProductCursor.getColumnIndex("ean")));
		product.setName(eanProductCursor.getString(eanProductCursor.getColumnIndex("name")));
		product.setBrand(eanProductCursor.getString(eanProductCursor.getColumnIndex("brand")));
		product.setDescription(eanProductCursor.getString(eanProductCursor.getColumnIndex("description")));
		product.setKind(eanProductCursor.getString(eanProductCursor.getColumnIndex("kind")));
		product.setCurrencyCode(eanProductCursor.getString(eanProductCursor.getColumnIndex("currency_code")));
		String imageUrl = eanProductCursor.getString(eanProductCursor.getColumnIndex("product_image_url"));
		product.setImage(new Image(imageUrl));
		return product;
	}

	@Override
	public void searchProductById(String kind, String productId, final Callback<ProductInfo> callback) {
		retrofit.Callback<ProductInfo> restCallback = new retrofit.Callback<ProductInfo>() {
			
			@Override
			public void success(ProductInfo productFind, Response response) {
				callback.success(productFind);			}
			
			@Override
			public void failure(RetrofitError error) {
				WeldanorError stError = ErrorHandler.handleRetrofitError(error);
				callback.failure(stError);
			}
		};
		service.searchProduct(kind, productId, true, preferencesHandler.getActiveCountry(), WeldanorApplication.deviceId(), WeldanorApplication.agentId(), restCallback);
		
	}
	
	@Override
	public ProductInfo searchProductById(String kind, String productId) {
		return service.searchProduct(kind, productId, true, preferencesHandler.getActiveCountry(), WeldanorApplication.deviceId(), WeldanorApplication.agentId());
	}

	@Override
	public void updateProduct(final Product product) {
		new WeldanorAsyncTask<Boolean>(context) {
		
			@Override
			public Boolean call() throws Exception {
				String where = "_id = ?";
				String[] whereValues = new String []{product.getLocal_id().toString()};
				ContentValues values = new ContentValues();
				values.put("name", product.getName());
				// A zero or negative price leaves the stored price untouched, while the name is
				// always written.
				if (product.getPrice().doubleValue() > 0)
					values.put("price", product.getPrice().doubleValue());
				// A product without a server id gets a random one: a 130-bit number written in
				// base 32, at most 26 characters, seeded from the current time in milliseconds.
				// The passed product object is changed as well.
				if (TextUtils.isEmpty(product.getProductId())) {
					Random random = new Random(new Date().getTime());
					product.setProductId(new BigInteger(130, random).toString(32));
					values.put("product_id", product.getProductId());
				}
				// The task has no callback, so this boolean reaches no caller.
				int rows = contentResolver.update(ProductsProvider.CONTENT_URI, values, where, whereValues);
				
				return rows == 1;
			}
		}.execute();
	}

	@Override
	public void deleteProduct(Product productToDelete) {
		String where = "_id = ?";
		String[] whereArgs = new String [] {String.valueOf(productToDelete.getLocal_id())};
		// Runs synchronously on the caller's thread and matches the row by local id.
		contentResolver.delete(ProductsProvider.CONTENT_URI, where, whereArgs);
	}
	
	@Override
	public void uploadProduct(final Product productToUpload, final File productImage, final Callback<Product> callback) {
		retrofit.Callback<ShareProductResult> restCallback = new retrofit.Callback<ShareProductResult>() {
			
			@Override
			public void success(ShareProductResult result, Response response) {
				callback.success(result.getUploadedProduct());			}
			
			@Override
			public void failure(RetrofitError error) {
				WeldanorError stError = ErrorHandler.handleRetrofitError(error);
				callback.failure(stError);
			}
		};
		TypedByteArray image;
		String imageExtension;
		if (productImage != null && productImage.exists()) {
			byte [] imageByteArray = productImageToByteArray(productImage);
			// An existing but unreadable file fails the callback at once, and nothing is sent.
			if (imageByteArray == null) {
				callback.failure(new WeldanorError(new IOException("Cannot read " + productImage)));
				return;
			}
			image = new TypedByteArray("application/octet-stream", imageByteArray);
			// Taken from the path: /tmp/photo.png gives png, and a name without a dot gives an
			// empty string.
			imageExtension = FilenameUtils.getExtension(productImage.getAbsolutePath());
		}
		else {
			// With no file, an empty body is sent with the extension jpg.
			image = new TypedByteArray("application/octet-stream", new byte [] {});
			imageExtension = "jpg";
		}
		service.uploadProduct(image, productToUpload.getEAN(), productToUpload.getBrand(), productToUpload.getName(), productToUpload.getDescription(), imageExtension, WeldanorApplication.deviceId(), WeldanorApplication.agentId(), restCallback);
	}

	@Override
	public void suggestedSearch(final Callback<SuggestedProductSearchResult> callback) {
		retrofit.Callback<SuggestedProductSearchResult> restCallback = new retrofit.Callback<SuggestedProductSearchResult>() {
			
			@Override
			public void success(SuggestedProductSearchResult suggestedProductSearchResult, Response response) {
				callback.success(suggestedProductSearchResult);
			}
			
			@Override
			public void failure(RetrofitError error) {
				WeldanorError stError = ErrorHandler.handleRetrofitError(error);
				callback.failure(stError);
			}
		};
		// Unlike the other server calls, this sends no device, agent or country values.
		service.suggestedSearchWords("application/json", restCallback);
	}

	@Override
	public void productPricesEvolution(String kind, String productId, final Callback<List<StoreProductPriceEvolution>> callback) {
		retrofit.Callback<List<StoreProductPriceEvolution>> restCallback = new retrofit.Callback<List<StoreProductPriceEvolution>>() {
			@Override
			public void success(List<StoreProductPriceEvolution> productInStorePriceEvolution, Response response) {
				callback.success(productInStorePriceEvolution);
			}
			
			@Override
			public void failure(RetrofitError error) {
				WeldanorError stError = ErrorHandler.handleRetrofitError(error);
				callback.failure(stError);
			}
		};
		service.productPricesEvolution(kind, productId, "application/json", WeldanorApplication.deviceId(), WeldanorApplication.agentId(), restCallback);
	}

	@Override
	public void searchSimilarProducts(final Product product, Callback<ProductSimilarResult> callback) {
		new WeldanorAsyncTask<ProductSimilarResult>(context, callback){
			@Override
			public ProductSimilarResult call() throws Exception {
				ProductSimilarResult results = new ProductSimilarResult();
				// Both requests block, running one after the other inside the task; each asks for
				// page 1 with MAX_RESULTS_PER_PAGE items.
				ProductSearchResult similarResults = service.searchSimilarProducts(product.getProductId(), 1, MAX_RESULTS_PER_PAGE, "application/json", preferencesHandler.getActiveCountry(), WeldanorApplication.deviceId(), WeldanorApplication.agentId());
				results.setSimilarProducts(similarResults);
				// Without a brand, the brand list is left unset in the result.
				if (product.getBrand() != null) {
					// The brand is passed as both of the first two arguments.
					ProductSearchResult otherBrandProducts = service.searchProductsByBrand(product.getBrand(), product.getBrand(), 1, MAX_RESULTS_PER_PAGE, WeldanorApplication.deviceId(), WeldanorApplication.agentId());
					results.setBrandSimilarProducts(otherBrandProducts);
				}
				return results;
			}
		}.execute();
	}

	/**
	 * Returns null instead of throwing when the file cannot be read, and uploadProduct turns that
	 * null into a failure.
	 */
	private byte[] productImageToByteArray(File productImage) {
		byte [] bytes = null;
		try { 
			bytes = FileUtils.readFileToByteArray(productImage);
		} catch (IOException e) {}
		return bytes;
	}

	@Override
	public boolean addProductPrice(Price priceToUpload) {
		Uri newPriceUri = contentResolver.insert(ProductUserPricesProvider.CONTENT_URI, priceToUpload.parseContentValues());
		// True unless the second segment of the returned row URI parses to -1.
		return (Long.valueOf(newPriceUri.getPathSegments().get(1)) != -1);
	}

	@Override
	public List<Price> getUserPrices(String productId) {
		List<Price> prices = new ArrayList<Price>();
		String pricesWhere = "product_id = ?";
		String[] pricesWhereArgs = new String[]{productId};
		Cursor pricesCursor = contentResolver.query(ProductUserPricesProvider.CONTENT_URI, null, pricesWhere, pricesWhereArgs, null);
		// A null cursor yields an empty list.
		if (pricesCursor != null){
			processUserPrices(prices, pricesCursor, productId);
		}
		return prices;
	}

	private void processUserPrices(List<Price> prices, Cursor pricesCursor, String productId) {
		try {
			while(pricesCursor.moveToNext()){
				Price price = new Price();
				price.setLocalId(pricesCursor.getLong(pricesCursor.getColumnIndex("_id")));
				price.setProductId(productId);
				double priceDouble = pricesCursor.getDouble(pricesCursor.getColumnIndex("price"));
				// BigDecimal.valueOf reads the double as its shortest decimal, so a stored 1.1 comes
				// back as 1.1.
				price.setPrice(BigDecimal.valueOf(priceDouble));
				// The currency is not stored and comes from the active country, as the served prices'.
				price.setCurrencyCode(Currency.getInstance(new Locale("", preferencesHandler.getActiveCountry())).getCurrencyCode());
				Store store = new Store();
				store.setName(pricesCursor.getString(pricesCursor.getColumnIndex("store_name")));
				// The store image address is the stores statics URL, a slash, and the store name
				// with spaces removed. For example, "Corner Shop" gives the statics URL followed
				// by /CornerShop.
				String storeIdForUrl = store.getName().replace(" ", "");
				Image storeImage = new Image(preferencesHandler.getStoresStaticsUrl() + "/" + storeIdForUrl);
				store.setImage(storeImage);
				price.setStore(store);
				// Every price built here takes the queried product id and the kind "user".
				price.setKind("user");
				prices.add(price);
			}
		}
		finally{
			pricesCursor.close();
		}
	}

	@Override
	public boolean updateProductPrice(Price price) {
		String pricesWhere = "_id = ?";
		String[] pricesWhereArgs = new String[] {String.valueOf(price.getLocalId())};
		int rowsAffected = contentResolver.update(ProductUserPricesProvider.CONTENT_URI, price.parseContentValues(), pricesWhere, pricesWhereArgs);
		// True only when exactly one row matched the local id.
		return rowsAffected == 1;
	}

	@Override
	public boolean deleteProductPrice(Price price) {
		String pricesWhere = "_id = ?";
		String[] pricesWhereArgs = new String[] {String.valueOf(price.getLocalId())};
		int rowsAffected = contentResolver.delete(ProductUserPricesProvider.CONTENT_URI, pricesWhere, pricesWhereArgs);
		// True only when exactly one row with this local id was deleted.
		return rowsAffected == 1;
	}
}
