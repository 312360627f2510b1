/*
 * Turns the JSON line items passed in the "data" extra into a pending order, submits it, and then
 * drives payment. On create, the items are parsed, their total is summed into the static
 * totalPrice, and type "1" items plus their type "3" sale items (grouped by parentid) are copied
 * into orderData.goodsMap. submitOrder has two stages: while createdOrder is null it posts the
 * order JSON built from orderData; once createdOrder holds a response, it requests pay info for
 * its payOrdeNo. startPayment dispatches on the response's payment code, and both result paths
 * (handlePayCallback and request code 10) report back through PayCallbackTask and show a
 * PayDialog.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.dialog.PayDialog;
import com.welretra.lnyp.pay.PayChannel;
import com.welretra.lnyp.pay.PayChannel2;
import com.welretra.lnyp.pay.PayOrder;
import com.welretra.lnyp.task.ConfirmOrderTask;
import com.welretra.lnyp.task.GetPayInfoTask;
import com.welretra.lnyp.task.PayCallbackTask;
import com.welretra.lnyp.util.PrefsHelper;
import com.welretra.lnyp.util.ViewRecycler;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结算生成订单
 *
 */
public class VisitConfirmOrderActivity extends BaseActivity {
	private PullToRefreshListView pullRefreshList = null;
	private LinearLayout topView = null;
	private LinearLayout backLayout = null;
	private ImageView backButton = null;
	private TextView titleText = null;
	// ==============================列表=====================================
	private OrderItemAdapter adapter = null;
	private ListView listView = null;
	// ==============================数据=====================================
	private JSONArray pendingItems = new JSONArray();
	/**
	 * Raw line items parsed from the "data" extra; each entry carries string fields such as type,
	 * goodsid, goodsnum, skuid, storeid, currentPrice, parentid and id.
	 */
	JSONArray orderItems = new JSONArray();
	/**
	 * Items whose type is "1"; only these get their own goodsMap entries, and each may carry sale
	 * items.
	 */
	JSONArray normalItems = new JSONArray();
	// 网络请求
	private ConfirmOrderTask queryTask = null;	
	private GetPayInfoTask payTask= null;
	private PayCallbackTask saveTask= null;
	private ExecutorService executor = Executors.newFixedThreadPool(2);
	private Intent intent = null;
	// ==============================底部=====================================
	private LinearLayout choiseLayout = null;
	private Button payButton = null;
	private CheckBox selectAllBox = null;
	private TextView priceText = null;
	private TextView totalText = null;
	private TextView freeShippingText = null;
	// =============================界面头部数据=====================================
	JSONObject addressJson = new JSONObject();
	/**
	 * Set to true only when an address is picked via request code 1.
	 */
	Boolean hasAddress = false;
	private Boolean addressChanged = false;
	/**
	 * Shared order state: goods and coupon maps, the address fields filled by applyAddress, and
	 * the form text read by the JSON builders and the pay dialog.
	 */
	CommitMessage orderData = new CommitMessage(this);
	AddressViewsHolder contactHolder = null;
	PaymentViewsHolder addressHolder = null;
	InvoiceViewsHolder invoiceHolder = null;
	RemarkEditHolder remarkHolder = null;
	CardViewHolder cardHolder = null;
	private String storeName = null;
	private String userName = null;
	/**
	 * Server response for the submitted order, whose "Data" object supplies payOrdeNo, tn,
	 * payAmount, payment and status; while it is null, submitOrder sends the order instead of
	 * requesting pay info.
	 */
	JSONObject createdOrder = null;
	// =============================其它数据=====================================
	boolean receiptChecked = false;
	boolean isBuyMode = false;
	private int selectedIndex = 0;
	/**
	 * Static, so it is shared by every instance; sumPayableTotal adds to it with +=, and onResume
	 * sets it back to zero.
	 */
	private static float totalPrice = 0.00f;
	// 父商品ID-换购品明细的Hash
	private HashMap<String, JSONArray> saleItemsByParent = new HashMap<String, JSONArray>();
	/**
	 * Passed to the Alipay payer inside a WeakReference.
	 */
	Handler payResultHandler = new ConfirmOrderHandler(this);
	/**
	 * Given to LoadingManager and to the confirm and pay-info tasks.
	 */
	Handler orderHandler = new OrderMessageHandler2(this);

