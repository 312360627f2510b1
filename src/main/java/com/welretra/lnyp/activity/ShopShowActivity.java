/*
 * Store home page: onCreate builds a pull-to-refresh list backed by ShopHomeAdapter, then loadAll
 * starts three tasks on a three-thread pool, for store info, categories and a page of goods.
 * Replies go to a ShopShowHandler; the handle methods parse the JSON, update fields and the
 * adapter, and call initImageLoader to redraw and end the pull indicator. Each task field blocks a
 * duplicate request until cancelTasks clears it. Choosing a category resets paging to page 1 with
 * that category's id, and pulling up requests the next page, whose new items handleMoreGoods
 * appends to goodsList.
 */
package com.welretra.lnyp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welretra.lnyp.R;
import com.welretra.lnyp.adapter.ShopHomeAdapter;
import com.welretra.lnyp.callback.ShareContent;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.dialog.StarShopDialog;
import com.welretra.lnyp.dialog.StarShopLabelDialog;
import com.welretra.lnyp.task.GetStoreInfoTask;
import com.welretra.lnyp.task.SortedStoreProductListTask;
import com.welretra.lnyp.task.StoreCategoryTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <ul>
 * <li>名    称：今日优店-店铺首页Activity</li>
 * <li>描    述：显示今日优店下店铺的首页的基本信息</li>
 * </ul>
 */
public class ShopShowActivity extends BaseActivity {

	private LinearLayout backLayout;
    private TextView titleText;
    private LinearLayout messageLayout; 		// 消息(消息，分享)
	private LinearLayout shareLayout;
	private JSONArray marksArray  = null;// 本店书签数据
	/**
	 * Static, so the labels are shared by every instance of this screen; handleStoreInfo empties
	 * and refills it, and showBookMarks displays it.
	 */
	public static List<String> bookNames = new ArrayList<String>();	// 本店标签
	
	private JSONObject storeInfo = null;		// 店铺数据
	/**
	 * storeId comes from the launching intent and is sent to every task; shopId is the Id inside
	 * StoreInfo and is what openGoodsDetail passes on.
	 */
	private String storeId = null;			// 店铺的id
	private String shopId = null;			// 店铺的id
	private String storeName = null;		// 店铺名字
	private String logoUrl = null;			// 店铺logo
	private static long lastTapTime = 0;
	private static  long prevTapTime =0;
	/**
	 * Starts at 0; resetAndReload sets it to the chosen category's id.
	 */
	private int  lastGoodsId = 0;
	/**
	 * Page number of goods, starting at 1; pulling up increments it and resetAndReload sets it
	 * back to 1.
	 */
	int pageNo = 1;
	private String storeArea = null;
	private String totalOrder = null;
	private String saleAmount = null;
	private String storeUrl = null;

	private PullToRefreshListView pullListView = null;
	private ListView listView = null;
	private ShopHomeAdapter shopAdapter;
	
	/**
	 * Three threads let the three loads in loadAll run at once; onDestroy shuts the pool down, and
	 * loadAll makes a new pool if it finds this one shut.
	 */
	ExecutorService executor = Executors.newFixedThreadPool(3);
	
	// 请求线程
	GetStoreInfoTask storeInfoTask = null;
	StoreCategoryTask productListTask = null;
	SortedStoreProductListTask goodsPageTask = null;
	
	// 原始数据
	private JSONObject emptyInfo = new JSONObject();
	// 首页数据
	private JSONObject dataObject = new JSONObject();
	// 分类数据
	private JSONArray  pageItems = new JSONArray();
	// 商品数据
	private JSONArray  goodsList = new JSONArray();
	private JSONArray  pendingItems = new JSONArray();
	
