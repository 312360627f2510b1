/*
 * Server stand-in (see Server.java): area D part 2: sales charts, wallet and rebates, bank card, shopping cards, addresses.
 * Rebates: each line of an order sold in my store earns the goods' `rebates` x quantity. Order states that count:
 * 2 paid and 3 shipped (rebate "1" = to settle), 4 finished ("3" = settled), 5 refund ("2" = refunded, not in the
 * profit); 1 unpaid and 6 closed earn nothing. Daily deals are the orders of my store paid that day in states 2-4.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Wallet {
	static final String[] BANK_FIELDS = {"bankaccount", "bankname", "masterName", "bank_province", "bank_city", "bank_area", "passPort"};

	static void register(Server s) {
		s.actions.put("/OrderServer/Order/DailyOrders", p -> dailyOrders(s, p));
		s.actions.put("/ReportServer/Report/DailyTVisits", p -> dailyVisits(s, p));
		s.actions.put("/StoreServer/Store/MyProfitDetails", p -> profitDetails(s, p));
		s.actions.put("/StoreServer/Store/Bandbankaccount", p -> bindBank(s, p));
		s.actions.put("/ShoppingCardServer/ShoppingCard/GrainShopCard", p -> cards(s, p));
		s.actions.put("/ShoppingCardServer/ShoppingCard/BindCard", p -> bindCard(s, p));
	}

	/** The last 7 days (oldest first, "MM-dd") with the deals of my store: count and amount; paged. */
	static JSONObject dailyOrders(Server s, Map<String, String> p) {
		JSONObject account = s.user(p);
		if (account == null) {
			return Server.expired();
		}
		String storeId = account.getString("storeId");
		JSONArray days = new JSONArray();
		for (int ago = 6; ago >= 0; ago--) {
			String day = day(ago);
			int orders = 0;
			BigDecimal amount = BigDecimal.ZERO;
			for (Object item : s.state.getJSONArray("orders")) {
				JSONObject order = (JSONObject) item;
				int status = order.getIntValue("status");
				if (order.getString("storeId").equals(storeId) && status >= 2 && status <= 4
						&& order.getString("paymentTime").startsWith(day)) {
					orders++;
					amount = amount.add(amount(order));
				}
			}
			JSONObject row = new JSONObject(true);
			row.put("day", day.substring(5));
			row.put("orders", orders);
			row.put("amount", amount.doubleValue());
			days.add(row);
		}
		JSONObject data = new JSONObject(true);
		data.put("orderList", Server.page(days, Server.arg(p, "pageindex"), Server.arg(p, "pagesize"), 100));
		return Server.reply(Server.OK, "操作成功", data);
	}

	/** The last 7 days of my store's visitor counts (seed `visits`: storeId, daysAgo, clicks). */
	static JSONObject dailyVisits(Server s, Map<String, String> p) {
		JSONObject account = s.user(p);
		if (account == null) {
			return Server.expired();
		}
		JSONArray days = new JSONArray();
		for (int ago = 6; ago >= 0; ago--) {
			int clicks = 0;
			for (Object item : s.state.getJSONArray("visits")) {
				JSONObject visit = (JSONObject) item;
				if (visit.getString("storeId").equals(account.getString("storeId")) && visit.getIntValue("daysAgo") == ago) {
					clicks += visit.getIntValue("clicks");
				}
			}
			JSONObject row = new JSONObject(true);
			row.put("clickdate", day(ago).substring(5));
			row.put("clicks", clicks);
			days.add(row);
		}
		JSONObject data = new JSONObject(true);
		data.put("dayvisits", days);
		return Server.reply(Server.OK, "操作成功", data);
	}

	/** A page of one month's ("yyyy-MM") rebate rows, newest first. */
	static JSONObject profitDetails(Server s, Map<String, String> p) {
		JSONObject account = s.user(p);
		if (account == null) {
			return Server.expired();
		}
		JSONArray rows = new JSONArray();
		for (JSONObject row : rebates(s, account.getString("storeId"))) {
			if (row.getString("addTime").replace('/', '-').startsWith(Server.arg(p, "month"))) {
				rows.add(row);
			}
		}
		return Server.reply(Server.OK, "操作成功", Server.page(rows, Server.arg(p, "pageindex"), Server.arg(p, "pagesize"), Server.PAGE));
	}

	/** Saves the account's bank card; MyProfit then shows it and the login says it is bound. */
	static JSONObject bindBank(Server s, Map<String, String> p) {
		JSONObject account = s.user(p);
		if (account == null) {
			return Server.expired();
		}
		if (!Server.arg(p, "bankaccount").matches("\\d{12,19}")) {
			return Server.reply(Server.REFUSED, "银行卡号格式不正确", null);
		}
		if (!Server.arg(p, "idcard").matches("\\d{15}|\\d{17}[\\dXx]")) {
			return Server.reply(Server.REFUSED, "身份证号格式不正确", null);
		}
		JSONObject store = s.store(account.getString("storeId")), bank = new JSONObject(true);
		String[] args = {"bankaccount", "bankname", "realname", "province", "city", "area", "idcard"};
		for (int i = 0; i < args.length; i++) {
			bank.put(BANK_FIELDS[i], Server.arg(p, args[i]));
		}
		account.put("bank", bank);
		store.put("bankBinded", "true");
		return Server.reply(Server.OK, "保存成功", null);
	}

	/** The shopping cards bound to the account. */
	static JSONObject cards(Server s, Map<String, String> p) {
		JSONObject account = s.user(p);
		if (account == null) {
			return Server.expired();
		}
		JSONArray cards = new JSONArray();
		for (Object item : s.state.getJSONArray("cards")) {
			if (account.getString("username").equals(((JSONObject) item).getString("owner"))) {
				cards.add(card(account, (JSONObject) item));
			}
		}
		return Server.reply(Server.OK, "操作成功", cards);
	}

	/** Binds a card the seed holds to the account, once, when its password (sent Base64) is right. */
	static JSONObject bindCard(Server s, Map<String, String> p) {
		JSONObject account = s.user(p);
		if (account == null) {
			return Server.expired();
		}
		JSONObject card = s.find("cards", "cardid", Server.arg(p, "cardid"));
		String password;
		try {
			password = new String(Base64.getDecoder().decode(Server.arg(p, "cardpass")), "UTF-8");
		} catch (Exception e) {
			password = null;
		}
		if (card == null) {
			return Server.reply(Server.REFUSED, "购物卡不存在", null);
		}
		if (!card.getString("password").equals(password)) {
			return Server.reply(Server.REFUSED, "购物卡密码错误", null);
		}
		if (card.getString("owner").length() > 0) {
			return Server.reply(Server.REFUSED, "该购物卡已被绑定", null);
		}
		card.put("owner", account.getString("username"));
		return Server.reply(Server.OK, "绑定成功", card(account, card));
	}

	// ---- helpers (MyProfit and the login read them too) ----

	/** The rebate rows of the orders sold in a store, newest first: profit, order_no, description, addTime, status. */
	static List<JSONObject> rebates(Server s, String storeId) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Object item : s.state.getJSONArray("orders")) {
			JSONObject order = (JSONObject) item;
			int status = order.getIntValue("status");
			if (!order.getString("storeId").equals(storeId) || status < 2 || status > 5) {
				continue;
			}
			BigDecimal profit = BigDecimal.ZERO;
			StringBuilder goods = new StringBuilder();
			for (Object l : order.getJSONArray("lines")) {
				JSONObject line = (JSONObject) l, product = s.find("goods", "id", line.getString("goodsid"));
				profit = profit.add(new BigDecimal(product.getString("rebates")).multiply(new BigDecimal(line.getIntValue("quantity"))));
				goods.append(goods.length() > 0 ? "、" : "").append(product.getString("name")).append("×").append(line.getIntValue("quantity"));
			}
			JSONObject row = new JSONObject(true);
			row.put("profit", profit.setScale(2).toPlainString());
			row.put("order_no", order.getString("orderNo"));
			row.put("description", "销售返利：" + goods);
			row.put("addTime", order.getString("paymentTime").replace('-', '/')); // as Date(String) reads it
			row.put("status", status == 4 ? "3" : status == 5 ? "2" : "1");
			rows.add(row);
		}
		Collections.sort(rows, (a, b) -> b.getString("addTime").compareTo(a.getString("addTime")));
		return rows;
	}

	/** MyProfit's figures: sale rebates (refunds left out) + the store's task rebates, each month's sum, the bank card. */
	static void profit(Server s, JSONObject account, JSONObject store, JSONObject data) {
		BigDecimal sales = BigDecimal.ZERO;
		Map<String, BigDecimal> months = new TreeMap<String, BigDecimal>();
		for (JSONObject row : rebates(s, store.getString("id"))) {
			String month = row.getString("addTime").substring(0, 7).replace('/', '-');
			BigDecimal profit = "2".equals(row.getString("status")) ? BigDecimal.ZERO : new BigDecimal(row.getString("profit"));
			sales = sales.add(profit);
			months.put(month, profit.add(months.containsKey(month) ? months.get(month) : BigDecimal.ZERO));
		}
		JSONArray summary = new JSONArray();
		for (Map.Entry<String, BigDecimal> month : months.entrySet()) {
			JSONObject row = new JSONObject(true);
			row.put("month", month.getKey());
			row.put("monthProfit", month.getValue().setScale(2).toPlainString());
			summary.add(row);
		}
		BigDecimal task = new BigDecimal(store.getString("taskTotalRebate"));
		data.put("profit", sales.add(task).setScale(2).toPlainString());
		data.put("taskTotalRebate", task.setScale(2).toPlainString());
		data.put("salesTotalRebate", sales.setScale(2).toPlainString());
		data.put("monthSummary", summary);
		data.put("rebate_IntroUrl", "{base}/files/strategy.html");
		JSONObject bank = account.getJSONObject("bank");
		for (String field : BANK_FIELDS) {
			data.put(field, bank == null ? "" : bank.getString(field));
		}
	}

	/** The login's figures of the shop: profit and sale rebates as MyProfit has them, the order completion rate. */
	static void loginFigures(Server s, JSONObject account, JSONObject data) {
		JSONObject figures = new JSONObject();
		profit(s, account, s.store(account.getString("storeId")), figures);
		data.put("profit", figures.getString("profit"));
		data.put("salesTotalRebate", figures.getString("salesTotalRebate"));
		data.put("myorderrate", orderRate(s, account.getString("storeId")));
	}

	/** The share of my store's paid orders (states 2-5) that were finished (4), as "25.0%". */
	static String orderRate(Server s, String storeId) {
		int paid = 0, finished = 0;
		for (Object item : s.state.getJSONArray("orders")) {
			JSONObject order = (JSONObject) item;
			int status = order.getIntValue("status");
			if (order.getString("storeId").equals(storeId) && status >= 2 && status <= 5) {
				paid++;
				finished += status == 4 ? 1 : 0;
			}
		}
		return String.format("%.1f%%", paid == 0 ? 0.0 : finished * 100.0 / paid);
	}

	static BigDecimal amount(JSONObject order) {
		BigDecimal amount = BigDecimal.ZERO;
		for (Object l : order.getJSONArray("lines")) {
			JSONObject line = (JSONObject) l;
			amount = amount.add(new BigDecimal(line.getString("price")).multiply(new BigDecimal(line.getIntValue("quantity"))));
		}
		return amount;
	}

	/** A bound card as the card list and the order confirmation read it (storemasterid = the holder's shop). */
	static JSONObject card(JSONObject account, JSONObject card) {
		JSONObject view = new JSONObject(true);
		view.put("storemasterid", account.containsKey("storeId") ? account.getString("storeId") : "");
		for (String field : new String[] {"cardid", "facevalue", "balance", "StartTime", "exptime"}) {
			view.put(field, card.getString(field));
		}
		boolean expired = card.getString("exptime").compareTo(day(0)) < 0, used = new BigDecimal(card.getString("balance")).signum() <= 0;
		view.put("valid", expired || used ? "0" : "1");
		view.put("cardStatusName", expired ? "已过期" : used ? "已用完" : "有效");
		return view;
	}

	/** "yyyy-MM-dd" of the day so many days ago. */
	static String day(int ago) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - ago * 86400000L));
	}
}
