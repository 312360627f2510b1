/*
 * Opens ActOrderInfo2 for the tapped rebate detail row and passes that row's order_no as the
 * "orderNo" extra.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

class RebateDetailItemClickListener implements AdapterView.OnItemClickListener {
	final RebateDetailActivity activity;
	
	RebateDetailItemClickListener(RebateDetailActivity activity){
		this.activity = activity;
	}
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity, ActOrderInfo2.class);

		String orderNo;
		try {
			// List positions are one ahead of dataList, so a tap on position 1 reads dataList
			// index 0.
			JSONObject jsonObj = JSON.parseObject(activity.dataList
					.get(position - 1));
			orderNo = jsonObj.getString("order_no");
			intent.putExtra("orderNo", orderNo);
			activity.startActivity(intent);

		} catch (JSONException e) {
		
			e.printStackTrace();
		}
	}
}
