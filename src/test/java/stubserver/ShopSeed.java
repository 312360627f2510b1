package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** Test data for the shop tests that the seed does not hold: more goods in a shop than a page. */
public class ShopSeed {

	/** Adds count goods to the shop, named name1..nameN, priced 100+i, sales i, rebate i. */
	public static void addGoods(Server server, String storeId, String name, int count) {
		JSONArray goods = server.state.getJSONArray("goods");
		for (int i = 1; i <= count; i++) {
			// Copies the first seeded goods, so the seed needs at least one; fields not set below
			// keep its values.
			JSONObject item = Server.copy(goods.getJSONObject(0));
			// Ids run from 101: count 3 gives ids 101 to 103, priced 101.00 to 103.00.
			item.put("id", String.valueOf(100 + i));
			item.put("name", name + i);
			item.put("price", (100 + i) + ".00");
			item.put("sales", i);
			item.put("rebates", i + ".00");
			JSONArray stores = new JSONArray();
			stores.add(storeId);
			item.put("stores", stores);
			goods.add(item);
		}
	}

	/** Takes the goods off the shop's shelf behind the app's back (as from another phone). */
	public static void takeOff(Server server, String goodsId, String storeId) {
		server.find("goods", "id", goodsId).getJSONArray("stores").remove(storeId);
	}
}
