/*
 * Backend replacement, part of BackendServer: stands in for the account server (https backendv3.example/backend_v3/v1,
 * users with hashed passwords and issued tokens) and the shared lists server (https backend.example/backend_v3/v1, lists
 * owned by a user and shared with others, changed by replaying the app's commands). All is kept in memory.
 */
package com.weldanor.backend;

import static com.weldanor.backend.BackendServer.STATIC_HOST;
import static com.weldanor.backend.BackendServer.copy;
import static com.weldanor.backend.BackendServer.image;
import static com.weldanor.backend.BackendServer.json;
import static com.weldanor.backend.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.weldanor.backend.BackendServer.Fail;
import com.weldanor.backend.BackendServer.Req;
import com.weldanor.backend.BackendServer.Res;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

class Accounts {

	private final BackendServer server;
	/** Users by lower-case user name. */
	private final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
	/** The user name key of each valid token. */
	private final Map<String, String> tokens = new HashMap<String, String>();
	private final Map<String, SharedList> lists = new LinkedHashMap<String, SharedList>();
	private final SecureRandom random = new SecureRandom();
	private int listCount;

	private static final class SharedList {
		String listId;
		String owner;
		String name;
		String description;
		int version;
		JsonArray products = new JsonArray();
		/** Users it is shared with, and whether each has taken it (loaded it) yet. */
		Map<String, Boolean> members = new LinkedHashMap<String, Boolean>();
	}

	Accounts(BackendServer server) {
		this.server = server;
	}

	// Users

	Res routeUsers(Req req, String path) {
		if (req.method.equals("POST") && path.equals("/user/login")) {
			return json(req.param("service") != null ? externalLogin(req) : login(req.json()));
		} else if (req.method.equals("POST") && path.equals("/user/register")) {
			return json(register(req.json()));
		} else if (req.method.equals("PUT") && path.equals("/user/update")) {
			return json(update(req.json()));
		} else if (req.method.equals("POST") && path.equals("/user/logout")) {
			// Logging out of a token that is no longer valid is no error: either way the token is of no use after it.
			if (req.param("token") != null) {
				tokens.remove(req.param("token"));
			}
			return new Res(200, null, new byte[0]);
		} else if (req.method.equals("GET") && path.startsWith("/user/renewpassword/")) {
			return json(renewPassword(path.substring("/user/renewpassword/".length())));
		}
		throw new Fail(404, "Not found: " + path);
	}

	private JsonObject register(JsonObject body) {
		String username = str(body, "username");
		String password = str(body, "password");
		if (username == null || username.trim().length() == 0 || password == null || password.length() == 0) {
			throw new Fail(400, "An e-mail and a password are required");
		}
		if (users.containsKey(key(username))) {
			throw new Fail(409, "The user " + username.trim() + " already exists");
		}
		JsonObject user = new JsonObject();
		user.addProperty("username", username.trim());
		user.addProperty("imageUrl", STATIC_HOST + "/images/u/avatar/default.png");
		setPassword(user, password);
		users.put(key(username), user);
		edit(user, body);
		return userJson(user, issueToken(user));
	}

	private JsonObject login(JsonObject body) {
		JsonObject user = users.get(key(str(body, "username")));
		if (user == null || str(body, "password") == null || !hash(str(user, "salt"), str(body, "password")).equals(str(user, "hash"))) {
			// 403, not 401: the JDK's HttpURLConnection (the app's client in the tests) drops the body of a 401 to a streamed request.
			throw new Fail(403, "Wrong user or password");
		}
		return userJson(user, issueToken(user));
	}

