/*
 * Backend replacement: stands in for the servers the app calls, on this machine (ports 80 and 443 of loopback; the
 * names come from stubs/backend/hosts through -Djdk.net.hosts.file). One server answers every host, by Host header and
 * path: static.listapp.example (countries, banners, images), api.listapp.example (the api_url and statics_url of the
 * served countries: products p/v2, lists p/v2, deals d/v2, images), https backendv3.example (users) and https
 * backend.example (shared lists). Data: stubs/backend/data; users, lists and uploads are kept in memory while it runs.
 */
package com.weldanor.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {

	static final String STATIC_HOST = "http://static.listapp.example";
	private static final String STARTED = "weldanor.backend.started";
	static final Gson GSON = new Gson();

	private final Catalog catalog;
	private final Accounts accounts;
	private final JsonObject countries;
	private final JsonObject ads;
	/** Images by their path under /images/: a colour to draw, or uploaded bytes. */
	private final Map<String, Object> images = new HashMap<String, Object>();
	private int uploads;

	BackendServer() {
		countries = load("countries.json");
		ads = load("ads.json");
		catalog = new Catalog(this, load("catalog.json"), load("deals.json"));
		accounts = new Accounts(this);
		for (JsonElement ad : ads.getAsJsonArray("items")) {
			addImage("a/" + slug(str(ad, "name")) + ".png", str(ad, "color"));
		}
		addImage("u/avatar/default.png", "#9e9e9e");
	}

	/** Starts the server once per JVM; a second call, or a port already taken by a running one, does nothing. */
	public static synchronized void ensureStarted() {
		if (System.getProperty(STARTED) != null) {
			return;
		}
		System.setProperty(STARTED, "true");
		start();
	}

	public static void main(String[] args) throws InterruptedException {
		ensureStarted();
		System.out.println("Backend replacement on http://127.0.0.1:80 and https://127.0.0.1:443");
		Thread.currentThread().join();
	}

	private static void start() {
		System.setProperty("java.awt.headless", "true");
		final BackendServer backend = new BackendServer();
		final Exception[] failure = new Exception[1];
		// Threads inherit the daemon flag of the thread that starts the server, so the servers never keep the JVM up.
		Thread starter = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InetAddress loopback = InetAddress.getByName("127.0.0.1");
					HttpHandler handler = backend.handler();
					try {
						HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
						serve(http, handler);
					} catch (BindException e) {
						System.err.println("Backend replacement: port 80 is taken, a running one is used");
					}
					try {
						HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
						https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
						serve(https, handler);
					} catch (BindException e) {
						System.err.println("Backend replacement: port 443 is taken, a running one is used");
					}
				} catch (Exception e) {
					failure[0] = e;
				}
			}
		});
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (failure[0] != null) {
			throw new IllegalStateException("Backend replacement could not start", failure[0]);
		}
	}

	private static void serve(HttpServer server, HttpHandler handler) {
		server.createContext("/", handler);
		server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable task) {
				Thread thread = new Thread(task, "backend");
				thread.setDaemon(true);
				return thread;
			}
		}));
		server.start();
	}

	/**
	 * The key pair (alias backend) is in the trust store file that the app's JVM trusts. The first TLS provider is used,
	 * as the app's side does: under Robolectric that is Conscrypt, and the JDK's own can't start once it is installed.
	 */
	private static SSLContext sslContext() throws Exception {
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
		KeyStore keys = KeyStore.getInstance(new File(System.getProperty("javax.net.ssl.trustStore", "target/backend.jks")), password);
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(factory.getKeyManagers(), null, null);
		return context;
	}

	private HttpHandler handler() {
		return new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				Res res;
				try {
					Req req = new Req(exchange);
					synchronized (BackendServer.this) {
						res = route(req);
					}
				} catch (Fail f) {
					res = error(f.status, f.getMessage());
				} catch (RuntimeException e) {
					e.printStackTrace();
					res = error(500, "Server error: " + e);
				}
				if (res.type != null) {
					exchange.getResponseHeaders().set("Content-Type", res.type);
				}
				exchange.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(res.body);
				out.close();
			}
		};
	}

	private Res route(Req req) {
		String host = req.host;
		boolean any = host.equals("localhost") || host.equals("127.0.0.1");
		boolean statics = any || host.equals("static.listapp.example");
		boolean api = any || host.equals("api.listapp.example");
		String path = req.path;
		if (statics && path.startsWith("/countries/countries.php")) {
			return json(countries());
		} else if (statics && path.equals("/trupe/publicidad/publicidad.json")) {
			return json(banners());
		} else if ((statics || api) && path.startsWith("/images/")) {
			return serveImage(path.substring("/images/".length()));
		} else if (api && (path.contains("/p/v2/") || path.contains("/d/v2/"))) {
			// The prefix before p/v2 or d/v2 comes from the country entry, so only the suffix is matched.
			String suffix = path.substring(path.indexOf("/v2/") + 3);
			return catalog.route(req, path.contains("/p/v2/") ? "p" : "d", suffix);
		} else if ((any || host.equals("backendv3.example")) && path.startsWith("/backend_v3/v1/user/")) {
			return accounts.routeUsers(req, path.substring("/backend_v3/v1".length()));
		} else if ((any || host.equals("backend.example")) && path.startsWith("/backend_v3/v1/productlist/")) {
			return accounts.routeLists(req, path.substring("/backend_v3/v1".length()));
		}
		throw new Fail(404, "Not found: " + host + path);
	}

	private JsonObject countries() {
		JsonArray list = new JsonArray();
		for (JsonElement each : countries.getAsJsonArray("countries")) {
			JsonObject country = copy(each.getAsJsonObject());
			country.remove("currencyCode");
			list.add(country);
		}
		JsonObject result = new JsonObject();
		result.add("countries", list);
		return result;
	}

	private JsonObject banners() {
		JsonArray items = new JsonArray();
		for (JsonElement ad : ads.getAsJsonArray("items")) {
			JsonObject item = new JsonObject();
			item.addProperty("name", str(ad, "name"));
			item.addProperty("url", str(ad, "url"));
			item.addProperty("image", STATIC_HOST + "/images/a/" + slug(str(ad, "name")) + ".png");
			items.add(item);
		}
		JsonObject result = new JsonObject();
		result.add("items", items);
		return result;
	}

	/** The served country entry for a code, or null. */
	JsonObject country(String code) {
		for (JsonElement each : countries.getAsJsonArray("countries")) {
			if (code != null && code.length() > 0 && code.equals(str(each, "code"))) {
				return each.getAsJsonObject();
			}
		}
		return null;
	}

	/** The statics URL the app builds for a country (PreferencesHandler.saveStaticsUrl); the first country's by default. */
	String statics(String code) {
		JsonObject country = country(code);
		if (country == null) {
			country = countries.getAsJsonArray("countries").get(1).getAsJsonObject();
		}
		return str(country, "staticProtocol") + "://" + str(country, "staticsUrl") + "/images";
	}

	void addImage(String path, Object colourOrBytes) {
		images.put(path, colourOrBytes);
	}

	/** Keeps uploaded bytes under the given folder and returns their path under /images/. */
	String upload(String folder, byte[] bytes, String extension) {
		String path = folder + (++uploads) + "." + extension;
		images.put(path, bytes);
		return path;
	}

	private Res serveImage(String path) {
		Object image = images.get(path);
		if (image == null) {
			throw new Fail(404, "No image " + path);
		}
		if (image instanceof String) {
			// A house banner (a/) is a strip; the other images are squares.
			byte[] png = path.startsWith("a/") ? png(Color.decode((String) image), 640, 100) : png(Color.decode((String) image), 64, 64);
			images.put(path, png);
			image = png;
		}
		String type = path.endsWith(".jpg") || path.endsWith(".jpeg") ? "image/jpeg" : path.endsWith(".gif") ? "image/gif" : "image/png";
		return new Res(200, type, (byte[]) image);
	}

	private static byte[] png(Color colour, int width, int height) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				image.setRGB(x, y, colour.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	private static JsonObject load(String name) {
		try (InputStream in = BackendServer.class.getResourceAsStream("/backend/" + name)) {
			return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException("Backend data " + name + " not found", e);
		}
	}

	// Small helpers shared by Catalog and Accounts.

	static String str(JsonElement object, String key) {
		JsonElement value = object.getAsJsonObject().get(key);
		return value == null || value.isJsonNull() ? null : value.getAsString();
	}

	@SuppressWarnings("unchecked")
	static <T extends JsonElement> T copy(T json) {
		return (T) new JsonParser().parse(json.toString());
	}

	static JsonObject image(String url) {
		JsonObject image = new JsonObject();
		image.addProperty("url", url);
		return image;
	}

	static String slug(String text) {
		return text.toLowerCase().replaceAll("[^a-z0-9]+", "-");
	}

	static Res json(JsonElement body) {
		return new Res(200, "application/json; charset=UTF-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
	}

	/** Error bodies are read by the app's ErrorHandler as WeldanorError: {"message":...}. */
	static Res error(int status, String message) {
		JsonObject body = new JsonObject();
		body.addProperty("message", message);
		Res res = json(body);
		res.status = status;
		return res;
	}

	static final class Res {
		int status;
		final String type;
		final byte[] body;

		Res(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	/** An answer with an error status. */
	static final class Fail extends RuntimeException {
		final int status;

		Fail(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	static final class Req {
		final String method;
		final String host;
		final String path;
		final Map<String, String> params = new HashMap<String, String>();
		final byte[] body;

		Req(HttpExchange exchange) throws IOException {
			method = exchange.getRequestMethod();
			String hostHeader = exchange.getRequestHeaders().getFirst("Host");
			host = hostHeader == null ? "" : hostHeader.replaceAll(":\\d+$", "").toLowerCase();
			path = exchange.getRequestURI().getPath();
			InputStream in = exchange.getRequestBody();
			body = in.readAllBytes();
			in.close();
			parse(exchange.getRequestURI().getRawQuery());
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				parse(new String(body, StandardCharsets.UTF_8));
			}
		}

		private void parse(String encoded) {
			if (encoded == null || encoded.length() == 0) {
				return;
			}
			for (String pair : encoded.split("&")) {
				int equals = pair.indexOf('=');
				String key = equals < 0 ? pair : pair.substring(0, equals);
				String value = equals < 0 ? "" : pair.substring(equals + 1);
				params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
			}
		}

		String param(String key) {
			return params.get(key);
		}

		int intParam(String key, int fallback) {
			try {
				return Integer.parseInt(params.get(key));
			} catch (NumberFormatException e) {
				return fallback;
			}
		}

		JsonObject json() {
			try {
				JsonElement parsed = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
				if (parsed.isJsonObject()) {
					return parsed.getAsJsonObject();
				}
			} catch (RuntimeException e) {
				// answered below
			}
			throw new Fail(400, "A JSON object is expected");
		}
	}
}
