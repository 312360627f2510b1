/*
 * Shows one task's details, looked up by the "taskId" Intent extra, and lets the user claim it.
 * onCreate binds the views, attaches the claim button listener and starts GetTaskByIdTask with a
 * loading dialog. The dialog and both background tasks get the same handler. refreshTask and
 * refreshTaskGet each parse a JSON envelope whose "ResultCode", "Data" and "Message" decide
 * between updating the page and showing a toast. Each task field stays set until its cancel method
 * clears it, which allows one request of each kind at a time, and onDestroy cancels both.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.skin.SkinManager;
import com.welretra.lnyp.task.GetTaskByIdTask;
import com.welretra.lnyp.task.TaskDetailTask;
import com.welretra.lnyp.util.UILApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskDetailActivity extends BaseActivity
{

	private ImageView taskPic, productPic;
	private TextView productName, taskRebates, productRebates, productPrice,
			taskDate, taskStock;
	private Button getTaskButton;

	private String taskId;
	private GetTaskByIdTask taskLoader = null;
	private TaskDetailTask taskGetLoader = null;
	private JSONObject taskData = null;
	private JSONObject taskResult = null;

	/**
	 * Passed to LoadingManager and to both tasks, so the loading dialog and both requests share
	 * this one handler.
	 */
	Handler handler = new TaskDetailHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must be assigned before loadTask, because requestTask hands context to LoadingManager
		// and to the task.
		context = this;
		setContentView(SkinManager.getInstance().applySkin(this,
				R.layout.activity_task_detail, SkinManager.currentSkin));

		Intent mIntent = getIntent();
		// getStringExtra returns null when the extra is absent, and that null is then sent to the
		// task as is.
		taskId = mIntent.getStringExtra("taskId");

		bindViews();
		setListeners();
		loadTask();
	}

	private void bindViews()
	{
		taskPic = (ImageView) findViewById(R.id.iv_pic);
		productPic = (ImageView) findViewById(R.id.iv_product_pic);
		productName = (TextView) findViewById(R.id.tv_product_name);
		taskRebates = (TextView) findViewById(R.id.tv_task_rebates);
		productRebates = (TextView) findViewById(R.id.tv_product_rebates);
		productPrice = (TextView) findViewById(R.id.tv_product_price);
		taskDate = (TextView) findViewById(R.id.tv_task_date);
		taskStock = (TextView) findViewById(R.id.tv_task_stock);
		getTaskButton = (Button) findViewById(R.id.btn_get_task);
	}

	private void setListeners()
	{
		getTaskButton.setOnClickListener(new TaskDetailClickListener(this));
	}

	private void loadTask()
	{
		requestTask();
	}

	private void requestTask()
	{
		// A call while taskLoader is set does nothing, so repeated calls start no duplicate
		// request; only cancelTaskLoad clears the field.
		if (taskLoader == null)
		{
			LoadingManager.start(context, handler);
			taskLoader = new GetTaskByIdTask(context, handler);
			taskLoader.execute(new String[]
			{ taskId });
		}
	}

	final void cancelTaskLoad()
	{
		if (taskLoader != null)
		{
			// cancel(true) allows the running worker to be interrupted, and nulling the field lets
			// requestTask start a fresh load later.
			taskLoader.cancel(true);
			taskLoader = null;
		}
	}

	/**
	 * Sends the claim request for the same taskId, guarded like requestTask, so a double tap sends
	 * one request until cancelTaskGet clears taskGetLoader.
	 */
	final void requestTaskGet()
	{
		if (taskGetLoader == null)
		{
			LoadingManager.start(context, handler);
			taskGetLoader = new TaskDetailTask(context, handler);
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
		// Both cancels check for null, so calling this with no request running does nothing.
		cancelTaskLoad();
		cancelTaskGet();
	}

	/**
	 * 解析任务详细数据更新页面
	 * 
	 * @param data
	 * @throws JSONException
	 */
	void refreshTask(Object data) throws JSONException
	{
		if (data != null)
		{
			JSONObject mJsonObject = new JSONObject(data.toString());
			Log.i("TaskDetailActivity", "refreshTaskByTaskId:"
					+ mJsonObject.toString());
			// Success needs ResultCode exactly "1000" and a Data value whose string form is
			// neither "null" (any case) nor empty. For example, {"ResultCode":"1000","Data":{...}}
			// binds the data, while a ResultCode of "1001" skips reading Data and shows Message. A
			// missing key makes getString throw, and that JSONException leaves this method.
			if (mJsonObject.getString("ResultCode").equals("1000")
					&& !mJsonObject.getString("Data").equalsIgnoreCase("null")
					&& mJsonObject.getString("Data").length() > 0)
			{
				bindTaskInfo(mJsonObject.getJSONObject("Data"));
			} else
			{
				Toast.makeText(context,
						mJsonObject.getString("Message"),
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	private void bindTaskInfo(JSONObject data)
	{
		try
		{
			// Keys are read one at a time, and a missing key throws at that point. Views already
			// set keep their new values, the rest keep their old ones, and the catch only logs.
			String taskImg = data.getString("Task_Img");
			String goodsImg = data.getString("GoodsImg");
			DisplayImageOptions options = UILApplication.getDefaultImageOptions();

			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.displayImage(taskImg, taskPic, options);
			imageLoader.displayImage(goodsImg, productPic, options);

			productName.setText(data.getString("GoodsTitle"));
			// Each value fills the placeholder of a formatted string resource; for example, a
			// "Task_Rabates" of "5" is inserted into my_sales_task_rebates.
			taskRebates.setText(context.getString(R.string.my_sales_task_rebates,
					data.getString("Task_Rabates")));
			productRebates.setText(context.getString(R.string.my_sales_product_rebate,
					data.getString("GoodsRebates")));
			productPrice.setText(context.getString(R.string.my_sales_product_price,
					data.getString("GoodsSellPrice")));
			taskDate.setText(context.getString(R.string.my_sales_task_date,
					data.getString("Task_Begintime")));
			taskStock.setText(context.getString(R.string.my_sales_task_stock,
					data.getString("Task_Num")));

		} catch (JSONException e)
		{
			Log.e("TaskDetailActivity", e.toString());
		}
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
			// Only the failure branch acts: it toasts Message, sets NewTaskFragment.needsReload
			// and closes this page. A successful claim changes nothing here.
			if (!mJsonObject.getString("ResultCode").equals("1000")
					|| mJsonObject.getString("Data").equalsIgnoreCase("null")
					|| mJsonObject.getString("Data").length() <= 0)
			{
				Toast.makeText(context, mJsonObject.getString("Message"),
						Toast.LENGTH_SHORT).show();
				NewTaskFragment.needsReload = true;
				finish();
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		// Any request still running is cancelled before the activity is torn down.
		initImageLoader();
		super.onDestroy();
	}
}
