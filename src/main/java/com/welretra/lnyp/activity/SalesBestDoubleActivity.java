/*
 * Shows a paged list of one activity's goods in a pull-to-refresh list, with actions to open, add
 * or share an item. loadActivity reads the activity id, order style, hot-sale type, cover and name
 * from the intent, then requests page pageIndex through GetActivityPageTask. handleResult merges
 * each page into goodsList and publishes it through the static fields of SalesBestDoubleAdapter,
 * which the adapter reads. Add taps send the item's id through AddProductsTask, and markGoodsFlag
 * sets that item's "flage" field; share taps open a ChangePriceDialog. onDestroy cancels both
 * kinds of task.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.lnyp.R;
import com.welretra.lnyp.adapter.SalesBestDoubleAdapter;
import com.welretra.lnyp.dialog.ChangePriceDialog;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.task.AddProductsTask;
import com.welretra.lnyp.task.GetActivityPageTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalesBestDoubleActivity extends BaseActivity{
	private LinearLayout topView= null;//顶部栏
	PullToRefreshListView listView = null;
	private SalesBestDoubleAdapter adapter = null;
	int pageCount =0;
	private JSONArray goodsList = new JSONArray();

	private ListView innerListView=null;
	private ImageView topImage = null;
	private int itemCount=0;
	private boolean isRefreshing = false;
	private boolean hasMore = false;
	/**
	 * Static, so the id of the last item sent for adding is kept across instances of this
	 * activity.
	 */
	static String selectedId;	//点击添加的商品ID
	GetActivityPageTask loadTask=null;
	AddProductsTask singleLoadTask = null;
	private static boolean useSecondFlag = true;
	private String flagOff = "0";
	private String flagOn = "1";
	private String activityId = "";//  活动ID
	private String orderStyleId="";
	/**
	 * Sent as the second page-request parameter and passed to the detail screen as ACTIVITY_TYPE;
	 * set to "2" when the intent gives none.
	 */
	private String isHotSale = "2";
	private String coverImage = null;    //背景图片
	private String activityName =null; 
	/**
	 * Page to request next; it is package-visible, and handleResult moves it back by one when a
	 * later page comes back empty or fails.
	 */
	int pageIndex = 1;
	
	
	Handler handler =  new SalesBestDoubleMessageHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_salesbest_double);
		context=this;		
		initTopBar();
		initList();
		loadActivity();		
	}
	
	@Override
	protected void onDestroy(){
		cancelTasks();
		super.onDestroy();
	}
	
	protected void initTopBar() {
		topView= (LinearLayout)this.findViewById(R.id.view_top);
		((TextView)findViewById(R.id.tv_top_title)).setText(R.string.FragmentRecommend_hot2);		
		LinearLayout backBtn = (LinearLayout)findViewById(R.id.ll_back);		
		backBtn.setOnClickListener(this);
		backBtn.setVisibility(View.VISIBLE);
		
	}
	
	private void initList() {
		topImage = (ImageView)findViewById(R.id.img_salesbest_top) ;
		listView = (PullToRefreshListView)findViewById(R.id.pull_ref_recommend_list);	
		adapter = new SalesBestDoubleAdapter(this);
		// Only pulling from the end of the list triggers the refresh listener.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		
		innerListView = listView.getRefreshableView();
		
		registerForContextMenu(innerListView);
		
		innerListView.setAdapter(adapter);
		listView.setOnRefreshListener(new SalesBestDoubleRefreshListener(this));
		
	}
	
	
	@Override
	public void onClick(View v) {
	try {
		switch(v.getId()){
			case R.id.ll_back:
				finish();
				break;
			
	     	// Row tags here are JSONObjects, while the add and share buttons carry Integer
	     	// positions into goodsList; a mismatched tag throws, and the exception is swallowed
	     	// below.
	     	case R.id.ll_left:    //打开第一个商品详细信息
	     	case R.id.ll_right:   //打开第二个商品详细信息
				openGoodsDetail((JSONObject)v.getTag());
				break;	
			case R.id.img_left_add:    //左边添加
			case R.id.img_right_add:    //右边添加
				onAddClick(v);
				break;				
	    	
			case R.id.img_left_share:
			case R.id.img_right_share:
				onShareClick(v);
				break;
			
			}
		}
	catch(Exception e)
	{
	}	
	}
	
	
	private void loadActivity(){
		try{
			activityName = this.getIntent().getStringExtra("activityName");
			if(activityName!=null)					
				((TextView)findViewById(R.id.tv_top_title)).setText(this.getIntent().getStringExtra("activityName")); 				
			activityId= this.getIntent().getStringExtra("hot_view");
			orderStyleId=this.getIntent().getStringExtra("ORDERSTYLE_ID");
			isHotSale = this.getIntent().getStringExtra("isHotSale");
			if(isHotSale==null)
				isHotSale="2";
			coverImage = this.getIntent().getStringExtra("coverImage");								
			// A failure here, such as a missing extra, is only printed, and no load starts;
			// LoadingManager is started after the task is created but before it runs.
			loadTask = new GetActivityPageTask(context, handler,pageIndex);
			LoadingManager.start(context,handler);			
			String[] param = new String[]{activityId,isHotSale};
			loadTask.execute(param);				
			}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}			
	
	private void openGoodsDetail(JSONObject o) throws JSONException{
		Intent to = new Intent(context,GoodsDetailActivity.class);
		to.putExtra("id", o.getString("productId"));
		to.putExtra("ACTIVITY_ID", activityId);
		to.putExtra("ORDERSTYLE_ID", orderStyleId);
		to.putExtra("ACTIVITY_TYPE", isHotSale);
		to.putExtra("isHotSale", true);
		startActivity(to);
	}
	
	void handleResult(JSONObject json) throws JSONException{
		// Cleared first so cancelTasks will not cancel a task that has already answered.
		loadTask = null;
		if (json.getString("ResultCode").equals("1000")&&json.getString("Data").length()>0&&!json.getString("Data").equalsIgnoreCase("null")){		
			JSONArray array = json.getJSONArray("Data");					
			if(array.length()==0){
				// An empty page means no more items; stepping back keeps pageIndex at the last
				// page that had data, and page 1 never drops below 1.
				if(pageIndex!=1)
					pageIndex--;
			}
			else{
				if(pageIndex==1){
					goodsList = json.getJSONArray("Data");
				}
				else{
					// Later pages are appended, skipping any item whose JSON text already appears
					// in the serialized list. For example, with goodsList [{"id":1}], an incoming
					// {"id":1} is skipped and {"id":2} goes in at index 1.
					int startAt = goodsList.length();
					for(int k=0;k<array.length();k++){						
						if(!goodsList.toString().contains(array.get(k).toString())){
							//不包含此商品
							goodsList.put(startAt, array.get(k));
							startAt++;
						}						
					}
				}
			}
			// Cover and name fall back to the first item's values when the intent gave none; this
			// reads goodsList index 0, so an empty first page throws JSONException to the caller.
			if(coverImage == null)
				coverImage = goodsList.getJSONObject(0).getString("coverImage");
			if(activityName == null)
				{
				activityName = goodsList.getJSONObject(0).getString("activityName");							
			    ((TextView)findViewById(R.id.tv_top_title)).setText(activityName); 	
				}
							
			// The adapter reads these static fields, so every change to goodsList has to be pushed
			// here before notifyDataSetChanged.
			SalesBestDoubleAdapter.coverUrl=coverImage;
			SalesBestDoubleAdapter.salesBestItems=goodsList;
			adapter.notifyDataSetChanged();
			listView.onRefreshComplete();												
		}else{
			Toast.makeText(this.context, json.getString("Message"), Toast.LENGTH_SHORT).show();
			listView.onRefreshComplete();
			if(pageIndex!=1)
				pageIndex--;
		}
	}

	
	//修改指定商品的flage标记
	void markGoodsFlag(int id) {
		int markcount=0;
		JSONArray result = new JSONArray();
		JSONObject temp=null;
		try {				
			//先找到那个商品，修改数据
			if(id>0){			
				for(int i=0;i<goodsList.length();i++){
					temp = goodsList.getJSONObject(i);					
					if(temp.getInt("id")==id){
						temp.remove("flage");
						// useSecondFlag is never changed in this class, so matched items get
						// flagOn, "1".
						if(useSecondFlag){
						temp.put("flage", this.flagOn);
						}
						else{
							temp.put("flage", this.flagOff);
						}
						markcount++;						
					}					
					result.put(temp);
				}
				// Only a match publishes the list and dismisses the ProgressHelper; an item
				// without an int id throws, the exception is printed, and goodsList stays as it
				// was.
				if(markcount>0){
					goodsList = result;
					SalesBestDoubleAdapter.salesBestItems=goodsList;
					adapter.notifyDataSetChanged();
					ProgressHelper.dismiss();
				}			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void loadSingle(String productId){
		// While an add request is pending, further add taps start nothing; within this class,
		// singleLoadTask is cleared only by cancelTasks.
		if(singleLoadTask==null){
		LoadingManager.show(context);
		singleLoadTask = new AddProductsTask(context, handler);
		String[] param = new String[]{productId};
		singleLoadTask.execute(param);
		}
	}
	
	private void onAddClick(View v)throws JSONException {
		int position=(Integer)v.getTag();
		selectedId = goodsList.getJSONObject(position).getString("id");
		loadSingle(selectedId);		
	}
	
	private void onShareClick(View v)throws JSONException {	
		int position=(Integer)v.getTag();
		showShareDialog(goodsList.getJSONObject(position));
		
	}
	
	private void showShareDialog(JSONObject goods)
	{
		ChangePriceDialog cpDialog = new ChangePriceDialog(context,goods);
		cpDialog.setGiveUpListener(new SalesBestDoubleCancelListener(this,cpDialog));
		cpDialog.show();
	}

	final void cancelTasks() {
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		if (singleLoadTask != null) {
			singleLoadTask.cancel(true);
			singleLoadTask = null;
		}
	}	
	

}
