/*
 * Shows an order detail screen whose top bar has back and share controls, each wired to its own
 * listener. Only the top bar is set up here; the title is a fixed literal rather than order data.
 */
package com.welretra.lnyp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welretra.lnyp.R;

public class OrderDetailActivity extends BaseActivity {

	private TextView titleView;
	private LinearLayout backLayout;
	private LinearLayout shareLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_order_detail);
		initTopBar();
	}

	@Override
	protected void initTopBar() {
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		titleView = (TextView) findViewById(R.id.tv_top_title);
		shareLayout = (LinearLayout) findViewById(R.id.img_share);
		// Back, title and share are all forced visible, since the shared top bar layout may hide
		// them.
		backLayout.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		shareLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(new OrderDetailBackListener(this));
		titleView.setText("孙二娘的店铺");
		shareLayout.setOnClickListener(new OrderDetailShareListener(this));
	}

}
