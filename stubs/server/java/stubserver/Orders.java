/*
 * Server stand-in (see Server.java): area C: order lists, order detail, closing, reminders, receipt, refunds, ratings, logistics, sales ranking.
 * Order states: 1 unpaid, 2 paid (to ship), 3 shipped, 4 finished, 5 refund, 6 closed.
 * A shipped order's logistics page is served at /files/express-<orderNo>.html.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Orders {
	static final String[] STATUS_NAMES = {"", "待付款", "待发货", "已发货", "已完成", "退货中", "已关闭"};

	static void register(Server s) {
		for (Object item : s.state.getJSONArray("orders")) {
			JSONObject order = (JSONObject) item;
			if (order.containsKey("express")) {
				expressPage(s, order);
			}
		}
		s.actions.put("/OrderServer/Order/GainMyOrder", p -> list(s, p, false));
		s.actions.put("/OrderServer/Order/GainBuyerOrder", p -> list(s, p, true));
		s.actions.put("/OrderServer/Order/CloseOrder", p -> close(s, p));
		s.actions.put("/OrderServer/OrderFlow/Expedite", p -> expedite(s, p));
		s.actions.put("/OrderServer/OrderFlow/ExpeditePay", p -> expeditePay(s, p));
		s.actions.put("/OrderServer/OrderFlow/ConfirmReceipt", p -> confirmReceipt(s, p));
		s.actions.put("/OrderServer/Order/GainOrder", p -> gainOrder(s, p));
		s.actions.put("/OrderServer/OrderFlow/ApplyDrawback", p -> applyDrawback(s, p));
		s.actions.put("/ProductServer/Comments/AddNewComments", p -> addComment(s, p));
		s.actions.put("/OrderServer/Order/SearchBuyerOrderExpress", p -> searchExpress(s, p));
		s.actions.put("/ReportServer/Report/GainSalesOrder", p -> salesOrder(s, p));
	}

	/** A page of the orders I bought (or, as seller, that were placed in my shop) in one state, newest first; the seller's shipped (3) takes the received ones (4) in too. */
	static JSONObject list(Server s, Map<String, String> p, boolean sold) {
		JSONObject account = s.user(p);
		if (account == null) {
			return Server.expired();
		}
		int status = number(Server.arg(p, "orderStatus"), 0);
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (Object item : s.state.getJSONArray("orders")) {
			JSONObject order = (JSONObject) item;
			int state = order.getIntValue("status");
			if ((state == status || sold && status == 3 && state == 4) && (sold ? isSeller(account, order) : isBuyer(account, order))) {
				found.add(order);
			}
		}
		found.sort((a, b) -> b.getString("orderedTime").compareTo(a.getString("orderedTime")));
		JSONArray page = new JSONArray();
		for (JSONObject order : Server.page(found, Server.arg(p, "pageindex"), Server.arg(p, "pagesize"), Server.PAGE)) {
			page.add(row(s, order));
		}
		return Server.reply(Server.OK, "操作成功", page);
	}

	static JSONObject close(Server s, Map<String, String> p) {
		JSONObject account = s.user(p);
		if (account == null) {
			return Server.expired();
		}
		JSONObject order = s.find("orders", "orderNo", Server.arg(p, "orderno"));
		if (order == null || !isBuyer(account, order)) {
			return Server.reply(Server.REFUSED, "订单不存在", null);
		}
		if (order.getIntValue("status") != 1) {
			return Server.reply(Server.REFUSED, "只能关闭未付款的订单", null);
		}
		order.put("status", 6);
		return Server.reply(Server.OK, "关闭订单成功", null);
	}

	/** The buyer reminds the shop to ship a paid order; the shop owner's tap on the same call ships it. */
	static JSONObject expedite(Server s, Map<String, String> p) {
		JSONObject account = s.user(p);
		if (account == null) {
			return Server.expired();
		}
		JSONObject order = s.find("orders", "orderNo", Server.arg(p, "suborderno"));
		if (order == null || !isBuyer(account, order) && !isSeller(account, order)) {
			return Server.reply(Server.REFUSED, "订单不存在", null);
		}
		if (order.getIntValue("status") != 2) {
			return Server.reply(Server.REFUSED, "该订单不在待发货状态", null);
		}
		if (isSeller(account, order)) {
			JSONObject express = new JSONObject(true);
			express.put("company", "顺丰速运");
			express.put("no", "SF" + order.getString("orderNo"));
			order.put("express", express);
			order.put("status", 3);
			expressPage(s, order);
			return Server.reply(Server.OK, "发货成功，快递单号" + express.getString("no"), null);
		}
		if (order.containsKey("expedited")) {
			return Server.reply(Server.OK, "已于" + order.getString("expedited") + "提醒过卖家，请耐心等待", null);
		}
		order.put("expedited", Server.time(System.currentTimeMillis()));
		return Server.reply(Server.OK, "已提醒卖家尽快发货", null);
	}

	/** The shop owner reminds the buyer to pay an unpaid order. */
	static JSONObject expeditePay(Server s, Map<String, String> p) {
		JSONObject account = s.user(p);
		if (account == null) {
			return Server.expired();
		}
		JSONObject order = s.find("orders", "orderNo", Server.arg(p, "orderno"));
		if (order == null || !isSeller(account, order)) {
			return Server.reply(Server.REFUSED, "订单不存在", null);
		}
		if (order.getIntValue("status") != 1) {
			return Server.reply(Server.REFUSED, "该订单已付款或已关闭", null);
		}
		order.put("payReminded", Server.time(System.currentTimeMillis()));
		return Server.reply(Server.OK, "已提醒买家尽快付款", null);
	}

	static JSONObject confirmReceipt(Server s, Map<String, String> p) {
		JSONObject account = s.user(p);
		if (account == null) {
			return Server.expired();
		}
		JSONObject order = s.find("orders", "orderNo", Server.arg(p, "suborderno"));
		if (order == null || !isBuyer(account, order)) {
			return Server.reply(Server.REFUSED, "订单不存在", null);
		}
		if (order.getIntValue("status") != 3) {
			return Server.reply(Server.REFUSED, "该订单尚未发货", null);
		}
		order.put("status", 4);
		return Server.reply(Server.OK, "确认收货成功", null);
	}

	/** One order for its buyer or its shop: header, consignee, totals, the shop's profit and the goods lines. */
	static JSONObject gainOrder(Server s, Map<String, String> p) {
		JSONObject account = s.user(p);
		if (account == null) {
			return Server.expired();
		}
		JSONObject order = s.find("orders", "orderNo", Server.arg(p, "orderNo"));
		if (order == null || !isBuyer(account, order) && !isSeller(account, order)) {
			return Server.reply(Server.REFUSED, "订单不存在", null);
		}
		JSONObject data = new JSONObject(true), customer = new JSONObject(true);
		data.put("orderNo", order.getString("orderNo"));
		data.put("orderStatusName", STATUS_NAMES[order.getIntValue("status")]);
		data.put("orderedTime", order.getString("orderedTime"));
		data.put("paymentTime", order.getString("paymentTime"));
		data.put("totalPrice", money(Shared.amount(s, order)));
		data.put("card_purchase_amount", order.containsKey("cardAmount") ? order.getString("cardAmount") : "");
		data.put("ordersOffers", "");
		double profit = 0;
		JSONArray products = new JSONArray();
		for (Object item : order.getJSONArray("lines")) {
			JSONObject line = (JSONObject) item, goods = s.find("goods", "id", line.getString("goodsid"));
			profit += number(goods.getString("rebates")) * line.getIntValue("quantity");
			JSONObject product = new JSONObject(true);
			product.put("id", goods.getString("id"));
			product.put("productName", goods.getString("name"));
			product.put("productImage_300_300", "{base}/files/" + goods.getString("image"));
			product.put("productImage", "{base}/files/" + goods.getString("image"));
			product.put("previewUrl", "{base}/files/shop.html?goods=" + goods.getString("id"));
			product.put("productPrice", line.getString("price"));
			product.put("specs", specs(goods, line));
			product.put("quantity", line.getString("quantity"));
			product.put("isCanJudge", isBuyer(account, order) && order.getIntValue("status") == 4
					&& !rated(order).contains(goods.getString("id")) ? 1 : 0);
			product.put("isCanShow", 0);
			products.add(product);
		}
		data.put("profit", money(profit));
		customer.put("consignee", order.getString("consignee"));
		customer.put("deliveryAddress", order.getString("deliveryAddress"));
		customer.put("buyerRemark", order.getString("buyerRemark"));
		data.put("customer", customer);
		data.put("productList", products);
		return Server.reply(Server.OK, "操作成功", data);
	}

	/** A refund for a finished order: `data` is the form as JSON; the order moves to the refund state. */
	static JSONObject applyDrawback(Server s, Map<String, String> p) {
		JSONObject account = s.user(p);
		if (account == null) {
			return Server.expired();
		}
		JSONObject form;
		try {
			form = JSON.parseObject(Server.arg(p, "data"));
		} catch (RuntimeException e) {
			form = null;
		}
		if (form == null) {
			return Server.reply(Server.REFUSED, "参数错误", null);
		}
		JSONObject order = s.find("orders", "orderNo", String.valueOf(form.getString("orderno")));
		if (order == null || !isBuyer(account, order)) {
			return Server.reply(Server.REFUSED, "订单不存在", null);
		}
		if (order.getIntValue("status") != 4) {
			return Server.reply(Server.REFUSED, "该订单不能申请退款", null);
		}
		for (String key : new String[] {"mobile", "username", "bankname", "bank_branch", "province", "city", "area",
				"expressno", "drawback_reason"}) {
			if (form.getString(key) == null || form.getString(key).trim().isEmpty()) {
				return Server.reply(Server.REFUSED, "退款信息不完整", null);
			}
		}
		order.put("drawback", form);
		order.put("status", 5);
		return Server.reply(Server.OK, "退款申请已提交，请等待卖家处理", null);
	}

	/** A rating of goods from a finished order of mine not rated yet; it joins the goods' comments. */
	static JSONObject addComment(Server s, Map<String, String> p) {
		JSONObject account = s.user(p);
		if (account == null) {
			return Server.expired();
		}
		String goodsId = Server.arg(p, "productid"), content = Server.arg(p, "content").trim();
		if (s.find("goods", "id", goodsId) == null) {
			return Server.reply(Server.REFUSED, "商品不存在", null);
		}
		if (content.isEmpty()) {
			return Server.reply(Server.REFUSED, "评论内容未填写", null);
		}
		JSONObject rated = null;
		for (Object item : s.state.getJSONArray("orders")) {
			JSONObject order = (JSONObject) item;
			if (rated == null && isBuyer(account, order) && order.getIntValue("status") == 4 && !rated(order).contains(goodsId)) {
				for (Object line : order.getJSONArray("lines")) {
					if (goodsId.equals(((JSONObject) line).getString("goodsid"))) {
						rated = order;
					}
				}
			}
		}
		if (rated == null) {
			return Server.reply(Server.REFUSED, "没有可评价的订单", null);
		}
		rated(rated).add(goodsId);
		JSONObject comment = new JSONObject(true);
		JSONObject store = account.containsKey("storeId") ? s.store(account.getString("storeId")) : null;
		comment.put("productid", goodsId);
		comment.put("expressscore", score(p, "expressscore"));
		comment.put("qualityscore", score(p, "qualityscore"));
		comment.put("servicescore", score(p, "servicescore"));
		comment.put("userPhotoPath", store == null ? "" : "{base}/files/" + store.getString("storeLogo"));
		comment.put("username", account.getString("username"));
		comment.put("userlevelpic", "");
		comment.put("content", content);
		comment.put("addtime", Server.time(System.currentTimeMillis()));
		JSONArray attachments = new JSONArray();
		for (String path : Server.arg(p, "filelist").split(",")) {
			if (!path.trim().isEmpty()) {
				JSONObject file = new JSONObject(true);
				file.put("File_Path", path.trim());
				attachments.add(file);
			}
		}
		comment.put("AttachList", attachments);
		s.state.getJSONArray("comments").add(comment);
		return Server.reply(Server.OK, "评价成功", null);
	}

	/** A page of my shipped orders, bought (searchtype 2) or sold (1), whose number, goods or waybill holds `Key`. */
	static JSONObject searchExpress(Server s, Map<String, String> p) {
		JSONObject account = s.user(p);
		if (account == null) {
			return Server.expired();
		}
		boolean sold = "1".equals(Server.arg(p, "searchtype"));
		String key = Server.arg(p, "Key").trim();
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (Object item : s.state.getJSONArray("orders")) {
			JSONObject order = (JSONObject) item;
			if (order.containsKey("express") && (sold ? isSeller(account, order) : isBuyer(account, order))) {
				String text = order.getString("orderNo") + " " + order.getJSONObject("express").getString("no");
				for (Object line : order.getJSONArray("lines")) {
					text += " " + s.find("goods", "id", ((JSONObject) line).getString("goodsid")).getString("name");
				}
				if (text.contains(key)) {
					found.add(order);
				}
			}
		}
		found.sort((a, b) -> b.getString("orderedTime").compareTo(a.getString("orderedTime")));
		JSONArray page = new JSONArray();
		for (JSONObject order : Server.page(found, Server.arg(p, "pageindex"), Server.arg(p, "pagesize"), Server.PAGE)) {
			JSONObject row = row(s, order), shown = new JSONObject(true);
			for (String field : new String[] {"orderNo", "product", "productImage_300_300", "productPrice", "orderStatusName",
					"orderStatusUrl"}) {
				shown.put(field, row.get(field));
			}
			shown.put("quantity", row.getIntValue("quantity"));
			page.add(shown);
		}
		return Server.reply(Server.OK, page.isEmpty() ? "暂时没有物流信息" : "操作成功", page);
	}

	/** The stores ranked by the money of the orders paid on `countdate` (yyyy-MM-dd), refunds and closed orders left out. */
	static JSONObject salesOrder(Server s, Map<String, String> p) {
		String day = Server.arg(p, "countdate");
		List<JSONObject> ranks = new ArrayList<JSONObject>();
		for (Object item : s.state.getJSONArray("stores")) {
			JSONObject store = (JSONObject) item;
			int sales = 0;
			double money = 0;
			for (Object o : s.state.getJSONArray("orders")) {
				JSONObject order = (JSONObject) o;
				int status = order.getIntValue("status");
				if (store.getString("id").equals(order.getString("storeId")) && status >= 2 && status <= 4
						&& order.getString("paymentTime").startsWith(day)) {
					for (Object line : order.getJSONArray("lines")) {
						sales += ((JSONObject) line).getIntValue("quantity");
					}
					money += Shared.amount(s, order);
				}
			}
			if (sales > 0) {
				JSONObject rank = new JSONObject(true);
				rank.put("storeId", store.getString("id"));
				rank.put("storeName", store.getString("storeName"));
				rank.put("sales", money(money));
				rank.put("moneyCount", String.valueOf(sales));
				ranks.add(rank);
			}
		}
		ranks.sort((a, b) -> Double.compare(number(b.getString("sales")), number(a.getString("sales"))));
		JSONArray list = new JSONArray();
		for (JSONObject rank : ranks) {
			rank.put("salesorder", String.valueOf(list.size() + 1));
			list.add(rank);
		}
		JSONObject data = new JSONObject(true);
		data.put("countOrderList", list);
		return Server.reply(Server.OK, "操作成功", data);
	}

	// ---- helpers ----

	/** A list row: the first goods line stands for the order, with the order's whole quantity and amount. */
	static JSONObject row(Server s, JSONObject order) {
		JSONArray lines = order.getJSONArray("lines");
		JSONObject first = lines.getJSONObject(0), goods = s.find("goods", "id", first.getString("goodsid"));
		int quantity = 0;
		String product = "";
		for (Object item : lines) {
			JSONObject line = (JSONObject) item;
			quantity += line.getIntValue("quantity");
			product += (product.isEmpty() ? "" : "、") + s.find("goods", "id", line.getString("goodsid")).getString("name");
		}
		int status = order.getIntValue("status");
		JSONObject row = new JSONObject(true);
		row.put("orderNo", order.getString("orderNo"));
		row.put("product", product);
		row.put("productImage_300_300", "{base}/files/" + goods.getString("image"));
		row.put("productPrice", first.getString("price"));
		row.put("real_amount", money(Shared.amount(s, order)));
		row.put("quantity", String.valueOf(quantity));
		row.put("specs", specs(goods, first));
		row.put("orderStatusName", STATUS_NAMES[status]);
		row.put("orderStatusUrl", order.containsKey("express") ? "{base}/files/express-" + order.getString("orderNo") + ".html" : "");
		row.put("isCanDrawback", status == 4 ? "1" : "0");
		row.put("consignee", order.getString("consignee"));
		row.put("phoneNumber", order.getString("phoneNumber"));
		row.put("deliveryAddress", order.getString("deliveryAddress"));
		return row;
	}

	/** The logistics page of a shipped order, served under /files/. */
	static void expressPage(Server s, JSONObject order) {
		JSONObject express = order.getJSONObject("express");
		String page = "<html><head><meta charset=\"utf-8\"><title>订单物流</title></head><body><h1>订单物流</h1><p>订单号："
				+ order.getString("orderNo") + "</p><p>" + express.getString("company") + " 运单号：" + express.getString("no")
				+ "</p><p>已发货，运输中</p></body></html>";
		try {
			s.files.put("express-" + order.getString("orderNo") + ".html", page.getBytes("UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	static boolean isBuyer(JSONObject account, JSONObject order) {
		return account.getString("username").equals(order.getString("buyer"));
	}

	static boolean isSeller(JSONObject account, JSONObject order) {
		return account.containsKey("storeId") && account.getString("storeId").equals(order.getString("storeId"));
	}

	static JSONArray rated(JSONObject order) {
		if (!order.containsKey("rated")) {
			order.put("rated", new JSONArray());
		}
		return order.getJSONArray("rated");
	}

	static String specs(JSONObject goods, JSONObject line) {
		for (Object item : goods.getJSONArray("skus")) {
			JSONObject sku = (JSONObject) item;
			if (sku.getString("Id").equals(line.getString("skuid"))) {
				return sku.getString("Unit_Basetitle") + "：" + sku.getString("Unit_Title");
			}
		}
		return "";
	}

	static String score(Map<String, String> p, String key) {
		return String.valueOf(Math.max(0, Math.min(5, number(Server.arg(p, key), 0))));
	}

	static String money(double value) {
		return String.format("%.2f", value);
	}

	static double number(String text) {
		try {
			return Double.parseDouble(text);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static int number(String text, int otherwise) {
		try {
			return Integer.parseInt(text.trim());
		} catch (RuntimeException e) {
			return otherwise;
		}
	}
}
