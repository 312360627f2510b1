/*
 * Server stand-in: a small working replacement of the app's backend, which can't be had.
 * JDK HTTP server on 127.0.0.1 only; state in memory, seeded at each start from stubs/server/seed.json
 * (accounts, stores, categories, goods, the latest version, plain files served under /files/).
 * Form POST in (application/x-www-form-urlencoded, UTF-8), JSON out: {"ResultCode","Message","Data"};
 * "1000" = done, "1001" = refused (Message says why), "1009" = unknown token on a call that needs a login.
 * Only the calls the app makes, with only the fields it reads. SMS codes are printed on stdout.
 * "{base}" in a reply or seed value stands for this server's own URL as the client reached it.
 * Tests: Server.start(port) ... stop(); by hand: main (port of url_http in Config.properties).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Server {
	static final String OK = "1000", REFUSED = "1001", EXPIRED = "1009";
	static final int PAGE = 10; // list items a page

	interface Action {
		JSONObject run(Map<String, String> p);
	}

	final HttpServer http;
	final JSONObject state;
	final Map<String, Action> actions = new HashMap<String, Action>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	final Map<String, JSONObject> tokens = new HashMap<String, JSONObject>(); // token -> account
	final Map<String, String> smsCodes = new HashMap<String, String>(); // phone -> code sent, not yet used
	final Map<String, String> verifiedCodes = new HashMap<String, String>(); // phone -> verified code, for the reset
	final Random random = new Random();

	public static Server start(int port) throws IOException {
		Server server = new Server(port);
		server.http.start();
		return server;
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		Properties config = new Properties();
		InputStream in = new FileInputStream("src/main/resources/Config.properties");
		config.load(in);
		in.close();
		int port = new URL(config.getProperty("url_http")).getPort();
		start(port);
		System.out.println("[server stand-in] listening on http://127.0.0.1:" + port);
	}

	/** The last SMS code sent to this phone and not yet used (what the user reads on the phone). */
	public synchronized String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	/** Forgets every token issued, as when logins time out on the backend. */
	public synchronized void expireTokens() {
		tokens.clear();
	}

	Server(int port) throws IOException {
		state = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), "UTF-8"),
				Feature.OrderedField);
		for (Map.Entry<String, Object> file : state.getJSONObject("files").entrySet()) {
			files.put(file.getKey(), file.getValue().toString().getBytes("UTF-8"));
		}
		files.put(state.getJSONObject("version").getString("fileName"), placeholderApk());
		files.put("goods.png", placeholderPng());
		for (Object item : state.getJSONArray("orders")) { // seed orders are dated relative to today
			JSONObject order = (JSONObject) item;
			long ordered = System.currentTimeMillis() - order.getIntValue("daysAgo") * 86400000L;
			order.put("orderedTime", time(ordered));
			order.put("paymentTime", order.getIntValue("status") > 1 ? time(ordered + 300000) : "");
		}
		actions.put("/StoreServer/Store/VerifyAccount", p -> verifyAccount(p));
		actions.put("/SmsServer/SMS/SendSmsCode", p -> sendSmsCode(p));
		actions.put("/SmsServer/SMS/VerifySignCode", p -> verifySignCode(p));
		actions.put("/StoreServer/Store/RegisterStore", p -> registerStore(p));
		actions.put("/StoreServer/StoreSet/ResetPassword", p -> resetPassword(p));
		actions.put("/StoreServer/StoreSet/ChangePassword", p -> changePassword(p));
		actions.put("/SoapApiServer/Version/CheckVersionForIos", p -> checkVersion(p));
		actions.put("/ProductServer/ShopCart/GainCartCount", p -> gainCartCount(p));
		actions.put("/ProductServer/Product/GetStoreProductList", p -> storeProductList(p));
		actions.put("/StoreServer/Store/MyProfit", p -> myProfit(p));
		// each area's calls stand in a file of their own
		Shared.register(this);
		Shopping.register(this);
		Checkout.register(this);
		Orders.register(this);
		Shop.register(this);
		Wallet.register(this);
		Tasks.register(this);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", ex -> handle(ex));
	}

	void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
		String type = "application/json;charset=UTF-8";
		int status = 200;
		byte[] body;
		Action action = actions.get(path);
		String file = path.startsWith("/files/") ? path.substring(7) : "";
		try {
			if (action != null) {
				byte[] raw = readAll(ex.getRequestBody());
				String contentType = ex.getRequestHeaders().getFirst("Content-Type");
				Map<String, String> params = contentType != null && contentType.startsWith("multipart/form-data")
						? multipart(ex.getRequestURI().getRawQuery(), raw) : form(new String(raw, "UTF-8"));
				JSONObject reply;
				synchronized (this) {
					reply = action.run(params);
				}
				String base = "http://" + ex.getRequestHeaders().getFirst("Host");
				body = JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue).replace("{base}", base).getBytes("UTF-8");
			} else if (files.containsKey(file)) {
				body = files.get(file);
				type = file.endsWith(".apk") ? "application/vnd.android.package-archive"
						: file.endsWith(".html") ? "text/html;charset=UTF-8"
						: file.endsWith(".png") ? "image/png" : "application/octet-stream";
			} else {
				status = 404;
				body = "Not Found".getBytes("UTF-8");
				type = "text/plain";
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			status = 500;
			body = String.valueOf(e).getBytes("UTF-8");
			type = "text/plain";
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	// ---- the calls ----

	JSONObject verifyAccount(Map<String, String> p) {
		JSONObject account = account(arg(p, "username"));
		String password; // the client sends it Base64-encoded (UTF-8 bytes)
		try {
			password = new String(Base64.getDecoder().decode(arg(p, "password")), "UTF-8");
		} catch (Exception e) {
			password = null;
		}
		if (account == null || !account.getString("password").equals(password)) {
			return reply(REFUSED, "用户名或密码错误", null);
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, account);
		JSONObject data = new JSONObject(true);
		if (account.containsKey("storeId")) {
			data.putAll(store(account.getString("storeId")));
			data.put("storeLogo", "{base}/files/" + data.getString("storeLogo"));
			Wallet.loginFigures(this, account, data); // profit, sale rebates and completion rate from the orders
		} else { // an account with no shop: only its own id
			data.put("id", account.getString("id"));
		}
		data.put("token", token);
		return reply(OK, "登录成功", data);
	}

	JSONObject sendSmsCode(Map<String, String> p) {
		String phone = arg(p, "phonenumber"), type = arg(p, "smstype");
		if (phone.length() == 0) {
			return reply(REFUSED, "请输入手机号码", null);
		}
		if ("1".equals(type) && account(phone) != null) {
			return reply(REFUSED, "该手机号已注册", null);
		}
		if ("2".equals(type) && account(phone) == null) {
			return reply(REFUSED, "该手机号未注册", null);
		}
		String code = String.format("%05d", random.nextInt(100000));
		smsCodes.put(phone, code);
		boolean voice = "4".equals(type); // "4" = read out in a phone call
		System.out.println("[server stand-in] " + (voice ? "voice" : "SMS") + " code for " + phone + ": " + code);
		return reply(OK, voice ? "语音验证码已发送，请注意接听来电" : "验证码已发送", null);
	}

	JSONObject verifySignCode(Map<String, String> p) {
		String phone = arg(p, "phonenumber"), code = smsCodes.get(phone);
		if (code == null || !code.equals(arg(p, "signcode"))) {
			return reply(REFUSED, "验证码错误", null);
		}
		smsCodes.remove(phone);
		verifiedCodes.put(phone, code);
		return reply(OK, "验证成功", null);
	}

	JSONObject registerStore(Map<String, String> p) {
		String phone = arg(p, "phonenumber"), password = arg(p, "newPassword"), code = smsCodes.get(phone);
		if (phone.length() == 0) {
			return reply(REFUSED, "请输入手机号码", null);
		}
		if (account(phone) != null) {
			return reply(REFUSED, "该手机号已注册", null);
		}
		if (code == null || !code.equals(arg(p, "smscode"))) {
			return reply(REFUSED, "验证码错误", null);
		}
		if (!password.equals(arg(p, "repeatNewPassword"))) {
			return reply(REFUSED, "两次输入的密码不一致", null);
		}
		if (!passwordOk(password)) {
			return reply(REFUSED, "密码长度应为6-16位", null);
		}
		smsCodes.remove(phone);
		int id = state.getJSONArray("stores").size() + 1;
		while (store(String.valueOf(id)) != null) {
			id++;
		}
		JSONObject store = new JSONObject(true);
		store.put("id", String.valueOf(id));
		store.putAll(copy(state.getJSONObject("newStore")));
		state.getJSONArray("stores").add(store);
		JSONObject account = new JSONObject(true);
		account.put("username", phone);
		account.put("password", password);
		account.put("storeId", String.valueOf(id));
		account.put("cart", new JSONArray());
		account.put("book", new JSONArray());
		state.getJSONArray("accounts").add(account);
		return reply(OK, "注册成功", null);
	}

	JSONObject resetPassword(Map<String, String> p) {
		String phone = arg(p, "phoneNumber"), password = arg(p, "newPassword"), code = verifiedCodes.get(phone);
		JSONObject account = account(phone);
		if (account == null) {
			return reply(REFUSED, "该手机号未注册", null);
		}
		if (code == null || !code.equals(arg(p, "RndCode"))) {
			return reply(REFUSED, "验证码已失效，请重新获取", null);
		}
		if (!passwordOk(password)) {
			return reply(REFUSED, "密码长度应为6-16位", null);
		}
		verifiedCodes.remove(phone);
		account.put("password", password);
		return reply(OK, "密码重置成功，请用新密码登录", null);
	}

	JSONObject changePassword(Map<String, String> p) {
		JSONObject account = tokens.get(arg(p, "token"));
		if (account == null) {
			return expired();
		}
		String password = arg(p, "newPwd");
		if (!account.getString("password").equals(arg(p, "oldPwd"))) {
			return reply(REFUSED, "原密码错误", null);
		}
		if (!passwordOk(password)) {
			return reply(REFUSED, "密码长度应为6-16位", null);
		}
		account.put("password", password);
		return reply(OK, "密码修改成功", null);
	}

	JSONObject checkVersion(Map<String, String> p) {
		JSONObject latest = state.getJSONObject("version");
		boolean newer = compareVersions(latest.getString("version"), arg(p, "version")) > 0;
		JSONObject data = new JSONObject(true);
		data.put("status", newer ? 1 : 0);
		data.put("isForceUpdate", latest.getString("isForceUpdate"));
		if (newer) {
			String fileName = latest.getString("fileName");
			data.put("appName", latest.getString("appName"));
			data.put("version", latest.getString("version"));
			data.put("fileName", fileName);
			data.put("description", latest.getString("description"));
			data.put("downloadPath", "{base}/files/" + fileName);
			data.put("fileSize", String.valueOf(files.get(fileName).length));
		}
		return reply(OK, newer ? "发现新版本" : "已是最新版本", data);
	}

	JSONObject gainCartCount(Map<String, String> p) {
		JSONObject account = tokens.get(arg(p, "token"));
		if (account == null) {
			return expired();
		}
		int count = 0;
		for (Object line : account.getJSONArray("cart")) {
			count += ((JSONObject) line).getIntValue("goodsnum");
		}
		return reply(OK, "操作成功", count);
	}

	/** A page of the goods a shop sells, filtered by keywords and category ("0" = all), sorted (6 its own order, 2 sales, 7 price, 8 rebate; sequence "1" ascending). */
	JSONObject storeProductList(Map<String, String> p) {
		String storeId = arg(p, "storeid"), keywords = arg(p, "keywords"), category = arg(p, "categoryId"), sort = arg(p, "sort");
		if (store(storeId) == null) {
			return reply(REFUSED, "店铺不存在", null);
		}
		java.util.List<JSONObject> matched = new java.util.ArrayList<JSONObject>();
		for (Object item : state.getJSONArray("goods")) {
			JSONObject goods = (JSONObject) item;
			if (goods.getJSONArray("stores").contains(storeId) && goods.getString("name").contains(keywords)
					&& ("0".equals(category) || category.isEmpty() || category.equals(goods.getString("categoryId")))) {
				matched.add(goods);
			}
		}
		Shop.sort(matched, "2".equals(sort) ? "sales" : "7".equals(sort) ? "price" : "8".equals(sort) ? "rebates" : null, arg(p, "sequence"));
		JSONArray page = new JSONArray();
		for (JSONObject goods : page(matched, arg(p, "pageindex"), arg(p, "pagesize"), PAGE)) {
			JSONObject product = new JSONObject(true);
			product.put("id", goods.getString("id"));
			product.put("productName", goods.getString("name"));
			product.put("productImage", "{base}/files/" + goods.getString("image"));
			product.put("productImage_300_300", "{base}/files/" + goods.getString("image"));
			product.put("productPrice", goods.getString("price"));
			product.put("rebates", goods.getString("rebates"));
			product.put("sales", goods.getString("sales"));
			product.put("levelNo", goods.getIntValue("levelNo"));
			product.put("previewUrl", "{base}/files/shop.html?goods=" + goods.getString("id"));
			page.add(product);
		}
		return reply(OK, "操作成功", page.isEmpty() && !"1".equals(arg(p, "pageindex")) ? null : page); // no more: null
	}

	JSONObject myProfit(Map<String, String> p) {
		JSONObject account = tokens.get(arg(p, "token"));
		if (account == null) {
			return expired();
		}
		JSONObject store = store(account.getString("storeId")), data = new JSONObject(true);
		Wallet.profit(this, account, store, data); // the rebates of the orders sold in the store, the bank card
		return reply(OK, "操作成功", data);
	}

	// ---- helpers ----

	/** The account the call's token stands for, or null. */
	JSONObject user(Map<String, String> p) {
		return tokens.get(arg(p, "token"));
	}

	static JSONObject copy(JSONObject value) {
		return JSON.parseObject(value.toJSONString(), Feature.OrderedField);
	}

	static String time(long millis) {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(millis));
	}

	JSONObject account(String username) {
		return find("accounts", "username", username);
	}

	JSONObject store(String id) {
		return find("stores", "id", id);
	}

	JSONObject find(String list, String key, String value) {
		for (Object item : state.getJSONArray(list)) {
			if (value.equals(((JSONObject) item).getString(key))) {
				return (JSONObject) item;
			}
		}
		return null;
	}

	/** The page (1-based; blank = 1) of the list, size items a page (blank = defaultSize). */
	static <T> java.util.List<T> page(java.util.List<T> list, String index, String size, int defaultSize) {
		int n = size.isEmpty() ? defaultSize : Integer.parseInt(size);
		int first = (Math.max(1, index.isEmpty() ? 1 : Integer.parseInt(index)) - 1) * n;
		return new java.util.ArrayList<T>(list.subList(Math.min(first, list.size()), Math.min(first + n, list.size())));
	}

	static boolean passwordOk(String password) {
		return password.length() >= 6 && password.length() <= 16;
	}

	static JSONObject expired() {
		return reply(EXPIRED, "登录已过期，请重新登录", null);
	}

	static JSONObject reply(String code, String message, Object data) {
		JSONObject reply = new JSONObject(true);
		reply.put("ResultCode", code);
		reply.put("Message", message);
		reply.put("Data", data);
		return reply;
	}

	static String arg(Map<String, String> p, String key) {
		String value = p.get(key);
		return value == null ? "" : value;
	}

	static Map<String, String> form(String body) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	/**
	 * An upload as HttpUtil.postMultipart sends it: the fields in the query, one file part in the body. The file's
	 * name is under "filename", its bytes (as ISO-8859-1 text) under "filedata".
	 */
	static Map<String, String> multipart(String query, byte[] body) throws IOException {
		Map<String, String> params = form(query == null ? "" : query);
		String text = new String(body, "ISO-8859-1");
		int head = text.indexOf("\r\n\r\n"), end = text.lastIndexOf("\r\n--");
		int name = text.indexOf("filename=\"");
		if (head > 0 && end > head) {
			params.put("filedata", text.substring(head + 4, end));
			if (name > 0 && name < head) {
				params.put("filename", URLDecoder.decode(text.substring(name + 10, text.indexOf('"', name + 10)), "UTF-8"));
			}
		}
		return params;
	}

	/** Compares dotted versions by their numbers ("1.10" > "1.9"); a part without digits counts as 0. */
	static int compareVersions(String a, String b) {
		String[] x = a.split("\\D+"), y = b.split("\\D+");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			long d = number(x, i) - number(y, i);
			if (d != 0) {
				return d > 0 ? 1 : -1;
			}
		}
		return 0;
	}

	static long number(String[] parts, int i) {
		return i < parts.length && parts[i].length() > 0 ? Long.parseLong(parts[i]) : 0;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}

	/** A small solid PNG that stands for a goods photo. */
	static byte[] placeholderPng() throws IOException {
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 64; i++) {
			image.setRGB(i % 8, i / 8, 0xD08040);
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		javax.imageio.ImageIO.write(image, "png", bytes);
		return bytes.toByteArray();
	}

	/** A small zip (the form of an apk) that stands for the new version's package. */
	static byte[] placeholderApk() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("README.txt"));
		zip.write("Placeholder package offered by the server stand-in.\n".getBytes("UTF-8"));
		zip.close();
		return bytes.toByteArray();
	}
}