	/** Facebook's token can't be checked here: it stands for the Facebook account, which gets a user the first time. */
	private JsonObject externalLogin(Req req) {
		String service = req.param("service");
		String accessToken = req.param("token");
		if (!service.equals("facebook") || accessToken == null || accessToken.length() == 0) {
			throw new Fail(400, "A token of a known service (facebook) is expected");
		}
		for (JsonObject user : users.values()) {
			if (accessToken.equals(str(user, "facebookToken"))) {
				return userJson(user, issueToken(user));
			}
		}
		JsonObject user = new JsonObject();
		String username = "facebook-" + (users.size() + 1);
		user.addProperty("username", username);
		user.addProperty("nickname", username);
		user.addProperty("facebookToken", accessToken);
		user.addProperty("imageUrl", STATIC_HOST + "/images/u/avatar/default.png");
		users.put(key(username), user);
		return userJson(user, issueToken(user));
	}

	/** Finds the user by the token in the body; an empty password or no image keeps the old one. */
	private JsonObject update(JsonObject body) {
		String token = str(body, "token");
		JsonObject user = user(token);
		String username = str(body, "username");
		String old = key(str(user, "username"));
		if (username != null && username.trim().length() > 0 && !key(username).equals(old)) {
			if (users.containsKey(key(username))) {
				throw new Fail(409, "The user " + username.trim() + " already exists");
			}
			users.remove(old);
			user.addProperty("username", username.trim());
			users.put(key(username), user);
			for (Map.Entry<String, String> each : tokens.entrySet()) {
				if (each.getValue().equals(old)) {
					each.setValue(key(username));
				}
			}
		}
		if (str(body, "password") != null && str(body, "password").length() > 0) {
			setPassword(user, str(body, "password"));
		}
		edit(user, body);
		return userJson(user, token);
	}

	private void edit(JsonObject user, JsonObject body) {
		for (String field : new String[] { "nickname", "phone" }) {
			if (str(body, field) != null) {
				user.addProperty(field, str(body, field));
			}
		}
		JsonElement image = body.get("image");
		if (image != null && image.isJsonObject() && str(image, "imageBase64") != null) {
			byte[] bytes;
			try {
				bytes = Base64.getMimeDecoder().decode(str(image, "imageBase64"));
			} catch (IllegalArgumentException e) {
				throw new Fail(400, "The image is not Base64");
			}
			user.addProperty("imageUrl", STATIC_HOST + "/images/" + server.upload("u/avatar/", bytes, "jpg"));
		}
	}

	private JsonObject renewPassword(String username) {
		JsonObject user = users.get(key(username));
		if (user == null) {
			throw new Fail(404, "There is no user " + username);
		}
		JsonObject message = new JsonObject();
		message.addProperty("message", "The instructions to renew the password have been sent to " + str(user, "username"));
		return message;
	}

	private JsonObject userJson(JsonObject user, String token) {
		JsonObject json = new JsonObject();
		json.addProperty("username", str(user, "username"));
		json.addProperty("nickname", str(user, "nickname"));
		json.addProperty("phone", str(user, "phone"));
		json.add("image", image(str(user, "imageUrl")));
		json.addProperty("token", token);
		return json;
	}

	private String issueToken(JsonObject user) {
		String token = new BigInteger(130, random).toString(32);
		tokens.put(token, key(str(user, "username")));
		return token;
	}

	private JsonObject user(String token) {
		JsonObject user = token == null ? null : users.get(tokens.get(token));
		if (user == null) {
			throw new Fail(403, "The session is not valid: log in again");
		}
		return user;
	}

	private void setPassword(JsonObject user, String password) {
		String salt = new BigInteger(64, random).toString(36);
		user.addProperty("salt", salt);
		user.addProperty("hash", hash(salt, password));
	}

	private static String hash(String salt, String password) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			return new BigInteger(1, digest.digest((salt + password).getBytes(StandardCharsets.UTF_8))).toString(16);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String key(String username) {
		return username == null ? "" : username.trim().toLowerCase(Locale.ROOT);
	}

	// Shared lists

