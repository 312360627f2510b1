/*
 * Server stand-in (see Server.java): area E: tasks, strategies, the shop owner's profile and photos, the shop logo.
 * A task (seed "tasks") is taken by shops (its "takers", each with the time it was taken); a taker's sales are the
 * paid, unrefunded orders of its shop for the task's goods since it took the task (until a time-limited task ends).
 * Task_Type 0 = limited by count (Task_Num pieces, no dates: "0001/01/01"), 1 = limited by time; Status 3 = ended.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

final class Tasks {
	static final String NO_DATE = "0001/01/01 00:00:00";

	static void register(Server s) {
		long now = System.currentTimeMillis();
		for (Object item : s.state.getJSONArray("tasks")) { // seed tasks are dated relative to today
			JSONObject task = (JSONObject) item;
			if (task.getIntValue("Task_Type") == 1) {
				task.put("begin", now - task.getIntValue("beginDaysAgo") * 86400000L);
				task.put("end", now + task.getIntValue("endDaysAhead") * 86400000L);
			}
			for (Object taker : task.getJSONArray("takers")) {
				((JSONObject) taker).put("taken", now - ((JSONObject) taker).getIntValue("daysAgo") * 86400000L);
			}
			s.files.put("task" + task.getString("Id") + ".html", page(task.getString("title"), task.getString("content")
					+ "<p><a href=\"/task/goods/" + task.getString("goodsId") + "\">去看看商品</a></p>"));
		}
		for (Object item : s.state.getJSONArray("strategies")) {
			JSONObject strategy = (JSONObject) item;
			strategy.put("created", Server.time(now - strategy.getIntValue("daysAgo") * 86400000L));
			s.files.put("strategy" + strategy.getString("Id") + ".html", page(strategy.getString("title"), strategy.getString("content")));
		}
		s.actions.put("/TaskPush/Task/GainUnReceiveTaskList", p -> unReceived(s, p));
		s.actions.put("/TaskPush/Task/GainTaskByTaskId", p -> taskById(s, p));
		s.actions.put("/TaskPush/Task/TaskGet", p -> take(s, p));
		s.actions.put("/TaskPush/Task/GainOngoingTaskList", p -> ongoing(s, p));
		s.actions.put("/TaskPush/Task/GainOngoingTaskDetail", p -> ongoingDetail(s, p));
		s.actions.put("/TaskPush/Task/GainStrategyList", p -> strategies(s, p));
		s.actions.put("/TaskPush/Task/GainStrategyByStrategyId", p -> strategy(s, p));
		s.actions.put("/StoreServer/StoreMasterInfo/ModifyProfileV4", p -> modifyProfile(s, p));
		s.actions.put("/StoreServer/Store/AddPersonalImage", p -> addImages(s, p));
		s.actions.put("/StoreServer/Store/DelPersonalImage", p -> deleteImages(s, p));
		s.actions.put("/StoreServer/Store/SetStoreLogo", p -> setLogo(s, p));
	}

	// ---- tasks ----

	/** The open tasks my shop has not taken. */
	static JSONObject unReceived(Server s, Map<String, String> p) {
		JSONObject account = s.user(p);
		if (account == null) {
			return Server.expired();
		}
		JSONArray list = new JSONArray();
		for (Object item : s.state.getJSONArray("tasks")) {
			JSONObject task = (JSONObject) item, goods = s.find("goods", "id", task.getString("goodsId"));
			if (taker(task, account.getString("storeId")) == null && !timeOver(task)) {
				JSONObject row = new JSONObject(true);
				row.put("Id", task.getString("Id"));
				row.put("Task_Img", "{base}/files/" + task.getString("image"));
				row.put("GoodsSellPrice", goods.getString("price"));
				row.put("Task_Rabates", task.getString("Task_Rabates"));
				row.put("ParticipateNum", String.valueOf(task.getJSONArray("takers").size()));
				row.put("GoodsTitle", goods.getString("name"));
				list.add(row);
			}
		}
		return Server.reply(Server.OK, "操作成功", list);
	}

	static JSONObject taskById(Server s, Map<String, String> p) {
		if (s.user(p) == null) {
			return Server.expired();
		}
		JSONObject task = s.find("tasks", "Id", Server.arg(p, "taskId"));
		if (task == null) {
			return Server.reply(Server.REFUSED, "任务不存在", null);
		}
		JSONObject data = new JSONObject(true);
		data.put("H5TaskUrl", "{base}/files/task" + task.getString("Id") + ".html");
		return Server.reply(Server.OK, "操作成功", data);
	}

	/** Takes a task for my shop: once only, and not after it has ended. */
	static JSONObject take(Server s, Map<String, String> p) {
		JSONObject account = s.user(p);
		if (account == null) {
			return Server.expired();
		}
		JSONObject task = s.find("tasks", "Id", Server.arg(p, "taskId"));
		String storeId = account.getString("storeId");
		if (task == null) {
			return Server.reply(Server.REFUSED, "任务不存在", null);
		}
		if (storeId == null) {
			return Server.reply(Server.REFUSED, "请先开店再领取任务", null);
		}
		if (taker(task, storeId) != null) {
			return Server.reply(Server.REFUSED, "您已领取过该任务", null);
		}
		if (timeOver(task)) {
			return Server.reply(Server.REFUSED, "任务已结束", null);
		}
		JSONObject taker = new JSONObject(true);
		taker.put("storeId", storeId);
		taker.put("taken", System.currentTimeMillis());
		task.getJSONArray("takers").add(taker);
		return Server.reply(Server.OK, "领取成功", null);
	}

	/** The tasks my shop has taken, running and ended. */
	static JSONObject ongoing(Server s, Map<String, String> p) {
		JSONObject account = s.user(p);
		if (account == null) {
			return Server.expired();
		}
		String storeId = account.getString("storeId");
		JSONArray list = new JSONArray();
		for (Object item : s.state.getJSONArray("tasks")) {
			JSONObject task = (JSONObject) item, taker = taker(task, storeId);
			if (taker != null) {
				double[] sales = sales(s, task, taker);
				JSONObject row = new JSONObject(true);
				row.put("Id", task.getString("Id"));
				row.put("Task_Type", task.getIntValue("Task_Type"));
				row.put("Status", ended(task, sales) ? 3 : 1);
				row.put("Task_Img", "{base}/files/" + task.getString("image"));
				row.put("RemainingTotal", String.valueOf(remaining(task, sales)));
				row.put("RebatesTotal", money(sales[0] * task.getDoubleValue("Task_Rabates")));
				row.put("QuantityTotal", String.valueOf((int) sales[0]));
				row.put("CurrentServerTime", date(System.currentTimeMillis()));
				row.put("Task_Endtime", task.containsKey("end") ? date(task.getLongValue("end")) : NO_DATE);
				row.put("CurrRank", String.valueOf(rank(s, task, sales[0])));
				row.put("ReceiveTotal", String.valueOf(task.getJSONArray("takers").size()));
				list.add(row);
			}
		}
		return Server.reply(Server.OK, "操作成功", list);
	}

	/** My shop's sales in a task it has taken. */
	static JSONObject ongoingDetail(Server s, Map<String, String> p) {
		JSONObject account = s.user(p);
		if (account == null) {
			return Server.expired();
		}
		JSONObject task = s.find("tasks", "Id", Server.arg(p, "taskId"));
		JSONObject taker = task == null ? null : taker(task, account.getString("storeId"));
		if (taker == null) {
			return Server.reply(Server.REFUSED, "您没有领取该任务", null);
		}
		JSONObject goods = s.find("goods", "id", task.getString("goodsId")), data = new JSONObject(true);
		double[] sales = sales(s, task, taker);
		data.put("Task_Img", "{base}/files/" + task.getString("image"));
		data.put("GoodsImg", "{base}/files/" + goods.getString("image"));
		data.put("QuantityTotal", String.valueOf((int) sales[0]));
		data.put("AmountTotal", money(sales[1]));
		data.put("RebatesTotal", money(sales[0] * task.getDoubleValue("Task_Rabates")));
		data.put("GoodsTitle", goods.getString("name"));
		data.put("Task_Rabates", task.getString("Task_Rabates"));
		data.put("GoodsRebates", goods.getString("rebates"));
		data.put("GoodsSellPrice", goods.getString("price"));
		data.put("Task_Begintime", task.containsKey("begin") ? date(task.getLongValue("begin")) : NO_DATE);
		data.put("Task_Endtime", task.containsKey("end") ? date(task.getLongValue("end")) : NO_DATE);
		data.put("RemainingTotal", String.valueOf(remaining(task, sales)));
		data.put("H5GoodsUrl", "{base}/files/goods_" + goods.getString("id") + ".html"); // the goods' own page (Shopping)
		return Server.reply(Server.OK, "操作成功", data);
	}

	static JSONObject strategies(Server s, Map<String, String> p) {
		if (s.user(p) == null) {
			return Server.expired();
		}
		JSONObject task = s.find("tasks", "Id", Server.arg(p, "taskId"));
		if (task == null) {
			return Server.reply(Server.REFUSED, "任务不存在", null);
		}
		JSONArray list = new JSONArray();
		for (Object item : s.state.getJSONArray("strategies")) {
			JSONObject strategy = (JSONObject) item;
			if (strategy.getString("taskId").equals(task.getString("Id"))) {
				JSONObject row = new JSONObject(true);
				row.put("Id", strategy.getString("Id"));
				row.put("Strategy_Img", "{base}/files/" + strategy.getString("image"));
				row.put("Task_Title", task.getString("title"));
				row.put("Strategy_Title", strategy.getString("title"));
				row.put("CreateStrateTime", strategy.getString("created"));
				list.add(row);
			}
		}
		return Server.reply(Server.OK, "操作成功", list);
	}

	static JSONObject strategy(Server s, Map<String, String> p) {
		if (s.user(p) == null) {
			return Server.expired();
		}
		JSONObject strategy = s.find("strategies", "Id", Server.arg(p, "strategyId"));
		if (strategy == null) {
			return Server.reply(Server.REFUSED, "攻略不存在", null);
		}
		JSONObject data = new JSONObject(true);
		data.put("H5StrategyUrl", "{base}/files/strategy" + strategy.getString("Id") + ".html");
		return Server.reply(Server.OK, "操作成功", data);
	}

	static JSONObject taker(JSONObject task, String storeId) {
		for (Object taker : task.getJSONArray("takers")) {
			if (((JSONObject) taker).getString("storeId").equals(storeId)) {
				return (JSONObject) taker;
			}
		}
		return null;
	}

	static boolean timeOver(JSONObject task) {
		return task.containsKey("end") && task.getLongValue("end") < System.currentTimeMillis();
	}

	static boolean ended(JSONObject task, double[] sales) {
		return timeOver(task) || task.getIntValue("Task_Type") == 0 && remaining(task, sales) <= 0;
	}

	static int remaining(JSONObject task, double[] sales) {
		return Math.max(0, task.getIntValue("Task_Num") - (int) sales[0]);
	}

	/** {pieces, amount} a taker's shop sold of the task's goods since taking it (up to the task's end). */
	static double[] sales(Server s, JSONObject task, JSONObject taker) {
		String from = Server.time(taker.getLongValue("taken"));
		String to = task.containsKey("end") ? Server.time(task.getLongValue("end")) : "9999";
		double[] sales = new double[2];
		for (Object item : s.state.getJSONArray("orders")) {
			JSONObject order = (JSONObject) item;
			int status = order.getIntValue("status");
			String time = order.getString("orderedTime");
			if (order.getString("storeId").equals(taker.getString("storeId")) && status >= 2 && status <= 4
					&& time.compareTo(from) >= 0 && time.compareTo(to) <= 0) {
				for (Object line : order.getJSONArray("lines")) {
					JSONObject l = (JSONObject) line;
					if (l.getString("goodsid").equals(task.getString("goodsId"))) {
						sales[0] += l.getIntValue("quantity");
						sales[1] += l.getIntValue("quantity") * l.getDoubleValue("price");
					}
				}
			}
		}
		return sales;
	}

	/** 1 + the takers that sold more pieces. */
	static int rank(Server s, JSONObject task, double pieces) {
		int rank = 1;
		for (Object taker : task.getJSONArray("takers")) {
			if (sales(s, task, (JSONObject) taker)[0] > pieces) {
				rank++;
			}
		}
		return rank;
	}

	static String date(long millis) {
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(millis));
	}

	static String money(double value) {
		return String.format("%.2f", value);
	}

	static byte[] page(String title, String body) {
		return ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1><p>"
				+ body + "</p></body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8);
	}

	// ---- the shop owner's profile, photos and logo (read by Shared's GainMyProfileV4 / GainPersonalImage) ----

	/** Why the call can't be done for the caller (not logged in, no shop), or null. */
	static JSONObject noStore(Server s, Map<String, String> p) {
		JSONObject account = s.user(p);
		return account == null ? Server.expired()
				: account.getString("storeId") == null ? Server.reply(Server.REFUSED, "您还没有店铺", null) : null;
	}

	static JSONObject modifyProfile(Server s, Map<String, String> p) {
		JSONObject refused = noStore(s, p), store = refused == null ? s.store(s.user(p).getString("storeId")) : null;
		if (refused != null) {
			return refused;
		}
		JSONObject profile = store.getJSONObject("profile");
		for (String key : new String[] {"nickname", "birthday", "qq", "note", "marry", "occupation", "company", "school",
				"hb_movie", "hb_music", "hb_area", "personaldesc", "isopen"}) {
			profile.put(key, Server.arg(p, key));
		}
		String gender = Server.arg(p, "gender"); // "1" 男, "2" 女, "" not told: the index into the client's list
		profile.put("gender", "1".equals(gender) || "2".equals(gender) ? Integer.parseInt(gender) : 0);
		return Server.reply(Server.OK, "修改成功", null);
	}

	/** photos = JSON array of "path|thumb" as the upload answered them; kept as the names of the files served. */
	static JSONObject addImages(Server s, Map<String, String> p) {
		JSONObject refused = noStore(s, p), store = refused == null ? s.store(s.user(p).getString("storeId")) : null;
		if (refused != null) {
			return refused;
		}
		JSONArray photos = JSONArray.parseArray(Server.arg(p, "photos")), images = store.getJSONArray("images");
		for (Object photo : photos) {
			String[] parts = photo.toString().split("\\|");
			if (parts.length != 2 || !s.files.containsKey(fileName(parts[0])) || !s.files.containsKey(fileName(parts[1]))) {
				return Server.reply(Server.REFUSED, "图片不存在", null);
			}
		}
		for (Object photo : photos) {
			String[] parts = photo.toString().split("\\|");
			int id = 1;
			for (Object image : images) {
				id = Math.max(id, ((JSONObject) image).getIntValue("pic_id") + 1);
			}
			JSONObject image = new JSONObject(true);
			image.put("pic_id", String.valueOf(id));
			image.put("pic_url", fileName(parts[0]));
			image.put("thumbnail_url", fileName(parts[1]));
			images.add(image);
		}
		return Server.reply(Server.OK, "添加成功", null);
	}

	static JSONObject deleteImages(Server s, Map<String, String> p) {
		JSONObject refused = noStore(s, p), store = refused == null ? s.store(s.user(p).getString("storeId")) : null;
		if (refused != null) {
			return refused;
		}
		JSONArray ids = JSONArray.parseArray(Server.arg(p, "photosid")), images = store.getJSONArray("images");
		JSONArray gone = new JSONArray();
		for (Object id : ids) {
			for (Object image : images) {
				if (((JSONObject) image).getString("pic_id").equals(id.toString())) {
					gone.add(image);
				}
			}
		}
		if (ids.isEmpty() || gone.size() != ids.size()) {
			return Server.reply(Server.REFUSED, "图片不存在", null);
		}
		images.removeAll(gone);
		return Server.reply(Server.OK, "删除成功", null);
	}

	/** logo_url = an uploaded file's path without scheme and host. */
	static JSONObject setLogo(Server s, Map<String, String> p) {
		JSONObject refused = noStore(s, p), store = refused == null ? s.store(s.user(p).getString("storeId")) : null;
		if (refused != null) {
			return refused;
		}
		String logo = fileName(Server.arg(p, "logo_url"));
		if (!s.files.containsKey(logo)) {
			return Server.reply(Server.REFUSED, "图片不存在", null);
		}
		store.put("storeLogo", logo);
		return Server.reply(Server.OK, "设置成功", null);
	}

	/** The served file a URL or path names ("…/files/a.png" -> "a.png"). */
	static String fileName(String path) {
		int at = path.lastIndexOf("/files/");
		return at < 0 ? path : path.substring(at + "/files/".length());
	}
}
