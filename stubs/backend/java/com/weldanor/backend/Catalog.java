/*
 * Backend replacement, part of BackendServer: stands in for the price servers under the country's api_url, products and
 * lists (p/v2) and deals (d/v2). It searches, pages, looks up and totals the data of catalog.json and deals.json, and
 * keeps user products, their images and user prices while it runs.
 */
package com.weldanor.backend;

import static com.weldanor.backend.BackendServer.copy;
import static com.weldanor.backend.BackendServer.image;
import static com.weldanor.backend.BackendServer.json;
import static com.weldanor.backend.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.weldanor.backend.BackendServer.Fail;
import com.weldanor.backend.BackendServer.Req;
import com.weldanor.backend.BackendServer.Res;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

class Catalog {

	private static final String[] PRODUCT_KEYS = { "id", "EAN", "name", "description", "brand", "unit", "unitAmount", "kind",
			"isUserProduct", "country" };

	private final BackendServer server;
	private final List<String> dates = new ArrayList<String>();
	private final Map<String, JsonObject> stores = new LinkedHashMap<String, JsonObject>();
	private final List<JsonObject> products = new ArrayList<JsonObject>();
	private final List<StoreProduct> storeProducts = new ArrayList<StoreProduct>();
	private final List<JsonObject> promotions = new ArrayList<JsonObject>();
	private final List<String> suggested = new ArrayList<String>();
	private final Map<String, JsonObject> providers = new LinkedHashMap<String, JsonObject>();
	private final List<JsonObject> deals = new ArrayList<JsonObject>();
	private final List<JsonObject> userProducts = new ArrayList<JsonObject>();
	private final List<JsonObject> userPrices = new ArrayList<JsonObject>();
	/** How often each search term was asked, in the order first asked. */
	private final Map<String, Integer> searches = new LinkedHashMap<String, Integer>();

	/** A product's price in one store: its prices fall on the last history dates, the last one is the current price. */
	private static final class StoreProduct {
		String id;
		JsonObject product;
		JsonObject store;
		List<BigDecimal> prices = new ArrayList<BigDecimal>();

		BigDecimal current() {
			return prices.get(prices.size() - 1);
		}
	}

	Catalog(BackendServer server, JsonObject catalog, JsonObject dealData) {
		this.server = server;
		for (JsonElement date : catalog.getAsJsonArray("historyDates")) {
			dates.add(date.getAsString());
		}
		for (JsonElement each : catalog.getAsJsonArray("stores")) {
			JsonObject store = each.getAsJsonObject();
			stores.put(str(store, "id"), store);
			// Logos are asked by store id, and by store name without spaces for the user's own prices.
			server.addImage("s/" + str(store, "id"), str(store, "color"));
			server.addImage("s/" + str(store, "name").replace(" ", ""), str(store, "color"));
		}
		for (JsonElement each : catalog.getAsJsonArray("products")) {
			JsonObject product = each.getAsJsonObject();
			product.addProperty("kind", "generic");
			product.addProperty("imageUrl", server.statics(str(product, "country")) + "/p/" + str(product, "id") + ".png");
			server.addImage("p/" + str(product, "id") + ".png", str(product, "color"));
			products.add(product);
			for (Map.Entry<String, JsonElement> price : product.getAsJsonObject("prices").entrySet()) {
				StoreProduct storeProduct = new StoreProduct();
				storeProduct.id = str(product, "id") + "-" + price.getKey();
				storeProduct.product = product;
				storeProduct.store = stores.get(price.getKey());
				for (JsonElement value : price.getValue().getAsJsonArray()) {
					storeProduct.prices.add(value.getAsBigDecimal());
				}
				storeProducts.add(storeProduct);
			}
		}
		for (JsonElement each : catalog.getAsJsonArray("promotions")) {
			promotions.add(each.getAsJsonObject());
			server.addImage("pr/" + str(each, "id") + ".png", str(each, "color"));
		}
		for (JsonElement word : catalog.getAsJsonArray("suggested")) {
			suggested.add(word.getAsString());
		}
		for (JsonElement each : dealData.getAsJsonArray("providers")) {
			providers.put(str(each, "id"), each.getAsJsonObject());
			server.addImage("dp/" + str(each, "id") + ".png", str(each, "color"));
		}
		for (JsonElement each : dealData.getAsJsonArray("deals")) {
			deals.add(each.getAsJsonObject());
			server.addImage("d/" + str(each, "id") + ".png", str(providers.get(str(each, "provider")), "color"));
		}
	}