	Res routeLists(Req req, String path) {
		if (path.equals("/productlist/sharelist") && req.method.equals("POST")) {
			return json(shareNew(req.json()));
		} else if (path.equals("/productlist/sharelist") && req.method.equals("PUT")) {
			return json(shareMore(req.json()));
		} else if (path.equals("/productlist/synchronize") && req.method.equals("PUT")) {
			return json(synchronize(req.json()));
		} else if (path.equals("/productlist/synchronize") && req.method.equals("GET")) {
			JsonObject user = user(req.param("token"));
			SharedList list = list(req.param("listId"), user);
			if (list.members.containsKey(key(str(user, "username")))) {
				list.members.put(key(str(user, "username")), true);
			}
			return json(listJson(list, true));
		} else if (path.equals("/productlist/mylist") && req.method.equals("GET")) {
			String me = key(str(user(req.param("token")), "username"));
			JsonArray mine = new JsonArray();
			for (SharedList list : lists.values()) {
				if (list.owner.equals(me) || list.members.containsKey(me)) {
					mine.add(listJson(list, false));
				}
			}
			JsonObject result = new JsonObject();
			result.add("lists", mine);
			return json(result);
		} else if (path.equals("/productlist/mylist") && req.method.equals("DELETE")) {
			JsonObject user = user(req.param("token"));
			SharedList list = list(req.param("listId"), user);
			// The owner deletes the list; anyone else leaves it.
			if (list.owner.equals(key(str(user, "username")))) {
				lists.remove(list.listId);
			} else {
				list.members.remove(key(str(user, "username")));
			}
			return json(new JsonPrimitive(true));
		} else if (path.equals("/productlist/getusers") && req.method.equals("GET")) {
			return json(listUsers(list(req.param("listId"), user(req.param("token")))));
		}
		throw new Fail(404, "Not found: " + path);
	}

	/** Stores the list sent whole (name, description, products) as version 1, owned by the token's user. */
	private JsonObject shareNew(JsonObject command) {
		JsonObject user = user(str(command, "token"));
		JsonArray sent = command.has("lists") && command.get("lists").isJsonArray() ? command.getAsJsonArray("lists") : new JsonArray();
		if (sent.size() == 0 || str(sent.get(0), "name") == null) {
			throw new Fail(400, "The list to share, with its name, is expected");
		}
		JsonObject given = sent.get(0).getAsJsonObject();
		SharedList list = new SharedList();
		list.listId = "L" + (++listCount);
		list.owner = key(str(user, "username"));
		list.name = str(given, "name");
		list.description = str(given, "description");
		list.version = 1;
		if (given.has("products") && given.get("products").isJsonArray()) {
			for (JsonElement product : given.getAsJsonArray("products")) {
				list.products.add(clean(product.getAsJsonObject()));
			}
		}
		lists.put(list.listId, list);
		addMembers(list, command);
		return sharedJson(list);
	}

	private JsonObject shareMore(JsonObject command) {
		SharedList list = list(str(command, "listId"), user(str(command, "token")));
		addMembers(list, command);
		return sharedJson(list);
	}

	private void addMembers(SharedList list, JsonObject command) {
		if (command.has("userList") && command.get("userList").isJsonArray()) {
			for (JsonElement username : command.getAsJsonArray("userList")) {
				String member = key(username.getAsString());
				if (member.length() > 0 && !member.equals(list.owner) && !list.members.containsKey(member)) {
					list.members.put(member, false);
				}
			}
		}
	}

	/**
	 * Replays each list command's product commands in order (add inserts or merges, update merges, delete removes; a
	 * product is matched by id, else by name); a list command without product commands renames the list. Each list
	 * command raises the list's version by one. Answers the last list changed.
	 */
	private JsonObject synchronize(JsonObject batch) {
		JsonObject user = user(str(batch, "token"));
		JsonArray commands = batch.has("lists") && batch.get("lists").isJsonArray() ? batch.getAsJsonArray("lists") : new JsonArray();
		if (commands.size() == 0) {
			throw new Fail(400, "No list commands");
		}
		for (JsonElement each : commands) {
			// Every list is checked before any command is replayed, so a refused batch changes nothing.
			list(str(each, "listId"), user);
		}
		SharedList list = null;
		for (JsonElement each : commands) {
			JsonObject listCommand = each.getAsJsonObject();
			list = list(str(listCommand, "listId"), user);
			JsonArray productCommands = listCommand.has("commands") && listCommand.get("commands").isJsonArray()
					? listCommand.getAsJsonArray("commands") : new JsonArray();
			if (productCommands.size() == 0 && str(listCommand, "name") != null && str(listCommand, "name").length() > 0) {
				list.name = str(listCommand, "name");
			}
			for (JsonElement command : productCommands) {
				replay(list, command.getAsJsonObject());
			}
			list.version++;
		}
		return listJson(list, true);
	}

