/*
 * Shows the shop owner's level table in an expandable list. The current level and monthly sales
 * come from the launching intent, the level list is parsed from a JSON string cached in
 * preferences, and all three go to ShopLevelAdapter. onCreate then starts two background tasks,
 * one for levels and one for the upgrade amounts, and hands each the same handler. Each task field
 * also guards against starting that task twice. initImageLoader cancels and clears both fields,
 * both when a request fails and in onDestroy.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.adapter.ShopLevelAdapter;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.skin.SkinManager;
import com.welretra.lnyp.task.StoreLevelListTask;
import com.welretra.lnyp.task.StoreMasterLevelTask;
import com.welretra.lnyp.util.PrefsHelper;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * <ul>
 * <li>名    称：店主级别 Activity</li>
 * <li>描    述：显示店主级别</li>
 * </ul>
 */
public class ShopLevelActivity extends BaseActivity {
	
	/** 本级级别 */
	int shopLevel = 1;
	/** 本级月销售额 */
	int saleAmount = 0;
	
	/** 分页索引 */
	int pageIndex = 0;

	/** 加载级别任务 */
	StoreLevelListTask levelTask = null;
	/**
	 * Task for the upgrade-amount table; while this field is non-null, loadAmounts starts nothing.
	 */
	StoreMasterLevelTask amountTask = null;
	
	/** 级别选项控件 */
	ExpandableListView expandList;
	/** 级别适配器 */
	ShopLevelAdapter levelAdapter;
	
	/** 级别数据 */
	JSONArray levelArray = null;

    /**
     * A ShopLevelHandler bound to this activity; both tasks and LoadingManager receive this same
     * instance.
     */
    @SuppressLint("HandlerLeak")
	private Handler handler = new ShopLevelHandler(this);
    
    private LinearLayout backLayout;			// 返回按钮
	private TextView titleText;					// 标题

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(SkinManager.getInstance().applySkin(this, R.layout.activity_shop_level, SkinManager.currentSkin));
		
		context = this;
		
		Bundle extras = getIntent().getExtras();
		// Missing keys fall back to level 1 and sale amount 0. setupList passes both to the
		// adapter, so they must be read before it runs.
		shopLevel = extras.getInt("shopLevel", 1);
		saleAmount = extras.getInt("saleAmount", 0);
		
		initTopBar();
		setupList();
		loadData();
	}

	/**
	 * 加载级别和升级数据
	 */
	private void loadData() {
		loadLevels();
		loadAmounts();
		
	}

	/**
	 * 加载级别数据
	 */
	private void loadLevels() {
		// Skipped while levelTask is still set; in this class only initImageLoader sets it back to
		// null, so a second call before that does nothing.
		if(levelTask == null) {
			LoadingManager.start(context,  handler);
			levelTask =  new StoreLevelListTask(context, handler);
			levelTask.execute();
		}
	}

	/**
	 * 加载升级表数据
	 */
	private void loadAmounts() {
		if(amountTask == null) {
			LoadingManager.start(context, handler);
			amountTask = new StoreMasterLevelTask(handler, context);
			amountTask.execute();
		}
	}
	
	// No reply: tells the user and cancels the loads so that they can be started again.
	void onRequestFailed() {
		Toast.makeText(this, getString(R.string.common_network_timeout), Toast.LENGTH_SHORT).show();
		initImageLoader();
	}

	/**
	 * 取消加载任务
	 */
	protected void initImageLoader() {
		// cancel(true) may interrupt a running task, and nulling the field lets loadLevels or
		// loadAmounts start a new one.
		if(levelTask != null) {
			levelTask.cancel(true);
			levelTask = null;
		}
		if(amountTask != null) {
			amountTask.cancel(true);
			amountTask = null;
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		initImageLoader();
	}
	
	@Override
	protected void initTopBar() {
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		titleText = (TextView) findViewById(R.id.tv_top_title);
		
		backLayout.setVisibility(View.VISIBLE);
		titleText.setVisibility(View.VISIBLE);
		
		backLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShopLevelActivity.this.onBackPressed();
			}
		});
		titleText.setText(R.string.shopper_level);
	}
	
	/**
	 * 初始化列表控件
	 */
	private void setupList() {
		expandList = (ExpandableListView)findViewById(R.id.expand_lv);
		
		// An empty or absent cached string leaves levelArray null, and a parse failure is only
		// logged, so the adapter can receive null.
		if( ! TextUtils.isEmpty(PrefsHelper.getInstance(context).getString2("shopLevelArray")))
			try {
				levelArray = new JSONArray(PrefsHelper.getInstance(context).getString2("shopLevelArray"));
			} catch (JSONException e) {
				Log.e("ShopLevelActivity", e.toString());
			}
		
		// The adapter is built once from the values read in onCreate; the tasks started afterwards
		// do not rebuild it here.
		levelAdapter = new ShopLevelAdapter(context, shopLevel,  saleAmount, levelArray );
		expandList.setAdapter(levelAdapter);
		
	}

}
