/*
 * Shows the stored diamond total with a "KL" suffix, read once from preferences in onCreate; the
 * back button resets the title and leaves the screen.
 */
package com.welretra.lnyp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welretra.lnyp.R;
import com.welretra.lnyp.util.PrefsHelper;

public class DiamondActivity extends BaseActivity {

	private LinearLayout backLayout;
	private TextView titleText;
	private PrefsHelper settings;
	private TextView diamondText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_diamond);
		initImageLoader();
		showTotalGem();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			// The title is reset before the activity goes back.
			titleText.setText(R.string.card_title);
			onBackPressed();
			break;
		default:
			break;
		}

	}

	private void initImageLoader() {
		titleText = (TextView) findViewById(R.id.tv_top_title);
		titleText.setText(R.string.fragment_mysales_diamond);
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		backLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(this);
		diamondText = (TextView) findViewById(R.id.tv_diamond);
	}

	private void showTotalGem() {
		try {
			// Any exception while reading is printed and the text keeps its layout value; a stored
			// "120" displays as "120KL".
			settings = PrefsHelper.getInstance(context);
			String total_gem = settings.getString2("total_gem");
			diamondText.setText(total_gem + "KL");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