	// 主线程Handler
	Handler handler = new ShopShowHandler(this);
	// 空数据的提示
	private Toast emptyToast = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_starstore_firstpage);
		context = this;
		
		initViews();
		loadAll();
	}
	
	/* (non-Javadoc)
	 * @see com.welretra.lnyp.activity.BaseActivity#onClick(android.view.View)
	 */
	@Override
	public void onClick(final View v){
		try{
			// The whole switch sits inside a try with an empty catch, so a JSONException from
			// resetAndReload or a bad tag in openGoodsDetail is dropped and the tap simply has no
			// effect.
			switch(v.getId()) {
			case R.id.ll_back:
				// 返回
				this.finish();
				break;
				
			case R.id.ll_shop_share:
				// 分享
				shareShop();
				break;
				
			case R.id.tv_shop_detail:
				// 灵活的提示框，展示交易以外的其他内容
				showDetailDialog();
				break;
				
			case R.id.tv_shop_label:
				// 显示本店标签
				showBookMarks();
				break;
				
			// These four category views carry their category JSONObject as the view tag.
			case R.id.ll_type_0:
			case R.id.ll_type_1:
			case R.id.ll_type_2:
			case R.id.ll_type_3:
				// 类别选择事件
				JSONObject item = (JSONObject) v.getTag();
				// 并且获取该类别的商品信息, 注意不是分类信息 
				resetAndReload(item);
				break;
				
			// These views carry a position in goodsList as the view tag, which openGoodsDetail
			// parses.
			case R.id.ll_left:
			case R.id.ll_right:
				// 商品摘要的点击事件
				openGoodsDetail(v);
				break;
				
			case R.id.rl_shop:
                Intent intent = new Intent(context, StarShopInfoActivity.class);
                intent.putExtra("name", storeName);
                intent.putExtra("storeid", storeId);
                context.startActivity(intent);
                break;
				
			}
		}catch (Exception e) {
		}
	}	
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy(){
		// 取消任务
		cancelTasks();		
		// Tasks are cancelled before the pool shuts down; shutdown accepts no new work but lets
		// work already running finish.
		executor.shutdown();
		super.onDestroy();
	}

	/**
	 * 布局
	 */
	private void initViews(){
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		backLayout.setOnClickListener(this);
		backLayout.setVisibility(View.VISIBLE);
		titleText = (TextView) findViewById(R.id.tv_top_title);
		titleText.setText(R.string.other_shop_star_title);
		
	    shareLayout = (LinearLayout) findViewById(R.id.ll_shop_share);
	    shareLayout.setOnClickListener(this);
	    
		messageLayout = (LinearLayout) findViewById(R.id.ll_shop_message);
		messageLayout.setOnClickListener(this);
		pullListView = (PullToRefreshListView) findViewById(R.id.pull_starstore_firstpage_list);
    	// Only a pull from the end of the list refreshes, and initImageLoader wires that to
    	// loading the next page.
    	pullListView.setMode(Mode.PULL_FROM_END);
    	
    	listView = pullListView.getRefreshableView();  
		registerForContextMenu(listView);
    	
		// ListView Adapter
		shopAdapter = new ShopHomeAdapter(ShopShowActivity.this);
		listView.setAdapter(shopAdapter);
		listView.setFocusable(false);
		
		// 滑动监听
		listView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {};
			
			@Override
			public void onScroll(final AbsListView absListView, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
				// 记录第一个可见项
				if(totalItemCount>0){
					// The first visible list position is not stored in lastGoodsId: loadGoods sends
					// that field as the category id, which resetAndReload sets.
				}
			}
		});
	}
	
	private void loadAll(){
		try{
			Intent intent = getIntent();
			storeId = intent.getStringExtra("storeid");
			
			// A new pool is made only when the field is null or the pool is already shut down.
			if(executor == null || executor.isShutdown()) {
				executor = Executors.newFixedThreadPool(3);
			}
			
			// All three tasks use executeOnExecutor with the shared pool, so they can run in
			// parallel rather than one after another.
			loadStoreInfo();
			loadProducts();
			loadGoods();
		}catch (Exception e) {
		}
	}

	/**
	 * Called after every successful reply: it sets the pull listener again, redraws the adapter
	 * and ends the refresh indicator so the user can pull again.
	 */
	public void initImageLoader() {
		
		// 上拉读取更多商品
		pullListView.setOnRefreshListener(new OnRefreshListener<ListView>(){
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉加载更多商品
				pageNo++;
				// pageNo is raised before loadGoods, and loadGoods sends no request while
				// goodsPageTask is still set.
				loadGoods();
			}
			
		});
		
		shopAdapter.notifyDataSetChanged();
		pullListView.onRefreshComplete();
	}
	
	/**
	 * 读取店铺相关信息
	 */
	private void loadStoreInfo(){
		// The loading indicator starts even when storeInfoTask already exists and no new request
		// is sent.
		LoadingManager.start(context, handler);
		
		if(storeInfoTask == null) {
			// 加载店铺首页的基本信息
			storeInfoTask = new GetStoreInfoTask(handler, context);
			storeInfoTask.executeOnExecutor(executor, storeId);
		}
	}

	/**
	 * 读取产品分类列表信息
	 */
	private void loadProducts() {
		LoadingManager.start(context, handler);
		
		if(productListTask == null) {	
			// 加载产品分类列表
			productListTask = new StoreCategoryTask(context, handler);
			productListTask.executeOnExecutor(executor, storeId, "1", "1");
		}
	}
	
	/**
	 * 读取默认商品
	 */
	final void loadGoods() {
		LoadingManager.start(context, handler);
		
		if(goodsPageTask == null) {	
			// 加载分类商品列表
			goodsPageTask = new SortedStoreProductListTask(handler, context);
			// Arguments in order are "0", storeId, page, an empty string, the category id and "0".
			// For example, after choosing category 12 and pulling up once, the page is "2" and the
			// category is "12".
			goodsPageTask.executeOnExecutor(executor, "0", storeId, String.valueOf(pageNo),"",String.valueOf(lastGoodsId),"0");
		}
	}	
	
	/**
	 * 处理店铺基本资料数据
	 * @param msg
	 * @throws JSONException
	 */
	void handleStoreInfo(Object msg) throws JSONException {
		JSONObject jsonObject = new JSONObject(msg.toString());
		String code = jsonObject.getString("ResultCode");
		// A reply is accepted only when ResultCode is "1000" and Data is neither the text "null"
		// nor empty; otherwise the server's Message is toasted. Any missing key makes getString
		// throw a JSONException out of this method.
		if (!code.equals("1000") || jsonObject.getString("Data").equalsIgnoreCase("null") || jsonObject.getString("Data").length() <= 0) {
			Toast.makeText(ShopShowActivity.this.context, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
		} else {
			dataObject = jsonObject.getJSONObject("Data");
			JSONObject StoreInfo=dataObject.getJSONObject("StoreInfo");
			
			shopId = StoreInfo.getString("Id");
			storeName = StoreInfo.getString("StoreName");
			logoUrl = StoreInfo.getString("Logo");
			storeArea= StoreInfo.getString("storeArea");
			totalOrder= StoreInfo.getString("TotalOrder");
			saleAmount= StoreInfo.getString("SaleAmount");
			storeUrl= StoreInfo.getString("StoreUrl");
			
			JSONArray ListboBookMarks = dataObject.getJSONArray("ListboBookMarks");
			// bookNames is shared static state, so it is emptied first to keep labels from an
			// earlier store out of the list.
			if(bookNames.size()!=0){
				bookNames.clear();
			}
			for(int i = 0; i < ListboBookMarks.length(); i++){
				JSONObject item = ListboBookMarks.getJSONObject(i);
				bookNames.add(item.getString("BookName"));
			}
						
			shopAdapter.setStoreInfo(dataObject);
			
			initImageLoader();
		}
	}
	
	/**
	 * 处理店铺分类信息（书签）
	 * @param msg
	 * @throws JSONException
	 */
	void handlePageItems(Object msg) throws JSONException {
		JSONObject jsonObject = new JSONObject(msg.toString());
		String code = jsonObject.getString("ResultCode");
		if (!code.equals("1000") || jsonObject.getString("Data").equalsIgnoreCase("null") || jsonObject.getString("Data").length() <= 0) {
			Toast.makeText(ShopShowActivity.this.context, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
			pullListView.onRefreshComplete();
		} else {
			pageItems = jsonObject.getJSONArray("Data");
			JSONArray temp = new JSONArray();
			// Keeps at most the first eight categories; for example, 11 received leaves items 0
			// through 7.
			if(pageItems.length() > 8) {
				// 获取前面8 个
				for(int i =0; i < 8; i++) {
					temp.put( pageItems.getJSONObject(i) );
				}
				
				pageItems = temp;
			}
			
			shopAdapter.setTypeItems(pageItems);
			
			initImageLoader();
		}
	}
	
	/**
	 * 处理各产品分类下的商品
	 * 
	 * @param msg
	 * @throws JSONException
	 */
	void handleGoodsList(Object msg) throws JSONException {
		JSONObject jsonObject = new JSONObject(msg.toString());
		String code = jsonObject.getString("ResultCode");
		
		if (!code.equals("1000") || jsonObject.getString("Data").equalsIgnoreCase("null") || jsonObject.getString("Data").length() <= 0) {
			// One Toast is created on the first failed reply and reused afterwards, so later
			// failures show that first message again instead of stacking new toasts.
			if(emptyToast == null)
				emptyToast = Toast.makeText(context, jsonObject.getString("Message"), Toast.LENGTH_SHORT);
			
			emptyToast.show();
			
			JSONArray array = new JSONArray();
			// The adapter gets an empty list, while goodsList keeps its previous contents.
			shopAdapter.setGoods(array );
			
		} else {
			goodsList = jsonObject.getJSONArray("Data");
			shopAdapter.setGoods(goodsList);
			
		}
		initImageLoader();	
	}
	
	/**
	 * 处理默认加载更多商品列表
	 * 
	 * @param msg
	 * @throws JSONException
	 */
	final void handleMoreGoods(Object msg) throws JSONException {
		// There is no ResultCode check here; only the Data value decides the outcome.
		JSONObject jsonObject = new JSONObject(msg.toString());
		
		JSONArray temp = new JSONArray();
		String data = jsonObject.getString("Data");
		
		if (!data.equalsIgnoreCase("null") && data.length() > 0) {
			temp = jsonObject.getJSONArray("Data");
		}
		
		// 判断是否还有信息提示，不更改后台数据
		if ( temp.length() == 0 ) {
			Toast.makeText(ShopShowActivity.this.context, getString(R.string.addgoods_nomore_goods), Toast.LENGTH_SHORT).show();
			pullListView.onRefreshComplete();
			
		} else if(temp.length() > 0 ){ 
			
			int count = goodsList.length();
			// 加入不重复的数据本地缓存
			for (int i = 0; i < temp.length(); i++) {
				Log.i("tester", "temp.get(i) = " + temp.get(i).toString());
				// An item is skipped when its JSON text already appears inside goodsList's text,
				// so repeats from an overlapping page are not added twice. For example, with 10
				// items held and 5 received, of which 2 are already present, 3 are added at
				// indices 10, 11 and 12.
				if (!(goodsList.toString()).contains(temp.get(i).toString())) {	
					goodsList.put(count, temp.get(i));
					count = count +1;
				}
			}
			
			shopAdapter.setGoods(goodsList);
			initImageLoader();
		}
	}
	
	/**
	 * 取消所有后台加载任务
	 */
	final void cancelTasks() {
		if(productListTask != null) {
			productListTask.cancel(true);
			productListTask = null;
		}
		if(goodsPageTask != null) {
			goodsPageTask.cancel(true);
			goodsPageTask = null;
		}
		if(storeInfoTask != null) {
			storeInfoTask.cancel(true);
			storeInfoTask = null;
		}

	}
	
	/**
	 * 打开商品详情
	 * @param v
	 * @throws JSONException
	 */
	private void openGoodsDetail(View v) throws JSONException {
		// The tag is a position in goodsList; a non-numeric tag throws NumberFormatException,
		// which the catch in onClick absorbs.
		int position = Integer.parseInt(v.getTag().toString());
		JSONObject item = goodsList.getJSONObject(position);
		Intent intent = new Intent(ShopShowActivity.this.context, GoodsDetailActivity.class);
		intent.putExtra("storeId", shopId);// 传入StoreInfo中的Id
		intent.putExtra("id", item.getString("id"));
		// 标志来源，水星店铺
		intent.putExtra("isFromStarStore",true);
		ShopShowActivity.this.context.startActivity(intent);
		
		((Activity) ShopShowActivity.this.context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
	
	/**
	 * 底部分享本店信息
	 */
	private void shareShop(){
		try {
			// 回调函数，显示分享结果
			ShareContent.ShareCallBack callBack = new ShareContent.ShareCallBack() {
				@Override
				public void callback(int code) {
					// Code 1 shows the success message; any other code shows the failure message.
					Toast.makeText(ShopShowActivity.this.context,
							(code == 1) ? getString(R.string.MyShopActivity_info_success) : getString(R.string.MyShopActivity_info_fail),
							Toast.LENGTH_SHORT).show();
				}
			};
			
			// The message is welcome_start, then storeName, then welcome_end; storeName stays null
			// until handleStoreInfo has succeeded.
			String content = this.context.getString(R.string.MyShopActivity_welcome_start) + 
		               storeName + this.context.getString(R.string.MyShopActivity_welcome_end);
			
			String title = "";
			String shopURL = storeUrl;	//分享店铺链接
			ShareContent share = buildShareParams(content, title, logoUrl,
					shopURL, callBack, true, String.valueOf(storeId), "", "", "", "");
			
			share.setShareTitle(this.context.getString(R.string.MyShopActivity_share_to));
			
			applyShareOptions(share, false, false,false, false);
		} catch (Exception e) {
			 Log.e("ShopShowActivity", e.toString());
		}
	}
	
	/*
	 * 店铺描述以外的信息
	 */
	private void showDetailDialog() {
		StarShopDialog dialog = new StarShopDialog(this);
		dialog.setCancelable(false);
		// These three values are filled by handleStoreInfo and stay null before it succeeds.
		dialog.setTotalOrder(totalOrder);
		dialog.setSaleAmount(saleAmount);
		dialog.setShopArea(storeArea);
		dialog.setKnowListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	// 显示本店标签
	private void showBookMarks(){
		StarShopLabelDialog labelDialog = new StarShopLabelDialog(this);
		labelDialog.setCancelable(false);
		labelDialog.setLabels(bookNames);
		labelDialog.setKnowListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				labelDialog.dismiss();
			}
		});
		labelDialog.show();
	}

	/**
	 * 重置分页并加载所选类别的商品
	 * @param item
	 */
	private void resetAndReload(JSONObject item) throws JSONException {
		// Paging restarts at 1 for the new category, but the goodsPageTask guard in loadGoods
		// still applies.
		pageNo = 1;
		lastGoodsId = item.getInt("id");
		// 加载该类别的商品信息
		loadGoods();
	}
}
