/*
 * Shows a paged list of one activity's goods, one item per row, in a pull-to-refresh list, and
 * opens the detail screen for a tapped item. onCreate sets up the title and back button, then the
 * list and its refresh listener. loadActivity then reads the activity extras and requests page
 * pageIndex through GetActivityPageTask. handleResult reports failures, merges the page into
 * goodsList, and hands the list and cover to the adapter.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.lnyp.R;
import com.welretra.lnyp.adapter.SalesBestAdapter;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.task.GetActivityPageTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalesBestSingleActivity extends BaseActivity{
	/**
	 * Reset to false before the first request; when it is set and a reply carries an empty Data
	 * array, the no-more-activities message is shown instead of the server's Message.
	 */
	boolean hasNoMore ; 
	private LinearLayout topView= null;//顶部栏
	private SalesBestAdapter adapter = null;
	int pageCount =0;
	private JSONArray goodsList = new JSONArray();
	PullToRefreshListView listView = null;
	private ListView innerListView=null;
	private int itemCount=0;
	private boolean isLoadingFlag = false;
	private boolean isRefreshing = false;
	
	private String loadedTag = null;
	private String defaultType = "1";	
	int pageIndex = 1;
	
	private String activityId = "";//  活动ID
	private String orderStyleId="";
	private String isHotSale = "2";
	private String coverImageKey= "coverImage";
	
	GetActivityPageTask loadTask=null;
	
	Handler handler =  new SalesBestSingleMessageHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_salesbest_single);
		context=this;		
		initImageLoader();
		initList();
		loadActivity();		
	}
	
	@Override
	protected void onDestroy(){
		cancelTask();
		super.onDestroy();
	}
	
	/**
	 * Despite its name, this only sets the default title and wires the back button.
	 */
	private void initImageLoader() {	
		topView= (LinearLayout)this.findViewById(R.id.view_top);
		((TextView)findViewById(R.id.tv_top_title)).setText(R.string.FragmentRecommend_hot2);		
		LinearLayout backBtn = (LinearLayout)findViewById(R.id.ll_back);		
		backBtn.setOnClickListener(this);
		backBtn.setVisibility(View.VISIBLE);
	}
	
	private void initList() {
		listView = (PullToRefreshListView)findViewById(R.id.pull_ref_recommend_list);		
		adapter = new SalesBestAdapter(this);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		
		innerListView = listView.getRefreshableView();
		
		registerForContextMenu(innerListView);
		
		innerListView.setAdapter(adapter);
		listView.setOnRefreshListener(new SalesBestSingleRefreshListener(this));
		
	}
	
	
	@Override
	public void onClick(View v) {
	try {
		switch(v.getId()){

			case R.id.ll_back:
				finish();
				break;
			case R.id.fr_goods:    //用户点击抢购按钮
				openGoodsDetail((JSONObject)v.getTag());
				break;	
    
			}
		}
	catch(Exception e)
	{}
	}
	
	private void loadActivity(){
		try{
			((TextView)findViewById(R.id.tv_top_title)).setText(this.getIntent().getStringExtra("activityName"));
			activityId= this.getIntent().getStringExtra("hot_view");
			orderStyleId=this.getIntent().getStringExtra("ORDERSTYLE_ID");
			isHotSale = this.getIntent().getStringExtra("isHotSale");
			// Holds the value of the "coverImage" extra, which handleResult gives the adapter as
			// its cover URL; a missing extra makes it null.
			coverImageKey = this.getIntent().getStringExtra("coverImage");
			LoadingManager.start(context,handler);
			 hasNoMore  = false ; 
			loadTask = new GetActivityPageTask(context, handler,pageIndex);
			String[] param = new String[]{activityId,isHotSale};
			loadTask.execute(param);
			}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}	
	
	// 打开商品详细信息页面
		private void openGoodsDetail(JSONObject o) throws JSONException {
			Intent to = new Intent(context, GoodsDetailActivity.class);
			to.putExtra("id", o.getString("productId"));
			// Only the product id is passed; no activity or order-style extras go to the detail
			// screen.
			context.startActivity(to);
		}
	
	void handleResult(JSONObject json) throws JSONException{
		loadTask = null;
		// A reply counts as successful only with code "1000" and a Data text of at least five
		// characters that is not "null".
		if (json.getString("ResultCode").equals("1000")&&json.getString("Data").length()>=5&&!json.getString("Data").equalsIgnoreCase("null")){		
			
		}
		else{
			// A failed reply shows a toast and steps pageIndex back unless it is 1, then still
			// goes on to the merge below.
			if(hasNoMore&&json.getJSONArray("Data").length()==0){
				Toast.makeText(this.context,getString(R.string.nomore_activity), Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(this.context, json.getString("Message"), Toast.LENGTH_SHORT).show();
			}
			
			if(pageIndex!=1)
				pageIndex--;
	 	}
		
		JSONArray array = json.getJSONArray("Data");				
		// On an empty page, pageIndex goes back one, except on page 1.
		if(array.length()==0){
			if(pageIndex!=1)
				pageIndex--;
		}
		else{
			if(pageIndex==1){
				goodsList = json.getJSONArray("Data");						
			}
			else{
				// Items whose JSON text already occurs in the serialized list are skipped, and new
				// ones are appended at the end. For example, [{"id":1}] plus {"id":1},{"id":2}
				// gives [{"id":1},{"id":2}].
				int startAt = goodsList.length();
				for(int i=0;i<array.length();i++){						
					if(!goodsList.toString().contains(array.get(i).toString())){
						//不包含此商品
						goodsList.put(startAt, array.get(i));
						startAt++;
					}
				}
			}
		}														
		adapter.coverUrl=coverImageKey;
		adapter.goodsArray=goodsList;
		adapter.notifyDataSetChanged();
		listView.onRefreshComplete();								
	}


	/**
	 * Dismisses the loading indicator even when no task is pending.
	 */
	final void cancelTask() {
		LoadingManager.dismiss();
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}
}
