/*
 * Shows a completed order's total, rebate, order number and first product image, and lets the user
 * share it or open the full order info. onCreate builds the views, and loadOrder reads orderid and
 * order_type from the extras, starts the loading dialog and runs an OrderTask given this
 * activity's handler; bindOrderData fills the views from orderData. share builds a ShareContent
 * with buildShareParams and shows it through applyShareOptions, and openOrderInfo passes the whole
 * order JSON to ActOrderInfo2. share and openOrderInfo both stop with a toast while orderData is
 * null.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.lnyp.R;
import com.welretra.lnyp.album.ShareTextSetter;
import com.welretra.lnyp.callback.ShareContent;
import com.welretra.lnyp.callback.ShareMarker;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.task.OrderTask;
import com.welretra.lnyp.util.AppConstants;
import com.welretra.lnyp.util.UILApplication;
import com.welretra.lnyp.util.ViewRecycler;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderShareActivity extends BaseActivity {

	TextView orderInfoView;
	TextView priceView;
	TextView rebateView;
	TextView shareView;
	ImageView productImage = null;
	/**
	 * Full response object with ResultCode, Message and Data; bindOrderData, openOrderInfo and
	 * share read it, and the last two treat null as no order loaded.
	 */
	JSONObject orderData = null;
	OrderTask orderTask = null;
	private String orderId;
	private int orderType;
	/**
	 * Taken from the first entry of productList and used as the share image and share link.
	 */
	private String productImageUrl;
	private String previewUrl;

	private void loadOrder() {
		Bundle data = getIntent().getExtras();
		// Without extras the order is never fetched and only a toast appears.
		if (data != null) {
			orderId = data.getString("orderid");
			orderType = data.getInt("order_type");
			LoadingManager.start(this, handler);
			fetchOrder();
		} else {
			Toast.makeText(this, getString(R.string.activity_order_no_order),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void fetchOrder() {
		// Only one order task runs at a time; cancelOrderTask clears the field.
		if (orderTask == null) {
			orderTask = new OrderTask(this, handler);
			orderTask.execute(String.valueOf(orderId));
		}
	}

	final void bindOrderData() {
		try {
			// Success needs ResultCode 1000 and a Data value that is non-empty and not the text
			// null; Data must then be an object.
			if ("1000".equals(orderData.getString("ResultCode"))
					&& orderData.getString("Data").length() > 0
					&& !orderData.getString("Data").equalsIgnoreCase("null")) {// order
																				// info
				JSONObject order = orderData.getJSONObject("Data");

				priceView.setText(new StringBuilder(
						getString(R.string.common_money_unit)).append(
						order.getString("totalPrice")).toString());
				rebateView.setText(new StringBuilder(
						getString(R.string.common_money_unit)).append(
						order.getString("profit")).toString());
				orderInfoView
						.setText(new StringBuilder(
								getString(R.string.layout_item_customer_info_number))
								.append(order.getString("orderNo")).toString());
				JSONArray array = order.getJSONArray("productList");
				// Only the first product supplies the image and preview URLs; an empty productList
				// throws and lands in the catch below.
				JSONObject productImageJson = array.getJSONObject(0);
				productImageUrl = productImageJson
						.getString("productImage");
				previewUrl = productImageJson.getString("previewUrl");
				DisplayImageOptions options = UILApplication.getDefaultImageOptions();

				ImageLoader.getInstance().displayImage(productImageUrl,
						productImage);

			} else {
				Toast.makeText(this, orderData.getString("Message"),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			// Any failure while binding, including a missing key, is reported as a network timeout
			// and the task is cancelled.
			e.printStackTrace();
			Toast.makeText(this, getString(R.string.common_network_timeout),
					Toast.LENGTH_SHORT).show();
			cancelOrderTask();
		}
	}

	final void openOrderInfo() {
		if (orderData == null) {
			Toast.makeText(this, getString(R.string.activity_order_no_order),
					Toast.LENGTH_SHORT).show();
			return;
		} else {
			Intent intent = new Intent(this,ActOrderInfo2.class);
			Bundle data = new Bundle();
			data.putInt("order_type", orderType);
			// The whole response is passed as one string, with order_type as an int.
			data.putString("order_info", orderData.toString());
			intent.putExtras(data);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	final void share() {
		try {
			if (orderData == null) {
				Toast.makeText(this,
						getString(R.string.activity_order_no_order),
						Toast.LENGTH_SHORT).show();
				return;
			}

			ShareMarker sc = new ShareCallbackListener(this);
			// useShareMsg is false, so the share text becomes the title, a space and the preview
			// URL; the four trailing strings are empty, so no goods share type is set.
			ShareContent param = buildShareParams("亲，给您分享我的成功订单!",
					productImageUrl, previewUrl, sc, false, "", "", "", "");
			param.setShareToText(getString(R.string.MyShopActivity_share_to));

			// All four display options are off before the share UI opens.
			applyShareOptions(param, false, false, false, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @param title
	 *            标题
	 * @param image
	 *            图片地址
	 * @param url
	 *            打开的地址
	 * @param useShareMsg
	 *            是否使用默认的分享文字MyShopActivity_share_msg
	 * @param sharePath
	 *            分享路径
	 * @param goodsId
	 *            商品id
	 */
	public ShareContent buildShareParams(String title, String image,
			String url, ShareMarker sc, boolean useShareMsg, String sharePath,
			String goodsId, String teamGuid, String marketingUser) {
		// One url serves as title link, target URL and site URL.
		final ShareContent param = new ShareContent();

		param.attachContext(this);
		param.setCallback(sc);
		param.setAppIcon(R.drawable.ic_launcher, getResources().getString(
				R.string.app_name));
		param.setTitle(title);
		param.setTitleUrl(url);
		if (useShareMsg) {
			param.setText(new StringBuilder(getString(R.string.MyShopActivity_share_msg))
					.append(" ").append(url).toString());
		} else {
			param.setText(new StringBuilder(title).append(" ").append(url)
					.toString());
		}
		param.setUseShareMsg(useShareMsg);
		// Falls back to images/ic_launcher.png under AppConstants.imageUrl when the image is
		// missing or ends in .gif; a product image ending in .gif is therefore replaced by that
		// icon.
		if (image == null || TextUtils.isEmpty(image) || image.endsWith(".gif")) {
			param.setImageUrl(new StringBuilder(AppConstants.imageUrl).append(
					"images/ic_launcher.png").toString());
		} else {
			param.setImageUrl(image);
		}

		param.setUrl(url);
		param.setSite(getResources().getString(R.string.app_name));
		param.setSiteUrl(url);
		param.setDescription(getString(R.string.MyShopActivity_share_des));
		param.setGoodsId(goodsId);
		param.setSharePath(sharePath);

		param.setExtraOptionEnabled(false);
		// shareAppGoods is set only for a non-empty goodsId; otherwise the share type keeps
		// whatever default ShareContent has.
		if (null != goodsId && !goodsId.equals("")) {
			param.setShareType("shareAppGoods");
		}
		param.setTeamGuid(teamGuid);
		param.setMarketingUser(marketingUser);

		param.setTextSetter(new ShareTextSetter());
		return param;
	}

	@Override
	public void applyShareOptions(final ShareContent param,
			boolean playVideoClick, boolean showOptionsMenu,
			boolean showImmediately, boolean show3dEffect) {

		// The four flags are copied onto param first and show comes last, so the share UI opens
		// with them in place.
		param.setPlayVideoClick(playVideoClick);
		param.setShowOptionsMenu(showOptionsMenu);
		param.setShowImmediately(showImmediately);
		param.setShow3dEffect(show3dEffect);
		param.show(this);

	}

	final void cancelOrderTask() {
		if (orderTask != null) {
			orderTask.cancel(true);
			orderTask = null;
		}
	}

	/**
	 * One listener instance serves both the share text and the product image.
	 */
	private View.OnClickListener clickListener = new OrderShareClickListener(this);

	private Handler handler = new OrderShareHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_share);
		context = this;
		initViews();
		loadOrder();
	}

	private void initViews() {
		productImage = (ImageView) findViewById(R.id.img_product);
		orderInfoView = (TextView) findViewById(R.id.tv_order_info);
		priceView = (TextView) findViewById(R.id.tv_order_price);
		rebateView = (TextView) findViewById(R.id.tv_order_rebate);
		shareView = (TextView) findViewById(R.id.tv_order_share);

		shareView.setOnClickListener(clickListener);
		productImage.setOnClickListener(clickListener);

	}

	@Override
	protected void onDestroy() {
		// The task is cancelled before ViewRecycler releases the activity's views.
		cancelOrderTask();
		recycleResources();
		super.onDestroy();
	}

	private void recycleResources() {
		ViewRecycler.recycleActivity(this);
	}

}