	Res route(Req req, String base, String path) {
		String[] parts = path.substring(1).split("/");
		boolean get = req.method.equals("GET");
		boolean post = req.method.equals("POST");
		if (base.equals("d") && get && parts.length == 3 && parts[0].equals("deals") && parts[2].equals("search")) {
			return json(providers(req));
		} else if (base.equals("d") && get && parts.length == 4 && parts[0].equals("deals") && parts[3].equals("search")) {
			return json(providerDeals(req, parts[2]));
		} else if (base.equals("p") && post && path.equals("/lists/calculateStorePrices")) {
			return json(storeTotals(req));
		} else if (!base.equals("p") || !parts[0].equals("products")) {
			throw new Fail(404, "Not found: " + path);
		} else if (get && parts.length == 2 && parts[1].equals("search")) {
			return json(search(req));
		} else if (get && parts.length == 4 && parts[1].equals("find")) {
			return json(productInfo(req, find(parts[2], parts[3])));
		} else if (get && parts.length == 3 && parts[1].equals("findBarCode")) {
			return findBarcode(req, parts[2]);
		} else if (get && parts.length == 3 && parts[1].equals("similar")) {
			return json(similar(req, parts[2]));
		} else if (get && path.equals("/products/trends/suggested")) {
			return json(suggestedTerms());
		} else if (get && parts.length == 4 && parts[1].equals("prices")) {
			return json(priceHistory(find(parts[2], parts[3])));
		} else if (post && path.equals("/products/postUserProduct")) {
			return json(uploadProduct(req));
		} else if (post && parts.length == 4 && parts[3].equals("postUserPrice")) {
			return json(uploadPrice(req, find(parts[1], parts[2])));
		}
		throw new Fail(404, "Not found: " + path);
	}

	// Products

