/*
 * Shows one order's details: a header with status, number, times, consignee, address and buyer
 * remark, a list of products, and a footer with total, card payment and discount. onCreate builds
 * the views first, then takes the order from the intent. Either full JSON under "order_info" is
 * bound at once, or an order number is fetched through an OrderTask tied to a Handler.
 * Pull-to-refresh clears the product array and fetches again. finishLoading ends each load by
 * dismissing the loading dialog, completing the refresh and dropping the task.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.lnyp.R;
import com.welretra.lnyp.adapter.OrderInfoAdapter;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.skin.SkinManager;
import com.welretra.lnyp.task.OrderTask;
import com.welretra.lnyp.util.PrefsHelper;
import com.welretra.lnyp.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak") 
public class ActOrderInfo2 extends BaseActivity implements OnRefreshListener<ListView> {
	
 	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(SkinManager.getInstance().applySkin(this, R.layout.infoinfo, SkinManager.currentSkin));
		context = ActOrderInfo2.this;
		// 初始化页面布局
		initViews();
		// Must follow initViews, because binding writes into the header and footer views and
		// finishLoading calls onRefreshComplete on listView.
		loadOrderFromIntent();
	}
	private String orderNo;
	private OrderTask orderInfoTask;
	
	// 顶端返回键
	private LinearLayout backLayout;
	private TextView titleView;
	private PullToRefreshListView listView;
	private OrderInfoAdapter productAdapter = null;
	private TextView payStateView, orderNumView, orderTimeView, recipientsView, addressView, payTimeView, remarkView;
	private TextView totalPriceView, cardPaysView, offerView;
	
	/**
	 * Accumulates products across loads; only onRefresh replaces it with an empty array, so
	 * loadOrderData appends to whatever it already holds.
	 */
	private JSONArray productArray = null;
	@SuppressLint("InflateParams")
	private void initViews() {

		/** 顶端title */
		titleView = (TextView) findViewById(R.id.tv_top_title);
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		backLayout.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(getString(R.string.layout_activityorderinfo_info));
		backLayout.setOnClickListener(this);
		// 初始化PullToRefreshListView
		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_scrollviews);
		listView.setOnRefreshListener(this);
		LayoutInflater li = LayoutInflater.from(this);
		View headerView = li.inflate(R.layout.layout_info_header, null);
		payStateView = (TextView) headerView.findViewById(R.id.pay_state);
		SkinManager.getInstance().applySkin(payStateView, SkinManager.currentSkin);
		orderNumView = (TextView) headerView.findViewById(R.id.order_num);
		SkinManager.getInstance().applySkin(orderNumView, SkinManager.currentSkin);
		orderTimeView = (TextView) headerView.findViewById(R.id.order_time);
		SkinManager.getInstance().applySkin(orderTimeView, SkinManager.currentSkin);
		recipientsView = (TextView) headerView.findViewById(R.id.recipients);
		SkinManager.getInstance().applySkin(recipientsView, SkinManager.currentSkin);
		addressView = (TextView) headerView.findViewById(R.id.order_address);
		SkinManager.getInstance().applySkin(addressView, SkinManager.currentSkin);
		remarkView = (TextView) headerView.findViewById(R.id.commet_txt);
		SkinManager.getInstance().applySkin(remarkView, SkinManager.currentSkin);
		payTimeView = (TextView) headerView.findViewById(R.id.pay_time);
		SkinManager.getInstance().applySkin(payTimeView, SkinManager.currentSkin);
		TextView commentIcon = (TextView) headerView.findViewById(R.id.commet_icon);
		SkinManager.getInstance().applySkin(commentIcon, SkinManager.currentSkin);

		View footerView = li.inflate(R.layout.layout_info_footer, null);
		totalPriceView = (TextView) footerView.findViewById(R.id.total_price);
		cardPaysView = (TextView) footerView.findViewById(R.id.card_pays);
		offerView = (TextView) footerView.findViewById(R.id.tv_order_offer);
        SkinManager.getInstance().applySkin(totalPriceView, SkinManager.currentSkin);
        SkinManager.getInstance().applySkin(cardPaysView, SkinManager.currentSkin);
        SkinManager.getInstance().applySkin(offerView, SkinManager.currentSkin);
		productAdapter = new OrderInfoAdapter(this);
		// Header and footer are added before setAdapter; on older Android releases a ListView
		// accepts header views only before its adapter is set.
		listView.getRefreshableView().addHeaderView(headerView);
		listView.getRefreshableView().addFooterView(footerView);
		listView.setAdapter(productAdapter);
	}
	/**
	 * 尝试从Intent对象中提取出order对象<br/>
	 * 1.如果传递过来的是order_info对象，则直接走完整的JSON绑定<br/>
	 * 2.如果为orderNo对象，则需要走二次加载，刷新界面
	 */
	private void loadOrderFromIntent(){
		try{
			Intent intent = getIntent();
			if(intent == null) {
				ToastUtil.show(this, "参数传递错误！");
			} else {
				// getExtras() returns null when the intent carries no extras; that exception, like
				// a malformed JSON string, lands in the catch below and shows the same toast.
				String data = intent.getExtras().getString("order_info");
				if(data != null){
					loadOrderData(new JSONObject(data));
				} else {
					//只有orderNo数据，需要走二次加载逻辑
					this.orderNo =  intent.getStringExtra("orderNo");
					fetchOrderInfo();
				}
			}
		}catch(Exception ex){
			ToastUtil.show(this, "参数传递错误！");
		}
	}
	@Override
	public void onClick(View view) {
		// The three order buttons expect a JSONObject in their view tag; a wrong or missing tag
		// throws inside the try and is only printed.
		switch (view.getId()) {
		case R.id.ll_back:
			finishSelf();
			break;
		case R.id.cancel_btn:
			try {
				openRefund((JSONObject) view.getTag());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.appraise_btn:
			try {
				openAppraise((JSONObject) view.getTag());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.sun_btn:
			try {
				onSunButtonClick((JSONObject) view.getTag());
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	
	/** 打开评价界面 */
	private void openAppraise(JSONObject order) {
		Intent intent = new Intent();
		intent.setClass(this, ActAppraise2.class);
		intent.putExtra("weidain_xml", order.toString());
		this.startActivity(intent);
	}
	/** 晒单按钮点击，当前不做处理 */
	private void onSunButtonClick(JSONObject order) {
	}
	/** 申请退款 */
	private void openRefund(JSONObject order) {
		// Only the exact stored string "true" opens the refund screen, with the order JSON under
		// "weidain_xml"; any other value, including null, sends the user to add a bank card first.
		String isBandBinded = PrefsHelper.getInstance(context).getString2("isBankBinded");
		if(isBandBinded != null && "true".equals(isBandBinded)){
			Intent intent = new Intent();
			intent.setClass(this, ActRefund.class);
			intent.putExtra("weidain_xml", order.toString());
			this.startActivity(intent);
		}else{
		   startActivity(new Intent(context,AddBankNumActivity.class)) ;
		}
	}
	
	/**
	 * Expects the order under "Data" with a "productList" array; a missing key throws, shows the
	 * network-timeout toast, and finally still ends loading. Products are appended: if
	 * productArray holds 3 and the response lists 2, the adapter gets 5.
	 */
	void loadOrderData(JSONObject order){
		try {
			if (productArray == null) {
				productArray = new JSONArray();
			}

			JSONObject data = order.getJSONObject("Data");
			bindOrderInfo(data);
			JSONArray productList = data.getJSONArray("productList");
			if (productList.length() > 0) {
				
				for (int j = 0; j < productList.length(); j++) {
					productArray.put(productList.getJSONObject(j));
				}
			}
			productAdapter.setOrderList(productArray);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
		}finally{
			finishLoading();
		}
	}
	
	/**
	 * org.json getString throws JSONException when a key is absent, so every field read here, down
	 * to the customer's consignee and deliveryAddress, must be present for the header and footer
	 * to be filled.
	 */
	private void bindOrderInfo(JSONObject orderInfo) throws JSONException{
		payStateView.setText("状态: " + orderInfo.getString("orderStatusName"));
		// orderNo is overwritten from the response, so a later refresh fetches this same order.
		orderNo = orderInfo.getString("orderNo");
		orderNumView.setText(getString(R.string.layout_activityorderinfo_ordernumber) + orderInfo.getString("orderNo"));
		orderTimeView.setText(getString(R.string.layout_activityorderinfo_ordertime) + orderInfo.getString("orderedTime"));
		String paymentTime = orderInfo.getString("paymentTime");
		if(!TextUtils.isEmpty(paymentTime)) {
			payTimeView.setText(getString(R.string.layout_activityorderinfo_paytime) +paymentTime);
		} else {
			payTimeView.setVisibility(View.GONE);
		}
		String total_price = orderInfo.getString("totalPrice");
		// 卡片
		String card_purchase_amount = orderInfo.getString("card_purchase_amount");
		//优惠价格
		String offerPrice = orderInfo.getString("ordersOffers");
		totalPriceView.setText("¥" + total_price);
		// The card and discount rows are hidden when their amount is empty and shown with a ¥
		// prefix otherwise, so a refresh can switch them either way.
		if(TextUtils.isEmpty(card_purchase_amount)) {
			cardPaysView.setVisibility(View.GONE);
		} else {
			cardPaysView.setText("¥" + card_purchase_amount);
			cardPaysView.setVisibility(View.VISIBLE);
		}

		if(TextUtils.isEmpty(offerPrice)) {
			offerView.setVisibility(View.GONE);
		} else {
			offerView.setText("¥" + offerPrice);
			offerView.setVisibility(View.VISIBLE);
		}

		JSONObject customer = orderInfo.getJSONObject("customer");
		String remarkStr = customer.getString("buyerRemark");
		// An empty buyer remark shows the placeholder "买家未留言" instead of a blank line.
		if(TextUtils.isEmpty(remarkStr)) {
			remarkView.setText("买家未留言");
		}else{
			remarkView.setText(remarkStr);
		}
		recipientsView.setText(getString(R.string.layout_activityorderinfo_custom) + customer.getString("consignee"));
		addressView.setText(customer.getString("deliveryAddress"));
		
	}
	/**
	 * Runs after every loadOrderData, whether it succeeds or fails. Clearing orderInfoTask is what
	 * lets fetchOrderInfo start a new task later.
	 */
	final void finishLoading() {
		LoadingManager.dismiss();
		listView.onRefreshComplete();
		if(orderInfoTask != null) {
			orderInfoTask.cancel(true);
			orderInfoTask = null;
		}
	}

	/**
	 * Created during field initialisation and shared by the loading dialog and each OrderTask.
	 */
	Handler handler = new OrderInfoHandler(this);

	/**
	 * 尝试重新获取order的对象信息
	 */
	private void fetchOrderInfo(){
		// Guarded on orderInfoTask, so a request made while a task is still held starts no second
		// task or loading dialog.
		if(orderInfoTask == null) {
			LoadingManager.start(ActOrderInfo2.this, handler);
			orderInfoTask = new OrderTask(ActOrderInfo2.this, handler);
			String[] val = { this.orderNo };
			orderInfoTask.execute(val);
		}
	}
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		//清空所有数据,全部重新获取
		productArray =  new JSONArray();
		fetchOrderInfo();
	}


}
