/*
 * Pages through a list of images in a ViewPager, starting at the position given by the location
 * extra. loadPaths builds imagePaths from the filelist extra followed by each fileWebPath in the
 * pathArray extra. For local images a top bar shows a page counter and a delete control that opens
 * a confirmation dialog with separate close and delete listeners. Leaving by the back key or the
 * bar's back button returns RESULT_OK with the launching intent.
 */
package com.welretra.lnyp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welretra.lnyp.R;
import com.welretra.lnyp.util.TipDialog;
import com.welretra.lnyp.util.ViewRecycler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreviewPicActivity extends BaseActivity {
	/**
	 * Paths shown by the pager: filelist entries first, then the web paths from pathArray.
	 */
	List<String> imagePaths;
	/**
	 * Index of the visible page, first set to the start position once the pager is configured.
	 */
	int currentPosition;
	PreviewPageHolder holder;
	/**
	 * Static, so the value is shared across instances and rewritten by each onCreate.
	 */
	static boolean isLocalImage = false;

	private LinearLayout topLayout;

	private int position;
	ViewPager viewPager;

	private JSONArray pathArray;

	Intent intent;
	
	FragmentStatePagerAdapter pagerAdapter = new PreviewPagerAdapter(this,getSupportFragmentManager());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview_pic);

		intent = getIntent();

		// isLocalImage must be set before loadPaths and before the top bar is built.
		isLocalImage = intent.getBooleanExtra("local", false);

		loadPaths();

		if (isLocalImage) {
			initTopBar();
		}
		
		viewPager = (ViewPager) findViewById(R.id.viewpager);

		viewPager.setAdapter(pagerAdapter);

		// position comes from the location extra; setCurrentItem runs after setAdapter so the
		// pager has pages to select.
		viewPager.setCurrentItem(position);
		currentPosition = position;

		viewPager.setOnPageChangeListener(new PreviewPageChangeListener(this));

	}
	
	@Override
	public void onBackPressed() {
		// Returns the same result and intent as the bar's back button.
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	protected void initTopBar() {
		holder = new PreviewPageHolder(this);
		topLayout = (LinearLayout) findViewById(R.id.wish_view_top);

		topLayout.setVisibility(View.VISIBLE);

		holder.contentLayout = (LinearLayout) topLayout
				.findViewById(R.id.ll_back);
		holder.contentLayout.setOnClickListener(this);

		holder.pageCounter = (TextView) topLayout
				.findViewById(R.id.tv_top_title);
		// The counter is 1-based: position 0 of 5 images reads 1/5.
		holder.pageCounter
				.setText(new StringBuilder().append(position + 1).append("/")
						.append(imagePaths.size()).toString());

		holder.footerLayout = (LinearLayout) topLayout
				.findViewById(R.id.ll_right_delete);
		// The delete container and its text both take clicks, and onClick treats the two ids
		// alike.
		holder.footerLayout.setOnClickListener(this);
		holder.footerLayout.setVisibility(View.VISIBLE);
		holder.titleView = (TextView) topLayout
				.findViewById(R.id.tv_right_delete);
		holder.titleView.setText(getResources().getText(
				R.string.AddWishActivity_delete_image).toString());
		holder.titleView.setOnClickListener(this);
	}

	private void loadPaths() {
		// A null or malformed pathArray throws JSONException, which is only logged; imagePaths may
		// then stay null and initTopBar will fail.
		String urlStr = intent.getStringExtra("pathArray");
		String pos = intent.getStringExtra("location");
		try {
			pathArray = new JSONArray(urlStr);
			// Example: two filelist entries and three pathArray entries give five paths, with the
			// web images at indices 2 to 4.
			imagePaths = intent.getStringArrayListExtra("filelist");
			if (imagePaths == null) {
				imagePaths = new ArrayList<String>();
			}
			// location must parse as a decimal int.
			position = Integer.parseInt(pos);
			for (int ii = 0; ii < pathArray.length(); ii++) {
				JSONObject urlObj = pathArray.getJSONObject(ii);
				String url = urlObj.getString("fileWebPath");
				imagePaths.add(url);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onDestroy() {
		recycleResources();
		super.onDestroy();
	}

	private void recycleResources() {
		ViewRecycler.recycleActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		case R.id.ll_right_delete:
		case R.id.tv_right_delete:
			// The confirmation hides its second text line; the close and delete listeners each
			// receive the dialog along with the activity.
			TipDialog dialog = new TipDialog(this);
			dialog.setContent2Visibility(View.GONE);
			dialog.setContent1Text(getString(R.string.common_delete_pic));
			dialog.setNegativeClickListener(new PreviewCloseListener(this,
					dialog));
			dialog.setPositiveClickListener(new PreviewDeleteListener(this,
					dialog));
			dialog.show();
			break;
		}
	}
}