	private void replay(SharedList list, JsonObject command) {
		String kind = str(command, "command");
		JsonObject product = clean(command);
		product.remove("command");
		int index = -1;
		for (int i = 0; i < list.products.size() && index < 0; i++) {
			JsonObject stored = list.products.get(i).getAsJsonObject();
			String id = str(product, "id");
			boolean sameId = id != null && id.length() > 0 && id.equals(str(stored, "id"));
			boolean sameName = (id == null || id.length() == 0) && str(product, "name") != null && str(product, "name").equalsIgnoreCase(str(stored, "name"));
			index = sameId || sameName ? i : -1;
		}
		if ("add".equals(kind) && index < 0) {
			list.products.add(product);
		} else if (("add".equals(kind) || "update".equals(kind)) && index >= 0) {
			for (Map.Entry<String, JsonElement> field : product.entrySet()) {
				list.products.get(index).getAsJsonObject().add(field.getKey(), field.getValue());
			}
		} else if ("delete".equals(kind) && index >= 0) {
			list.products.remove(index);
		} else if (!"update".equals(kind) && !"delete".equals(kind)) {
			throw new Fail(400, "Unknown command " + kind);
		}
	}

	/** The list, if the token's user owns it or it is shared with the user. */
	private SharedList list(String listId, JsonObject user) {
		SharedList list = listId == null ? null : lists.get(listId);
		if (list == null) {
			throw new Fail(404, "There is no list " + listId);
		}
		String me = key(str(user, "username"));
		if (!list.owner.equals(me) && !list.members.containsKey(me)) {
			throw new Fail(403, "The list " + listId + " is not shared with " + str(user, "username"));
		}
		return list;
	}

	private JsonObject listUsers(SharedList list) {
		JsonArray result = new JsonArray();
		result.add(memberJson(list.owner, true));
		for (Map.Entry<String, Boolean> member : list.members.entrySet()) {
			result.add(memberJson(member.getKey(), member.getValue()));
		}
		JsonObject users = new JsonObject();
		users.add("users", result);
		return users;
	}

	private JsonObject memberJson(String username, boolean accepted) {
		JsonObject json = new JsonObject();
		JsonObject user = users.get(username);
		json.addProperty("username", user == null ? username : str(user, "username"));
		json.addProperty("accepted", accepted);
		return json;
	}

	private JsonObject sharedJson(SharedList list) {
		JsonObject json = listJson(list, true);
		json.addProperty("shared", true);
		return json;
	}

	private JsonObject listJson(SharedList list, boolean withProducts) {
		JsonObject owner = users.get(list.owner);
		JsonObject json = new JsonObject();
		json.addProperty("listId", list.listId);
		json.addProperty("name", list.name);
		json.addProperty("description", list.description);
		json.addProperty("version", list.version);
		json.addProperty("sharedAuthor", owner == null ? list.owner
				: str(owner, "nickname") != null && str(owner, "nickname").length() > 0 ? str(owner, "nickname") : str(owner, "username"));
		if (withProducts) {
			json.add("products", copy(list.products));
		}
		return json;
	}

	/** A product as sent by the app, less the device's own row links (local_id, listId), which the server never sends. */
	private static JsonObject clean(JsonObject product) {
		JsonObject copy = copy(product);
		copy.remove("local_id");
		copy.remove("listId");
		return copy;
	}
}
