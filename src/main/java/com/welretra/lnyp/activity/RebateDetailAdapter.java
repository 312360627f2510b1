/*
 * Adapts the activity's dataList, a list of JSON strings, into rows of the rebate detail list.
 * Each row is parsed with fastjson on every getView call. Its profit, order number, description,
 * formatted add time and status label are written into views cached in a RebateDetailViewHolder,
 * which is stored as the row's tag. The adapter keeps no data of its own: the count and the items
 * are read live from activity.dataList, so changes to that list appear only after the adapter is
 * notified.
 */
package com.welretra.lnyp.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welretra.lnyp.R;

public class RebateDetailAdapter extends BaseAdapter {
	final RebateDetailActivity activity;
	
	/**
	 * Built from the context given to the constructor and used to inflate every new row.
	 */
	LayoutInflater inflater;
	
	public RebateDetailAdapter(RebateDetailActivity activity, Context context) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}
	
	public int getCount() 
	{
		return activity.dataList.size();
	}

	/**
	 * A position outside dataList is caught and logged, and null is returned instead of an
	 * exception.
	 */
	public Object getItem(int positon) {
		Object obj = null;
		try {
			obj = activity.dataList.get(positon);
		} catch (Exception e) {

			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * The row id is simply the position.
	 */
	public long getItemId(int positon) {
		return positon;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		RebateDetailViewHolder holder;
		// A new row is inflated and its five views are looked up once. Recycled rows get them back
		// from the tag.
		if (convertView == null) {
			holder = new RebateDetailViewHolder(this);
			convertView = inflater.inflate(R.layout.item_sale_rebate_detail,
					null);
			holder.moneyView = (TextView) convertView.findViewById(R.id.tv_money);
			holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
			holder.descView = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
			holder.orderNumView = (TextView) convertView.findViewById(R.id.tv_order_num);

			convertView.setTag(holder);

		} else {
			holder = (RebateDetailViewHolder) convertView.getTag();
		}
		
		// If parsing fails, status stays empty, and the default-colour branch below is taken.
		String status = "";
		// A malformed entry stops the filling at the step that fails, so views after that step can
		// still show a recycled row's text.
		try {
			JSONObject jsonObj = JSON.parseObject(activity.dataList.get(position));
			holder.moneyView.setText(jsonObj.getString("profit"));
			
			String orderNumber = jsonObj.getString("order_no");
			holder.orderNumView.setText(activity.getString(R.string.ProfitActivity_order) + orderNumber);
			holder.descView.setText(jsonObj.getString("description"));
			// addTime is formatted by RebateDetailActivity.formatTime and placed after a fixed
			// transaction-time label.
			holder.dateView.setText("交易时间  " + RebateDetailActivity.formatTime(jsonObj.getString("addTime")));
			
			status = jsonObj.getString("status");
			// The raw status code is turned into display text by the activity's getProfitLabel.
			holder.statusView.setText(activity.getProfitLabel(status));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Status "2" is coloured red; other statuses reset the colour, so a recycled view does
		// not keep red.
		if("2".equals(status))
		{
			holder.moneyView.setTextColor(activity.getResources().getColor(R.color.public_base_color_red));
			holder.statusView.setTextColor(activity.getResources().getColor(R.color.public_base_color_red));
		} else {
			holder.moneyView.setTextColor(activity.getResources().getColor(R.color.default_text_content));
			holder.statusView.setTextColor(activity.getResources().getColor(R.color.default_text_content));
		}

		return convertView;

	}

}
