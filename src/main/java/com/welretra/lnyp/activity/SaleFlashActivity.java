/*
 * Lists the goods of one flash-sale activity and opens the detail screen for a tapped item. On
 * every onStart the "data" extra is parsed as JSON and its "id" becomes activityId. A loading
 * indicator tied to handler is then started, and a GetActivityPageTask for page 1 runs with
 * activityId and order style "4". handleResponse turns a successful reply into a SaleFlashAdapter
 * on the list, or shows the server's Message. onDestroy cancels any pending load.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.adapter.SaleFlashAdapter;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.task.GetActivityPageTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 秒杀
 */
public class SaleFlashActivity extends BaseActivity{
	LinearLayout backLayout;
	TextView titleView;
	ListView listView=null;//列表框
	SaleFlashAdapter adapter;
	JSONArray dataArray=null;
	ImageView tipImage=null;
	GetActivityPageTask loadTask=null;
	private String activityId = "";//  活动ID
	/**
	 * Fixed order style, sent with the page request and passed on to the detail screen as
	 * ORDERSTYLE_ID.
	 */
	private String orderStyleId = "4";
	
	Handler handler =  new SaleFlashHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sale_flash);
		context=this;
		initViews();
	}
	
	@Override
	protected void onStart() {
		super.onStart();	
		initImageLoader();		
	}
	
	@Override
	public void onClick(View v) {
	// Both the sale button and the whole row carry the item's JSONObject as their tag; any
	// exception from a wrong tag or a missing productId is caught, and the tap does nothing.
	try {
		switch(v.getId()){
				case R.id.ll_back:
					finish();
					break;
				case R.id.tv_sale:    //用户点击抢购按钮
				case R.id.ll_sale_flash:
					openGoodsDetail((JSONObject)v.getTag());
					break;
				}
		}
	catch(Exception e)
	{
	}
	}
	
	
	@Override
	public void onDestroy(){
		cancelTask();
		super.onDestroy();
	}

	
	//控件初始化
	private void initViews(){
		backLayout=(LinearLayout)findViewById(R.id.ll_back);
		backLayout.setOnClickListener(this);
		backLayout.setVisibility(View.VISIBLE);
		titleView=(TextView)findViewById(R.id.tv_top_title);
		titleView.setText(R.string.sale_flash_title);
		backLayout.setVisibility(View.VISIBLE);
		tipImage=(ImageView)findViewById(R.id.iv_tip);
		listView=(ListView)findViewById(R.id.lv_sale);

	}
	public void initImageLoader(){
		try {
			// Runs on each onStart, so coming back to the screen starts a new load and replaces
			// loadTask; a missing or non-JSON extra is only logged, and nothing loads.
			activityId= new JSONObject(this.getIntent().getStringExtra("data")).getString("id");
			LoadingManager.start(context,handler);
			String[] param = new String[]{activityId,orderStyleId};
			loadTask = new GetActivityPageTask(context, handler,1);
			loadTask.execute(param);
		} catch (JSONException e) {
			Log.e("SaleFlashActivity", e.toString());
		}		
	}   
	public String getActivityId()
	{
		return activityId;
	}

	
	void handleResponse(Object response) throws JSONException{
		JSONObject json=new JSONObject(response.toString());
				
		// Data must be present, must not be the JSON null (which getString renders as "null") and
		// must not be empty; if it is not an array, getJSONArray throws to the caller.
		if (json.getString("ResultCode").equals("1000")&&!json.getString("Data").equalsIgnoreCase("null")&&json.getString("Data").length()>0){
			dataArray =json.getJSONArray("Data");
			Log.i("zhaohui", "value.length()= "+(dataArray.length()));
			for(int i=0;i<dataArray.length();i++)
			{
				Log.i("zhaohui", "i = "+i);
				Log.i("zhaohui", "value.getJSONObject(i) = "+dataArray.getJSONObject(i).toString());
			}
			adapter=new SaleFlashAdapter(this, dataArray);
			listView.setAdapter(adapter);
		}else{
			Toast.makeText(this.context, json.getString("Message"), Toast.LENGTH_SHORT).show();
		}
	}
	
	//打开商品详细信息页面
	private void openGoodsDetail(JSONObject o) throws JSONException{
		Intent to = new Intent(context,GoodsDetailActivity.class);
		to.putExtra("id", o.getString("productId"));
		// The detail screen always gets ACTIVITY_TYPE "4" and the isFromTimeBuy flag, along with
		// the activity and order style ids.
		to.putExtra("isFromTimeBuy", true);
		to.putExtra("ACTIVITY_ID", activityId);
		to.putExtra("ORDERSTYLE_ID", orderStyleId);
		to.putExtra("ACTIVITY_TYPE", "4");
		startActivity(to);
	}
	
	final void cancelTask() {
		if (loadTask != null){
			loadTask.cancel(true);
			loadTask = null;
		}
	}
}
