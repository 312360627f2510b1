/*
 * Screen for starting a share order: it shows a back button and the product-share title, and
 * onAddProductShare opens ChooseProductActivity for a result with a slide transition. The result
 * returns to onActivityResult, which only passes it on to the superclass.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welretra.lnyp.R;

/**
 * 水星分享建立界面
 *
 */
public class SendShareOrderActivity extends BaseActivity {
	private LinearLayout backLayout; // 返回按钮
	private TextView titleText;		 // 标题
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context must be set before onAddProductShare runs, because that method builds its Intent
		// from it.
		context = this;
		setContentView(R.layout.activity_send_share_order);
		
		initTopBar();
	}

	/*
	 * (non-Javadoc)
	 * @see com.welretra.lnyp.activity.BaseActivity#initTopBar()
	 */
	@Override
	protected void initTopBar() {
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		titleText = (TextView) findViewById(R.id.tv_top_title);
		
		backLayout.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		
		backLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Going through onBackPressed makes the on-screen back button act the same as the
				// system back key.
				SendShareOrderActivity.this.onBackPressed();
			}
		});
		titleText.setText(R.string.choose_product_share);
	}
	
	
	/**
	 * 添加商品或商品分享
	 * @param view
	 */
	public void onAddProductShare(View view) {
		// Request code 0 is the only one this screen uses, so any result reaching onActivityResult
		// belongs to this product choice.
		Intent productIntent = new Intent(context, ChooseProductActivity.class);
		// Started for a result rather than with startActivity, so the chosen product can come back
		// through onActivityResult.
		startActivityForResult(productIntent, 0);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}
}
