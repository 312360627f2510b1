/*
 * Server stand-in (see Server.java): area B part 1: home pages, activities, categories, goods detail, praise, comments, companies, star stores, search.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Shopping {
	static final String FILES = "{base}/files/";

	static void register(Server s) {
		long now = System.currentTimeMillis();
		for (Object item : s.state.getJSONArray("activities")) { // flash-sale times are minutes from the start
			for (Object line : ((JSONObject) item).getJSONArray("goods")) {
				JSONObject goods = (JSONObject) line;
				goods.put("startAt", now + goods.getLongValue("startsIn") * 60000);
				goods.put("endAt", now + (goods.getLongValue("startsIn") + goods.getLongValue("lasts")) * 60000);
			}
		}
		for (Object item : s.state.getJSONArray("goods")) { // each goods' own page (its detail's "more")
			JSONObject goods = (JSONObject) item;
			s.files.put("goods_" + goods.getString("id") + ".html", ("<html><head><meta charset=\"utf-8\"><title>" + goods.getString("name")
					+ "</title></head><body><h1>" + goods.getString("name") + "</h1><p>￥" + goods.getString("price") + "</p></body></html>")
					.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		}
		s.actions.put("/ProductServer/Artivities/GainAdvertisementList", p -> ads(s));
		s.actions.put("/ProductServer/Artivities/GainActivitiesWithBaoKuanOrTeHui", p -> activities(s));
		s.actions.put("/ProductServer/Artivities/GainActivityByPageAndId", p -> activityPage(s, p));
		s.actions.put("/ProductServer/Product/TodayRecommed", p -> todayRecommend(s, p));
		s.actions.put("/ProductServer/Product/GetCategory", p -> categories(s, p));
		s.actions.put("/StoreServer/Store/GetStarStore", p -> starStores(s, p));
		s.actions.put("/ProductServer/Product/GetProductById", p -> productById(s, p));
		s.actions.put("/ProductServer/ProductHandle/Zan", p -> praise(s, p));
		s.actions.put("/ProductServer/Product/GetProductByList", p -> productList(s, p));
		s.actions.put("/ProductServer/Product/GainJiGouInfo", p -> company(s, p));
		s.actions.put("/ProductServer/Comments/ReturnCommentsPageListByProductId", p -> comments(s, p));
		s.actions.put("/SearchServer/Search/SearchProduct", p -> searchProducts(s, p));
		s.actions.put("/SearchServer/Search/SearchStores", p -> searchStores(s, p));
		s.actions.put("/SearchServer/Search/GainLastProductOrStores", p -> Server.reply(Server.OK, "操作成功", s.state.getJSONArray("searches")));
	}

	static JSONObject ads(Server s) {
		JSONArray data = new JSONArray();
		for (Object item : s.state.getJSONArray("ads")) {
			JSONObject ad = (JSONObject) item, row = new JSONObject(true);
			row.put("activityImage", FILES + ad.getString("image"));
			row.put("activityName", ad.getString("activityName"));
			row.put("secondType", ad.getString("secondType"));
			row.put("activityUrl", ad.getString("activityUrl"));
			row.put("productID", ad.getString("productID"));
			row.put("coverImage", FILES + ad.getString("image"));
			data.add(row);
		}
		return Server.reply(Server.OK, "操作成功", data);
	}

	static JSONObject activities(Server s) {
		JSONArray data = new JSONArray();
		for (Object item : s.state.getJSONArray("activities")) {
			JSONObject activity = (JSONObject) item, row = new JSONObject(true);
			row.put("id", activity.getString("id"));
			row.put("type", activity.getString("type"));
			row.put("productShowType", activity.getString("productShowType"));
			row.put("activityName", activity.getString("activityName"));
			row.put("coverImage", FILES + activity.getString("image"));
			row.put("activityImage", FILES + activity.getString("image"));
			data.add(row);
		}
		return Server.reply(Server.OK, "操作成功", data);
	}

	/** A page of an activity's goods: flash-sale rows with their seconds to the start and to the end, others as the lists read them. */
	static JSONObject activityPage(Server s, Map<String, String> p) {
		JSONObject activity = s.find("activities", "id", Server.arg(p, "id"));
		if (activity == null) {
			return Server.reply(Server.REFUSED, "活动不存在", null);
		}
		boolean flash = "4".equals(activity.getString("type"));
		String myStore = myStore(s, p);
		long now = System.currentTimeMillis();
		JSONArray data = new JSONArray();
		for (Object item : Server.page(activity.getJSONArray("goods"), Server.arg(p, "pageIndex"), Server.arg(p, "pageCount"), Server.PAGE)) {
			JSONObject line = (JSONObject) item, goods = s.find("goods", "id", line.getString("productId")), row = new JSONObject(true);
			row.put("productId", goods.getString("id"));
			row.put("title", goods.getString("name"));
			row.put("sell_price", line.getString("price"));
			row.put("img_url", FILES + goods.getString("image"));
			if (flash) {
				row.put("market_price", goods.getString("marketPrice"));
				row.put("CountDownSeconds", Math.max(0, (line.getLongValue("startAt") - now) / 1000));
				row.put("TotalSeconds", Math.max(0, (line.getLongValue("endAt") - now) / 1000));
			} else {
				row.put("id", goods.getIntValue("id"));
				row.put("img_y", FILES + goods.getString("image"));
				row.put("rebates", goods.getString("rebates"));
				row.put("sales", goods.getString("sales"));
				row.put("flage", goods.getJSONArray("stores").contains(myStore) ? "1" : "0");
				row.put("coverImage", FILES + activity.getString("image"));
				row.put("activityName", activity.getString("activityName"));
			}
			data.add(row);
		}
		return Server.reply(Server.OK, "操作成功", data);
	}

	static JSONObject todayRecommend(Server s, Map<String, String> p) {
		String myStore = myStore(s, p);
		JSONArray data = new JSONArray();
		for (Object id : s.state.getJSONArray("recommend")) {
			JSONObject goods = s.find("goods", "id", id.toString()), row = goodsRow(goods);
			row.put("flage", goods.getJSONArray("stores").contains(myStore) ? "1" : "0");
			row.put("virtual_sell", goods.getString("sales"));
			data.add(row);
		}
		return Server.reply(Server.OK, "操作成功", data);
	}

	/** The categories; with showref "1" each carries its sub-categories, under both names the two readers use. */
	static JSONObject categories(Server s, Map<String, String> p) {
		JSONArray data = new JSONArray();
		for (Object item : s.state.getJSONArray("categories")) {
			JSONObject category = (JSONObject) item, row = new JSONObject(true);
			row.put("Id", category.getString("id"));
			row.put("Pid", "0");
			row.put("Name", category.getString("name"));
			row.put("ImgUrl", FILES + "goods.png");
			row.put("Desc", category.getString("name"));
			if ("1".equals(Server.arg(p, "showref"))) {
				JSONArray children = new JSONArray();
				for (Object sub : s.state.getJSONArray("subcategories")) {
					JSONObject child = (JSONObject) sub;
					if (child.getString("parentId").equals(category.getString("id"))) {
						JSONObject c = new JSONObject(true);
						c.put("Id", child.getIntValue("id"));
						c.put("Pid", category.getString("id"));
						c.put("Name", child.getString("name"));
						c.put("ImgUrl", FILES + "goods.png");
						children.add(c);
					}
				}
				row.put("Childs", children);
				row.put("Brands", JSON.parseArray(children.toJSONString())); // a copy: the same objects twice would be written as references
			}
			data.add(row);
		}
		return Server.reply(Server.OK, "操作成功", data);
	}

	static JSONObject starStores(Server s, Map<String, String> p) {
		JSONArray stars = new JSONArray();
		for (Object item : s.state.getJSONArray("stores")) {
			if (((JSONObject) item).getBooleanValue("star")) {
				stars.add(item);
			}
		}
		JSONArray data = new JSONArray();
		for (Object item : Server.page(stars, Server.arg(p, "pageIndex"), Server.arg(p, "pagesize"), Server.PAGE)) {
			JSONObject store = (JSONObject) item, row = new JSONObject(true);
			row.put("store_id", store.getString("id"));
			row.put("storelogo", "files/" + store.getString("storeLogo")); // relative: the client puts the image server before it
			row.put("storename", store.getString("storeName"));
			row.put("description", store.getString("description"));
			row.put("levelno", store.getIntValue("levelNo"));
			data.add(row);
		}
		return Server.reply(Server.OK, "操作成功", data);
	}

	/** A goods' detail; from an activity (fromid) it sells at the activity's price. */
	static JSONObject productById(Server s, Map<String, String> p) {
		JSONObject goods = s.find("goods", "id", Server.arg(p, "id"));
		if (goods == null) {
			return Server.reply(Server.REFUSED, "商品不存在", null);
		}
		String price = goods.getString("price");
		if (Server.arg(p, "fromid").length() > 0) {
			JSONObject activity = s.find("activities", "id", Server.arg(p, "fromid")), line = null;
			for (Object item : activity == null ? new JSONArray() : activity.getJSONArray("goods")) {
				if (((JSONObject) item).getString("productId").equals(goods.getString("id")) && line == null) {
					line = (JSONObject) item;
				}
			}
			if (line == null) {
				return Server.reply(Server.REFUSED, "活动不存在", null);
			}
			price = line.getString("price");
		}
		JSONObject brand = s.find("brands", "id", goods.getString("brandId")), company = company(s, goods);
		String image = FILES + goods.getString("image");
		int stock = 0;
		JSONArray skus = new JSONArray();
		for (Object item : goods.getJSONArray("skus")) {
			JSONObject sku = Server.copy((JSONObject) item);
			stock += sku.getIntValue("Stock");
			for (String option : new String[] {"Color", "Package"}) {
				if (!sku.containsKey(option + "_Id")) {
					sku.put(option + "_Id", "0");
					sku.put(option + "_Basetitle", "");
					sku.put(option + "_Title", "");
				}
			}
			sku.put("Sku_Img", image);
			if (Server.arg(p, "fromid").length() > 0) {
				sku.put("Price", price);
			}
			skus.add(sku);
		}
		JSONArray related = new JSONArray();
		for (Object item : s.state.getJSONArray("goods")) {
			JSONObject other = (JSONObject) item;
			if (other.getString("categoryId").equals(goods.getString("categoryId")) && other != goods) {
				JSONObject row = new JSONObject(true);
				row.put("Id", other.getString("id"));
				row.put("ImageUrl", FILES + other.getString("image"));
				row.put("SellPrice", other.getString("price"));
				related.add(row);
			}
		}
		JSONObject data = new JSONObject(true), album = new JSONObject(true);
		data.put("Id", goods.getString("id"));
		data.put("ProductName", goods.getString("name"));
		data.put("ImageUrl", image);
		data.put("Image_300_300", image);
		data.put("MarketPrice", goods.getString("marketPrice"));
		data.put("SellPrice", price);
		data.put("Rebates", goods.getString("rebates"));
		data.put("Stock", String.valueOf(stock));
		data.put("Sales", goods.getString("sales"));
		data.put("Superb", goods.getString("praise"));
		data.put("IsAdded", goods.getJSONArray("stores").contains(myStore(s, p)) ? 1 : 0);
		data.put("BusinessName", company == null ? "" : company.getString("name"));
		data.put("BusinessPhone", brand.getString("phone"));
		data.put("JgId", company == null ? "" : company.getString("id"));
		data.put("JgPhone", company == null ? "" : company.getString("phone"));
		data.put("Url", FILES + "goods_" + goods.getString("id") + ".html");
		data.put("ActivityShareUrl", FILES + "goods_" + goods.getString("id") + ".html");
		data.put("Gifts", new JSONArray());
		album.put("original_path", image);
		data.put("Albums", Collections.singletonList(album));
		data.put("Relateds", related);
		data.put("Skus", skus);
		return Server.reply(Server.OK, "操作成功", data);
	}

	/** A praise counts once an account: a second one answers status 3 (no change). */
	static JSONObject praise(Server s, Map<String, String> p) {
		JSONObject account = s.user(p), goods = s.find("goods", "id", Server.arg(p, "id")), data = new JSONObject(true);
		if (account == null) {
			return Server.expired();
		}
		if (goods == null) {
			return Server.reply(Server.REFUSED, "商品不存在", null);
		}
		if (!goods.containsKey("praisedBy")) {
			goods.put("praisedBy", new JSONArray());
		}
		boolean again = goods.getJSONArray("praisedBy").contains(account.getString("username"));
		if (!again) {
			goods.getJSONArray("praisedBy").add(account.getString("username"));
			goods.put("praise", goods.getIntValue("praise") + 1);
		}
		data.put("status", again ? 3 : 1);
		data.put("curCount", goods.getString("praise"));
		return Server.reply(Server.OK, again ? "您已经赞过了" : "点赞成功", data);
	}

	/** Goods of a category (or one of its sub-categories) and, with jgid, of a company; sortid 0 list order, 2 price, 3 sales, 4 rebate; sequence 1 ascending. */
	static JSONObject productList(Server s, Map<String, String> p) {
		String category = Server.arg(p, "categoryId"), jgid = Server.arg(p, "jgid");
		JSONObject company = s.find("companies", "id", jgid);
		if (p.containsKey("jgid") && company == null) {
			return Server.reply(Server.REFUSED, "商家不存在", null);
		}
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (Object item : s.state.getJSONArray("goods")) {
			JSONObject goods = (JSONObject) item;
			if ((category.isEmpty() || "0".equals(category) || inCategory(s, goods, category))
					&& (company == null || company.getJSONArray("goods").contains(goods.getString("id")))) {
				found.add(goods);
			}
		}
		String[] keys = {"id", "id", "price", "sales", "rebates"};
		sort(found, keys[Math.min(4, Integer.parseInt("0" + Server.arg(p, "sortid")))], "1".equals(Server.arg(p, "sequence")));
		JSONArray data = new JSONArray();
		for (Object goods : Server.page(found, Server.arg(p, "pageIndex"), "", Server.PAGE)) {
			JSONObject row = goodsRow((JSONObject) goods);
			row.put("sales", ((JSONObject) goods).getString("sales"));
			data.add(row);
		}
		if (data.isEmpty()) {
			return Server.reply(Server.REFUSED, "1".equals(Server.arg(p, "pageIndex")) ? "暂无商品" : "没有更多商品了", null);
		}
		return Server.reply(Server.OK, "操作成功", data);
	}

	static JSONObject company(Server s, Map<String, String> p) {
		JSONObject company = s.find("companies", "id", Server.arg(p, "jgid")), data = new JSONObject(true);
		if (company == null) {
			return Server.reply(Server.REFUSED, "商家不存在", null);
		}
		data.put("DetailUrl", company.getString("detailUrl"));
		data.put("MobilePhone", company.getString("phone"));
		data.put("BrandLogo", FILES + company.getString("logo"));
		return Server.reply(Server.OK, "操作成功", data);
	}

	/** A page of a goods' comments, the latest first; the seed's comments and those added by rating an order. */
	static JSONObject comments(Server s, Map<String, String> p) {
		String id = Server.arg(p, "productid");
		if (s.find("goods", "id", id) == null) {
			return Server.reply(Server.REFUSED, "商品不存在", null);
		}
		JSONArray mine = new JSONArray();
		for (Object item : s.state.getJSONArray("comments")) {
			if (id.equals(((JSONObject) item).getString("productid"))) {
				mine.add(0, item);
			}
		}
		JSONArray page = new JSONArray(Server.page(mine, Server.arg(p, "pageindex"), Server.arg(p, "pagesize"), Server.PAGE));
		if (page.isEmpty() && !"1".equals(Server.arg(p, "pageindex"))) {
			return Server.reply(Server.REFUSED, "没有更多评论了", null);
		}
		return Server.reply(Server.OK, "操作成功", page);
	}

	/** Goods whose name holds the keyword, in a category if one is given; ordered by rebates, SellCount, sell_price or update_time (a higher id is newer). */
	static JSONObject searchProducts(Server s, Map<String, String> p) {
		String keyword = Server.arg(p, "keyword").trim(), category = Server.arg(p, "categoryId");
		remember(s, keyword, "1");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (Object item : s.state.getJSONArray("goods")) {
			JSONObject goods = (JSONObject) item;
			boolean named = goods.getString("name").contains(keyword), inSub = false;
			JSONObject sub = s.find("subcategories", "id", category);
			if (sub != null) { // a sub-category chosen in the category browser sends its own name as the keyword
				inSub = sub.getJSONArray("goods").contains(goods.getString("id"));
			}
			if ((category.isEmpty() ? named : inCategory(s, goods, category) && (named || inSub))) {
				found.add(goods);
			}
		}
		String order = Server.arg(p, "orderBy");
		sort(found, "SellCount".equals(order) ? "sales" : "sell_price".equals(order) ? "price" : "update_time".equals(order) ? "id" : "rebates",
				"asc".equals(Server.arg(p, "sortType")));
		JSONArray data = new JSONArray();
		for (Object item : Server.page(found, Server.arg(p, "pageIndex"), Server.arg(p, "pageSize"), Server.PAGE)) {
			JSONObject goods = (JSONObject) item, row = new JSONObject(true);
			row.put("Id", goods.getString("id"));
			row.put("Title", goods.getString("name"));
			row.put("Sell_price", goods.getString("price"));
			row.put("rebates", goods.getString("rebates"));
			row.put("SellCount", goods.getString("sales"));
			row.put("ImgUrl", "files/" + goods.getString("image")); // relative, as the client reads it
			data.add(row);
		}
		if (found.isEmpty()) {
			return Server.reply(Server.REFUSED, "没有找到相关商品", null);
		}
		return Server.reply(Server.OK, "操作成功", data);
	}

	static JSONObject searchStores(Server s, Map<String, String> p) {
		String keyword = Server.arg(p, "keyWord");
		remember(s, keyword.trim(), "2");
		JSONArray found = new JSONArray();
		for (Object item : s.state.getJSONArray("stores")) {
			if (((JSONObject) item).getString("storeName").contains(keyword)) {
				found.add(item);
			}
		}
		JSONArray data = new JSONArray();
		for (Object item : Server.page(found, Server.arg(p, "pageIndex"), Server.arg(p, "pageSize"), Server.PAGE)) {
			JSONObject store = (JSONObject) item, row = new JSONObject(true);
			row.put("Id", store.getString("id"));
			row.put("StoreName", store.getString("storeName"));
			row.put("StoreLogo", FILES + store.getString("storeLogo"));
			row.put("LevelLogo", "");
			data.add(row);
		}
		if (data.isEmpty()) {
			return Server.reply(Server.REFUSED, "1".equals(Server.arg(p, "pageIndex")) ? "没有找到相关店铺" : "没有更多店铺了", null);
		}
		return Server.reply(Server.OK, "操作成功", data);
	}

	// ---- helpers ----

	static String myStore(Server s, Map<String, String> p) {
		JSONObject account = s.user(p);
		return account == null ? null : account.getString("storeId");
	}

	static JSONObject goodsRow(JSONObject goods) {
		JSONObject row = new JSONObject(true);
		row.put("id", goods.getString("id"));
		row.put("productName", goods.getString("name"));
		row.put("productPrice", goods.getString("price"));
		row.put("productImage_300_300", FILES + goods.getString("image"));
		row.put("rebates", goods.getString("rebates"));
		return row;
	}

	static JSONObject company(Server s, JSONObject goods) {
		for (Object item : s.state.getJSONArray("companies")) {
			if (((JSONObject) item).getJSONArray("goods").contains(goods.getString("id"))) {
				return (JSONObject) item;
			}
		}
		return null;
	}

	static boolean inCategory(Server s, JSONObject goods, String category) {
		JSONObject sub = s.find("subcategories", "id", category);
		return category.equals(goods.getString("categoryId")) || sub != null && sub.getJSONArray("goods").contains(goods.getString("id"));
	}

	/** Orders goods by a numeric field. */
	static void sort(List<JSONObject> goods, final String key, boolean ascending) {
		Comparator<JSONObject> order = Comparator.comparingDouble(g -> g.getDoubleValue(key));
		Collections.sort(goods, ascending ? order : order.reversed());
	}

	/** Keeps a searched word first in the last searches (ten at most). */
	static void remember(Server s, String word, String type) {
		if (word.length() > 0) {
			JSONArray searches = s.state.getJSONArray("searches");
			searches.removeIf(o -> word.equals(((JSONObject) o).getString("name")));
			JSONObject entry = new JSONObject(true);
			entry.put("name", word);
			entry.put("type", type);
			searches.add(0, entry);
			while (searches.size() > 10) {
				searches.remove(10);
			}
		}
	}
}
