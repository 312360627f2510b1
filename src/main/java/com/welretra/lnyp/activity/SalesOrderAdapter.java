/*
 * Turns the activity's orderList JSON array into rows of the sales-order list. Each row shows the
 * order number, store name, sales figure and count. A holder is cached in each row view's tag so a
 * recycled view skips findViewById. Rows are colored in bands of five, and tapping a row opens
 * that store.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welretra.lnyp.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SalesOrderAdapter extends BaseAdapter {

	final SalesOrderActivity activity;
	LayoutInflater inflater;

	public SalesOrderAdapter(SalesOrderActivity activity, Context c) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(c);
	}

	@Override
	public int getCount() {
		// The row count is read live from the activity's array, so a new array shows up after
		// notifyDataSetChanged.
		return activity.orderList.length();
	}

	@Override
	public Object getItem(int position) {
		// No item object or id is exposed; click handling uses the listener attached in getView.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * NewApi is suppressed for setTextDirection, a call newer than some supported platform
	 * versions.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SalesOrderViewHolder holder = null;

		if (convertView == null) {
			holder = new SalesOrderViewHolder(this);

			convertView = inflater.inflate(R.layout.item_sales_order, null);

			holder.orderText = (TextView) convertView
					.findViewById(R.id.tv_order);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.saleMoneyText = (TextView) convertView
					.findViewById(R.id.tv_sale_money);
			holder.salesNumText = (TextView) convertView
					.findViewById(R.id.tv_sales_num);

			convertView.setTag(holder);
		} else
			holder = (SalesOrderViewHolder) convertView.getTag();

		/* 初始化 */
		try {
			// Each bind reads the JSON object for this position and fills every field again, so a
			// recycled view never shows the previous row's text.
			JSONObject storeObject = activity.orderList
					.getJSONObject(position);

			holder.orderText.setBackgroundColor(activity.getResources()
					.getColor(getRowColor(position)));
			holder.orderText.setText(" " + storeObject.getString("salesorder"));
			holder.nameText.setText(" " + storeObject.getString("storeName"));
			holder.nameText.setTextDirection(View.TEXT_DIRECTION_FIRST_STRONG);
			holder.nameText.setGravity(Gravity.LEFT);

			holder.saleMoneyText.setText(" " + storeObject.getString("sales"));
			String moneyCount = storeObject.getString("moneyCount");
			// --最后一个值00不要显示出来了-----
			if (moneyCount.contains(".00")) {
				moneyCount = moneyCount.replace(".00", "");
			}
			// 售出数量
			holder.salesNumText.setText(" " + moneyCount);
			// 设置点击事件
			convertView.setOnClickListener(new SalesOrderItemClickListener(this, storeObject));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Maps a row position to a color by five-row band: 0–4 red, 5–9 yellow, 10–14 green, 15–19
	 * blue, and dark blue from 20 on; position 7 gives 7/5 = 1, so yellow.
	 */
	private int getRowColor(int pos) {
		int result = R.color.bg_red;
		switch (pos / 5) {
		case 0:
			result = R.color.bg_red;
			break;
		case 1:
			result = R.color.bg_yellow;
			break;
		case 2:
			result = R.color.bg_green;
			break;
		case 3:
			result = R.color.bg_blue;
			break;
		default:
			result = R.color.bg_dkblue;
			break;
		}

		return result;
	}
}
