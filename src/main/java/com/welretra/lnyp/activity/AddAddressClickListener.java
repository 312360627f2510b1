/*
 * Starts VisitAddAddressActivity for a result when the receiver row is clicked. Before that it
 * collects the user's typed inputs, then passes the current address JSON with isEdit set to false.
 */
package com.welretra.lnyp.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class AddAddressClickListener implements View.OnClickListener {
	
	final OrderItemAdapter adapter;

	AddAddressClickListener(OrderItemAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Request code 1 means the result returns to the activity's onActivityResult. The cast
	 * requires the adapter's activity context to be an Activity.
	 */
	@Override
	public void onClick(View v) {
		/* [判断用户已输入的信息，保存到对象] */
		adapter.activity.collectInputs();
		/* [修改新增地址标识][传递已保存的用户信息给下个页面] */
		Intent intent = new Intent(adapter.activity.context, VisitAddAddressActivity.class);
		intent.putExtra("page_from", "CommitOrder");// 标志从哪个页面过来
		intent.putExtra("address", adapter.activity.addressJson.toString());// 已保存的用户信息
		intent.putExtra("isEdit", false);// 标志是用户添加，不是编辑已有地址
		((Activity) adapter.activity.context).startActivityForResult(intent, 1);
	}
}