	// 点击事件监听器
	private View.OnClickListener clickListener = new PayButtonClickListener(this);
	/**
	 * 判定支付方式是否为14、16或97
	 * 
	 * @return
	 */
	final Boolean initImageLoader() {
		// Returns true only for payment modes 14, 16 and 97; every other mode, including the
		// default 0, gives false.
		if (orderData.paymentMode == 14 || orderData.paymentMode == 16
				|| orderData.paymentMode == 97) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置启动后显示的Layout
		setContentView(R.layout.activity_confirm_order);
		context = this;
		// The intent is stored before initViews, which reads its extras.
		intent = getIntent();
		// initViews must run before initBottomBar, because it computes totalPrice and
		// initBottomBar displays it.
		initViews();
		initBottomBar();
		initData();
	}

	/**
	 * 初始化顶部View及订单数据
	 */
	private void initViews() {
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_confirm_order);
		topView = (LinearLayout) findViewById(R.id.view_top);
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		backLayout.setVisibility(View.VISIBLE);
		backButton = (ImageView) findViewById(R.id.img_top_back_back);
		backButton.setOnClickListener(clickListener);
		titleText = (TextView) findViewById(R.id.tv_top_title);
		titleText.setText(getString(R.string.ConfirmOrderActivity_top_title));
		// Any exception while parsing, summing or grouping is swallowed, so the screen still opens
		// with whatever was built before the failure.
		try {
			String jsonOrderItems;
			jsonOrderItems = intent.getStringExtra("data");
			// When the extra is absent, the screen defaults to direct-buy mode.
			isBuyMode = this.intent.getBooleanExtra("isBuy", true);
			Log.i("confirm", "=========jsonarray=========");
			Log.i("confirm", jsonOrderItems);
			orderItems = new JSONArray(jsonOrderItems);
			// Summing runs over the raw array before grouping, so sale items count toward the
			// total even if grouping later fails.
			sumPayableTotal();
			groupOrderItems();
		} catch (Exception e) {
		}

