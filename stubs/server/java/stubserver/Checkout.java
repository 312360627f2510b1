/*
 * Server stand-in (see Server.java): area B part 2: the cart, checkout (ConfirmBuyOrder), group buys, the visitor's order lookup.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Checkout {
	static void register(Server s) {
		s.actions.put("/ProductServer/ShopCart/GainCartList", p -> cartReply(s, p, "操作成功"));
		s.actions.put("/ProductServer/ShopCart/AddToShopCart", p -> addToCart(s, p));
		s.actions.put("/ProductServer/ShopCart/ModifyPrpductNum", p -> modifyNum(s, p));
		s.actions.put("/ProductServer/ShopCart/SetPrpductNum", p -> setNum(s, p));
		s.actions.put("/ProductServer/ShopCart/ClearShopCartByProductId", p -> clearLines(s, p));
		s.actions.put("/ProductServer/ShopCart/ClearShopCart", p -> clearCart(s, p));
		// ActivityCheckTask posts to activity_url_http ("{base}/activity/") + "/ActivitiesCheck/ActivityCheck"; it arrives with one slash
		s.actions.put("/activity/ActivitiesCheck/ActivityCheck", p -> activityCheck(s, p));
		s.actions.put("/OrderServer/Order/ConfirmBuyOrder", p -> confirmBuyOrder(s, p));
		s.actions.put("/WishingWallServer/Wish/GetCommentListByPage", p -> visitorOrders(s, p));
		s.actions.put("/GroupServer/Group/GainGroupGoods", p -> groupGoods(s, p));
		s.actions.put("/GroupServer/Group/SetGroupInfo", p -> setGroupInfo(s, p));
		s.actions.put("/GroupServer/Group/GainMyGroupInfo", p -> myGroups(s, p));
		s.actions.put("/GroupServer/Group/GainGroupDetailInfo", p -> groupDetail(s, p));
		// group goods and groups are dated relative to today, their goods' fields filled in from the goods
		for (Object item : s.state.getJSONArray("groupGoods")) {
			JSONObject offer = (JSONObject) item, goods = s.find("goods", "id", offer.getString("Article_Id"));
			offer.put("Article_Title", goods.getString("name"));
			offer.put("Article_Img_X", "{base}/files/" + goods.getString("image"));
			offer.put("Article_Market_Price", goods.getString("marketPrice"));
			offer.put("Group_Begindate", groupTime(offer.getIntValue("startsInDays")));
			offer.put("Group_Enddate", groupTime(offer.getIntValue("endsInDays")));
			// The offsets are removed after use, so running `register` again on the same state
			// would read 0 days and date these offers at the current moment.
			offer.remove("startsInDays");
			offer.remove("endsInDays");
		}
		for (Object item : s.state.getJSONArray("groups")) {
			JSONObject group = (JSONObject) item;
			group.put("Group_Enddate", groupTime(group.getIntValue("endsInDays")));
		}
	}

	// ---- the cart ----

	/** The account's cart as the client lists it: the lines of one store together, each with its goods' fields. */
	static JSONObject cartReply(Server s, Map<String, String> p, String message) {
		JSONObject account = s.user(p);
		if (account == null) {
			return Server.expired();
		}
		List<String> stores = new ArrayList<String>();
		for (Object item : account.getJSONArray("cart")) {
			String store = ((JSONObject) item).getString("storeid");
			if (!stores.contains(store)) {
				stores.add(store);
			}
		}
		JSONArray data = new JSONArray();
		for (String store : stores) {
			for (Object item : account.getJSONArray("cart")) {
				JSONObject line = (JSONObject) item;
				if (store.equals(line.getString("storeid"))) {
					data.add(cartLine(s, line));
				}
			}
		}
		return Server.reply(Server.OK, message, data);
	}

	static JSONObject cartLine(Server s, JSONObject line) {
		JSONObject goods = s.find("goods", "id", line.getString("goodsid")), sku = sku(goods, line.getString("skuid"));
		JSONObject out = new JSONObject(true);
		out.put("id", line.getString("id"));
		out.put("type", "1");
		out.put("parentid", "0");
		out.put("goodsid", goods.getString("id"));
		out.put("skuid", sku.getString("Id"));
		out.put("title", goods.getString("name"));
		out.put("img_url", "{base}/files/" + goods.getString("image"));
		out.put("currentPrice", sku.getString("Price"));
		out.put("goodsnum", line.getIntValue("goodsnum"));
		for (String part : new String[] {"unit", "color", "package"}) {
			String key = Character.toUpperCase(part.charAt(0)) + part.substring(1);
			out.put(part + "_id", sku.containsKey(key + "_Id") ? sku.getString(key + "_Id") : "0");
			out.put(part + "_basetitle", sku.containsKey(key + "_Basetitle") ? sku.getString(key + "_Basetitle") : "");
			out.put(part + "_title", sku.containsKey(key + "_Title") ? sku.getString(key + "_Title") : "");
		}
		out.put("storeid", line.getString("storeid"));
		out.put("storeName", s.store(line.getString("storeid")).getString("storeName"));
		return out;
	}

	static JSONObject sku(JSONObject goods, String skuId) {
		if (goods != null) {
			for (Object item : goods.getJSONArray("skus")) {
				if (((JSONObject) item).getString("Id").equals(skuId)) {
					return (JSONObject) item;
				}
			}
		}
		return null;
	}

	/** The account's cart line of this goods, sku and store, or null. */
	static JSONObject line(JSONObject account, String goodsId, String skuId, String storeId) {
		for (Object item : account.getJSONArray("cart")) {
			JSONObject line = (JSONObject) item;
			if (line.getString("goodsid").equals(goodsId) && line.getString("skuid").equals(skuId)
					&& line.getString("storeid").equals(storeId)) {
				return line;
			}
		}
		return null;
	}

	static JSONObject addToCart(Server s, Map<String, String> p) {
		JSONObject account = s.user(p);
		if (account == null) {
			return Server.expired();
		}
		String goodsId = Server.arg(p, "productId"), skuId = Server.arg(p, "skuid"), storeId = Server.arg(p, "storeId");
		JSONObject goods = s.find("goods", "id", goodsId), sku = sku(goods, skuId);
		if (sku == null || !goods.getJSONArray("stores").contains(storeId)) {
			return Server.reply(Server.REFUSED, "商品不存在或已下架", null);
		}
		int num;
		try {
			num = Integer.parseInt(Server.arg(p, "Num"));
		} catch (NumberFormatException e) {
			num = 0;
		}
		JSONObject line = line(account, goodsId, skuId, storeId);
		// The new quantity is added to any line already held. For example, a line of 2 plus Num 3
		// against Stock 4 gives 5 and is refused as out of stock. A missing or non-numeric Num
		// parses to 0 and is refused as below 1.
		int total = num + (line == null ? 0 : line.getIntValue("goodsnum"));
		if (num < 1 || total > sku.getIntValue("Stock")) {
			return Server.reply(Server.REFUSED, num < 1 ? "购买数量不能小于1" : "库存不足", null);
		}
		if (line == null) {
			int id = 0;
			for (Object item : account.getJSONArray("cart")) {
				id = Math.max(id, ((JSONObject) item).getIntValue("id"));
			}
			line = new JSONObject(true);
			line.put("id", String.valueOf(id + 1));
			line.put("goodsid", goodsId);
			line.put("skuid", skuId);
			line.put("storeid", storeId);
			account.getJSONArray("cart").add(line);
		}
		line.put("goodsnum", total);
		return cartReply(s, p, "已加入购物车");
	}

	/** "add" = one more, "plus" = one less (the cart's + and − buttons); answers the new cart. */
	static JSONObject modifyNum(Server s, Map<String, String> p) {
		JSONObject account = s.user(p);
		if (account == null) {
			return Server.expired();
		}
		JSONObject line = line(account, Server.arg(p, "productId"), Server.arg(p, "skuid"), Server.arg(p, "storeid"));
		String type = Server.arg(p, "type");
		if (line == null || !("add".equals(type) || "plus".equals(type))) {
			return Server.reply(Server.REFUSED, "购物车中没有该商品", null);
		}
		int num = line.getIntValue("goodsnum") + ("add".equals(type) ? 1 : -1);
		JSONObject sku = sku(s.find("goods", "id", line.getString("goodsid")), line.getString("skuid"));
		if (num < 1 || num > sku.getIntValue("Stock")) {
			return Server.reply(Server.REFUSED, num < 1 ? "购买数量不能小于1" : "库存不足", null);
		}
		line.put("goodsnum", num);
		return cartReply(s, p, "操作成功");
	}

	static JSONObject setNum(Server s, Map<String, String> p) {
		JSONObject account = s.user(p);
		if (account == null) {
			return Server.expired();
		}
		JSONObject line = line(account, Server.arg(p, "productId"), Server.arg(p, "skuid"), Server.arg(p, "storeid"));
		if (line == null) {
			return Server.reply(Server.REFUSED, "购物车中没有该商品", null);
		}
		int num;
		try {
			num = Integer.parseInt(Server.arg(p, "num"));
		} catch (NumberFormatException e) {
			num = 0;
		}
		int stock = sku(s.find("goods", "id", line.getString("goodsid")), line.getString("skuid")).getIntValue("Stock");
		if (num < 1) {
			return Server.reply(Server.REFUSED, "购买数量不能小于1", null);
		}
		if (num > stock) {
			return Server.reply(Server.REFUSED, "库存不足，仅剩" + stock + "件", null);
		}
		line.put("goodsnum", num);
		return Server.reply(Server.OK, "修改成功", null);
	}

	/** productid = the cart line ids, comma-joined. */
	static JSONObject clearLines(Server s, Map<String, String> p) {
		JSONObject account = s.user(p);
		if (account == null) {
			return Server.expired();
		}
		List<Object> lines = new ArrayList<Object>();
		for (String id : Server.arg(p, "productid").split(",")) {
			JSONObject line = null;
			for (Object item : account.getJSONArray("cart")) {
				if (((JSONObject) item).getString("id").equals(id.trim())) {
					line = (JSONObject) item;
				}
			}
			if (line == null) {
				return Server.reply(Server.REFUSED, "购物车中没有该商品", null);
			}
			lines.add(line);
		}
		account.getJSONArray("cart").removeAll(lines);
		return Server.reply(Server.OK, "删除成功", null);
	}

	static JSONObject clearCart(Server s, Map<String, String> p) {
		JSONObject account = s.user(p);
		if (account == null) {
			return Server.expired();
		}
		account.getJSONArray("cart").clear();
		return Server.reply(Server.OK, "购物车已清空", null);
	}

	// ---- activity goods ----

	/** A flash-sale / hot-sale order of the activity's goods is allowed while each line's sku has the stock asked for. */
	static JSONObject activityCheck(Server s, Map<String, String> p) {
		if (s.user(p) == null) {
			return Server.expired();
		}
		JSONArray products;
		try {
			products = JSONArray.parseArray(Server.arg(p, "Products"));
		} catch (RuntimeException e) {
			products = null;
		}
		JSONObject activity = s.find("activities", "id", Server.arg(p, "ActivityId"));
		if (activity == null || !activity.getString("type").equals(Server.arg(p, "type"))) {
			return Server.reply(Server.REFUSED, "活动不存在", null);
		}
		if (products == null || products.isEmpty()) {
			return Server.reply(Server.REFUSED, "请选择商品", null);
		}
		for (Object item : products) {
			JSONObject product = (JSONObject) item;
			JSONObject sku = sku(s.find("goods", "id", product.getString("productid")), product.getString("skuid"));
			boolean inActivity = false;
			for (Object goods : activity.getJSONArray("goods")) {
				inActivity |= ((JSONObject) goods).getString("productId").equals(product.getString("productid"));
			}
			if (sku == null || !inActivity) {
				return Server.reply(Server.REFUSED, "该商品不在活动中", null);
			}
			if (product.getIntValue("quantum") > sku.getIntValue("Stock")) {
				return Server.reply(Server.REFUSED, "活动商品库存不足", null);
			}
		}
		return Server.reply(Server.OK, "可以下单", null);
	}

	// ---- checkout ----

	/**
	 * Makes one unpaid order of orderdata's lines (at the goods' own prices, or at an activity's price where an
	 * activity lists the goods at the line's unitprice), takes them out of the cart and answers its pay data; a
	 * bound card in payways that covers the amount pays it at once. Storeid "0" is the platform's own activity sale.
	 */
	static JSONObject confirmBuyOrder(Server s, Map<String, String> p) {
		JSONObject account = s.user(p);
		if (account == null) {
			return Server.expired();
		}
		JSONObject data;
		try {
			data = JSONObject.parseObject(Server.arg(p, "orderdata"));
		} catch (RuntimeException e) {
			data = null;
		}
		if (data == null || data.getJSONArray("orderProduct") == null || data.getJSONArray("orderProduct").isEmpty()) {
			return Server.reply(Server.REFUSED, "请选择要购买的商品", null);
		}
		JSONObject delivery = data.getJSONObject("deliveryInfo");
		if (delivery == null || delivery.getString("ReceiveUserName") == null || delivery.getString("DeliveryAddress") == null
				|| delivery.getString("ReceiveUserName").isEmpty() || delivery.getString("DeliveryAddress").isEmpty()) {
			return Server.reply(Server.REFUSED, "请填写收货地址", null);
		}
		String payment = data.getString("payment");
		boolean known = false;
		for (String[] item : Shared.PAYMENTS) {
			known |= item[0].equals(payment);
		}
		if (!known) {
			return Server.reply(Server.REFUSED, "请选择支付方式", null);
		}
		JSONArray lines = new JSONArray();
		for (Object item : data.getJSONArray("orderProduct")) {
			JSONObject product = (JSONObject) item;
			JSONObject goods = s.find("goods", "id", product.getString("productid")), sku = sku(goods, product.getString("skuid"));
			boolean offered = false;
			String price = sku == null ? null : sku.getString("Price");
			for (Object activity : s.state.getJSONArray("activities")) {
				for (Object listed : ((JSONObject) activity).getJSONArray("goods")) {
					JSONObject offer = (JSONObject) listed;
					if (offer.getString("productId").equals(product.getString("productid"))) {
						offered = true;
						// The activity price replaces the sku's Price only when it equals the
						// posted unitprice. If several activities list the goods, the last one
						// that matches wins.
						price = offer.getDoubleValue("price") == product.getDoubleValue("unitprice") ? offer.getString("price") : price;
					}
				}
			}
			if (sku == null || !goods.getJSONArray("stores").contains(product.getString("storeid"))
					&& !(offered && "0".equals(product.getString("storeid")))) {
				return Server.reply(Server.REFUSED, "商品不存在或已下架", null);
			}
			int quantity = product.getIntValue("quantum");
			if (quantity < 1 || quantity > sku.getIntValue("Stock")) {
				return Server.reply(Server.REFUSED, goods.getString("name") + "库存不足", null);
			}
			JSONObject line = new JSONObject(true);
			line.put("goodsid", goods.getString("id"));
			line.put("skuid", sku.getString("Id"));
			line.put("quantity", quantity);
			line.put("price", price);
			line.put("storeid", product.getString("storeid"));
			lines.add(line);
		}
		JSONObject order = new JSONObject(true);
		String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
		// Order numbers are the day plus a five-digit counter starting at the stored order count
		// plus one, stepped past any number already taken. For example, with 3 orders it tries
		// `yyyyMMdd00004` first.
		int n = s.state.getJSONArray("orders").size() + 1;
		while (s.find("orders", "orderNo", day + String.format("%05d", n)) != null) {
			n++;
		}
		order.put("orderNo", day + String.format("%05d", n));
		order.put("buyer", account.getString("username"));
		order.put("storeId", lines.getJSONObject(0).getString("storeid"));
		order.put("status", 1);
		order.put("payment", payment);
		order.put("orderedTime", Server.time(System.currentTimeMillis()));
		order.put("paymentTime", "");
		order.put("consignee", delivery.getString("ReceiveUserName"));
		order.put("phoneNumber", delivery.getString("ReceiveUserTel"));
		order.put("deliveryAddress", delivery.getString("Provice") + delivery.getString("City")
				+ delivery.getString("DeliveryArea") + delivery.getString("DeliveryAddress"));
		order.put("buyerRemark", data.getString("leaveMessage") == null ? "" : data.getString("leaveMessage"));
		order.put("invoice", data.getString("invoice") == null ? "" : data.getString("invoice"));
		order.put("lines", lines);
		JSONObject card = null;
		for (Object item : data.getJSONArray("payways") == null ? new JSONArray() : data.getJSONArray("payways")) {
			JSONObject bound = s.find("cards", "cardid", String.valueOf(((JSONObject) item).getString("cardno")));
			if (bound != null && account.getString("username").equals(bound.getString("owner"))
					&& bound.getDoubleValue("balance") >= Shared.amount(s, order)) {
				card = bound;
			}
		}
		// Payment `115` needs a card of this account whose balance covers the order amount. If
		// payways named none, all of the account's cards are searched, and the last one that
		// covers the amount is used.
		if ("115".equals(payment) && card == null) {
			for (Object item : s.state.getJSONArray("cards")) {
				JSONObject bound = (JSONObject) item;
				if (account.getString("username").equals(bound.getString("owner")) && bound.getDoubleValue("balance") >= Shared.amount(s, order)) {
					card = bound;
				}
			}
			if (card == null) {
				return Server.reply(Server.REFUSED, "购物卡余额不足", null);
			}
		}
		s.state.getJSONArray("orders").add(order);
		for (Object item : lines) {
			JSONObject line = (JSONObject) item;
			account.getJSONArray("cart").remove(line(account, line.getString("goodsid"), line.getString("skuid"), line.getString("storeid")));
		}
		if (card != null) {
			Shared.payByCard(s, order, card);
		}
		return Server.reply(Server.OK, "下单成功", Shared.payData(s, account, order, card != null ? "115" : payment));
	}

	// ---- the visitor's orders ----

	/** The lines of the orders placed by this phone, a page of them, once the SMS code sent to it is given. */
	static JSONObject visitorOrders(Server s, Map<String, String> p) {
		String phone = Server.arg(p, "phone"), code = s.smsCodes.get(phone);
		if (code == null || !code.equals(Server.arg(p, "vericode"))) {
			return Server.reply(Server.REFUSED, "验证码错误", null);
		}
		// `pageindex` counts from 1. Missing or non-numeric `pagesize` or `pageindex` throws
		// `NumberFormatException`, since neither parse is guarded.
		int size = Integer.parseInt(Server.arg(p, "pagesize")), first = (Integer.parseInt(Server.arg(p, "pageindex")) - 1) * size, n = 0;
		JSONArray page = new JSONArray();
		JSONArray orders = s.state.getJSONArray("orders");
		for (int i = orders.size() - 1; i >= 0; i--) { // newest first
			JSONObject order = orders.getJSONObject(i);
			if (!phone.equals(order.getString("buyer"))) {
				continue;
			}
			for (Object item : order.getJSONArray("lines")) {
				JSONObject line = (JSONObject) item, goods = s.find("goods", "id", line.getString("goodsid"));
				if (n++ >= first && page.size() < size) {
					JSONObject row = new JSONObject(true);
					row.put("product", goods.getString("name"));
					row.put("quantity", line.getIntValue("quantity"));
					row.put("productPrice", line.getDoubleValue("price"));
					row.put("productImage", "files/" + goods.getString("image"));
					page.add(row);
				}
			}
		}
		return Server.reply(Server.OK, "操作成功", page);
	}

	// ---- group buys ----

	static String groupTime(int days) {
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(System.currentTimeMillis() + days * 86400000L));
	}

	static boolean ended(String groupTime) {
		try {
			return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(groupTime).before(new Date());
		} catch (java.text.ParseException e) {
			return true;
		}
	}

	static JSONObject groupGoods(Server s, Map<String, String> p) {
		if (s.user(p) == null) {
			return Server.expired();
		}
		JSONArray data = new JSONArray();
		for (Object item : s.state.getJSONArray("groupGoods")) {
			if (!ended(((JSONObject) item).getString("Group_Enddate"))) {
				data.add(item);
			}
		}
		return Server.reply(Server.OK, "操作成功", data);
	}

	/** Opens a group of a group-buy offer; its first member is the opener's shop. Data = the group's share link. */
	static JSONObject setGroupInfo(Server s, Map<String, String> p) {
		JSONObject account = s.user(p);
		if (account == null) {
			return Server.expired();
		}
		JSONObject data;
		try {
			data = JSONObject.parseObject(Server.arg(p, "groupdata"));
		} catch (RuntimeException e) {
			data = null;
		}
		JSONObject offer = data == null ? null : s.find("groupGoods", "Appid", data.getString("Appid"));
		if (offer == null) {
			return Server.reply(Server.REFUSED, "团购活动不存在", null);
		}
		if (ended(offer.getString("Group_Enddate"))) {
			return Server.reply(Server.REFUSED, "团购活动已结束", null);
		}
		JSONObject group = new JSONObject(true);
		group.put("Group_Guid", UUID.randomUUID().toString());
		group.put("Appid", offer.getString("Appid"));
		group.put("owner", account.getString("username"));
		group.put("Group_Remark", data.getString("Group_Remark") == null ? "" : data.getString("Group_Remark"));
		group.put("Group_Enddate", offer.getString("Group_Enddate"));
		JSONArray members = new JSONArray();
		JSONObject store = account.containsKey("storeId") ? s.store(account.getString("storeId")) : null;
		members.add(store == null ? account.getString("username") : store.getString("storeName"));
		group.put("participants", members);
		s.state.getJSONArray("groups").add(group);
		return Server.reply(Server.OK, "开团成功", groupUrl(group));
	}

	static String groupUrl(JSONObject group) {
		return "{base}/files/group.html?guid=" + group.getString("Group_Guid");
	}

	/** A group as the lists show it: its offer's fields, its end, its link and its state (1 on, 2 made, 3 failed). */
	static JSONObject groupInfo(Server s, JSONObject group) {
		JSONObject info = Server.copy(s.find("groupGoods", "Appid", group.getString("Appid")));
		info.put("Group_Guid", group.getString("Group_Guid"));
		info.put("Group_Enddate", group.getString("Group_Enddate"));
		info.put("Group_Remark", group.getString("Group_Remark"));
		info.put("H5GroupUrl", groupUrl(group));
		int members = group.getJSONArray("participants").size();
		// Reaching `Group_Minnum` members marks the group made (2) even after its end date. Only a
		// short group past its end is failed (3).
		info.put("Status", members >= info.getIntValue("Group_Minnum") ? 2 : ended(group.getString("Group_Enddate")) ? 3 : 1);
		return info;
	}

	static JSONObject myGroups(Server s, Map<String, String> p) {
		JSONObject account = s.user(p);
		if (account == null) {
			return Server.expired();
		}
		JSONArray data = new JSONArray();
		JSONArray groups = s.state.getJSONArray("groups");
		for (int i = groups.size() - 1; i >= 0; i--) { // newest first
			if (account.getString("username").equals(groups.getJSONObject(i).getString("owner"))) {
				data.add(groupInfo(s, groups.getJSONObject(i)));
			}
		}
		return Server.reply(Server.OK, "操作成功", data);
	}

	static JSONObject groupDetail(Server s, Map<String, String> p) {
		if (s.user(p) == null) {
			return Server.expired();
		}
		JSONObject group = s.find("groups", "Group_Guid", Server.arg(p, "group_guid"));
		if (group == null) {
			return Server.reply(Server.REFUSED, "团购不存在", null);
		}
		JSONObject info = groupInfo(s, group);
		JSONArray members = new JSONArray();
		for (Object name : group.getJSONArray("participants")) {
			JSONObject member = new JSONObject(true);
			member.put("Group_Contact_Name", name);
			members.add(member);
		}
		info.put("GroupParticipants", members);
		return Server.reply(Server.OK, "操作成功", info);
	}
}
