package com.weldanor.client.products.handler;

import com.weldanor.client.app.async.Callback;
import com.weldanor.client.products.model.Price;
import com.weldanor.client.products.model.Product;
import com.weldanor.client.products.model.ProductInfo;
import com.weldanor.client.products.model.ProductSearchResult;
import com.weldanor.client.products.model.ProductSimilarResult;
import com.weldanor.client.products.model.SuggestedProductSearchResult;
import com.weldanor.client.stores.model.StoreProductPriceEvolution;

import java.io.File;
import java.util.List;

/**
 * Represents a handler in charge of all actions related to products. It handles
 * communication with the weldanor server.
 * 
 */
public interface ProductsHandler {

	/**
	 * Searches the products which match the provided search term.
	 * @param searchTerm - The text to search by.
	 * @param callback - The callback to return products information.
	 */
	public void searchProducts(String searchTerm, int offset, Callback<ProductSearchResult> callback);
	
	/**
	 * Searches the products which match the provided search term.
	 * @param searchTerm - The text to search by.
	 * @param offset - The starting offset of the query.
	 * @return The search results.
	 */
	ProductSearchResult searchProducts(String searchTerm, int offset);
	
	/**
	 * Adds a new product.
	 * @param newProduct - The product to add.
	 */
	public Product addProduct(Product newProduct);
	
	/**
	 * Adds a new product asynchronously.
	 * @param newProduct - The product to add.
	 * @param callback - The callback which receives the added product.
	 */
	public void addProduct(Product newProduct, Callback<Product> callback);
	
	/**
	 * Searches a product by its barcode, first in the local database and then on the server.
	 */
	public void searchProductByEAN(String barcode, Callback<ProductInfo> callback);
	
	/**
	 * Searches a product on the server by its kind and id.
	 */
	public void searchProductById(String kind, String productId, Callback<ProductInfo> callback);
	
	/**
	 * Searches a product on the server by its kind and id.
	 */
	ProductInfo searchProductById(String kind, String productId);
	
	/**
	 * Updates a product in the database.
	 * @param product - The product to be updated with its new values.
	 */
	public void updateProduct(Product product);
	
	
	/**
	 * Deletes a product from database.
	 * @param productToDelete - The product to delete.
	 */
	public void deleteProduct(Product productToDelete);
	
	/**
	 * Uploads a product with its optional image to the server.
	 */
	public void uploadProduct(Product productToUpload, File productImage, Callback<Product> callback);

	/**
	 * Gets the quality suggested words to seach for the cloud.
	 * @param callback - The callback to map asynchronous call.
	 */
	public void suggestedSearch(final Callback<SuggestedProductSearchResult> callback);
	
	
	/**
	 * Gets the price evolution of a product in stores.
	 */
	public void productPricesEvolution(String kind, String productId, Callback<List<StoreProductPriceEvolution>> callback);
	
	/**
	 * Searches for similar products to a given one.
	 * @param product - The product that is searching for similar products.
	 * @param callback - The callback which triggers when list is returned.
	 */
	public void searchSimilarProducts(Product product, Callback<ProductSimilarResult> callback);
	
	/**
	 * Stores a user price locally. Returns whether the provider reported a row id other than -1.
	 */
	public boolean addProductPrice(Price priceToUpload);
	
	/**
	 * Returns the locally stored user prices for a product id. The list is empty when there are
	 * none or when the query gives no cursor. Each price carries the device locale's currency and
	 * the "user" kind.
	 */
	public List<Price> getUserPrices(String productId);
	
	/**
	 * Updates the stored price that has the price's local id. Returns true only when exactly one
	 * row changed.
	 */
	public boolean updateProductPrice(Price price);
	
	/**
	 * Deletes the stored price that has the price's local id. Returns true only when exactly one
	 * row was removed.
	 */
	public boolean deleteProductPrice(Price price);
}