	private JsonObject search(Req req) {
		String keyword = req.param("q");
		if (keyword == null || keyword.trim().length() == 0) {
			throw new Fail(400, "A search term (q) is expected");
		}
		String country = req.param("country");
		String brand = req.param("brandFilter");
		String[] words = normalize(keyword).trim().split("\\s+");
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject product : candidates(req)) {
			String text = normalize(words(product, "name") + " " + words(product, "brand") + " " + words(product, "description"));
			boolean matches = inCountry(product, country) && (brand == null || brand.equalsIgnoreCase(str(product, "brand")));
			for (String word : words) {
				matches &= text.contains(word);
			}
			if (matches) {
				found.add(product);
			}
		}
		if (brand == null) {
			String term = keyword.trim().toLowerCase(Locale.ROOT);
			searches.put(term, searches.containsKey(term) ? searches.get(term) + 1 : 1);
		}
		JsonArray offers = new JsonArray();
		for (JsonObject promotion : promotions) {
			if (inCountry(promotion, country) && matchesAny(normalize(keyword), promotion.getAsJsonArray("keywords"))) {
				offers.add(promotionJson(promotion));
			}
		}
		JsonObject result = page(found, req.intParam("start", 1), req.intParam("maxResult", 20), "products");
		result.add("promotions", offers);
		return result;
	}

	/** A page of products, from the 1-based start, with the total count. */
	private JsonObject page(List<JsonObject> found, int start, int max, String key) {
		start = Math.max(start, 1);
		max = Math.max(max, 1);
		JsonArray items = new JsonArray();
		for (JsonObject product : slice(found, start, max)) {
			items.add(productJson(product));
		}
		JsonObject result = new JsonObject();
		result.add(key, items);
		result.addProperty("start", start);
		result.addProperty("resultsPerPage", max);
		result.addProperty("totalResults", found.size());
		return result;
	}

	/** A catalogue product (generic) or a user's upload (user); local products are only on the device. */
	private JsonObject find(String kind, String id) {
		List<JsonObject> where = kind.equals("generic") ? products : kind.equals("user") ? userProducts : Collections.<JsonObject> emptyList();
		for (JsonObject product : where) {
			if (str(product, "id").equals(id)) {
				return product;
			}
		}
		throw new Fail(404, "Product not found: " + kind + "/" + id);
	}

	private JsonObject productInfo(Req req, JsonObject product) {
		JsonArray prices = new JsonArray();
		for (StoreProduct storeProduct : storeProductsOf(product)) {
			prices.add(priceJson(storeProduct.id, product, storeProduct.current(), "generic", storeProduct.store));
		}
		if ("true".equals(req.param("wUserPrices"))) {
			for (JsonObject price : userPrices) {
				if (str(price, "productId").equals(str(product, "id"))) {
					prices.add(userPriceJson(price));
				}
			}
		}
		JsonObject info = new JsonObject();
		info.add("product", productJson(product));
		info.add("pricesInfo", prices);
		return info;
	}

	/** An unknown code is answered with null: the app then offers to share the product. */
	private Res findBarcode(Req req, String barcode) {
		for (JsonObject product : candidates(req)) {
			if (barcode.equals(str(product, "EAN")) && inCountry(product, req.param("country"))) {
				return json(productInfo(req, product));
			}
		}
		return json(JsonNull.INSTANCE);
	}

	/** The catalogue's products, with the users' shared ones when the app asks for them (wUserProducts). */
	private List<JsonObject> candidates(Req req) {
		List<JsonObject> candidates = new ArrayList<JsonObject>(products);
		if ("true".equals(req.param("wUserProducts"))) {
			candidates.addAll(userProducts);
		}
		return candidates;
	}

	/** Products of the same kind of goods and country, the cheapest first. */
	private JsonObject similar(Req req, String id) {
		JsonObject product = null;
		for (JsonObject each : products) {
			product = str(each, "id").equals(id) ? each : product;
		}
		for (JsonObject each : userProducts) {
			product = str(each, "id").equals(id) ? each : product;
		}
		if (product == null) {
			throw new Fail(404, "Product not found: " + id);
		}
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject each : products) {
			if (each != product && each.get("category").equals(product.get("category")) && inCountry(each, str(product, "country"))) {
				found.add(each);
			}
		}
		Collections.sort(found, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject one, JsonObject other) {
				return average(storeProductsOf(one)).compareTo(average(storeProductsOf(other)));
			}
		});
		return page(found, req.intParam("start", 1), req.intParam("maxResult", 20), "products");
	}

	/** The most asked search terms, then the data's seed words. */
	private JsonObject suggestedTerms() {
		List<Map.Entry<String, Integer>> counts = new ArrayList<Map.Entry<String, Integer>>(searches.entrySet());
		Collections.sort(counts, new Comparator<Map.Entry<String, Integer>>() {
			@Override
			public int compare(Map.Entry<String, Integer> one, Map.Entry<String, Integer> other) {
				return other.getValue() - one.getValue();
			}
		});
		List<String> terms = new ArrayList<String>();
		for (Map.Entry<String, Integer> term : counts) {
			terms.add(term.getKey());
		}
		for (String word : suggested) {
			boolean asked = false;
			for (String term : terms) {
				asked |= normalize(term).equals(normalize(word));
			}
			if (!asked) {
				terms.add(word);
			}
		}
		JsonArray result = new JsonArray();
		for (String term : terms.subList(0, Math.min(10, terms.size()))) {
			JsonObject suggestion = new JsonObject();
			suggestion.addProperty("displayName", term);
			result.add(suggestion);
		}
		JsonObject body = new JsonObject();
		body.add("terms", result);
		return body;
	}

	private JsonArray priceHistory(JsonObject product) {
		JsonArray result = new JsonArray();
		for (StoreProduct storeProduct : storeProductsOf(product)) {
			JsonArray items = new JsonArray();
			for (int i = 0; i < storeProduct.prices.size(); i++) {
				JsonObject item = new JsonObject();
				item.add("price", new JsonPrimitive(storeProduct.prices.get(i)));
				item.addProperty("date", time(dates.get(dates.size() - storeProduct.prices.size() + i)));
				items.add(item);
			}
			JsonObject evolution = new JsonObject();
			evolution.addProperty("sgpId", storeProduct.id);
			evolution.add("priceEvolutionItems", items);
			result.add(evolution);
		}
		return result;
	}

	/**
	 * Keeps a user's product and its photo. The image URL has the form <statics>/p/u-<n>.<ext>, which the app rewrites
	 * to <statics>/u/<n>.<ext>: both are served.
	 */
	private JsonObject uploadProduct(Req req) {
		if (req.param("name") == null || req.param("name").trim().length() == 0) {
			throw new Fail(400, "The product needs a name");
		}
		int number = userProducts.size() + 1;
		JsonObject product = new JsonObject();
		product.addProperty("id", "u-" + number);
		product.addProperty("EAN", req.param("ean"));
		product.addProperty("name", req.param("name"));
		product.addProperty("brand", req.param("brand"));
		product.addProperty("description", req.param("description"));
		product.addProperty("kind", "user");
		product.addProperty("isUserProduct", true);
		product.addProperty("country", "");
		if (req.body.length > 0) {
			String extension = req.param("imageFormat") == null ? "jpg" : req.param("imageFormat").toLowerCase().replaceAll("[^a-z0-9]", "");
			server.addImage("u/" + number + "." + extension, req.body);
			server.addImage("p/u-" + number + "." + extension, req.body);
			product.addProperty("imageUrl", server.statics(null) + "/p/u-" + number + "." + extension);
		}
		userProducts.add(product);
		JsonObject result = new JsonObject();
		result.addProperty("statusCode", "OK");
		result.add("uploadedProduct", productJson(product));
		return result;
	}

	/** Records a user's price of a product in a place (form fields type, id, price and storeName). */
	private JsonObject uploadPrice(Req req, JsonObject product) {
		BigDecimal price;
		try {
			price = new BigDecimal(req.param("price"));
		} catch (RuntimeException e) {
			throw new Fail(400, "A price is expected");
		}
		if (price.signum() <= 0 || req.param("storeName") == null) {
			throw new Fail(400, "A positive price and a store name are expected");
		}
		JsonObject record = new JsonObject();
		record.addProperty("priceId", "up-" + (userPrices.size() + 1));
		record.addProperty("productId", str(product, "id"));
		record.addProperty("placeId", req.param("id"));
		record.addProperty("storeName", req.param("storeName"));
		record.add("price", new JsonPrimitive(price));
		record.addProperty("country", str(product, "country"));
		userPrices.add(record);
		JsonObject result = new JsonObject();
		result.add("uploadedPrice", userPriceJson(record));
		return result;
	}

	// Lists

	/**
	 * For each store of the country that sells some of the given products: its price for each (amount is their sum)
	 * and the sum of the same products' average prices over all stores (avgProductListPrice).
	 */
	private JsonArray storeTotals(Req req) {
		List<String> ids = Arrays.asList(req.param("products") == null ? new String[0] : req.param("products").split("\\|"));
		String country = req.param("country");
		JsonArray result = new JsonArray();
		for (JsonObject store : stores.values()) {
			if (!inCountry(store, country)) {
				continue;
			}
			JsonArray sold = new JsonArray();
			BigDecimal amount = BigDecimal.ZERO;
			BigDecimal average = BigDecimal.ZERO;
			for (StoreProduct storeProduct : storeProducts) {
				if (storeProduct.store == store && ids.contains(str(storeProduct.product, "id"))) {
					sold.add(storeProductJson(storeProduct));
					amount = amount.add(storeProduct.current());
					average = average.add(average(storeProductsOf(storeProduct.product)));
				}
			}
			if (sold.size() == 0) {
				continue;
			}
			JsonObject total = new JsonObject();
			total.addProperty("storeId", str(store, "id"));
			total.addProperty("storeName", str(store, "name"));
			total.addProperty("storeGroupId", str(store, "groupId"));
			total.addProperty("storeGroupName", str(store, "groupName"));
			total.addProperty("isUserStoreGroup", false);
			total.add("products", sold);
			total.add("amount", new JsonPrimitive(amount));
			total.add("avgProductListPrice", new JsonPrimitive(average.setScale(2, RoundingMode.HALF_UP)));
			total.addProperty("currencyCode", currency(str(store, "country")));
			total.add("image", image(server.statics(str(store, "country")) + "/s/" + str(store, "id")));
			result.add(total);
		}
		return result;
	}

	private JsonObject storeProductJson(StoreProduct storeProduct) {
		JsonObject json = new JsonObject();
		json.addProperty("productInStoreId", storeProduct.id);
		json.addProperty("genericProductId", str(storeProduct.product, "id"));
		json.addProperty("storeId", str(storeProduct.store, "id"));
		json.addProperty("storeName", str(storeProduct.store, "name"));
		json.addProperty("storeGroupId", str(storeProduct.store, "groupId"));
		json.add("price", new JsonPrimitive(storeProduct.current()));
		json.add("unitPrice", new JsonPrimitive(storeProduct.current().divide(storeProduct.product.get("unitAmount").getAsBigDecimal(), 4,
				RoundingMode.HALF_UP)));
		json.addProperty("quantity", 1);
		return json;
	}

	// Deals

	/** Providers with deals in the country, each with its count and first deals; start is answered 0-based. */
	private JsonObject providers(Req req) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject provider : providers.values()) {
			if (inCountry(provider, req.param("country")) && dealsOf(provider).size() > 0) {
				found.add(provider);
			}
		}
		int start = Math.max(req.intParam("start", 1), 1);
		int max = Math.max(req.intParam("maxResult", 10), 1);
		JsonArray results = new JsonArray();
		for (JsonObject each : slice(found, start, max)) {
			JsonObject provider = providerJson(each);
			List<JsonObject> deals = dealsOf(each);
			JsonArray first = new JsonArray();
			for (JsonObject deal : deals.subList(0, Math.min(deals.size(), Math.max(req.intParam("maxDealsResult", 5), 0)))) {
				first.add(dealJson(deal));
			}
			provider.add("deals", first);
			results.add(provider);
		}
		// The app asks next for start + 1 + maxResult, so the 1-based start asked is answered as a 0-based offset.
		JsonObject result = new JsonObject();
		result.add("results", results);
		result.addProperty("start", start - 1);
		result.addProperty("numResults", found.size());
		result.addProperty("maxResult", max);
		return result;
	}

	private JsonObject providerDeals(Req req, String providerId) {
		JsonObject provider = providers.get(providerId);
		if (provider == null) {
			throw new Fail(404, "Deal provider not found: " + providerId);
		}
		List<JsonObject> deals = dealsOf(provider);
		int start = Math.max(req.intParam("start", 1), 1);
		int max = Math.max(req.intParam("maxResult", 25), 1);
		JsonArray page = new JsonArray();
		for (JsonObject deal : slice(deals, start, max)) {
			page.add(dealJson(deal));
		}
		JsonObject result = new JsonObject();
		result.add("deals", page);
		result.add("provider", providerJson(provider));
		result.addProperty("start", start - 1);
		result.addProperty("numResults", deals.size());
		result.addProperty("maxResult", max);
		return result;
	}

	/** The entries of a page, from the 1-based start. */
	private static List<JsonObject> slice(List<JsonObject> list, int start, int max) {
		return list.subList(Math.min(start - 1, list.size()), Math.min(start - 1 + max, list.size()));
	}

	private List<JsonObject> dealsOf(JsonObject provider) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject deal : deals) {
			if (str(deal, "provider").equals(str(provider, "id"))) {
				found.add(deal);
			}
		}
		return found;
	}

	private JsonObject providerJson(JsonObject provider) {
		JsonObject json = new JsonObject();
		json.addProperty("dealProviderID", str(provider, "id"));
		json.addProperty("name", str(provider, "name"));
		json.addProperty("logoUrl", server.statics(str(provider, "country")) + "/dp/" + str(provider, "id") + ".png");
		json.addProperty("total", dealsOf(provider).size());
		return json;
	}

	private JsonObject dealJson(JsonObject deal) {
		JsonObject provider = providers.get(str(deal, "provider"));
		JsonObject json = new JsonObject();
		json.addProperty("dealId", str(deal, "id"));
		json.addProperty("title", str(deal, "title"));
		json.addProperty("description", str(deal, "description"));
		json.add("image", image(server.statics(str(provider, "country")) + "/d/" + str(deal, "id") + ".png"));
		json.add("price", deal.get("price"));
		json.addProperty("currencyCode", currency(str(provider, "country")));
		json.addProperty("externalUrl", str(provider, "url") + str(deal, "id"));
		json.addProperty("termsOfContract", str(provider, "terms"));
		JsonObject owner = providerJson(provider);
		owner.remove("total");
		json.add("provider", owner);
		return json;
	}

	// Shapes and helpers

	/** A product as the app's Product reads it, with its average, lowest and highest current price over the stores. */
	JsonObject productJson(JsonObject product) {
		JsonObject json = new JsonObject();
		for (String key : PRODUCT_KEYS) {
			if (product.has(key)) {
				json.add(key, product.get(key));
			}
		}
		String currency = currency(str(product, "country"));
		if (currency != null) {
			json.addProperty("currencyCode", currency);
		}
		if (product.has("imageUrl")) {
			json.add("image", image(str(product, "imageUrl")));
		}
		if (product.has("tags")) {
			JsonArray tags = new JsonArray();
			for (JsonElement tag : product.getAsJsonArray("tags")) {
				JsonObject each = new JsonObject();
				each.add("tagId", tag);
				tags.add(each);
			}
			json.add("tags", tags);
		}
		List<StoreProduct> sold = storeProductsOf(product);
		if (sold.size() > 0) {
			BigDecimal min = sold.get(0).current();
			BigDecimal max = min;
			for (StoreProduct storeProduct : sold) {
				min = min.min(storeProduct.current());
				max = max.max(storeProduct.current());
			}
			json.add("price", new JsonPrimitive(average(sold)));
			json.add("minPrice", new JsonPrimitive(min));
			json.add("maxPrice", new JsonPrimitive(max));
			json.addProperty("priceCount", sold.size());
		}
		return json;
	}

	private JsonObject priceJson(String id, JsonObject product, BigDecimal price, String kind, JsonObject store) {
		JsonObject json = new JsonObject();
		json.addProperty("priceId", id);
		json.addProperty("productId", str(product, "id"));
		json.add("price", new JsonPrimitive(price));
		json.addProperty("currencyCode", currency(str(store, "country")));
		json.addProperty("kind", kind);
		if (store.has("link")) {
			json.addProperty("link", str(store, "link") + str(product, "EAN"));
		}
		JsonObject storeJson = new JsonObject();
		storeJson.addProperty("id", str(store, "id"));
		storeJson.addProperty("name", str(store, "name"));
		storeJson.add("image", image(server.statics(str(store, "country")) + "/s/" + str(store, "id")));
		json.add("store", storeJson);
		return json;
	}

	private JsonObject userPriceJson(JsonObject record) {
		JsonObject store = new JsonObject();
		store.addProperty("id", str(record, "placeId"));
		store.addProperty("name", str(record, "storeName"));
		JsonObject json = priceJson(str(record, "priceId"), find(record), record.get("price").getAsBigDecimal(), "user", store);
		json.getAsJsonObject("store").add("image", image(server.statics(str(record, "country")) + "/s/" + str(record, "storeName").replace(" ", "")));
		return json;
	}

	private JsonObject find(JsonObject userPrice) {
		String id = str(userPrice, "productId");
		return find(id.startsWith("u-") ? "user" : "generic", id);
	}

	private JsonObject promotionJson(JsonObject promotion) {
		JsonObject json = new JsonObject();
		json.addProperty("title", str(promotion, "title"));
		json.add("image", image(server.statics(str(promotion, "country")) + "/pr/" + str(promotion, "id") + ".png"));
		json.add("actions", copy(promotion).get("actions"));
		return json;
	}

	private List<StoreProduct> storeProductsOf(JsonObject product) {
		List<StoreProduct> sold = new ArrayList<StoreProduct>();
		for (StoreProduct storeProduct : storeProducts) {
			if (storeProduct.product == product) {
				sold.add(storeProduct);
			}
		}
		return sold;
	}

	/** The mean current price over the stores, or a very high one for a product no store sells. */
	private static BigDecimal average(List<StoreProduct> sold) {
		if (sold.isEmpty()) {
			return BigDecimal.valueOf(Long.MAX_VALUE);
		}
		BigDecimal sum = BigDecimal.ZERO;
		for (StoreProduct storeProduct : sold) {
			sum = sum.add(storeProduct.current());
		}
		return sum.divide(BigDecimal.valueOf(sold.size()), 2, RoundingMode.HALF_UP);
	}

	/** No country asked, or an entry of no country (a user's upload), matches every country. */
	private static boolean inCountry(JsonObject entry, String country) {
		String own = str(entry, "country");
		return country == null || country.length() == 0 || own == null || own.length() == 0 || own.equals(country);
	}

	private static String words(JsonObject entry, String key) {
		return str(entry, key) == null ? "" : str(entry, key);
	}

	private static boolean matchesAny(String text, JsonArray keywords) {
		for (JsonElement keyword : keywords) {
			if (text.contains(normalize(keyword.getAsString()))) {
				return true;
			}
		}
		return false;
	}

	private String currency(String country) {
		JsonObject entry = server.country(country);
		return entry == null ? null : str(entry, "currencyCode");
	}

	private static String normalize(String text) {
		return Normalizer.normalize(text.toLowerCase(Locale.ROOT), Normalizer.Form.NFD).replaceAll("\\p{M}", "");
	}

	private static long time(String date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			return format.parse(date).getTime();
		} catch (ParseException e) {
			throw new IllegalStateException(e);
		}
	}
}
