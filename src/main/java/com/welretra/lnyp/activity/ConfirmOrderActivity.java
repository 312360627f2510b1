/*
 * Builds the order confirmation screen from the goods lines passed as JSON text in the "data"
 * extra. Gift lines are kept out of the rows, and the total is summed once in onCreate. Two
 * requests then start together, one for the address book and one for the payment methods. Each
 * task and dialog is given the handler, which holds this activity. The reply methods below fill
 * the fields kept for the list adapter and notify it. A submit first passes the picture-code
 * dialog. submitOrder then builds the ConfirmBuyOrder JSON from goodsList, the chosen address and
 * commitMessage. A made order goes on to the pay page or to the result dialog. Each task field
 * also guards against starting the same request twice.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.dialog.PayDialog;
import com.welretra.lnyp.dialog.VerifyCodeDialog;
import com.welretra.lnyp.task.ConfirmOrderTask;
import com.welretra.lnyp.task.GetBookTask;
import com.welretra.lnyp.task.GetPaymentListTask;
import com.welretra.lnyp.util.PrefsHelper;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会员确认订单：收货地址（地址簿的默认地址，可选择或新建）、商品（来自立即购买或购物车的勾选项，
 * 赠品随商品显示）、支付方式（服务端支付方式列表）、留言和发票；提交后到确认支付页付款。
 * Lines of type "2" are gifts, "3" exchange goods.
 */
public class ConfirmOrderActivity extends BaseActivity {

	ConfirmOrderAdapter listAdapter;
	/** The lines as received in the "data" extra. */
	JSONArray goodsSource = new JSONArray();
	/** The lines shown as goods rows and ordered. */
	JSONArray goodsList = new JSONArray();
	/** Buy-now orders one goods of the own shop, so no store name is shown. */
	boolean hideStoreName = false;
	/** Payment methods {Id, Img_Url, Title} from GainPaymentList. */
	JSONArray shippingOptions = new JSONArray();
	/** False while the code itself sets the payment radio buttons. */
	boolean shippingEnabled = true;
	/**
	 * Stays 0 until the code changes it. The payment actually sent is
	 * commitMessage.shippingOptionId.
	 */
	int selectedShippingId = 0;
	/**
	 * When false, the order goes out with an empty invoice, whatever title was typed.
	 */
	boolean specialReceiptChecked = false;
	/** The ConfirmBuyOrder reply once the order is made. */
	JSONObject orderResult = null;
	/**
	 * Holds the address book task. It is not cleared in this file, so the guard in loadAddressBook
	 * starts the request only while this field is null.
	 */
	GetBookTask pendingOrder = null;
	boolean hasAddress = false;
	boolean addressFilled = false;
	boolean hasSavedAddress = false;
	JSONObject defaultAddress = null;
	String addressId = "";
	String receiverName;
	String receiverPhone;
	String receiverAddress;
	Button submitButton;
	ConfirmOrderGoodsHolder receiverHolder;
	ConfirmOrderLayoutHolder shippingHolder;
	ConfirmOrderPaymentHolder receiptHolder;
	ConfirmOrderInputHolder messageHolder;
	ConfirmOrderData commitMessage = new ConfirmOrderData(this);

