/*
 * Lists the guide entries for one task, fetched by GetStrategyListTask with the "taskId" extra.
 * onCreate builds the top bar and a pull-to-refresh list whose adapter starts with an empty
 * JSONArray. It then adds the refresh and item-click listeners and makes the first request behind
 * a loading dialog. refreshHelperList replaces the adapter's data with the reply's Data array, and
 * onDestroy cancels a pending request.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.lnyp.R;
import com.welretra.lnyp.adapter.TaskHelpAdapter;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.skin.SkinManager;
import com.welretra.lnyp.task.GetStrategyListTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class TaskHelperActivity extends BaseActivity
{

	private ListView listView;
	Context hostContext;

	private LinearLayout backLayout;
	private TextView titleView;

	PullToRefreshListView pullRefreshList;
	private String taskId;
	/**
	 * Starts empty so the adapter has data before the first reply arrives; refreshHelperList swaps
	 * in a new array rather than appending to this one.
	 */
	JSONArray helperList = new JSONArray();
	private TaskHelpAdapter helperAdapter;

	private GetStrategyListTask helperLoader;

	Handler handler = new TaskHelperHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(SkinManager.getInstance().applySkin(this,
				R.layout.activity_task_helper, SkinManager.currentSkin));

		hostContext = this;

		Intent mIntent = getIntent();
		taskId = mIntent.getStringExtra("taskId");

		initTopBar();
		initViews();
		setListeners();
		loadHelperList();
	}

	@Override
	public void initTopBar()
	{
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		titleView = (TextView) findViewById(R.id.tv_top_title);
		backLayout.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(new TaskHelperClickListener2(this));
		titleView.setText(R.string.task_help_title);
	}

	private void initViews()
	{
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.ll_pullview);
		// BOTH allows pulling at the top and at the bottom of the list, and
		// TaskHelperRefreshListener receives either gesture.
		pullRefreshList.setMode(Mode.BOTH);
		listView = pullRefreshList.getRefreshableView();
		helperAdapter = new TaskHelpAdapter(hostContext, helperList);
		listView.setAdapter(helperAdapter);
	}

	private void setListeners()
	{
		// 上拉下拉监听器
		pullRefreshList
				.setOnRefreshListener(new TaskHelperRefreshListener(this));

		// 任务列表监听器
		listView.setOnItemClickListener(new TaskHelperItemClickListener(this));
	}

	private void loadHelperList()
	{
		requestHelperList();
	}

	/**
	 * 获取攻略列表
	 */
	final void requestHelperList()
	{
		// Runs only while helperLoader is null. This class clears the field only in
		// initImageLoader, so later calls made while a loader is held start nothing.
		if (helperLoader == null)
		{
			LoadingManager.start(hostContext, handler);
			helperLoader = new GetStrategyListTask(hostContext, handler);
			helperLoader.execute(new String[]
			{ taskId });
		}
	}

	protected void initImageLoader()
	{
		if (helperLoader != null)
		{
			helperLoader.cancel(true);
			helperLoader = null;
		}
	}

	/**
	 * 解析攻略并刷新列表
	 * 
	 * @param data
	 * @throws JSONException
	 */
	void refreshHelperList(Object data) throws JSONException
	{
		if (data != null)
		{
			JSONObject mJsonObject = new JSONObject(data.toString());
			Log.i("TaskHelperActivity", "refreshStrategyList:"
					+ mJsonObject.toString());
			// Success needs ResultCode "1000" and a Data value that prints as neither "null" nor
			// empty. getJSONArray then throws if Data is not an array, and that exception leaves
			// the method.
			if (mJsonObject.getString("ResultCode").equals("1000")
					&& !mJsonObject.getString("Data").equalsIgnoreCase("null")
					&& mJsonObject.getString("Data").length() > 0)
			{
				helperList = mJsonObject.getJSONArray("Data");
				Log.i("TaskHelperActivity", "mJsonArray:"
						+ helperList.toString());
				// The new array is handed to the adapter, and notifying it redraws the list with
				// the fresh entries.
				helperAdapter.setTasks(helperList);
				helperAdapter.notifyDataSetChanged();
			} else
			{
				Toast.makeText(hostContext, mJsonObject.getString("Message"),
						Toast.LENGTH_SHORT).show();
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
