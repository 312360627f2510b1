/*
 * Builds the confirm-order list as a single ListView of mixed rows. It shows the receiver address,
 * the payment mode, one row per entry in activity.normalItems, then leave-message, coupon-card and
 * invoice rows. getCount stores the row total in count, and getView routes each position to a bind
 * method by comparing against that stored value. Each bind method reuses a convertView only when
 * its tag's sectionType matches; otherwise it inflates and tags a new one. Every bind method
 * except the goods one also publishes its holder on the activity. Every row reads shared state
 * from activity.orderData, and most inputs are disabled once activity.createdOrder is set.
 */
package com.welretra.lnyp.activity;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.lnyp.R;
import com.welretra.lnyp.util.UILApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单环节内容列表适配器 - 6种不同的视图样式: 1. 地址信息 2. 支付方式 3. 商品信息 4.
 * 发票信息 5. 留言信息 6. 优惠卡信息
 * 
 */

class OrderItemAdapter extends BaseAdapter {
	
	final VisitConfirmOrderActivity activity;

	/**
	 * Row total cached by getCount; getView's section ranges depend on the value from the latest
	 * getCount call.
	 */
	private int count = 0;

	/**
	 * Position of the edit row touched last, or -1 for none. bindMessageView and bindReceiptView
	 * request focus on their edit box when it equals their own position.
	 */
	int focusedPosition = -1;

	OrderItemAdapter(VisitConfirmOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// Five fixed rows plus one per goods item. With 3 items count is 8: receiver 0, payment 1,
		// goods 2 to 4, message 5, card 6, invoice 7.
		count = activity.normalItems.length() + 5;
		return count;
	}

