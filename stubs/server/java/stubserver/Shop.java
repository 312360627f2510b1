/*
 * Server stand-in (see Server.java): area D part 1: my shop's goods, shop info, the goods library, shop level, messages, customers, other stores.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Shop {
	static void register(Server s) {
		s.actions.put("/ProductServer/Product/DeleteProduct", p -> deleteProduct(s, p));
		s.actions.put("/StoreServer/StoreBackgroundSet/GainBackgroundInfo", p -> gainBackgroundInfo(s, p));
		s.actions.put("/StoreServer/StoreBackgroundSet/SaveBackgroundInfo", p -> saveBackgroundInfo(s, p));
		s.actions.put("/StoreServer/StoreBackgroundSet/GainStoreInfo", p -> gainStoreInfo(s, p));
		s.actions.put("/ProductServer/Product/GetStoreCategory", p -> storeCategory(s, p));
		s.actions.put("/ProductServer/Product/GetProductLibrary", p -> productLibrary(s, p));
		s.actions.put("/ProductServer/Product/GetBrandCategory", p -> brandCategory(s, p));
		s.actions.put("/StoreServer/StoreLevel/GainStoreLevelList", p -> storeLevelList(s, p));
		s.actions.put("/StoreServer/StoreLevel/StoreMasterLevel", p -> storeMasterLevel(s, p));
		s.actions.put("/PrivateMessage/PrivateMessageManager/GainNotReadMessageList", p -> unreadMessages(s, p));
		s.actions.put("/PrivateMessage/PrivateMessageManager/MessageDelete", p -> deleteMessages(s, p));
		s.actions.put("/StoreServer/Store/GainCustomerList", p -> customerList(s, p));
		s.actions.put("/StoreServer/Store/GainCustomer", p -> customer(s, p));
	}

	/** The goods leave my shop: each of the comma-joined ids must be one my shop sells. */
	static JSONObject deleteProduct(Server s, Map<String, String> p) {
		JSONObject account = s.user(p);
		if (account == null) {
			return Server.expired();
		}
		String storeId = account.getString("storeId");
		List<JSONObject> goods = new ArrayList<JSONObject>();
		for (String id : Server.arg(p, "productIds").split(",")) {
			JSONObject item = s.find("goods", "id", id);
			if (item == null || !item.getJSONArray("stores").contains(storeId)) {
				return Server.reply(Server.REFUSED, "商品不在本店", null);
			}
			goods.add(item);
		}
		for (JSONObject item : goods) {
			item.getJSONArray("stores").remove(storeId);
		}
		return Server.reply(Server.OK, "下架成功", null);
	}

	/** My shop's name, notice, region, the backgrounds to pick from and the labels (StoreId "0" = the system's). */
	static JSONObject gainBackgroundInfo(Server s, Map<String, String> p) {
		JSONObject account = s.user(p);
		if (account == null) {
			return Server.expired();
		}
		JSONObject store = s.store(account.getString("storeId")), info = shopInfo(s, store), storeInfo = new JSONObject(true);
		storeInfo.put("Id", store.getIntValue("id"));
		storeInfo.put("StoreName", store.getString("storeName"));
		storeInfo.put("storeProvice", info.getString("province"));
		storeInfo.put("storeShi", info.getString("city"));
		storeInfo.put("storeArea", info.getString("area"));
		storeInfo.put("Gonggao", info.getString("notice"));
		JSONArray backgrounds = new JSONArray(), labels = new JSONArray();
		for (Object item : s.state.getJSONArray("backgrounds")) {
			JSONObject background = (JSONObject) item, image = new JSONObject(true);
			image.put("Id", background.getIntValue("id"));
			image.put("IsDefault", background.getString("id").equals(info.getString("backgroundId")) ? 1 : 0);
			image.put("ImgUrl", "{base}/files/" + background.getString("image"));
			backgrounds.add(image);
		}
		for (Object name : s.state.getJSONArray("systemLabels")) {
			labels.add(label("0", name.toString()));
		}
		for (Object name : info.getJSONArray("labels")) {
			labels.add(label(store.getString("id"), name.toString()));
		}
		JSONObject data = new JSONObject(true);
		data.put("StoreInfo", storeInfo);
		data.put("ListBackgroundImgs", backgrounds);
		data.put("ListboBookMarks", labels);
		return Server.reply(Server.OK, "操作成功", data);
	}

	static JSONObject saveBackgroundInfo(Server s, Map<String, String> p) {
		JSONObject account = s.user(p);
		if (account == null) {
			return Server.expired();
		}
		String name = Server.arg(p, "storeName").trim(), backgroundId = Server.arg(p, "backgroundImgId"), marks = Server.arg(p, "bookMarkName");
		JSONObject background = s.find("backgrounds", "id", backgroundId);
		JSONArray labels = new JSONArray();
		for (String label : marks.split("\\|")) {
			if (label.length() > 0 && !labels.contains(label)) {
				labels.add(label);
			}
		}
		if (name.isEmpty() || Server.arg(p, "stroeGongGao").trim().isEmpty()) {
			return Server.reply(Server.REFUSED, "店铺名称和公告不能为空", null);
		}
		if (background == null && !"0".equals(backgroundId)) {
			return Server.reply(Server.REFUSED, "背景图不存在", null);
		}
		if (labels.size() > 3) {
			return Server.reply(Server.REFUSED, "个性标签最多3个", null);
		}
		JSONObject store = s.store(account.getString("storeId")), info = shopInfo(s, store);
		store.put("storeName", name);
		info.put("notice", Server.arg(p, "stroeGongGao").trim());
		info.put("province", Server.arg(p, "storeProvice"));
		info.put("city", Server.arg(p, "storeShi"));
		info.put("area", Server.arg(p, "storeArea"));
		info.put("labels", labels);
		if (background != null) {
			info.put("backgroundId", backgroundId);
			store.put("defaultStoreBgImg", "{base}/files/" + background.getString("image"));
		}
		return Server.reply(Server.OK, "保存成功", null);
	}

	/** Another store's page: its info, background and labels. */
	static JSONObject gainStoreInfo(Server s, Map<String, String> p) {
		JSONObject store = s.store(Server.arg(p, "storeid"));
		if (store == null) {
			return Server.reply(Server.REFUSED, "店铺不存在", null);
		}
		JSONObject info = shopInfo(s, store), storeInfo = new JSONObject(true);
		int orders = 0;
		double amount = 0;
		for (Object item : s.state.getJSONArray("orders")) {
			JSONObject order = (JSONObject) item;
			if (order.getString("storeId").equals(store.getString("id")) && sold(order)) {
				orders++;
				amount += total(order);
			}
		}
		storeInfo.put("Id", store.getString("id"));
		storeInfo.put("StoreName", store.getString("storeName"));
		storeInfo.put("Logo", "{base}/files/" + store.getString("storeLogo"));
		storeInfo.put("NickName", store.getJSONObject("profile").getString("nickname"));
		storeInfo.put("Gonggao", info.getString("notice"));
		storeInfo.put("level", store.getIntValue("levelNo"));
		storeInfo.put("storeArea", info.getString("province") + info.getString("city") + info.getString("area"));
		storeInfo.put("TotalOrder", String.valueOf(orders));
		storeInfo.put("SaleAmount", String.format("%.2f", amount));
		storeInfo.put("StoreUrl", "{base}/files/shop.html?id=" + store.getString("id"));
		JSONArray backgrounds = new JSONArray(), labels = new JSONArray();
		for (Object item : s.state.getJSONArray("backgrounds")) {
			JSONObject background = (JSONObject) item, image = new JSONObject(true);
			image.put("IsDefault", background.getString("id").equals(info.getString("backgroundId")) ? "1" : "0");
			image.put("ImgUrl", "{base}/files/" + background.getString("image"));
			backgrounds.add(image);
		}
		for (Object name : info.getJSONArray("labels")) {
			JSONObject label = new JSONObject(true);
			label.put("BookName", name.toString());
			labels.add(label);
		}
		JSONObject data = new JSONObject(true);
		data.put("StoreInfo", storeInfo);
		data.put("ListBackgroundImgs", backgrounds);
		data.put("ListboBookMarks", labels);
		return Server.reply(Server.OK, "操作成功", data);
	}

	/** The categories of the goods a store sells. */
	static JSONObject storeCategory(Server s, Map<String, String> p) {
		String storeId = Server.arg(p, "storeid");
		if (s.store(storeId) == null) {
			return Server.reply(Server.REFUSED, "店铺不存在", null);
		}
		JSONArray categories = new JSONArray();
		for (Object item : s.state.getJSONArray("categories")) {
			JSONObject category = (JSONObject) item;
			for (Object g : s.state.getJSONArray("goods")) {
				JSONObject goods = (JSONObject) g;
				if (goods.getJSONArray("stores").contains(storeId) && goods.getString("categoryId").equals(category.getString("id"))) {
					JSONObject type = new JSONObject(true);
					type.put("Id", category.getString("id"));
					type.put("Name", category.getString("name"));
					type.put("ImgUrl", "{base}/files/goods.png");
					type.put("Desc", "");
					categories.add(type);
					break;
				}
			}
		}
		return Server.reply(Server.OK, "操作成功", categories);
	}

	/** All goods, filtered by brand (jgid) and category or sub-category (catalogueid), sorted (0 newest, 2 rebate, 3 price, 4 sales) and paged. */
	static JSONObject productLibrary(Server s, Map<String, String> p) {
		if (s.user(p) == null) {
			return Server.expired();
		}
		String brand = Server.arg(p, "jgid"), category = Server.arg(p, "catalogueid"), keywords = Server.arg(p, "keywords");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (Object item : s.state.getJSONArray("goods")) {
			JSONObject goods = (JSONObject) item;
			if (("0".equals(brand) || brand.isEmpty() || brand.equals(goods.getString("brandId")))
					&& ("0".equals(category) || category.isEmpty() || Shopping.inCategory(s, goods, category))
					&& goods.getString("name").contains(keywords)) {
				found.add(goods);
			}
		}
		String sort = Server.arg(p, "sort");
		sort(found, "2".equals(sort) ? "rebates" : "3".equals(sort) ? "price" : "4".equals(sort) ? "sales" : null,
				Server.arg(p, "sequence"));
		JSONArray page = new JSONArray();
		for (JSONObject goods : Server.page(found, Server.arg(p, "pageindex"), "", Server.PAGE)) {
			JSONObject product = new JSONObject(true);
			product.put("id", goods.getString("id"));
			product.put("productName", goods.getString("name"));
			product.put("productPrice", goods.getString("price"));
			product.put("sales", goods.getString("sales"));
			product.put("rebates", goods.getString("rebates"));
			int stock = 0;
			for (Object sku : goods.getJSONArray("skus")) {
				stock += ((JSONObject) sku).getIntValue("Stock");
			}
			product.put("stock", String.valueOf(stock));
			product.put("productImage", "{base}/files/" + goods.getString("image"));
			page.add(product);
		}
		return Server.reply(Server.OK, "操作成功", page.isEmpty() && !"1".equals(Server.arg(p, "pageindex")) ? null : page);
	}

	/** Each brand with the categories its goods are in. */
	static JSONObject brandCategory(Server s, Map<String, String> p) {
		JSONArray brands = new JSONArray();
		for (Object item : s.state.getJSONArray("brands")) {
			JSONObject brand = (JSONObject) item, entry = new JSONObject(true);
			JSONArray categories = new JSONArray();
			for (Object c : s.state.getJSONArray("categories")) {
				JSONObject category = (JSONObject) c;
				for (Object g : s.state.getJSONArray("goods")) {
					JSONObject goods = (JSONObject) g;
					if (goods.getString("brandId").equals(brand.getString("id")) && goods.getString("categoryId").equals(category.getString("id"))) {
						JSONObject sub = new JSONObject(true);
						sub.put("Id", category.getString("id"));
						sub.put("Name", category.getString("name"));
						categories.add(sub);
						break;
					}
				}
			}
			entry.put("BrandId", brand.getString("id"));
			entry.put("BrandName", brand.getString("name"));
			entry.put("Categorys", categories);
			brands.add(entry);
		}
		return Server.reply(Server.OK, "操作成功", brands);
	}

	/** The experience each level starts at, lowest first. */
	static JSONObject storeLevelList(Server s, Map<String, String> p) {
		JSONArray levels = new JSONArray();
		for (Object start : s.state.getJSONArray("storeLevels")) {
			JSONObject level = new JSONObject(true);
			level.put("Level_Experience", ((Number) start).longValue());
			levels.add(level);
		}
		return Server.reply(Server.OK, "操作成功", levels);
	}

	static JSONObject storeMasterLevel(Server s, Map<String, String> p) {
		JSONObject account = s.user(p);
		if (account == null) {
			return Server.expired();
		}
		JSONObject data = new JSONObject(true);
		data.put("Experience", shopInfo(s, s.store(account.getString("storeId"))).getIntValue("experience"));
		return Server.reply(Server.OK, "操作成功", data);
	}

	/** My unread messages, one row a sending store: its latest message and how many. */
	static JSONObject unreadMessages(Server s, Map<String, String> p) {
		JSONObject account = s.user(p);
		if (account == null) {
			return Server.expired();
		}
		Map<String, JSONObject> rows = new LinkedHashMap<String, JSONObject>();
		for (Object item : s.state.getJSONArray("messages")) {
			JSONObject message = (JSONObject) item;
			if (message.getString("to").equals(account.getString("storeId"))) {
				JSONObject row = rows.get(message.getString("from")), from = s.store(message.getString("from"));
				if (row == null) {
					row = new JSONObject(true);
					row.put("StoreId", from.getString("id"));
					row.put("StoreName", from.getString("storeName"));
					row.put("ImgUrl", "{base}/files/" + from.getString("storeLogo"));
					row.put("NotReadCount", "0");
					rows.put(from.getString("id"), row);
				}
				row.put("Content", message.getString("content"));
				row.put("DateTime", Server.time(System.currentTimeMillis() - message.getLongValue("minutesAgo") * 60000));
				row.put("NotReadCount", String.valueOf(Integer.parseInt(row.getString("NotReadCount")) + 1));
			}
		}
		return Server.reply(Server.OK, "操作成功", new JSONArray(new ArrayList<Object>(rows.values())));
	}

	/** Deletes the messages one store sent me. */
	static JSONObject deleteMessages(Server s, Map<String, String> p) {
		JSONObject account = s.user(p);
		if (account == null) {
			return Server.expired();
		}
		String from = Server.arg(p, "fromStoreId");
		boolean removed = s.state.getJSONArray("messages").removeIf(item -> from.equals(((JSONObject) item).getString("from"))
				&& account.getString("storeId").equals(((JSONObject) item).getString("to")));
		return removed ? Server.reply(Server.OK, "删除成功", null) : Server.reply(Server.REFUSED, "没有该店铺的留言", null);
	}

	/** The buyers of my shop's orders, numbered in the order they first bought; the latest order's consignee. */
	static JSONObject customerList(Server s, Map<String, String> p) {
		JSONObject account = s.user(p);
		if (account == null) {
			return Server.expired();
		}
		List<List<JSONObject>> customers = customers(s, account.getString("storeId"));
		JSONArray list = new JSONArray();
		for (int i = 0; i < customers.size(); i++) {
			JSONObject latest = customers.get(i).get(customers.get(i).size() - 1), row = new JSONObject(true);
			row.put("id", i + 1);
			row.put("consignee", latest.getString("consignee"));
			row.put("phoneNumber", latest.getString("phoneNumber"));
			row.put("deliveryAddress", latest.getString("deliveryAddress"));
			list.add(row);
		}
		int size = Integer.parseInt(Server.arg(p, "pagesize").isEmpty() ? "100" : Server.arg(p, "pagesize"));
		int first = (Integer.parseInt(Server.arg(p, "pageindex")) - 1) * size;
		return Server.reply(Server.OK, "操作成功", new JSONArray(list.subList(Math.min(first, list.size()), Math.min(first + size, list.size()))));
	}

	/** One customer: the latest consignee and remark, and what the paid orders came to. */
	static JSONObject customer(Server s, Map<String, String> p) {
		JSONObject account = s.user(p);
		if (account == null) {
			return Server.expired();
		}
		List<List<JSONObject>> customers = customers(s, account.getString("storeId"));
		int id = Integer.parseInt("0" + Server.arg(p, "customerid").replaceAll("\\D", ""));
		if (id < 1 || id > customers.size()) {
			return Server.reply(Server.REFUSED, "客户不存在", null);
		}
		List<JSONObject> orders = customers.get(id - 1);
		JSONObject latest = orders.get(orders.size() - 1), data = new JSONObject(true);
		int count = 0;
		double money = 0;
		for (JSONObject order : orders) {
			if (sold(order)) {
				count++;
				money += total(order);
			}
		}
		data.put("consignee", latest.getString("consignee"));
		data.put("phoneNumber", latest.getString("phoneNumber"));
		data.put("deliveryAddress", latest.getString("deliveryAddress"));
		data.put("buyerRemark", latest.getString("buyerRemark"));
		data.put("totalBuyAmount", count);
		data.put("totalBuyMoney", Math.round(money * 100) / 100.0);
		return Server.reply(Server.OK, "操作成功", data);
	}

	// ---- helpers ----

	/** The shop's own settings (notice, region, background, labels, experience) kept beside the store. */
	static JSONObject shopInfo(Server s, JSONObject store) {
		JSONObject all = s.state.getJSONObject("shopInfo"), info = all.getJSONObject(store.getString("id"));
		if (info == null) {
			info = Server.copy(all.getJSONObject("new"));
			all.put(store.getString("id"), info);
		}
		return info;
	}

	static JSONObject label(String storeId, String name) {
		JSONObject label = new JSONObject(true);
		label.put("StoreId", storeId);
		label.put("BookName", name);
		return label;
	}

	/** Orders a shop's orders by buyer, each buyer's orders oldest first. */
	static List<List<JSONObject>> customers(Server s, String storeId) {
		Map<String, List<JSONObject>> buyers = new LinkedHashMap<String, List<JSONObject>>();
		List<JSONObject> orders = new ArrayList<JSONObject>();
		for (Object item : s.state.getJSONArray("orders")) {
			if (((JSONObject) item).getString("storeId").equals(storeId)) {
				orders.add((JSONObject) item);
			}
		}
		orders.sort(Comparator.comparing((JSONObject order) -> order.getString("orderedTime")));
		for (JSONObject order : orders) {
			buyers.computeIfAbsent(order.getString("buyer"), key -> new ArrayList<JSONObject>()).add(order);
		}
		return new ArrayList<List<JSONObject>>(buyers.values());
	}

	/** Paid and not refunded or closed. */
	static boolean sold(JSONObject order) {
		int status = order.getIntValue("status");
		return status >= 2 && status <= 4;
	}

	static double total(JSONObject order) {
		double total = 0;
		for (Object line : order.getJSONArray("lines")) {
			total += ((JSONObject) line).getDoubleValue("price") * ((JSONObject) line).getIntValue("quantity");
		}
		return total;
	}

	/** Sorts goods by a numeric field, sequence "1" = ascending, else descending; no field = the list's own order ("1" reversed). */
	static void sort(List<JSONObject> goods, String field, String sequence) {
		if (field != null) {
			goods.sort(Comparator.comparingDouble((JSONObject item) -> item.getDoubleValue(field)));
		}
		if ("1".equals(sequence) == (field == null)) {
			java.util.Collections.reverse(goods);
		}
	}
}
