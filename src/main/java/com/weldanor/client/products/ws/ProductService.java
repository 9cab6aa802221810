/*
 * Declares the product REST endpoints for Retrofit. Methods that return a model are synchronous
 * and block until the parsed response arrives. Methods whose last parameter is a Callback return
 * void and deliver the result asynchronously. Several endpoints appear in both forms. Most calls
 * send deviceId and agentId as query parameters.
 */
package com.weldanor.client.products.ws;

import com.weldanor.client.products.model.ProductInfo;
import com.weldanor.client.products.model.ProductSearchResult;
import com.weldanor.client.products.model.ProductUserPriceResult;
import com.weldanor.client.products.model.ShareProductResult;
import com.weldanor.client.products.model.SuggestedProductSearchResult;
import com.weldanor.client.stores.model.StoreProductPriceEvolution;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedByteArray;

public interface ProductService {
	
	/**
	 * Blocking keyword search; start and maxResult page the results, and wUserProducts asks for
	 * user-added products to be included.
	 */
	@GET("/products/search")
	public ProductSearchResult searchProducts(
			@Query("q") String keyword,
			@Query("start") int start,
			@Query("maxResult") int resultsPerPage,
			@Query("wUserProducts") boolean includedUserProducts,
			@Query("country") String country,
			@Query("deviceId") String deviceId,
			@Query("agentId") String agentId);
	
	/**
	 * kind and id fill the path, so kind "k" and id "42" request /products/find/k/42.
	 */
	@GET("/products/find/{kind}/{id}")
	public ProductInfo searchProduct(
			@Path("kind") String kind,
			@Path("id") String id,
			@Query("wUserPrices") boolean includedUserPrices,
			@Query("country") String country,
			@Query("deviceId") String deviceId,
			@Query("agentId") String agentId);
	
	/**
	 * Looks a product up by barcode, with separate flags for user products and user prices.
	 */
	@GET("/products/findBarCode/{barcode}")
	public ProductInfo searchProductByBarcode(
			@Path("barcode") String barcode,
			@Query("wUserProducts") boolean includedUserProducts,
			@Query("wUserPrices") boolean includedUserPrices,
			@Query("country") String country,
			@Query("deviceId") String deviceId,
			@Query("agentId") String agentId);	

	/**
	 * Uses the same path as searchProducts but adds brandFilter and sends no country or
	 * user-products flag.
	 */
	@GET("/products/search")
	public ProductSearchResult searchProductsByBrand(
			@Query("q") String keyword,
			@Query("brandFilter") String brand,
			@Query("start") int start,
			@Query("maxResult") int resultsPerPage,
			@Query("deviceId") String deviceId,
			@Query("agentId") String agentId);	
	
	/**
	 * The caller supplies the Content-type header even though this GET sends no body.
	 */
	@GET("/products/similar/{id}")
	public ProductSearchResult searchSimilarProducts(
			@Path("id") String id,
			@Query("start") int start,
			@Query("maxResult") int resultsPerPage,
			@Header("Content-type") String contentType,
			@Query("country") String country,
			@Query("deviceId") String deviceId,
			@Query("agentId") String agentId);
	
	/**
	 * Takes no query parameters; only a Content-type header is sent.
	 */
	@GET("/products/trends/suggested")
	public void suggestedSearchWords(
			@Header("Content-type") String contentType,
			Callback<SuggestedProductSearchResult> callback);
	
	/**
	 * Delivers a list of per-store price histories to the callback.
	 */
	@GET("/products/prices/{kind}/{id}")
	public void productPricesEvolution(
			@Path("kind") String kind,
			@Path("id") String id,
			@Header("Content-type") String contentType,
			@Query("deviceId") String deviceId,
			@Query("agentId") String agentId,
			Callback<List<StoreProductPriceEvolution>> callback);
	
	/**
	 * Path values bind by name, so the id-then-kind parameter order does not matter. The path id
	 * is the product, while the form field "id" is the place; type, price and storeName also go in
	 * the form body.
	 */
	@POST("/products/{kind}/{id}/postUserPrice")
	@FormUrlEncoded
	public void uploadPrice(
			@Path("id") String id,
			@Path("kind") String kind,
			@Field("type") String placeType,
			@Field("id") String placeId,
			@Field("price") double price,
			@Field("storeName") String storeName,
			@Query("deviceId") String deviceId,
			@Query("agentId") String agentId,
			Callback<ProductUserPriceResult> callback);	

	/**
	 * The image bytes form the raw request body; the product's text details travel as query
	 * parameters.
	 */
	@POST("/products/postUserProduct")
	public void uploadProduct(
			@Body TypedByteArray image,
			@Query("ean") String ean,
			@Query("brand") String brand,
			@Query("name") String name,
			@Query("description") String description,
			@Query("imageFormat") String imageFormat,
			@Query("deviceId") String deviceId,
			@Query("agentId") String agentId,
			Callback<ShareProductResult> callback);	
	
	/**
	 * Asynchronous twin of the blocking similar-products call, but it sends no country.
	 */
	@GET("/products/similar/{id}")
	public void searchSimilarProducts(
			@Path("id") String id,
			@Query("start") int start,
			@Query("maxResult") int resultsPerPage,
			@Header("Content-type") String contentType,
			@Query("deviceId") String deviceId,
			@Query("agentId") String agentId,
			Callback<ProductSearchResult> callback);	
	
	/**
	 * Asynchronous twin of the blocking keyword search, with the same parameters.
	 */
	@GET("/products/search")
	public void searchProducts(
			@Query("q") String keyword,
			@Query("start") int start,
			@Query("maxResult") int resultsPerPage,
			@Query("wUserProducts") boolean includedUserProducts,
			@Query("country") String country,
			@Query("deviceId") String deviceId,
			@Query("agentId") String agentId,
			Callback<ProductSearchResult> callback);

	/**
	 * Asynchronous twin of the blocking lookup by kind and id.
	 */
	@GET("/products/find/{kind}/{id}")
	public void searchProduct(
			@Path("kind") String kind,
			@Path("id") String id,
			@Query("wUserPrices") boolean includedUserPrices,
			@Query("country") String country,
			@Query("deviceId") String deviceId,
			@Query("agentId") String agentId,
			Callback<ProductInfo> callback);
	
	/**
	 * Asynchronous twin of the blocking barcode lookup.
	 */
	@GET("/products/findBarCode/{barcode}")
	public void searchProductByBarcode(
			@Path("barcode") String barcode,
			@Query("wUserProducts") boolean includedUserProducts,
			@Query("wUserPrices") boolean includedUserPrices,
			@Query("country") String country,
			@Query("deviceId") String deviceId,
			@Query("agentId") String agentId,
			Callback<ProductInfo> callback);
	
	/**
	 * Asynchronous twin of the brand-filtered search.
	 */
	@GET("/products/search")
	public void searchProductsByBrand(
			@Query("q") String keyword,
			@Query("brandFilter") String brand,
			@Query("start") int start,
			@Query("maxResult") int resultsPerPage,
			@Query("deviceId") String deviceId,
			@Query("agentId") String agentId,
			Callback<ProductSearchResult> callback);	
}
