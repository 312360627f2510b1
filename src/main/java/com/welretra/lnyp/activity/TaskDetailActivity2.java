/*
 * Shows a task's detail page as web content and lets the user claim the task. onCreate reads
 * "taskId", sets up the top bar and a WebView with JavaScript, zoom and an app cache, then starts
 * GetTaskByIdTask with a loading dialog. refreshTask loads the reply's Data.H5TaskUrl into the
 * WebView. The claim button gets TaskDetail2RetryListener, and requestTaskGet sends the claim
 * through TaskDetailTask on the same handler. When a claim fails, refreshTaskGet opens
 * SalesActivity for the task and closes this page, and onDestroy cancels both requests.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.skin.SkinManager;
import com.welretra.lnyp.task.GetTaskByIdTask;
import com.welretra.lnyp.task.TaskDetailTask;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class TaskDetailActivity2 extends BaseActivity
{

	private String taskId;
	private GetTaskByIdTask taskLoader = null;
	private TaskDetailTask taskGetLoader = null;
	/**
	 * Set to this activity in onCreate and used for every toast, dialog, task and Intent in this
	 * class.
	 */
	Context hostContext;

	private LinearLayout backLayout;
	private TextView titleView;

	private WebView detailWebView;
	private Button getTaskButton;

	Handler handler = new TaskDetail2Handler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		hostContext = this;
		setContentView(SkinManager.getInstance().applySkin(this,
				R.layout.activity_task_detail2, SkinManager.currentSkin));

		Intent mIntent = getIntent();
		// getExtras() returns null when the Intent carries no extras, so this line needs at least
		// one extra on the launching Intent.
		taskId = mIntent.getExtras().getString("taskId");

		initTopBar();
		initWebView();
		loadTask();
		// Must run after initWebView, which is where getTaskButton is looked up.
		setListeners();
	}

	private void loadTask()
	{
		requestTask();
	}

	@Override
	protected void initTopBar()
	{
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		titleView = (TextView) findViewById(R.id.tv_top_title);
		backLayout.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(new TaskDetail2ClickListener(this));
		titleView.setText(R.string.task_detail_title);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView()
	{
		detailWebView = (WebView) findViewById(R.id.wv_task_detail);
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
		// 设置WebViewClient处理页面显示
		detailWebView.setWebViewClient(new TaskDetail2WebViewClient(this));

		// Cache settings are applied after the WebViewClient is set and before refreshTask loads
		// any URL.
		configureWebSettings();

		getTaskButton = (Button) findViewById(R.id.btn_get_task);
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
		// The directory comes from getDir("cache", Context.MODE_PRIVATE), a private folder inside
		// app storage. getDir creates it if it is missing.
		detailWebView.getSettings().setAppCachePath(appCachePath);
		detailWebView.getSettings().setAllowFileAccess(true);
		// 开启AppCache存储
		detailWebView.getSettings().setAppCacheEnabled(true);
		// 设置缓存模式
		detailWebView.getSettings().setCacheMode(-1);
	}

	private void setListeners()
	{
		getTaskButton.setOnClickListener(new TaskDetail2RetryListener(this));
	}

	private void requestTask()
	{
		// A call while taskLoader is set does nothing; only cancelTaskLoad clears the field.
		if (taskLoader == null)
		{
			LoadingManager.start(hostContext, handler);
			taskLoader = new GetTaskByIdTask(hostContext, handler);
			taskLoader.execute(new String[]
			{ taskId });
		}
	}

	final void cancelTaskLoad()
	{
		if (taskLoader != null)
		{
			taskLoader.cancel(true);
			taskLoader = null;
		}
	}

	final void requestTaskGet()
	{
		// Guarded the same way, so a second tap sends nothing until cancelTaskGet clears
		// taskGetLoader.
		if (taskGetLoader == null)
		{
			LoadingManager.start(hostContext, handler);
			taskGetLoader = new TaskDetailTask(hostContext, handler);
			taskGetLoader.execute(new String[]
			{ taskId });
		}
	}

	final void cancelTaskGet()
	{
		if (taskGetLoader != null)
		{
			taskGetLoader.cancel(true);
			taskGetLoader = null;
		}
	}

	protected void initImageLoader()
	{
		// Both cancels check for null, so calling this with nothing running does nothing.
		cancelTaskLoad();
		cancelTaskGet();
	}

	/**
	 * 解析领取任务结果并更新页面
	 * 
	 * @param data
	 * @throws JSONException
	 */
	void refreshTaskGet(Object data) throws JSONException
	{
		if (data != null)
		{
			JSONObject mJsonObject = new JSONObject(data.toString());
			Log.i("TaskDetailActivity", "refreshTaskGet:"
					+ mJsonObject.toString());
			// A claim fails on any of three conditions: a ResultCode other than "1000", Data
			// printing as "null", or empty Data. If ResultCode is "1000" and Data is missing,
			// getString throws out of this method instead.
			if (!mJsonObject.getString("ResultCode").equals("1000")
					|| mJsonObject.getString("Data").equalsIgnoreCase("null")
					|| mJsonObject.getString("Data").length() <= 0)
			{
				Toast.makeText(hostContext, mJsonObject.getString("Message"),
						Toast.LENGTH_SHORT).show();
				NewTaskFragment.needsReload = true;
				Intent intent = new Intent(hostContext, SalesActivity.class);
				intent.putExtra("taskId", taskId);
				hostContext.startActivity(intent);
				// The progress helper is closed before finish, and the slide animations are set
				// right after it so they replace the default transition.
				ProgressHelper.close();
				finish();
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			}
		}
	}

	/**
	 * 解析任务请求返回结果并刷新WebView
	 * 
	 * @param data
	 */
	protected void refreshTask(Object data)
	{
		if (data != null)
		{
			JSONObject mJsonObject;
			try
			{
				mJsonObject = new JSONObject(data.toString());
				Log.i("TaskDetailActivity", "refreshTaskByTaskId:"
						+ mJsonObject.toString());

				// The toast does not return early, so Data.H5TaskUrl is still read. When Data is
				// not an object, getJSONObject throws, the catch only logs, and the WebView keeps
				// its current page.
				if (!mJsonObject.getString("ResultCode").equals("1000")
						|| mJsonObject.getString("Data").equalsIgnoreCase(
								"null") || mJsonObject.getString("Data").length() <= 0)
				{
					Toast.makeText(hostContext,
							mJsonObject.getString("Message"),
							Toast.LENGTH_SHORT).show();
				}
				Log.i("TaskDetailActivity", "H5TaskUrl = "
						+ mJsonObject.getJSONObject("Data").getString(
								"H5TaskUrl"));
				// The URL string from Data is handed to the WebView unchanged.
				detailWebView.loadUrl(mJsonObject.getJSONObject("Data")
						.getString("H5TaskUrl"));

			} catch (JSONException e)
			{
				Log.e("TaskDetailActivity", e.toString());
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		initImageLoader();
		super.onDestroy();
	}
}
