/*
 * Header view that inflates a customer layout into itself and fills its text fields from a JSON
 * customer record. setData must run before the call and SMS icons respond, because it attaches
 * their click listeners and stores the phone number that onClick puts into a dial or SMS intent.
 * Empty strings show as "无"; money gets a "元" suffix and the buy count a "笔" suffix.
 */
package com.welretra.lnyp.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welretra.lnyp.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerInfoHead extends LinearLayout implements View.OnClickListener {

	private TextView nameView, phoneView, clientTitleView, remarkTitleView,
			amountView, moneyView;
	private ImageView callButton, smsButton;
	/**
	 * Set by setData and read by onClick; null until setData runs.
	 */
	private String phone;

	public CustomerInfoHead(Context context) {
		this(context, null);
	}

	public CustomerInfoHead(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(
				R.layout.customerhead, this);
		initViews();
	}

	private void initViews() {
		nameView = (TextView) findViewById(R.id.tv_name);
		phoneView = (TextView) findViewById(R.id.tv_phoneNumber);
		clientTitleView = (TextView) findViewById(R.id.tv_client_manage_title);
		remarkTitleView = (TextView) findViewById(R.id.tv_customer_info_remarktitle);
		callButton = (ImageView) findViewById(R.id.img_call);
		smsButton = (ImageView) findViewById(R.id.img_sms);

		moneyView = (TextView) findViewById(R.id.countmoney);
		amountView = (TextView) findViewById(R.id.countamount);

	}
	
	

	/**
	 * Any missing key makes getString or getDouble throw JSONException, which is only logged;
	 * views set before the failing key keep their new text and the icons stay without listeners.
	 */
	public void setData(JSONObject object) {
		try {
			String consignee = object.getString("consignee");
			phone = object.getString("phoneNumber");
			String address = object.getString("deliveryAddress");
			String remark = object.getString("buyerRemark");
			String countamount = String.valueOf(object
					.getDouble("totalBuyAmount"));
			String countmoney = String.valueOf(object
					.getDouble("totalBuyMoney"));

			nameView.setText(TextUtils.isEmpty(consignee) ? "无" : consignee);
			phoneView.setText(TextUtils.isEmpty(phone) ? "无" : phone);
			clientTitleView.setText(TextUtils.isEmpty(address) ? "无" : address);
			remarkTitleView.setText(TextUtils.isEmpty(remark) ? "无" : remark);
			// The double is shown as String.valueOf renders it, e.g. 1250.5 becomes "1250.5元".
			moneyView.setText(TextUtils.isEmpty(countmoney) ? "无" : countmoney
					+ "元");

			// Cast truncates the count, e.g. 3.0 shows as "3笔" and 3.7 does as well.
			int amount = (int) Double.valueOf(countamount).doubleValue();

			amountView.setText(TextUtils.isEmpty(countamount) ? "无" : amount
					+ "笔");

			callButton.setOnClickListener(this);
			smsButton.setOnClickListener(this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_call:
			Intent intent = new Intent();
			intent.setAction("android.intent.action.DIAL");
			// An empty phone still opens the dialer, with no number filled in; DIAL only prefills
			// and does not place the call.
			intent.setData(Uri.parse("tel:" + (TextUtils.isEmpty(phone) ? "" : phone)));
			getContext().startActivity(intent);
			break;

		case R.id.img_sms:
			Uri uri = Uri.parse("smsto:" + (TextUtils.isEmpty(phone) ? "" : phone));
			Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
			getContext().startActivity(smsIntent);
			break;

		default:
			break;

		}
	}

}