		// 设定列表适配器
		adapter = new OrderItemAdapter(this);
		// 关闭下拉刷新
		pullRefreshList.setMode(Mode.DISABLED);
		listView = pullRefreshList.getRefreshableView();
		registerForContextMenu(listView);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 计产品总价
	 */
	private void sumPayableTotal() {
		try {
			// Adds currentPrice × goodsnum for each type "1" or "3" item; for example, "12.5" ×
			// "2" adds 25.0. Other types are ignored, and a malformed entry stops the loop,
			// keeping only the earlier sums.
			for (int i = 0; i < orderItems.length(); i++) {
				JSONObject item = orderItems.getJSONObject(i);
				if (item.getString("type").equals("1")
						|| item.getString("type").equals("3")) {
					String price = item.getString("currentPrice");
					String goodsnum = item.getString("goodsnum");
					totalPrice += (Float.parseFloat(price) * Integer
							.parseInt(goodsnum));
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * 将订单明细的商品根据“type”进行分类
	 */
	private void groupOrderItems() {
		try {
			for (int i = 0; i < orderItems.length(); i++) {
				JSONObject item = orderItems.getJSONObject(i);
				// Items of any type other than "1" or "3" are dropped here.
				if (item.getString("type").equals("1")) {
					normalItems.put(item);
				} else if (item.getString("type").equals("3")) {
					if (saleItemsByParent.containsKey(item
							.getString("parentid"))) {
						JSONArray temp = saleItemsByParent.get(item
								.getString("parentid"));
						// put at index length() appends to the end; the list stored in the map is
						// the same object, so putting it back changes nothing.
						temp.put(temp.length(), item);
						saleItemsByParent.put(item.getString("parentid"), temp);
					} else {
						JSONArray temp = new JSONArray();
						temp.put(temp.length(), item);
						saleItemsByParent.put(item.getString("parentid"), temp);
					}
				}
			}
		} catch (Exception ex) {
		}
		// Called even when the grouping loop threw, so goodsMap gets whatever was grouped before
		// the failure.
		fillOrderProducts();
	}

	private void fillOrderProducts() {
		try {
			// 组织普通商品
			for (int i = 0; i < normalItems.length(); i++) {
				// Normal items are keyed by their index as a string ("0", "1", …). goodsid is
				// parsed as a long and goodsnum, skuid and storeid as ints; a
				// NumberFormatException is not caught here and ends initialisation in initViews'
				// catch.
				PendingOrderInfo newItem = new PendingOrderInfo(this);
				JSONObject product = normalItems.getJSONObject(i);
				String goodsId = product.getString("goodsid");
				newItem.productId = Long.parseLong(product.getString("goodsid"));
				newItem.goodsNum = Integer.parseInt(product
						.getString("goodsnum"));
				newItem.skuId = Integer.parseInt(product.getString("skuid"));
				newItem.storeId = Integer.parseInt(product.getString("storeid"));
				newItem.unitPrice = product.getString("currentPrice");
				orderData.goodsMap.put(i + "", newItem);
				String productId = "";
				// In buy mode productId is the goodsid, so sale items whose parentid is that
				// goodsid are added. goodsId stays the goodsid used for the map lookup.
				if(isBuyMode){
					productId = goodsId;
				}else{
					// 非直接购买时按明细id查找换购品
					goodsId = product.getString("id");
					// productId always equals goodsId, and every list in saleItemsByParent is
					// keyed by its items' parentid, so the pid check below holds for each entry of
					// the list that is looked up.
					productId = goodsId;
				}
				// 组织属于该商品的换购品
				if (saleItemsByParent.containsKey(goodsId)) {
					JSONArray saleItems = saleItemsByParent.get(goodsId);
					try {
						for (int j = 0; j < saleItems.length(); j++) {
							String pid=saleItems.getJSONObject(j).getString(
									"parentid");
							if(pid.equals(productId)){
								PendingOrderInfo newSaleItem = new PendingOrderInfo(
										this);
								newSaleItem.productId = Long.parseLong(saleItems
										.getJSONObject(j).getString("goodsid"));
								newSaleItem.goodsNum = Integer.parseInt(saleItems
										.getJSONObject(j).getString("goodsnum"));
								newSaleItem.skuId = Integer.parseInt(saleItems
										.getJSONObject(j).getString("skuid"));
								newSaleItem.storeId = Integer.parseInt(saleItems
										.getJSONObject(j).getString("storeid"));
								newSaleItem.unitPrice = saleItems.getJSONObject(j)
										.getString("currentPrice");
								// Sale items are keyed by the parent's index plus "sale" plus
								// their own index, e.g. "0sale1", so they never clash with normal
								// keys.
								orderData.goodsMap.put(i + "sale" + j, newSaleItem);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化底部功能区
	 */
	private void initBottomBar() {
		choiseLayout = (LinearLayout) findViewById(R.id.view_shopping_choise);
		selectAllBox = (CheckBox) findViewById(R.id.chChoise);
		// There is no select-all on this screen, so the checkbox is hidden.
		selectAllBox.setVisibility(View.GONE);
		payButton = (Button) findViewById(R.id.btn_pay_bill);
		payButton.setText(getString(R.string.common_confirm));
		payButton.setOnClickListener(clickListener);
		priceText = (TextView) findViewById(R.id.tvPrice);
		priceText
				.setText(getString(R.string.ConfirmOrderActivity_no_payment));
		totalText = (TextView) findViewById(R.id.tv_total);
		freeShippingText = (TextView) findViewById(R.id.tv_free_shipping);
		 // This pattern prints no leading zero below 1 (0.5 gives ".50"), so the branch for totals
		 // under 1 prepends "0" to get "0.50"; 12.5 gives "12.50", and exactly zero uses the fixed
		 // text "0.00".
		 DecimalFormat df2 =new java.text.DecimalFormat("########.00");
		if (totalPrice == 0.00) {
			priceText.setText(getString(R.string.SortSaleActivity_unit_yuan)+"0.00");
		} else if (totalPrice < 1) {
			priceText.setText(getString(R.string.SortSaleActivity_unit_yuan)+"0"+ df2.format(totalPrice));
		} else {
			priceText.setText(getString(R.string.SortSaleActivity_unit_yuan)+df2.format(totalPrice));
		}
	}

	private void initData() {

	}

	/**
	 * Copies the receiver name into orderId, the phone into shopId, deliveryArea into address,
	 * deliveryAddress into postcode and deliveryZip into couponCode; buildAddressJson and the pay
	 * dialog read these same fields back. If a key is missing, the fields after it keep their old
	 * values.
	 */
	private void applyAddress(JSONObject addressJSON) {
		try {
			orderData.orderId = addressJSON.getString("receiveUserName");
			orderData.shopId = addressJSON.getString("receiveUserTel");
			orderData.province = addressJSON.getString("provice");
			orderData.city = addressJSON.getString("city");
			orderData.address = addressJSON.getString("deliveryArea");
			orderData.postcode = addressJSON.getString("deliveryAddress");
			orderData.couponCode = addressJSON.getString("deliveryZip");
		} catch (Exception ex) {
		}
	}

	/**
	 * 提交订单
	 */
	final void submitOrder() {
		try {
			// Each task field is set once, so repeated taps while a task object exists start
			// nothing new.
			if (createdOrder == null) {
				if (queryTask == null) {
					LoadingManager.start(context, orderHandler);
					// 订单未提交时，执行“确认支付”（即，提交订单）操作
					queryTask = new ConfirmOrderTask(context, orderHandler);
					queryTask.execute(buildSubmitJson());
				}
			} else {
				if (payTask == null) {
					LoadingManager.start(context, orderHandler);
					JSONObject data = createdOrder.getJSONObject("Data");
					payTask = new GetPayInfoTask(context, orderHandler);
					// The pay-info request is sent with the order's payOrdeNo and the current
					// payment mode as a string.
					payTask.execute(data.getString("payOrdeNo"),String.valueOf(orderData.paymentMode));
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 提交订单成功，生成订单信息，进行支付
	 */
	final void startPayment() {
		System.out.println("ORDER="+createdOrder);
		try {
			JSONObject data = createdOrder.getJSONObject("Data");
			titleText.setText(getString(R.string.Pay_Confirm));
			payButton.setText(getString(R.string.Pay));
			adapter.notifyDataSetChanged();
			// When status is "3003", the success dialog is shown with the card-payment message and
			// no external payer is started.
			if (data.getString("status").equals("3003")) {
				
				showPayResultDialog("1", getString(R.string.card_pay_success));
			} else {
				PayOrder order = new PayOrder(
						// 订单号码
						data.getString("payOrdeNo"),
						// 订单描述
						data.getString("payTitle"),
						// 金额
						data.getDouble("payAmount") / 100,
						// 支付说明
						data.getString("payReamrk"),
						"", PayChannel.ALIPAY,
						data.getString("tn"),
						data.getString("backUrl"),
						data.getString("frontUrl"));
				// payAmount is divided by 100 for PayOrder, e.g. 1250 becomes 12.5. The channel
				// given in the constructor is replaced below according to this payment code.
				int type = data.getInt("payment");
				// 根据订单信息开始进行支付
				// 支付宝
				if (type == 14) {
					order.setPayChannel(PayChannel.ALIPAY);
					PayChannel2.getPayer(PayChannel.ALIPAY).pay(this,
							new WeakReference<Handler>(this.payResultHandler),
							order, false);
					//银联
				} else if (type == 97) {
					if(data.getString("tn") != null && data.getString("tn").length() > 0){
						order.setPayChannel(PayChannel.UNIONPAY);
						String strTn = data.getString("tn");
						// Keeps the text after the first "tn=", e.g. "a&tn=XYZ" gives "XYZ"; if
						// "tn=" is absent, indexOf gives -1 and the substring starts at index 2.
						order.setTn(strTn.substring(strTn.indexOf("tn=")+3));
						// The UnionPay result arrives in onActivityResult with request code 10.
						PayChannel2.getPayer(PayChannel.UNIONPAY).pay(this, null,
								order, false);
					}else{
						Toast.makeText(this.context, data.getString("payReamrk"), Toast.LENGTH_SHORT)
						.show(); 
					}
				} else {
					// Any payment code other than 14 or 97 only shows the no-payment toast.
					Toast.makeText(this.context, getString(R.string.Pay_None),
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Toast.makeText(this.context, getString(R.string.Pay_None),
					Toast.LENGTH_SHORT).show();
		}
	}

	void handlePayCallback(Message msg) {
		try {
			String state = "2";
			JSONObject data;
			// arg2 equal to 9000 counts as success (state "1"); anything else is state "2".
			if (msg.arg2 == 9000) {
				state = "1";
			}
			data = createdOrder.getJSONObject("Data");
			saveTask = new PayCallbackTask();
			// Parameter order: payOrdeNo, tn, payOrdeNo again, state, payAmount as sent (not
			// divided by 100), payment, the local time, an empty string, then the message.
			String[] params = { data.getString("payOrdeNo"),
					data.getString("tn"), data.getString("payOrdeNo"), state,
					data.getString("payAmount"), data.getString("payment"),
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
							.format(new Date()).toString(), "",
					msg.obj.toString() };
			saveTask.execute(params);
			// The dialog is shown right away, without waiting for the callback task to finish.
			showPayResultDialog(state, msg.obj.toString());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * A null result or "fail" gives the fail text, and "cancel" gives the cancel text; any other
	 * string leaves the message empty. Every case except "success" is reported as state "2".
	 */
	private void handleUnionPayResult(String strResult){
		 try {
			 String strMessage = "";
			 String state = "2";
			 if(strResult == null){
				 strMessage = getString(R.string.Pay_Fail); 
			 }else{  
				if(strResult.equalsIgnoreCase("success")){
					strMessage = getString(R.string.Pay_Success); 
			    	state = "1";
			     }else if(strResult.equalsIgnoreCase("fail")){
			    	 strMessage = getString(R.string.Pay_Fail); 
			     }else if(strResult.equalsIgnoreCase("cancel")){
			    	 strMessage = getString(R.string.Pay_Cancel); 
			     }
			 }
			    JSONObject data = createdOrder.getJSONObject("Data");
				saveTask = new PayCallbackTask();
				String[] params = { data.getString("payOrdeNo"),
						data.getString("tn"), data.getString("payOrdeNo"), state,
						data.getString("payAmount"), data.getString("payment"),
						new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
								.format(new Date()).toString(), "",
						strMessage };
				saveTask.execute(params);
				showPayResultDialog(state, strMessage);
		  } catch (Exception e) {
		      e.printStackTrace();
		  }
	}
	private void showPayResultDialog(String payState, String message) throws JSONException {
		JSONObject data = createdOrder.getJSONObject("Data");
		String orderId = data.getString("payOrdeNo");
		PayDialog dialog = new PayDialog(context);
		// A success dialog can't be dismissed by back or an outside tap; failure dialogs can.
		dialog.setCancelable(payState.equals("1") ? false : true);
		dialog.setName(orderData.orderId);
		dialog.setTel(orderData.shopId);
		// The address parts are joined with no separators.
		dialog.setAddress(orderData.province + orderData.city
				+ orderData.address + orderData.postcode);
		// Cents are converted for display with String.valueOf, e.g. 1250 shows as "12.5".
		dialog.setMoney(context.getString(R.string.common_money_unit)
				+ String.valueOf(data.getDouble("payAmount")/100));
		dialog.setOrderNo(data.getString("payOrdeNo"));

		if (payState.equals("1")) {
			dialog.setContentText1(context.getString(R.string.Pay_Success));
			if(message!=null&&message.equals(context.getString(R.string.card_pay_success))){
				dialog.setContentText2(message);
			}else{
				dialog.setContentText2(context.getString(R.string.Pay_Success_Des));	
			}
			dialog.setNegativeVisibility(1);
			dialog.setPositiveListener(new CancelDialogFinishListener(this,dialog));
		} else {
			dialog.setPositiveListener(new CancelDialogListener3(this,dialog));
			dialog.setImageResource(R.drawable.pay_fail);
			dialog.setContentText1(context.getString(R.string.Pay_Fail));
			dialog.setContentText2(message);
			dialog.setNegativeVisibility(1);
		}
		dialog.show();
	}

	/**
	 * Builds the product array by hand from goodsMap in HashMap iteration order, so entries may
	 * not follow the input order. unitprice is written as a quoted string and the other fields as
	 * bare numbers.
	 */
	private String buildProductJson() {
		StringBuilder products = new StringBuilder();
		products.append('[');
		if (orderData.goodsMap.size() > 0) {
			// 循环所有商品信息，建立商品列表的json数据
			for (Object item : orderData.goodsMap.keySet()) {
				PendingOrderInfo productItem = orderData.goodsMap.get(item);
				products.append('{');
				products.append("\"productid\":").append(productItem.productId)
						.append(',');
				products.append("\"skuid\":").append(productItem.skuId)
						.append(',');
				products.append("\"unitprice\":").append('\"')
						.append(productItem.unitPrice).append("\",");
				products.append("\"quantum\":").append(productItem.goodsNum)
						.append(',');
				products.append("\"storeid\":").append(productItem.storeId);
				products.append('}').append(',');
			}
		}
		// Drops the comma after the last object before closing the array.
		products.deleteCharAt(products.length() - 1);
		products.append(']');
		return products.toString();
	}

	/**
	 * Each value passes through String.valueOf, so a null field is sent as the quoted text "null";
	 * JSONObject.quote escapes quotes and backslashes.
	 */
	private String buildAddressJson() {
		StringBuilder address = new StringBuilder();
		address.append('{');
		address.append("\"ReceiveUserName\":")
				.append(JSONObject.quote(String.valueOf(orderData.orderId))).append(',');
		address.append("\"ReceiveUserTel\":")
				.append(JSONObject.quote(String.valueOf(orderData.shopId))).append(',');
		address.append("\"Provice\":").append(JSONObject.quote(String.valueOf(orderData.province)))
				.append(',');
		address.append("\"City\":").append(JSONObject.quote(String.valueOf(orderData.city)))
				.append(',');
		address.append("\"DeliveryArea\":")
				.append(JSONObject.quote(String.valueOf(orderData.address))).append(',');
		address.append("\"DeliveryAddress\":")
				.append(JSONObject.quote(String.valueOf(orderData.postcode))).append(',');
		address.append("\"DeliveryZip\":")
				.append(JSONObject.quote(String.valueOf(orderData.couponCode)));
		address.append('}');
		return address.toString();
	}

	/**
	 * Returns null when the card checkbox is unchecked, which makes buildSubmitJson leave out
	 * "payways". Each stored card is sent with paytype 1.
	 */
	private String buildCardJson() {
		String result;
		if (!cardHolder.checkBox.isChecked()) {
			result = null;
		} else {
			StringBuilder card = new StringBuilder();
			card.append('[');
			CouponInfo couponItem;
			if (orderData.couponMap.size() > 0) {
				// 循环所有卡信息，建立支付卡列表的json数据
				for (Object item : orderData.couponMap.keySet()) {
					couponItem = orderData.couponMap.get(item);
					card.append('{');
					card.append("\"cardno\":").append('\"')
							.append(couponItem.cardId).append("\",");
					card.append("\"paytype\":").append(1);
					card.append('}').append(',');
				}
			}
			card.deleteCharAt(card.length() - 1);
			card.append(']');
			result = card.toString();
		}
		return result;
	}

	/**
	 * Assembles the order request: products, optional payways, contact, message, invoice,
	 * deliveryInfo and the payment mode.
	 */
	private String buildSubmitJson() {
		StringBuilder json = new StringBuilder();
		// 根据界面上组织提交的json
		loadStoreInfo();
		fillOrderData();
		String products = buildProductJson();
		String address = buildAddressJson();
		String card = buildCardJson();
		json.append('{');
		json.append("\"orderProduct\":").append(products).append(',');
		if (card != null) {
			json.append("\"payways\":").append(card).append(',');
		}
		json.append("\"payContactName\":")
				.append(JSONObject.quote(String.valueOf(orderData.contactName))).append(',');
		json.append("\"payContactTel\":").append(JSONObject.quote(String.valueOf(orderData.contactTel)))
				.append(',');
		json.append("\"leaveMessage\":")
				.append(JSONObject.quote(String.valueOf(orderData.leaveMessage))).append(',');
		json.append("\"invoice\":")
				.append(JSONObject.quote(String.valueOf(orderData.receiptContent))).append(',');
		json.append("\"deliveryInfo\":").append(address).append(',');
		json.append("\"payment\":").append(orderData.paymentMode);
		json.append('}');
		return json.toString();
	}

	/**
	 * The invoice text is sent only when receiptChecked is set; otherwise, or without the holder,
	 * it is empty.
	 */
	private void fillOrderData() {
		orderData.contactName = this.storeName;
		orderData.contactTel = this.userName;
		// 填充留言信息
		if (remarkHolder == null) {
			orderData.leaveMessage = "";
		} else {
			orderData.leaveMessage = remarkHolder.remarkEdit.getText()
					.toString();
		}
		// 填充发票抬头
		if (invoiceHolder == null) {
			orderData.receiptContent = "";
		} else {
			if (receiptChecked) {
				orderData.receiptContent = invoiceHolder.taxNoEdit.getText()
						.toString();
			} else {
				orderData.receiptContent = "";
			}
		}
	}

	/**
	 * 收集客户输入的所有数据
	 */
	final void collectInputs() {
		// 填充留言信息
		if (remarkHolder != null) {
			orderData.leaveMessage = remarkHolder.remarkEdit.getText()
					.toString();
		}
		// 填充发票抬头
		if (invoiceHolder != null) {
			orderData.receiptContent = invoiceHolder.taxNoEdit.getText()
					.toString();
		}
	}

	/**
	 * 恢复客户之前输入的数据
	 */
	private void restoreInputs() {
		// 恢复客户留言信息
		if (remarkHolder != null && orderData.leaveMessage != null
				&& orderData.leaveMessage != "") {
			remarkHolder.remarkEdit.setText(orderData.leaveMessage);
		}
		// 恢复发票抬头
		if (invoiceHolder != null && orderData.receiptContent != null
				&& orderData.receiptContent != "") {
			invoiceHolder.taxNoEdit.setText(orderData.receiptContent);
		}
	}

	/**
	 * 取得客户登录信息
	 */
	private void loadStoreInfo() {
		// Reads the "myshop" JSON string from preferences; when it is empty, storeName and
		// userName keep their previous values.
		PrefsHelper prefs = PrefsHelper.getInstance(context);
		String myshopJsonString = prefs.getString2("myshop");
		if(!"".equals(myshopJsonString)){
			JSONObject jo;
			try {
				jo = new JSONObject(myshopJsonString);
				storeName =  jo.getString("storeName");
				userName = prefs.getString2(" username");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/*
	 * 其它界面返回结果的回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Results from the address, card and UnionPay screens are keyed by request code.
		switch (requestCode) {
		// 选择地址时返回信息
		case 1:
			if (resultCode == RESULT_OK && data != null) {
				try {
					// Request code 1 expects the address wrapped in a "Data" object; a parse
					// failure skips applyAddress but still refreshes the list.
					addressJson = new JSONObject(data
							.getStringExtra("address")).getJSONObject("Data");
					if (addressJson != null) {
						applyAddress(addressJson);
						hasAddress = true;
						addressChanged = true;
					}
				} catch (JSONException ex) {
					ex.printStackTrace();
					Log.i("zzzz", "JSONException:" + ex.toString());
				}
				// 刷新界面数据
				adapter.notifyDataSetChanged();
			}
			break;
		// 新建或编辑地址时返回的信息
		case 2:
			if (resultCode == RESULT_OK && data != null) {
				// Request code 2 reads the address object directly, with no "Data" wrapper, and
				// does not set hasAddress.
				String addressJSON = data.getStringExtra("address");
				if (addressJSON != null) {
					try {
						addressJson = new JSONObject(addressJSON);
						applyAddress(addressJson);
						adapter.notifyDataSetChanged();
					} catch (JSONException ex) {
						ex.printStackTrace();
						Log.i("zzzz", "e:" + ex.toString());
					}
				}
			}
			break;
		case 3:
			// Runs whatever the result code is, as long as data is present; with no data it
			// returns before super.onActivityResult.
			if (data != null) {
				try {
					JSONObject addressItem = new JSONObject(
							data.getStringExtra("card"));
					CouponInfo newItem = new CouponInfo(this);
					newItem.title = addressItem.getString("storemasterid");
					newItem.cardId = addressItem.getString("cardid");
					newItem.price = addressItem.getDouble("balance");
					newItem.couponName = addressItem.getString("exptime");
					newItem.remark = addressItem.getString("valid");
					newItem.amount = addressItem.getDouble("facevalue");
					Double totalPays = 0.0;
					Double totalFaces = 0.0;
					// Cards are keyed by cardId, so choosing the same card again replaces it
					// instead of counting it twice.
					orderData.couponMap.put(newItem.cardId, newItem);
					cardHolder.titleView.setVisibility(View.VISIBLE);
					cardHolder.tipView.setVisibility(View.VISIBLE);
					int couponCount = orderData.couponMap.size();
					// Sums balances and face values over every stored card; e.g. balances 12.5 and
					// 7.25 give 19.75.
					for(CouponInfo coupon:orderData.couponMap.values()){
						totalPays +=coupon.price;
						totalFaces +=coupon.amount;
					}
					//格式化金额
					DecimalFormat df1 =new java.text.DecimalFormat("########.##");
					Double total = Double.parseDouble(df1.format(totalPays));
					Double facetotal = Double.parseDouble(df1.format(totalFaces));
					cardHolder.tipView.setText(getString(R.string.card_add_tip1)
							+ couponCount + getString(R.string.card_add_tip2)+df1.format(total)+getString(R.string.card_add_tip3));
					// With a usable balance total, the box is enabled and checked, so
					// buildCardJson will send the cards; below 0.01 it is disabled.
					if(total < 0.01){
						cardHolder.checkBox.setEnabled(false);
					}else{
						cardHolder.checkBox.setEnabled(true);
						cardHolder.checkBox.setChecked(true);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else {
				return;
			}
			break;
			//银联返回
		case 10:
		   // Reads the "pay_result" string from the extras returned by the UnionPay screen.
		   if (data != null)
		      handleUnionPayResult(data.getExtras().getString("pay_result"));
		break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		this.finish();
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		// Runs after onCreate has already shown the total; zeroing the static here means the next
		// instance sums from zero.
		totalPrice = 0.00f; 
		super.onResume();
		// 恢复界面内容
		restoreInputs();
	}

	@Override
	protected void onDestroy() {
		// Pending tasks are cancelled before the views are recycled.
		super.onDestroy();
		// 取消正在执行的任务
		cancelTasks();
		// 释放视图资源
		releaseResources();
	}

	/**
	 * 取消所有任务
	 */
	final void cancelTasks() {
		// Each task is cancelled with interruption and its field cleared.
		if (queryTask != null) {
			queryTask.cancel(true);
			queryTask = null;
		}
		if (saveTask != null) {
			saveTask.cancel(true);
			saveTask = null;
		}
		if (payTask != null) {
			payTask.cancel(true);
			payTask = null;
		}
	}

	/**
	 * 释放视图资源
	 */
	private void releaseResources() {
		ViewRecycler.recycleActivity(this);
	}
}
