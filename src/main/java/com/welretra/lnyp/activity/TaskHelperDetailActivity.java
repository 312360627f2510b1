/*
 * Shows one guide as a web page. onCreate reads "Strategy_Id" from the extras and sets up the top
 * bar and a WebView with JavaScript, zoom and an app cache. It then requests the guide through
 * GetStrategyByIdTask with a loading dialog on the class's handler. refreshStrategy parses the
 * reply and loads its Data.H5StrategyUrl into the WebView. cancelStrategyLoad, reached through
 * initImageLoader, stops a pending request and clears the field so a new one can start.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.skin.SkinManager;
import com.welretra.lnyp.task.GetStrategyByIdTask;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskHelperDetailActivity extends BaseActivity
{
	private String strategyId;
	private GetStrategyByIdTask strategyLoader = null;

	private LinearLayout backLayout;
	private TextView titleView;

	private WebView detailWebView;

	Handler handler = new TaskHelperDetailHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(SkinManager.getInstance().applySkin(this,
				R.layout.activity_task_helper_detail, SkinManager.currentSkin));
		// Assigned before loadStrategy, because requestStrategy passes context to the dialog and
		// to the task.
		context = this;

		Intent mIntent = getIntent();
		// getExtras() returns null when the Intent has no extras, so the launcher must supply at
		// least one or this line throws.
		strategyId = mIntent.getExtras().getString("Strategy_Id");

		initTopBar();
		initWebView();
		loadStrategy();
		// Registers nothing; the only listener, the back button's, is attached in initTopBar.
		setupListeners();
	}

	private void loadStrategy()
	{
		requestStrategy();
	}

	@Override
	protected void initTopBar()
	{
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		titleView = (TextView) findViewById(R.id.tv_top_title);
		backLayout.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(new TaskHelperDetailClickListener(this));
		titleView.setText(R.string.task_help_detail);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView()
	{
		detailWebView = (WebView) findViewById(R.id.wv_task_helper_detail);
		// 设置WebView可以打开窗口
		detailWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(
				true);
		// 设置JavaScript可用
		detailWebView.getSettings().setJavaScriptEnabled(true);
		// 设置WebView使用广视窗模式
		detailWebView.getSettings().setUseWideViewPort(true);
		// 设置WebView缩放整个页面以适应屏幕
		detailWebView.getSettings().setLoadWithOverviewMode(true);
		// 设置用户界面在WebView中显示内置缩放机制
		detailWebView.getSettings().setSupportZoom(true);
		detailWebView.getSettings().setBuiltInZoomControls(true);

		// Cache settings are applied before refreshStrategy loads any URL.
		configureWebSettings();
	}

	/**
	 * 配置WebView并缓存网络数据
	 */
	private void configureWebSettings()
	{
		// The cache limit set below is 1024 * 1024 * 8 = 8,388,608 bytes, and the -1 passed to
		// setCacheMode is the value of WebSettings.LOAD_DEFAULT.
		detailWebView.getSettings().setDomStorageEnabled(true); // 开启DOM
		// 设置缓存大小
		detailWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
		// 设置缓存路径
		String appCachePath = this.getApplicationContext()
				.getDir("cache", Context.MODE_PRIVATE).getPath();
		detailWebView.getSettings().setAppCachePath(appCachePath);
		detailWebView.getSettings().setAllowFileAccess(true);
		// 开启AppCache存储
		detailWebView.getSettings().setAppCacheEnabled(true);
		// 设置缓存模式
		detailWebView.getSettings().setCacheMode(-1);
	}

	private void setupListeners()
	{
	}

	private void requestStrategy()
	{
		// A call while strategyLoader is set does nothing; only cancelStrategyLoad clears the
		// field.
		if (strategyLoader == null)
		{
			LoadingManager.start(context, handler);
			strategyLoader = new GetStrategyByIdTask(context, handler);
			strategyLoader.execute(new String[]
			{ strategyId });
		}
	}

	final void cancelStrategyLoad()
	{
		if (strategyLoader != null)
		{
			// cancel(true) allows the running worker to be interrupted, and nulling the field lets
			// requestStrategy run again.
			strategyLoader.cancel(true);
			strategyLoader = null;
		}
	}

	protected void refreshStrategy(Object data)
	{
		if (data != null)
		{
			JSONObject mJsonObject;
			try
			{
				mJsonObject = new JSONObject(data.toString());
				Log.i("TaskHelperDetailActivity", "refreshTaskByTaskId:"
						+ mJsonObject.toString());

				// The toast does not return early, so Data.H5StrategyUrl is still read. A Data
				// that is not an object throws, the catch only logs, and the WebView stays on its
				// current page.
				if (!mJsonObject.getString("ResultCode").equals("1000")
						|| mJsonObject.getString("Data").equalsIgnoreCase(
								"null") || mJsonObject.getString("Data").length() <= 0)
				{
					Toast.makeText(context,
							mJsonObject.getString("Message"),
							Toast.LENGTH_SHORT).show();
				}
				Log.i("TaskHelperDetailActivity", "H5StrategyUrl = "
						+ mJsonObject.getJSONObject("Data").getString(
								"H5StrategyUrl"));
				// The URL string from Data is handed to the WebView unchanged.
				detailWebView.loadUrl(mJsonObject.getJSONObject("Data")
						.getString("H5StrategyUrl"));

			} catch (JSONException e)
			{
				Log.e("TaskHelperDetailActivity", e.toString());
			}
		}
	}

	protected void initImageLoader()
	{
		cancelStrategyLoad();
	}

}
