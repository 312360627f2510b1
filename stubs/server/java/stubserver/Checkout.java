/*
 * Server stand-in (see Server.java): area B part 2: the cart, checkout (ConfirmBuyOrder), group buys, the visitor's order lookup.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Checkout {
	static void register(Server s) {
		s.actions.put("/ProductServer/ShopCart/GainCartList", p -> cartReply(s, p, "操作成功"));
		s.actions.put("/ProductServer/ShopCart/AddToShopCart", p -> addToCart(s, p));
		s.actions.put("/ProductServer/ShopCart/ModifyPrpductNum", p -> modifyNum(s, p));
		s.actions.put("/ProductServer/ShopCart/SetPrpductNum", p -> setNum(s, p));
		s.actions.put("/ProductServer/ShopCart/ClearShopCartByProductId", p -> clearLines(s, p));
		s.actions.put("/ProductServer/ShopCart/ClearShopCart", p -> clearCart(s, p));
		// ActivityCheckTask posts to activity_url_http + "/ActivitiesCheck/ActivityCheck"
		s.actions.put("/activity//ActivitiesCheck/ActivityCheck", p -> activityCheck(s, p));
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

	/** A flash-sale / hot-sale order is allowed while each line's sku has the stock asked for. */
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
		if (products == null || products.isEmpty()) {
			return Server.reply(Server.REFUSED, "请选择商品", null);
		}
		for (Object item : products) {
			JSONObject product = (JSONObject) item;
			JSONObject sku = sku(s.find("goods", "id", product.getString("productid")), product.getString("skuid"));
			if (sku == null) {
				return Server.reply(Server.REFUSED, "商品不存在或已下架", null);
			}
			if (product.getIntValue("quantum") > sku.getIntValue("Stock")) {
				return Server.reply(Server.REFUSED, "活动商品库存不足", null);
			}
		}
		return Server.reply(Server.OK, "可以下单", null);
	}
}
