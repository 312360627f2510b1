/*
 * Shows a static help screen with a skinned layout and a top bar whose back area finishes the
 * activity. On destroy, it releases the activity's views and the six help images through
 * ViewRecycler, then calls System.gc, which the VM may ignore.
 */
package com.welretra.lnyp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welretra.lnyp.R;
import com.welretra.lnyp.skin.SkinManager;
import com.welretra.lnyp.util.ViewRecycler;

public class HelpActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(SkinManager.getInstance().applySkin(this,R.layout.activity_help,SkinManager.SKIN_DEFAULT));

		setupTopBar();
	}

	@Override
	protected void onDestroy() {
		// Images are released before super.onDestroy, while findViewById can still reach the
		// views.
		releaseImages();
		System.gc();
		super.onDestroy();
	}

	/**
	 * Recycles the activity's views, then each of the six help image views by id.
	 */
	private void releaseImages() {
		ViewRecycler.recycleActivity(this);
		ViewRecycler.recycleView(findViewById(R.id.iv_help1));
		ViewRecycler.recycleView(findViewById(R.id.iv_help2));
		ViewRecycler.recycleView(findViewById(R.id.iv_help3));
		ViewRecycler.recycleView(findViewById(R.id.iv_help4));
		ViewRecycler.recycleView(findViewById(R.id.iv_help5));
		ViewRecycler.recycleView(findViewById(R.id.iv_help6));
	}

	private void setupTopBar() {
		((TextView) findViewById(R.id.tv_top_title)).setText(R.string.set_menu_help);
		LinearLayout back = (LinearLayout) findViewById(R.id.ll_back);
		back.setOnClickListener(this);
		back.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			this.finish();
			break;
		default:
			break;
		}
	}
}
