/*
 * Server stand-in (see Server.java): calls that several areas share: goods put on a shop and shared, the address book,
 * order counts, payment, profiles, the image upload.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

final class Shared {
	static final String[][] PAYMENTS = {{"14", "支付宝"}, {"97", "银联支付"}, {"16", "微信支付"}, {"115", "购物卡"}};

	static void register(Server s) {
		s.actions.put("/ProductServer/Product/AddProducts", p -> addProducts(s, p));
		s.actions.put("/ProductServer/Product/AddProductShare", p -> addProductShare(s, p));
		s.actions.put("/StoreServer/Store/GainBook", p -> gainBook(s, p));
		s.actions.put("/StoreServer/Store/EditBook", p -> editBook(s, p));
		s.actions.put("/StoreServer/Store/CancelBook", p -> cancelBook(s, p));
		s.actions.put("/OrderServer/Order/GainMyOrderCount", p -> orderCount(s, p, true));
		s.actions.put("/OrderServer/Order/GainBuyerOrderCount", p -> orderCount(s, p, false));
		s.actions.put("/PayServer/Pay/GainPaymentList", p -> paymentList());
		s.actions.put("/PayServer/Pay/GainPayInfo", p -> payInfo(s, p, "orderNo"));
		s.actions.put("/OrderServer/Order/ConfirmPayOrder", p -> payInfo(s, p, "payFlowNo"));
		s.actions.put("/PayServer/Pay/PayCallBack", p -> payCallBack(s, p));
		s.actions.put("/StoreServer/StoreMasterInfo/GainMyProfileV4", p -> profile(s, p));
		s.actions.put("/StoreServer/Store/GainPersonalImage", p -> personalImages(s, p));
		s.actions.put("/common/VPFileUpload.ashx", p -> upload(s, p));
	}

	/** The goods join the caller's shop; an account without a shop is refused. */
	static JSONObject addProducts(Server s, Map<String, String> p) {
		JSONObject account = s.user(p);
		if (account == null) {
			return Server.expired();
		}
		String storeId = account.getString("storeId");
		if (storeId == null) {
			return Server.reply(Server.REFUSED, "您还没有店铺", null);
		}
		for (String id : Server.arg(p, "productIds").split(",")) {
			if (s.find("goods", "id", id.trim()) == null) {
				return Server.reply(Server.REFUSED, "商品不存在", null);
			}
		}
		for (String id : Server.arg(p, "productIds").split(",")) {
			JSONArray stores = s.find("goods", "id", id.trim()).getJSONArray("stores");
			if (!stores.contains(storeId)) {
				stores.add(storeId);
			}
		}
		return Server.reply(Server.OK, "上架成功", null);
	}

	/** A share link for goods of a shop, the price cut (at most the rebate) taken off the price. */
	static JSONObject addProductShare(Server s, Map<String, String> p) {
		JSONObject goods = s.find("goods", "id", Server.arg(p, "productid"));
		if (goods == null || s.store(Server.arg(p, "storeid")) == null) {
			return Server.reply(Server.REFUSED, "商品不存在", null);
		}
		double cut;
		try {
			cut = Server.arg(p, "rebates").isEmpty() ? 0 : Double.parseDouble(Server.arg(p, "rebates"));
		} catch (NumberFormatException e) {
			return Server.reply(Server.REFUSED, "让利金额有误", null);
		}
		if (cut < 0 || cut > goods.getDoubleValue("rebates")) {
			return Server.reply(Server.REFUSED, "让利金额不能超过返利", null);
		}
		String price = String.format("%.2f", goods.getDoubleValue("price") - cut);
		return Server.reply(Server.OK, "操作成功", "{base}/files/share.html?storeid=" + Server.arg(p, "storeid")
				+ "&productid=" + goods.getString("id") + "&price=" + price);
	}

	static JSONObject gainBook(Server s, Map<String, String> p) {
		JSONObject account = s.user(p);
		if (account == null) {
			return Server.expired();
		}
		JSONArray book = account.getJSONArray("book");
		return Server.reply(Server.OK, "操作成功", book);
	}

	/** A new address ("" as id) or a changed one; a default one makes the others not default. */
	static JSONObject editBook(Server s, Map<String, String> p) {
		JSONObject account = s.user(p);
		if (account == null) {
			return Server.expired();
		}
		JSONArray book = account.getJSONArray("book");
		String id = Server.arg(p, "consignee_id");
		JSONObject address = null;
		int next = 1;
		for (Object item : book) {
			JSONObject entry = (JSONObject) item;
			next = Math.max(next, entry.getIntValue("consignee_id") + 1);
			if (entry.getString("consignee_id").equals(id)) {
				address = entry;
			}
		}
		if (address == null && !id.isEmpty()) {
			return Server.reply(Server.REFUSED, "地址不存在", null);
		}
		if (Server.arg(p, "receiveUserName").isEmpty() || Server.arg(p, "deliveryAddress").isEmpty()) {
			return Server.reply(Server.REFUSED, "请填写完整的收货信息", null);
		}
		if (address == null) {
			address = new JSONObject(true);
			address.put("consignee_id", String.valueOf(next));
			book.add(address);
		}
		for (String key : new String[] {"receiveUserName", "receiveUserTel", "provice", "provicecode", "city", "citycode",
				"deliveryArea", "deliveryAreacode", "deliveryAddress", "deliveryZip", "pay_usertel", "pay_username"}) {
			if (p.containsKey(key)) {
				address.put(key, Server.arg(p, key));
			}
		}
		boolean isDefault = "1".equals(Server.arg(p, "isdefult")) || book.size() == 1;
		for (Object item : book) {
			JSONObject entry = (JSONObject) item;
			if (isDefault || entry == address) {
				entry.put("isdefult", entry == address && isDefault ? "1" : "0");
			}
		}
		return Server.reply(Server.OK, "保存成功", address);
	}

	static JSONObject cancelBook(Server s, Map<String, String> p) {
		JSONObject account = s.user(p);
		if (account == null) {
			return Server.expired();
		}
		JSONArray book = account.getJSONArray("book");
		for (int i = 0; i < book.size(); i++) {
			if (book.getJSONObject(i).getString("consignee_id").equals(Server.arg(p, "consignee_id"))) {
				book.remove(i);
				return Server.reply(Server.OK, "删除成功", null);
			}
		}
		return Server.reply(Server.REFUSED, "地址不存在", null);
	}

	/** Orders by state: those I bought, or those bought in my shop. */
	static JSONObject orderCount(Server s, Map<String, String> p, boolean bought) {
		JSONObject account = s.user(p);
		if (account == null) {
			return Server.expired();
		}
		int[] counts = new int[6];
		for (Object item : s.state.getJSONArray("orders")) {
			JSONObject order = (JSONObject) item;
			int status = order.getIntValue("status");
			if ((bought ? account.getString("username").equals(order.getString("buyer"))
					: String.valueOf(account.getString("storeId")).equals(order.getString("storeId"))) && status < counts.length) {
				counts[status]++;
			}
		}
		JSONObject data = new JSONObject(true);
		data.put("nopaycount", counts[1]);
		data.put("shippedcount", counts[2]);
		data.put("sendedcount", counts[3]);
		data.put("returncount", counts[5]);
		return Server.reply(Server.OK, "操作成功", data);
	}

	static JSONObject paymentList() {
		JSONArray list = new JSONArray();
		for (String[] payment : PAYMENTS) {
			JSONObject item = new JSONObject(true);
			item.put("Id", Integer.parseInt(payment[0]));
			item.put("Img_Url", "{base}/files/goods.png");
			item.put("Title", payment[1]);
			list.add(item);
		}
		return Server.reply(Server.OK, "操作成功", list);
	}

	/** The pay data of one of the caller's unpaid orders for the payment chosen. */
	static JSONObject payInfo(Server s, Map<String, String> p, String orderKey) {
		JSONObject account = s.user(p);
		if (account == null) {
			return Server.expired();
		}
		JSONObject order = s.find("orders", "orderNo", Server.arg(p, orderKey));
		if (order == null || !account.getString("username").equals(order.getString("buyer"))) {
			return Server.reply(Server.REFUSED, "订单不存在", null);
		}
		if (order.getIntValue("status") != 1) {
			return Server.reply(Server.REFUSED, "订单不是待付款状态", null);
		}
		String payment = Server.arg(p, "payment");
		boolean known = false;
		for (String[] item : PAYMENTS) {
			known |= item[0].equals(payment);
		}
		if (!known) {
			return Server.reply(Server.REFUSED, "不支持的支付方式", null);
		}
		JSONObject data = payData(s, account, order, payment);
		if ("115".equals(payment) && !"3003".equals(data.getString("status"))) {
			return Server.reply(Server.REFUSED, "购物卡余额不足", null);
		}
		return Server.reply(Server.OK, "操作成功", data);
	}

	/** The data a payment platform needs for the order; 115 pays at once from a bound card that covers the amount. */
	static JSONObject payData(Server s, JSONObject account, JSONObject order, String payment) {
		order.put("payment", payment);
		if ("115".equals(payment)) {
			for (Object item : s.state.getJSONArray("cards")) {
				JSONObject card = (JSONObject) item;
				if (order.getIntValue("status") == 1 && account.getString("username").equals(card.getString("owner"))
						&& payByCard(s, order, card)) {
					break;
				}
			}
		}
		long cents = Math.round(amount(s, order) * 100);
		String orderNo = order.getString("orderNo");
		JSONObject data = new JSONObject(true);
		data.put("status", order.getIntValue("status") == 1 ? "0" : "3003");
		data.put("payOrdeNo", orderNo);
		data.put("payTitle", "订单" + orderNo);
		data.put("payAmount", cents);
		data.put("payReamrk", "");
		data.put("tn", "97".equals(payment) ? "tn=" + (200000000000L + Math.abs(orderNo.hashCode())) : "");
		data.put("backUrl", "{base}/PayServer/Pay/PayCallBack");
		data.put("frontUrl", "{base}/files/strategy.html");
		data.put("payment", Integer.parseInt(payment));
		data.put("orderno", orderNo);
		JSONObject wechat = new JSONObject(true);
		if ("16".equals(payment)) {
			wechat.put("partnerid", "1000000001");
			wechat.put("prepayid", "wx" + orderNo);
			wechat.put("package", "Sign=WXPay");
			wechat.put("noncestr", Long.toHexString(s.random.nextLong()));
			wechat.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			wechat.put("sign", Integer.toHexString((orderNo + cents).hashCode()).toUpperCase());
		}
		data.put("ExtendData", wechat);
		return data;
	}

	/** Pays the unpaid order from the card if its balance covers the amount. */
	static boolean payByCard(Server s, JSONObject order, JSONObject card) {
		double amount = amount(s, order), balance = card.getDoubleValue("balance");
		if (order.getIntValue("status") != 1 || balance < amount) {
			return false;
		}
		card.put("balance", String.format("%.2f", balance - amount));
		order.put("cardAmount", String.format("%.2f", amount));
		order.put("payment", "115");
		paid(order);
		return true;
	}

	static void paid(JSONObject order) {
		order.put("status", 2);
		order.put("paymentTime", Server.time(System.currentTimeMillis()));
	}

	/** The order's total: its lines' prices times their quantities. */
	static double amount(Server s, JSONObject order) {
		double total = 0;
		for (Object item : order.getJSONArray("lines")) {
			JSONObject line = (JSONObject) item;
			total += line.getDoubleValue("price") * line.getIntValue("quantity");
		}
		return total;
	}

	/** What the app tells of a payment; only a paid status ("1") marks an unpaid order paid. */
	static JSONObject payCallBack(Server s, Map<String, String> p) {
		JSONObject order = s.find("orders", "orderNo", Server.arg(p, "payOrdeNo"));
		if (order == null) {
			return Server.reply(Server.REFUSED, "订单不存在", null);
		}
		order.put("payResult", Server.arg(p, "trade_status") + " " + Server.arg(p, "appBackremark"));
		if ("1".equals(Server.arg(p, "trade_status")) && order.getIntValue("status") == 1) {
			paid(order);
		}
		return Server.reply(Server.OK, "操作成功", null);
	}

	/** The store named by id, or the caller's. */
	static JSONObject profileStore(Server s, Map<String, String> p) {
		String id = Server.arg(p, "id");
		JSONObject account = s.user(p);
		if (id.isEmpty() && account != null) {
			id = account.getString("storeId");
		}
		return id == null ? null : s.store(id);
	}

	static JSONObject profile(Server s, Map<String, String> p) {
		JSONObject store = profileStore(s, p);
		if (store == null) {
			return s.user(p) == null && Server.arg(p, "id").isEmpty() ? Server.expired() : Server.reply(Server.REFUSED, "店铺不存在", null);
		}
		return Server.reply(Server.OK, "操作成功", store.getJSONObject("profile"));
	}

	static JSONObject personalImages(Server s, Map<String, String> p) {
		JSONObject store = profileStore(s, p);
		if (store == null) {
			return s.user(p) == null && Server.arg(p, "id").isEmpty() ? Server.expired() : Server.reply(Server.REFUSED, "店铺不存在", null);
		}
		JSONArray images = new JSONArray();
		for (Object item : store.getJSONArray("images")) {
			JSONObject image = Server.copy((JSONObject) item);
			for (String key : new String[] {"pic_url", "thumbnail_url"}) {
				image.put(key, url(image.getString(key)));
			}
			images.add(image);
		}
		return Server.reply(Server.OK, "操作成功", images);
	}

	/** A stored file's full URL ("goods.png" or "/files/up/1.png" as kept). */
	static String url(String path) {
		return path.startsWith("http") ? path : "{base}/files/" + path.replaceFirst("^/?(files/)?", "");
	}

	/** Keeps the uploaded file (served under /files/up/) and answers where it stands. */
	static JSONObject upload(Server s, Map<String, String> p) {
		String data = p.get("filedata");
		if (data == null || data.isEmpty()) {
			return status("0", null);
		}
		String name = "up/" + (s.files.size() + 1) + ".png";
		s.files.put(name, data.getBytes(StandardCharsets.ISO_8859_1));
		return status("1", "{base}/files/" + name);
	}

	static JSONObject status(String status, String path) {
		JSONObject reply = new JSONObject(true);
		reply.put("status", status);
		reply.put("path", path);
		reply.put("thumb", path);
		return reply;
	}
}