	@Override
	public Object getItem(int position) {
		JSONObject resObject = null;
		try {
			// Indexes normalItems with the raw position and returns null when the lookup throws
			// JSONException.
			resObject = activity.normalItems.getJSONObject(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resObject;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view,
			final ViewGroup parentView) {

		Log.i("confirmorder", "**********************");
		// With no goods items count is 5, so the goods range 2 to 1 is empty and positions 2, 3
		// and 4 go to the message, card and invoice rows.
		if (position == 0) {
			view = bindReceiverView(view);
		} else if (position == 1) {
			view = bindPaymentView(view);
		} else if (position > 1 && position < count - 3) {
			view = bindGoodsView(view, position);
		}  else if (position == count - 3) {
			view = bindMessageView(view, position);
		} else if (position == count - 2) {
			view = bindCardView(view, position);
		} else if (position == count - 1) {
			view = bindReceiptView(view, position);
		}
		return view;
	}

	// =============================各个环节内容配置===================================》

	/* 收货人地址信息display配置：{收货人/电话/具体地址} */
	private View bindReceiverView(View view) {
		// 重用没有VIEW或者VIEW类型没有发生变化
		if (view == null || !isViewType(view, 1)) {// view不存在或类型不对，需要重新创建
			// Section type 1 marks a receiver row; the new holder also becomes
			// activity.contactHolder.
			view = LayoutInflater.from(activity.context).inflate(
					R.layout.item_confirm_order_receiver, null);

			// 添加view的holder
			activity.contactHolder = new AddressViewsHolder(activity);
			activity.contactHolder.addressLayout = (LinearLayout) view
					.findViewById(R.id.ll_receiver_info); // shenghuodizhi
															// dizhi
			activity.contactHolder.addressIcon = (ImageView) view
					.findViewById(R.id.iv_receiver_info); // shenghuo dizhi tupian
			activity.contactHolder.addressText = (TextView) view
					.findViewById(R.id.tv_receiver_info); // shenghuodizhi mings,
															// dizhixinxi
			activity.contactHolder.arrowIcon = (ImageView) view
					.findViewById(R.id.iv_receiver_set_address); // shenghuo jinru
																	// icon

			// view tag
			OrderSectionViews tag = new OrderSectionViews(activity);
			tag.sectionType = 1;
			tag.addressViews = activity.contactHolder;

			view.setTag(tag);
		} else {

			// 与之前一模一样创建，只是重新赋值前，要重新赋默认值，避免上次更改的状态保留
			OrderSectionViews tag = (OrderSectionViews) view.getTag();
			// On reuse, the activity's holder is pointed back at this row's views, since it may
			// still reference views from an earlier bind.
			activity.contactHolder = tag.addressViews;
		}

		// 重新赋值
		try {
			// 判断，如果有地址，display地址，没地址的表示
			if (activity.hasAddress) {
				// Name and phone go on the first line, and province, city and street on the
				// second. A missing key throws into the empty catch, leaving the text as it was.
				activity.contactHolder.addressText.setText(activity.addressJson
						.getString("receiveUserName")
						+ " "
						+ activity.addressJson.getString("receiveUserTel")
						+ "\n"
						+ activity.addressJson.getString("provice")
						+ activity.addressJson.getString("city")
						+ activity.addressJson.getString("deliveryAddress"));
			} else {
				activity.contactHolder.addressText.setText(activity
						.getString(R.string.ConfirmOrderActivity_receiver_info));
			}
		} catch (Exception e) {
		}

		/*
		 * 判断是否已经下单，createOrder != null, 表示已提交下单信息了
		 */
		if (activity.createdOrder != null) {
			// Once an order exists, the address row stops taking clicks, so the address can't
			// change after submission.
			activity.contactHolder.addressLayout.setEnabled(false);
		} else {
			activity.contactHolder.addressLayout.setEnabled(true);
		}

		// 给地址添加点击事件》用户可以重新添加新的收货地址信息
		activity.contactHolder.addressLayout
				.setOnClickListener(new AddAddressClickListener(this));

		return view;
	}

	/* 支付方式status && 支付方式RG选择status */
	private View bindPaymentView(View view) {

		// 重用没有VIEW或者VIEW类型没有发生变化
		if (view == null || !isViewType(view, 2)) {// view不存在或类型不对，需要重新创建
			// Section type 2; the payment holder is kept in activity.addressHolder.
			view = LayoutInflater.from(activity.context).inflate(
					R.layout.item_set_payment_mode, null);

			// 添加view的holder
			activity.addressHolder = new PaymentViewsHolder(activity);
			activity.addressHolder.onlineTitle = (TextView) view
					.findViewById(R.id.tv_payment_mode); // zhufu
			activity.addressHolder.onlineIcon = (ImageView) view
					.findViewById(R.id.iv_weixin_paymode); // weixin ICON
			activity.addressHolder.onlineDesc = (TextView) view
					.findViewById(R.id.tv_weixin_paymode); // weixin miaoshu
			activity.addressHolder.onlineCheckBox = (CheckBox) view
					.findViewById(R.id.cb_select_weixin); // weixin xuanze
			activity.addressHolder.codIcon = (ImageView) view
					.findViewById(R.id.iv_alipay_paymode); // zhifubao ICON
			activity.addressHolder.codTitle = (TextView) view
					.findViewById(R.id.tv_alipay_paymode); // zhifubao xianshi
			activity.addressHolder.codCheckBox = (CheckBox) view
					.findViewById(R.id.cb_select_alipay); // zhifubao xaunze
			activity.addressHolder.balanceIcon = (ImageView) view
					.findViewById(R.id.iv_unionpay_paymode); // yinlian ICON
			activity.addressHolder.balanceTitle = (TextView) view
					.findViewById(R.id.tv_unionpay_paymode); // yinlian xianshi
			activity.addressHolder.balanceCheckBox = (CheckBox) view
					.findViewById(R.id.cb_select_unionpay); // yinlian xuanze

			// view tag
			OrderSectionViews tag = new OrderSectionViews(activity);
			tag.sectionType = 2;
			tag.paymentViews = activity.addressHolder;

			view.setTag(tag);
		} else {

			// 与之前一模一样创建，只是重新赋值前，要重新赋默认值，避免上次更改的状态保留
			OrderSectionViews tag = (OrderSectionViews) view.getTag();
			activity.addressHolder = tag.paymentViews;
		}

		// 重新赋值
		/*
		 * 判断是否已经下单，createOrder != null, 表示已提交下单信息了
		 */
		if (activity.createdOrder != null) {
			// Locks the online and balance boxes once an order has been created.
			activity.addressHolder.onlineCheckBox.setEnabled(false);
			activity.addressHolder.balanceCheckBox.setEnabled(false);
		} else {
			activity.addressHolder.onlineCheckBox.setEnabled(true);
			activity.addressHolder.balanceCheckBox.setEnabled(true);
		}

		// Checks only the box matching orderData.paymentMode; any other value, such as the default
		// 0, leaves every box as it is.
		if (activity.orderData.paymentMode == 16) {// weixin : 16?
			activity.addressHolder.onlineCheckBox.setChecked(true);
		} else if (activity.orderData.paymentMode == 14) {// zhifubao : 14?
			activity.addressHolder.codCheckBox.setChecked(true);
		} else if (activity.orderData.paymentMode == 97) {// yinlian : 97?
			activity.addressHolder.balanceCheckBox.setChecked(true);
		}

		// 添加点击事件
		activity.addressHolder.onlineCheckBox
				.setOnClickListener(new ExpressTypeClickListener(this));
		activity.addressHolder.codCheckBox
				.setOnClickListener(new StandardTypeClickListener(this));
		activity.addressHolder.balanceCheckBox
				.setOnClickListener(new PickupTypeClickListener(this));

		return view;
	}

	/* 商品信息display配置：{【商品图片，商品描述，商品价格，商品折扣，赠品】，【店铺相关+关联优惠券】} */
	private View bindGoodsView(View view, int position) {
		// Goods holders live only in the row tag; nothing on the activity points at them.
		GoodsViewsHolder goodViews;
		// 重用没有VIEW或者VIEW类型没有发生变化
		if (view == null || !isViewType(view, 3)) {// view不存在或类型不对，需要重新创建
			view = LayoutInflater.from(activity.context).inflate(
					R.layout.item_good_order_info, null);

			// 添加view的holder
			goodViews = new GoodsViewsHolder(activity);
			goodViews.checkBox = (CheckBox) view.findViewById(R.id.cb_select);
			// These extra views are hidden once at inflation and never shown again here, so reused
			// goods rows keep them hidden.
			goodViews.checkBox.setVisibility(View.GONE);
			goodViews.goodsImage = (ImageView) view
					.findViewById(R.id.iv_good_info); // shangpin ICON
			goodViews.goodsName = (TextView) view
					.findViewById(R.id.tv_good_info); // shangpin mings
			// Field names don't match content: priceView shows the unit line, quantityView the
			// colour, specView the price, discountView the quantity, remarkView the package and
			// totalView the gift text.
			goodViews.priceView = (TextView) view
					.findViewById(R.id.tv_good_size); // shangpin jiage
			goodViews.quantityView = (TextView) view
					.findViewById(R.id.tv_good_color); // shangpin shuliang
			goodViews.specView = (TextView) view
					.findViewById(R.id.tv_good_prices); // shangpin guige
			goodViews.discountView = (TextView) view
					.findViewById(R.id.tv_good_amount); // shangpin zhekou
			goodViews.totalView = (TextView) view
					.findViewById(R.id.tv_good_gift); // shangpin zengp
			goodViews.remarkView = (TextView) view
					.findViewById(R.id.tv_good_package); // shangpin remark
			goodViews.container = (LinearLayout) view
					.findViewById(R.id.ll_good_dynamic_info); // shangpin change
			goodViews.container.setVisibility(View.GONE);
			goodViews.sellerView = (TextView) view
					.findViewById(R.id.tv_good_gift_text); // shangpin duoshao
															// piaojupgs
			goodViews.sellerView.setVisibility(View.GONE);
			goodViews.sellerLayout = (LinearLayout) view
					.findViewById(R.id.ll_order_gift); // shangpin line layout
			goodViews.shippingView = (TextView) view
					.findViewById(R.id.tv_divider); // kyuaidi
			goodViews.couponView = (TextView) view
					.findViewById(R.id.tv_order_gift); // youhuiquangs
			goodViews.freightView = (TextView) view
					.findViewById(R.id.tv_total_price); // yunfei
			goodViews.freightView.setVisibility(View.GONE);
			goodViews.shippingView.setVisibility(View.GONE);
			goodViews.sellerLayout.setVisibility(View.GONE);

			// view tag
			OrderSectionViews tag = new OrderSectionViews(activity);
			tag.sectionType = 3;
			tag.goodsViews = goodViews;

			view.setTag(tag);
		} else {

			// 与之前一模一样创建，只是重新赋值前，要重新赋默认值，避免上次更改的状态保留
			OrderSectionViews tag = (OrderSectionViews) view.getTag();
			goodViews = tag.goodsViews;
		}

		try {
			/* 商品数据信息display编辑 */
			JSONObject resObject = activity.normalItems.getJSONObject(position - 2);
			String imgUrl = resObject.getString("img_url");
			String title = resObject.getString("title");
			String goodsId = resObject.getString("goodsid");
			String colorTitle = resObject.getString("color_title");
			String unitTitle = resObject.getString("unit_title");
			String currentPrice = resObject.getString("currentPrice");
			String goodsNum = resObject.getString("goodsnum");

			String unitId = resObject.getString("unit_id");
			String unitBaseTitle = resObject.getString("unit_basetitle");
			String colorId = resObject.getString("color_id");
			String colorBaseTitle = resObject.getString("color_basetitle");
			String packageId = resObject.getString("package_id");
			String packageTitle = resObject.getString("package_title");
			String packageBaseTitle = resObject.getString("package_basetitle");

			// image
			goodViews.goodsImage.setTag(imgUrl);

			DisplayImageOptions options = UILApplication.getDefaultImageOptions();
			ImageLoader.getInstance().displayImage(imgUrl, goodViews.goodsImage,
					options);

			// tag 名称
			goodViews.goodsName.setText(title);

			// 单位
			if (unitId.equals("0")) {
				goodViews.priceView.setVisibility(View.GONE);
			} else {
				goodViews.priceView.setVisibility(View.VISIBLE);

				String t = unitBaseTitle;
				if (t.length() > 0) {
					t = unitBaseTitle + activity.getString(R.string.good_colon);
				}

				goodViews.priceView.setText(Html.fromHtml("<font color=#000000>"
						+ t + "</font> <font color=#ff0000>" + unitTitle
						+ "</font>"));
			}

			// 颜色
			if (colorId.equals("0")) {
				goodViews.quantityView.setVisibility(View.GONE);
			} else {
				goodViews.quantityView.setVisibility(View.VISIBLE);

				String t = colorBaseTitle;
				if (t.length() > 0) {
					t = colorBaseTitle + activity.getString(R.string.good_colon);
				}

				goodViews.quantityView.setText(Html
						.fromHtml("<font color=#000000>" + t
								+ "</font> <font color=#ff0000>" + colorTitle
								+ "</font>"));
			}

			// 包装
			if (packageId.equals("0")) {
				goodViews.remarkView.setVisibility(View.GONE);
			} else {
				goodViews.remarkView.setVisibility(View.VISIBLE);

				String t = packageBaseTitle;
				if (t.length() > 0) {
					t = packageBaseTitle + activity.getString(R.string.good_colon);
				}

				goodViews.remarkView.setText(Html
						.fromHtml("<font color=#000000>" + t
								+ "</font> <font color=#ff0000>" + packageTitle
								+ "</font>"));
			}
			
			// 价格
			goodViews.specView.setText(Html.fromHtml("<font color=#000000>"
					+ activity.getString(R.string.good_prices)
					+ "</font> <font color=#ff0000>" + currentPrice
					+ "</font>"));

			// 数量
			goodViews.discountView.setText(Html.fromHtml("<font color=#000000>"
					+ activity.getString(R.string.good_amount)
					+ "</font> <font color=#ff0000>" + goodsNum + "</font>"));
			
			// 赠品
			if (hasGift(resObject)) {// 有赠品？
				// The red span covers only the have_gift prefix. SPAN_EXCLUSIVE_EXCLUSIVE keeps
				// the gift titles appended after it in the default colour.
				SpannableStringBuilder messageBuilder = new SpannableStringBuilder(
						activity.getString(R.string.ConfirmOrderActivity_have_gift));
				messageBuilder.setSpan(
						new ForegroundColorSpan(activity.context.getResources()
								.getColor(R.color.red)), 0,
						activity.getString(R.string.ConfirmOrderActivity_have_gift)
								.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// 追加商品赠品描述
				if (activity.isBuyMode) {
					messageBuilder.append(buildGiftText(resObject.getString("goodsid")));	
				} else {
					messageBuilder.append(buildGiftText(resObject.getString("id")));
				}
				
				goodViews.totalView.setText(messageBuilder);
				goodViews.totalView.setVisibility(View.VISIBLE);
			} else {
				// Hidden with INVISIBLE; the gift branch makes it visible again for a reused row.
				goodViews.totalView.setVisibility(View.INVISIBLE);
			}

		} catch (Exception e1) {
			// Any exception, such as a missing JSON key, only shows a short toast. The row is
			// still returned with whatever was set before the failure.
			Toast.makeText(activity.context, "Get goodinfo error",
					Toast.LENGTH_SHORT).show();
		}

		return view;
	}

	
	/* 优惠卡display的配置：{多张优惠卡状态 || 没有优惠卡提示} */
	private View bindCardView(View view, int position) {
		// 重用没有VIEW或者VIEW类型没有发生变化
		if (view == null || !isViewType(view, 6)) {// view不存在或类型不对，需要重新创建
			// Section type 6; the holder is stored as activity.cardHolder and as tag.extraViews.
			view = LayoutInflater.from(activity.context).inflate(
					R.layout.item_order_card, null);

			// 添加view的holder
			activity.cardHolder = new CardViewHolder(activity);
			activity.cardHolder.container = (LinearLayout) view
					.findViewById(R.id.ll_add_card); // youhui kapian
			activity.cardHolder.checkBox = (CheckBox) view
					.findViewById(R.id.cb_common_card); // nommal
			activity.cardHolder.titleView = (TextView) view
					.findViewById(R.id.tv_common_tip); // youhui kaguan
			activity.cardHolder.tipView = (TextView) view
					.findViewById(R.id.tv_common_card); // zhouzhangxinxi

			// view tag
			OrderSectionViews tag = new OrderSectionViews(activity);
			tag.sectionType = 6;
			tag.extraViews = activity.cardHolder;

			view.setTag(tag);
		} else {

			// 与之前一模一样创建，只是重新赋值前，要重新赋默认值，避免上次更改的状态保留
			OrderSectionViews tag = (OrderSectionViews) view.getTag();
			activity.cardHolder = tag.extraViews;
		}

		// 重新赋值，如果下单完成，不能添加优惠卡
		if (activity.createdOrder != null) {
			// Once an order exists nothing here is clickable. Before that the container always is,
			// and the checkbox only when couponMap holds at least one coupon.
			activity.cardHolder.container.setEnabled(false);
			activity.cardHolder.checkBox.setEnabled(false);
		} else {
			// 如果有优惠卡，显示有张
			if (activity.orderData.couponMap.size() > 0) {
				activity.cardHolder.container.setEnabled(true);
				activity.cardHolder.checkBox.setEnabled(true);
			} else {
				activity.cardHolder.container.setEnabled(true);
				activity.cardHolder.checkBox.setEnabled(false);
			}
		}

		// 增加用户点击事件，进行优惠卡UI管理
		activity.cardHolder.container
				.setOnClickListener(new OpenCardClickListener(this));

		return view;
	}

	/* 发票信息RG选择display配置：{不需要/公司/个人, }(cpyesre) -bufen */
	private View bindReceiptView(View view, int position) {
		// 重用没有VIEW或者VIEW类型没有发生变化
		if (view == null || !isViewType(view, 4)) {// view不存在或类型不对，需要重新创建
			view = LayoutInflater.from(activity.context).inflate(
					R.layout.item_order_receipt, null);

			// 添加view的holder
			activity.invoiceHolder = new InvoiceViewsHolder(activity);
			activity.invoiceHolder.personalCheckBox = (CheckBox) view
					.findViewById(R.id.cb_common_receipt); // personal
			activity.invoiceHolder.companyCheckBox = (CheckBox) view
					.findViewById(R.id.cb_special_receipt); // company
			activity.invoiceHolder.titleEdit = (EditText) view
					.findViewById(R.id.et_receipt_title); // tips
			activity.invoiceHolder.taxNoEdit = (EditText) view
					.findViewById(R.id.et_common_receipt); // neirong
			activity.invoiceHolder.noteView = (TextView) view
					.findViewById(R.id.tv_special_receipt); // miaoshu
			activity.invoiceHolder.totalView = (TextView) view
					.findViewById(R.id.tv_contact_service); // zhoulzhang

			// view tag
			OrderSectionViews tag = new OrderSectionViews(activity);
			tag.sectionType = 4;
			tag.invoiceViews = activity.invoiceHolder;

			view.setTag(tag);
		} else {
			Log.i("confirmorder", "hi nice to meeting you");

			// 与之前一模一样创建，只是重新赋值前，要重新赋默认值，避免上次更改的状态保留
			OrderSectionViews tag = (OrderSectionViews) view.getTag();
			activity.invoiceHolder = tag.invoiceViews;
		}

		// 重新赋值,,
		Log.i("confirmorder", "&&&&&&&commitMessage.receiptType="
				+ activity.orderData.receiptType);
		// receiptType 1 checks personal and 2 checks company. Any other value, such as the default
		// 0, clears both.
		if (activity.orderData.receiptType == 1) {// 个人
			Log.i("confirmorder", "**commitMessage.receiptType == 1**");
			activity.invoiceHolder.personalCheckBox.setChecked(true);
			activity.invoiceHolder.companyCheckBox.setChecked(false);
		} else if (activity.orderData.receiptType == 2) {// 公司
			Log.i("confirmorder", "**commitMessage.receiptType == 2**");
			activity.invoiceHolder.personalCheckBox.setChecked(false);
			activity.invoiceHolder.companyCheckBox.setChecked(true);
		} else {// 不需要
			Log.i("confirmorder", "**null**");
			activity.invoiceHolder.personalCheckBox.setChecked(false);
			activity.invoiceHolder.companyCheckBox.setChecked(false);
		}

		// 判断，如果可需要 || 是个人或者公司，显示编辑框
		if (activity.receiptChecked) {
			// receiptChecked only shows the tax edit here; hiding it happens in the post-order
			// branch below or in ReceiptCheckedListener.
			activity.invoiceHolder.taxNoEdit.setVisibility(View.VISIBLE);
		}

		// 如果纳税人没有编辑，显示
		if (activity.orderData.receiptContent != null
				&& activity.orderData.receiptContent != "") {
			// Restores the saved receiptContent, so rebinding the row keeps the user's text.
			activity.invoiceHolder.taxNoEdit
					.setText(activity.orderData.receiptContent);
		}

		activity.invoiceHolder.taxNoEdit
				.addTextChangedListener(new RemarkTextWatcher2(this));

		// 个人选择
		activity.invoiceHolder.personalCheckBox
				.setOnClickListener(new ReceiptTypeClickListener(this));

		activity.invoiceHolder.totalView
				.setOnClickListener(new ContactServiceClickListener(this));

		// 恢复上次编辑的输入框焦点，方便resume之后接着编辑
		if (focusedPosition == position) {
			// Gives focus back when this row was the last touched edit row, as recorded in
			// focusedPosition.
			activity.invoiceHolder.taxNoEdit.requestFocus();
		}
		activity.invoiceHolder.taxNoEdit
				.setOnTouchListener(new ActiveIndexTouchListener(this, position));

		// 添加点击事件，
		activity.invoiceHolder.companyCheckBox
				.setOnClickListener(new ReceiptToggleListener2(this));

		/* 判断是否已经下单，createOrder != null, 表示已提交下单信息了 */
		if (activity.createdOrder != null) {
			// 判断，如果有发票信息，显示，否则不显示
			if (activity.receiptChecked) {
				// After an order is created, the tax edit appears only if an invoice was
				// requested, and both checkboxes and the title edit are disabled.
				activity.invoiceHolder.taxNoEdit.setVisibility(View.VISIBLE);
			} else {
				activity.invoiceHolder.taxNoEdit.setVisibility(View.GONE);
			}

			// 都不可用
			activity.invoiceHolder.personalCheckBox.setEnabled(false);
			activity.invoiceHolder.companyCheckBox.setEnabled(false);
			activity.invoiceHolder.titleEdit.setEnabled(false);

		} else {
			activity.invoiceHolder.personalCheckBox.setEnabled(true);
			activity.invoiceHolder.companyCheckBox.setEnabled(true);
			activity.invoiceHolder.titleEdit.setEnabled(true);

		}

		// Checkbox事件处理
		activity.invoiceHolder.personalCheckBox
				.setOnCheckedChangeListener(new ReceiptCheckedListener(this));

		return view;
	}

	/* 备注信息display配置：{没内容也不能删除} */
	private View bindMessageView(View view, int position) {
		// 重用没有VIEW或者VIEW类型没有发生变化
		if (view == null || !isViewType(view, 5)) {// view不存在或类型不对，需要重新创建
			// Section type 5; the holder is published as activity.remarkHolder.
			view = LayoutInflater.from(activity.context).inflate(
					R.layout.item_order_message, null);

			// 添加view的holder
			activity.remarkHolder = new RemarkEditHolder(activity);
			activity.remarkHolder.remarkEdit = (EditText) view
					.findViewById(R.id.et_leave_message); // liuyan

			// view tag
			OrderSectionViews tag = new OrderSectionViews(activity);
			tag.sectionType = 5;
			tag.remarkViews = activity.remarkHolder;

			view.setTag(tag);
		} else {

			// 与之前一模一样创建，只是重新赋值前，要重新赋默认值，避免上次更改的状态保留
			OrderSectionViews tag = (OrderSectionViews) view.getTag();
			activity.remarkHolder = tag.remarkViews;
		}

		// 重新赋值,留言，格式化后有值
		if (activity.orderData.leaveMessage != null
				&& activity.orderData.leaveMessage != "") {
			// Puts the saved leaveMessage back into the edit, so the text survives row recycling.
			activity.remarkHolder.remarkEdit
					.setText(activity.orderData.leaveMessage);
		}

		// 恢复上次编辑的输入框焦点，方便resume之后接着编辑
		if (focusedPosition == position) {
			activity.remarkHolder.remarkEdit.requestFocus();
		}
		// On touch-up, EditTouchListener records this position, which the focus check above reads
		// on the next bind.
		activity.remarkHolder.remarkEdit
				.setOnTouchListener(new EditTouchListener(this, position));

		/* 判断是否已经下单，createOrder != null, 表示已提交下单信息了 */
		if (activity.createdOrder != null) {
			// Message editing is locked once an order exists.
			activity.remarkHolder.remarkEdit.setEnabled(false);
		} else {
			activity.remarkHolder.remarkEdit.setEnabled(true);
		}

		activity.remarkHolder.remarkEdit
				.addTextChangedListener(new WishTextWatcher2(this));

		return view;
	}

	// ==============================公用方法===================================》

	private Boolean hasGift(JSONObject object) {

		// Scans activity.orderItems for an entry whose parentid equals this item's goodsid in buy
		// mode, or its id otherwise; the first match returns true. For example, goodsid "12" and
		// one entry with parentid "12" give true. Any exception, such as a missing key, returns
		// false.
		try {
			// 现在用parentid来判断，如果parentid == 父级id 表示有赠品
			for (int i = 0; i < activity.orderItems.length(); i++) {
				if (activity.isBuyMode) {
					String pId = activity.orderItems.getJSONObject(i).getString("parentid");
					if (pId.equals(object.getString("goodsid"))) {
						return true;
					}
				} else {
					String pId = activity.orderItems.getJSONObject(i).getString("parentid");
					if (pId.equals(object.getString("id"))) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			return false;
		}

		return false;
	}

	private String buildGiftText(String id) {
		String pId;
		String res = null;
			// Joins the titles of every orderItems entry whose parentid equals id. The first title
			// is plain, and each later one is prefixed by a newline and five tabs, so titles "A"
			// and "B" give "A\n\t\t\t\t\tB". No match gives an empty string, and any exception
			// gives null.
			try {
				res = "";
				int gCount = 0;
				for (int i = 0; i < activity.orderItems.length(); i++) {
					pId = activity.orderItems.getJSONObject(i).getString("parentid");
					if (pId.equals(id)) {
						if (gCount == 0) {
							res += activity.orderItems.getJSONObject(i).getString("title");
						} else {
							res += ("\n\t\t\t\t\t" + activity.orderItems.getJSONObject(i).getString("title"));
						}

						gCount++;
					}
				}
			} catch (Exception e) {
				res = null;
			}

		return res;
	}

	/***
	 * 判断视图是否一样
	 * 
	 * @param convertView
	 *            当前需要检测的视图
	 * @param viewType
	 *            所属样式
	 * @return true: 视图一样， 不需要提前创建
	 */
	private boolean isViewType(View convertView, int viewType) {
		if (convertView == null)
			return false;
		if (convertView.getTag() == null)
			return false;
		// Reuse depends only on the tag's sectionType. A receiver row (1) offered for a goods
		// position (3) returns false and is inflated afresh.
		if (((OrderSectionViews) convertView.getTag()).sectionType == viewType) {
			return true;
		}
		return false;
	}
}
