/*
 * Shows the About screen: onCreate inflates the skinned layout, then wires the title bar back
 * button and the check-update view to this activity's onClick, and finally fills the version label
 * from the package manager. Tapping the check view first stores a "usercheck" flag in
 * DownloadPreferences, then starts a manual UpdateChecker run. onDestroy hands the activity and
 * three of its views to ViewRecycler before the superclass teardown.
 */
package com.welretra.lnyp.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welretra.lnyp.R;
import com.welretra.lnyp.download.DownloadPreferences;
import com.welretra.lnyp.skin.SkinManager;
import com.welretra.lnyp.util.UpdateChecker;
import com.welretra.lnyp.util.ViewRecycler;

/***
 * 关于我们
 * 
 *
 */
public class AboutUsActivity extends BaseActivity {

	/** 当前版本号 **/
	private TextView	aboutVersion;
	/** 检查版本更新 **/
	private TextView	checkView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// applySkin returns the root view for the current skin, and that view becomes the content,
		// so every findViewById call below depends on this running first.
		View view = SkinManager.getInstance().applySkin(this, R.layout.activity_about, SkinManager.currentSkin);
		setContentView(view);
		initImageLoader();
		initViews();
		showVersion();
	}

	/** 加载标题栏 **/
	private void initImageLoader() {
		TextView title = (TextView) findViewById(R.id.tv_top_title);
		title.setText("版本信息");
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.ll_back);
		// The back layout and the check view both route to onClick, which tells them apart by view
		// id.
		backLayout.setOnClickListener(this);
		backLayout.setVisibility(View.VISIBLE);
	}

	private void initViews() {
		checkView = (TextView) findViewById(R.id.check_view);
		aboutVersion = (TextView) findViewById(R.id.about_version);
		checkView.setOnClickListener(this);

	}

	/** 获取版本号 **/
	private void showVersion() {
		PackageInfo packageInfo = null;
		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
			if (packageInfo != null) {
				// A missing versionName is shown as the literal text "null", giving "Vnull版本"; a
				// versionName of "2.0" gives "V2.0版本".
				String versionName = packageInfo.versionName == null ? "null" : packageInfo.versionName;
				aboutVersion.setText("V" + versionName + "版本");
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_back:
				onBackPressed();
				break;
			case R.id.check_view:
				// The user-check flag is written before the checker starts, so it is already
				// stored when the manual check begins.
				DownloadPreferences.getInstance(this).putBoolean("usercheck", true);
				UpdateChecker checker = new UpdateChecker(this);
				checker.checkUpdateManually();
				break;
			default:
				break;
		}

	}

	@Override
	protected void onDestroy() {
		// Recycling runs before the superclass teardown.
		recycleViews();
		super.onDestroy();
	}

	private void recycleViews() {
		ViewRecycler.recycleActivity(this);
		ViewRecycler.recycleView(findViewById(R.id.ll_about));
		ViewRecycler.recycleView(findViewById(R.id.aboutapp_app_icon));
		ViewRecycler.recycleView(findViewById(R.id.check_view));
	}

}