	private ConfirmOrderTask submitTask = null;
	private GetPaymentListTask paymentTask = null;
	private double totalPrice = 0;
	Handler handler = new ConfirmOrderResultHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_order);
		context = this;
		try {
			// A malformed extra, or a line without currentPrice or goodsnum, throws into the
			// catch. Lines already summed before the failure stay in totalPrice, and the page
			// still opens.
			goodsSource = new JSONArray(getIntent().getStringExtra("data"));
			goodsList = computeCanShipGoods(false, goodsSource);
			for (int i = 0; i < goodsList.length(); i++) {
				// Gift lines were dropped by computeCanShipGoods, so only goods and exchange lines
				// add to the total. For example, 12.50 × 2 plus 3.00 × 1 gives 28.00.
				totalPrice += goodsList.getJSONObject(i).getDouble("currentPrice")
						* goodsList.getJSONObject(i).getInt("goodsnum");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A missing isBuy counts as buy-now, so the store name stays hidden unless the caller
		// passes false.
		hideStoreName = getIntent().getBooleanExtra("isBuy", true);
		// initViews comes after the sum because it writes totalPrice into the price text.
		initViews();
		loadAddressBook();
		LoadingManager.start(context, handler);
		paymentTask = new GetPaymentListTask(context, handler);
		paymentTask.execute();
	}

	private void initViews() {
		ConfirmOrderClickListener clickListener = new ConfirmOrderClickListener(this);
		findViewById(R.id.ll_back).setVisibility(View.VISIBLE);
		findViewById(R.id.img_top_back_back).setOnClickListener(clickListener);
		((TextView) findViewById(R.id.tv_top_title)).setText(R.string.ConfirmOrderActivity_top_title);
		findViewById(R.id.chChoise).setVisibility(View.GONE);
		submitButton = (Button) findViewById(R.id.btn_pay_bill);
		submitButton.setText(R.string.common_confirm);
		submitButton.setOnClickListener(clickListener);
		((TextView) findViewById(R.id.tvPrice)).setText(getString(R.string.SortSaleActivity_unit_yuan)
				+ new DecimalFormat("0.00").format(totalPrice));
		PullToRefreshListView pullList = (PullToRefreshListView) findViewById(R.id.pull_confirm_order);
		// DISABLED turns off both pull gestures, so the list only scrolls.
		pullList.setMode(Mode.DISABLED);
		ListView listView = pullList.getRefreshableView();
		listAdapter = new ConfirmOrderAdapter(this);
		listView.setAdapter(listAdapter);
	}

	/** The goods rows: every line but gifts, which show as their goods' gift text. */
	final JSONArray computeCanShipGoods(boolean withGifts, JSONArray lines) throws JSONException {
		JSONArray goods = new JSONArray();
		for (int i = 0; i < lines.length(); i++) {
			// optString gives "" for a line without a type, so such a line counts as goods. With
			// withGifts true, every line is copied.
			if (withGifts || !"2".equals(lines.getJSONObject(i).optString("type"))) {
				goods.put(lines.getJSONObject(i));
			}
		}
		return goods;
	}

	private void loadAddressBook() {
		if (pendingOrder == null) {
			LoadingManager.start(context, handler);
			pendingOrder = new GetBookTask(context, handler);
			pendingOrder.execute();
		}
	}

	/** GainBook reply: the default address (or the first) becomes the receiver. */
	final void handleOrderResponse(JSONObject json) throws JSONException {
		JSONArray book = json.optJSONArray("Data");
		// A missing or empty Data array leaves the receiver fields and hasAddress as they were.
		hasSavedAddress = book != null && book.length() > 0;
		if (hasSavedAddress) {
			// Falls back to the first entry when no entry has isdefult "1". If several entries are
			// marked default, the first of them wins.
			JSONObject chosen = book.getJSONObject(0);
			for (int i = 0; i < book.length(); i++) {
				if ("1".equals(book.getJSONObject(i).optString("isdefult"))) {
					chosen = book.getJSONObject(i);
					break;
				}
			}
			applyAddress(chosen);
		}
		listAdapter.notifyDataSetChanged();
	}

	private void applyAddress(JSONObject address) throws JSONException {
		defaultAddress = address;
		addressId = address.optString("consignee_id");
		// getString throws on a missing field and stops midway. By then defaultAddress and
		// addressId are already replaced, but the flags below keep their old values.
		receiverName = address.getString("receiveUserName");
		receiverPhone = address.getString("receiveUserTel");
		// The parts are joined without separators. For example, "A", "B", "C" and "D" give "ABCD",
		// the text shown in the result dialog.
		receiverAddress = address.getString("provice") + address.getString("city")
				+ address.getString("deliveryArea") + address.getString("deliveryAddress");
		hasAddress = true;
		addressFilled = true;
	}

	/**
	 * Request 2 (SelectAddressActivity) returns the chosen row as "address"; request 1
	 * (AddAddressActivity) made a new default address, so the book is read again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or form changes nothing here.
		if (resultCode != RESULT_OK) {
			return;
		}
		try {
			// Request 2 needs data holding the row as JSON text under "address". A null data is
			// ignored.
			if (requestCode == 2 && data != null) {
				applyAddress(new JSONObject(data.getStringExtra("address")));
				listAdapter.notifyDataSetChanged();
			} else if (requestCode == 1) {
				loadAddressBook();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** GainPaymentList reply. */
	final void showPaymentOptions(JSONObject json) throws JSONException {
		// Clearing the field keeps onDestroy from cancelling a task that has already finished.
		paymentTask = null;
		// getJSONArray throws when Data is absent, which leaves the earlier options in place.
		shippingOptions = json.getJSONArray("Data");
		listAdapter.notifyDataSetChanged();
	}

	final boolean hasPayment() {
		// An id of 0 or below counts as no payment chosen.
		return commitMessage.shippingOptionId > 0;
	}

	/** Keeps the typed message and invoice title before the list is left or the order sent. */
	final void prepareOrder() {
		// A null holder leaves the text stored earlier unchanged.
		if (messageHolder != null) {
			commitMessage.message = messageHolder.input.getText().toString();
		}
		if (receiptHolder != null) {
			commitMessage.receiptContent = receiptHolder.amountEdit.getText().toString();
		}
	}

	/** The picture code first; its dialog sends 220, which submits. */
	final void verifyAndSubmit() {
		VerifyCodeDialog dialog = new VerifyCodeDialog(context, handler);
		dialog.setCancelable(false);
		dialog.show();
	}

	final void submitOrder() {
		// A running submission makes a second tap do nothing. The button is also disabled below.
		if (submitTask != null) {
			return;
		}
		try {
			// prepareOrder runs first so that the typed message and invoice title reach
			// buildOrderJson.
			prepareOrder();
			// The JSON is built before the loading dialog and the button change. If it throws a
			// JSONException, the button stays enabled and no task starts.
			String order = buildOrderJson();
			LoadingManager.start(context, handler);
			submitButton.setEnabled(false);
			submitTask = new ConfirmOrderTask(context, handler);
			submitTask.execute(order);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** The orderdata of ConfirmBuyOrder, in the form VisitConfirmOrderActivity sends. */
	private String buildOrderJson() throws JSONException {
		JSONArray products = new JSONArray();
		for (int i = 0; i < goodsList.length(); i++) {
			JSONObject line = goodsList.getJSONObject(i);
			// unitprice is sent as the text of currentPrice, while the ids are read as numbers. A
			// line without goodsid, skuid or storeid throws and stops the submit.
			products.put(new JSONObject().put("productid", line.getLong("goodsid"))
					.put("skuid", line.getLong("skuid")).put("unitprice", line.getString("currentPrice"))
					.put("quantum", line.getInt("goodsnum")).put("storeid", line.getLong("storeid")));
		}
		PrefsHelper prefs = PrefsHelper.getInstance(context);
		String storeName = "";
		// payContactName comes from storeName in the saved myshop JSON. When nothing is saved it
		// stays "".
		if (prefs.getString2("myshop").length() > 0) {
			storeName = new JSONObject(prefs.getString2("myshop")).optString("storeName");
		}
		// The zip may be missing from the chosen address, but province, city, area and street must
		// be present, or getString throws.
		JSONObject delivery = new JSONObject().put("ReceiveUserName", receiverName)
				.put("ReceiveUserTel", receiverPhone).put("Provice", defaultAddress.getString("provice"))
				.put("City", defaultAddress.getString("city"))
				.put("DeliveryArea", defaultAddress.getString("deliveryArea"))
				.put("DeliveryAddress", defaultAddress.getString("deliveryAddress"))
				.put("DeliveryZip", defaultAddress.optString("deliveryZip"));
		// The invoice title is sent only when the special receipt box is checked and a title was
		// kept. Otherwise "" is sent, and a null message also becomes "".
		return new JSONObject().put("orderProduct", products).put("payContactName", storeName)
				.put("payContactTel", prefs.getString2(" username"))
				.put("leaveMessage", commitMessage.message == null ? "" : commitMessage.message)
				.put("invoice", specialReceiptChecked && commitMessage.receiptContent != null ? commitMessage.receiptContent : "")
				.put("deliveryInfo", delivery).put("payment", commitMessage.shippingOptionId).toString();
	}

	final void resetState() {
		// Setting the field back to null also lets submitOrder start a new submission.
		if (submitTask != null) {
			submitTask.cancel(true);
			submitTask = null;
		}
	}

	/** The order is made: it is paid on the confirm pay page, unless a shopping card paid it already ("3003"). */
	final void showOrderSuccess() {
		if ("3003".equals(orderResult.optJSONObject("Data").optString("status"))) {
			showPayFailure("1", getString(R.string.card_pay_success));
			return;
		}
		// The pay page receives the whole order reply and the receiver fields. finish removes this
		// page, so Back does not lead to the order that was already placed.
		Intent intent = new Intent(context, ComfirmPayActivity.class);
		intent.putExtra("order_info", orderResult.toString());
		intent.putExtra("receiveUserName", receiverName);
		intent.putExtra("receiveUserTel", receiverPhone);
		intent.putExtra("province", defaultAddress.optString("provice"));
		intent.putExtra("city", defaultAddress.optString("city"));
		intent.putExtra("deliveryAddress", defaultAddress.optString("deliveryAddress"));
		intent.putExtra("deliveryArea", defaultAddress.optString("deliveryArea"));
		startActivity(intent);
		finish();
	}

	/** Payment SDK result (message 100): 9000 is paid. */
	final void handleRefresh(Message msg) {
		// arg2 9000 maps to state "1". Any other arg2 opens the failure dialog with msg.obj as its
		// text.
		showPayFailure(msg.arg2 == 9000 ? "1" : "2", String.valueOf(msg.obj));
	}

	/** The result dialog: state "1" paid, else failed with the message. */
	final void showPayFailure(String state, String message) {
		PayDialog dialog = new PayDialog(context);
		dialog.setName(receiverName);
		dialog.setTel(receiverPhone);
		dialog.setAddress(receiverAddress);
		// The amount shown is the goods total summed in onCreate, not a figure taken from a reply.
		dialog.setMoney(getString(R.string.common_money_unit) + new DecimalFormat("0.00").format(totalPrice));
		dialog.setNegativeVisibility(1);
		if (state.equals("1")) {
			// The paid dialog cannot be closed with Back. It is left through its positive button
			// and the home listener.
			dialog.setCancelable(false);
			dialog.setContentText1(getString(R.string.Pay_Success));
			dialog.setContentText2(getString(R.string.Pay_Success_Des));
			dialog.setPositiveListener(new ConfirmOrderDialogHomeListener(this, dialog));
		} else {
			// The failure dialog keeps the default cancelable state and shows the passed message
			// under the fail title.
			dialog.setImageResource(R.drawable.pay_fail);
			dialog.setContentText1(getString(R.string.Pay_Fail));
			dialog.setContentText2(message);
			dialog.setPositiveListener(new ConfirmOrderCancelDialogListener(this, dialog));
		}
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		// Every request still running is cancelled before the screen goes away.
		resetState();
		if (pendingOrder != null) {
			pendingOrder.cancel(true);
		}
		if (paymentTask != null) {
			paymentTask.cancel(true);
		}
		super.onDestroy();
	}
}
