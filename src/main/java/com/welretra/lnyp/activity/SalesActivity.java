/*
 * Shows the sales figures of one ongoing task and lets the user share the task's goods. onCreate
 * inflates the skinned layout through SkinManager and reads taskId from the intent. It then wires
 * the back, share and help buttons and starts a GetOngoingTaskDetailTask with a loading indicator
 * tied to handler. handleResponse keeps the reply's Data object in salesData, and bindSales fills
 * the views from it; shareGoods reads the same object, so sharing only works after a successful
 * reply. onDestroy goes through initImageLoader, which cancels the request.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.lnyp.R;
import com.welretra.lnyp.callback.ShareContent;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.skin.SkinManager;
import com.welretra.lnyp.task.GetOngoingTaskDetailTask;
import com.welretra.lnyp.util.PrefsHelper;
import com.welretra.lnyp.util.UILApplication;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class SalesActivity extends BaseActivity {

	private TextView salesCountView;
	private TextView salesMoneyView;
	private TextView salesRebateView;

	private ImageView picImage;
	private ImageView productImage;
	private TextView productNameView;
	private TextView taskRebatesView;
	private TextView productRebatesView;
	private TextView productPriceView;
	private TextView taskDateView;
	private TextView taskStockView;
	private Button helpButton;
	
	private JSONObject salesData;
	/**
	 * Sent as the only parameter of the detail request; a missing extra leaves it null.
	 */
	String taskId;
	private GetOngoingTaskDetailTask task;

	// 顶部栏
	private LinearLayout backLayout;
	private TextView titleView;
	private LinearLayout shareLayout;
	private ImageView shareImage;
	
	Handler handler=new SalesMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Views are looked up both on contentView and through findViewById; both find the same
		// views because contentView is the one set as content.
		View contentView=SkinManager.getInstance().applySkin(this, R.layout.activity_sales, SkinManager.currentSkin);
		setContentView(contentView);
		taskId=getIntent().getStringExtra("taskId");
		initTopBar(contentView);
		findViews();
		bindListeners();
		loadSales();
	}

	protected void initTopBar(View contentView) {
		backLayout=(LinearLayout)contentView.findViewById(R.id.ll_back);
		shareLayout=(LinearLayout)contentView.findViewById(R.id.img_share);
		titleView=(TextView)contentView.findViewById(R.id.tv_top_title);
		shareImage=(ImageView)contentView.findViewById(R.id.img_top_share);
		shareLayout.setVisibility(View.VISIBLE);
		backLayout.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		shareImage.setBackgroundResource(R.drawable.ic_shares);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		shareLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareGoods();
			}
		});
		titleView.setText(R.string.my_sales_title);
	}

	private void findViews() {
		salesCountView = (TextView) findViewById(R.id.tv_sales_count);
		salesMoneyView = (TextView) findViewById(R.id.tv_sales_money);
		salesRebateView = (TextView) findViewById(R.id.tv_sales_rebate);

		picImage = (ImageView) findViewById(R.id.iv_pic);
		productImage = (ImageView) findViewById(R.id.iv_product_pic);
		productNameView = (TextView) findViewById(R.id.tv_product_name);
		taskRebatesView = (TextView) findViewById(R.id.tv_task_rebates);
		productRebatesView = (TextView) findViewById(R.id.tv_product_rebates);
		productPriceView = (TextView) findViewById(R.id.tv_product_price);
		taskDateView = (TextView) findViewById(R.id.tv_task_date);
		taskStockView = (TextView) findViewById(R.id.tv_task_stock);
		helpButton = (Button) findViewById(R.id.btn_help);
	}

	private void bindListeners() {
		helpButton.setOnClickListener(new TaskHelperClickListener(this));
	}

	private void loadSales() {
		requestSales();
	}

	private void requestSales() {
		// Within this class, task is cleared only by initImageLoader, so once a request has
		// started, further calls here start nothing.
		if (task == null) {
			LoadingManager.start(context, handler);
			task = new GetOngoingTaskDetailTask(context, handler);
			task.execute(taskId);
		}
	}

	/**
	 * Despite its name, this only cancels and clears the pending detail request; onDestroy calls
	 * it before the activity goes away.
	 */
	protected void initImageLoader() {
		// 取消之前的任务
		if (task != null) {
			task.cancel(true);
			task = null;
		}
	}

	void handleResponse(Object response) throws JSONException {
		// A null response is ignored without any message; a reply whose Data is not an object
		// makes getJSONObject throw to the caller.
		if (response != null) {
			JSONObject json = new JSONObject(response.toString());

			Log.i("SalesActivity", "refreshSales:" + json.toString());
			if (json.getString("ResultCode").equals("1000")
					&& !json.getString("Data").equalsIgnoreCase("null")
					&& json.getString("Data").length() > 0) {
					salesData = json.getJSONObject("Data");
					bindSales(salesData);
			} else {
				Toast.makeText(this.context, json.getString("Message"),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Until a successful reply has set salesData it is null, and the resulting exception is caught
	 * and logged, so the share button does nothing.
	 */
	final void shareGoods() {
		try {
			String rebates =salesData.getString("GoodsRebates");
			String personRebates = salesData.getString("GoodsTitle");
			String desc = salesData.getString("GoodsImg");
			String shareUrl = salesData.getString("H5GoodsUrl");

			String price = salesData.getString("GoodsSellPrice");
			String storeId = PrefsHelper.getInstance(context).getString2("storeid");
			
			SalesActivityCallback shareCallback = new  SalesActivityCallback(this);		    
			
			// The shop is read from the "myshop" preference as JSON; a missing or unreadable value
			// ends in the catch block, and no share happens.
			String storeValues = PrefsHelper.getInstance(context).getString2("myshop");			
			JSONObject store = new JSONObject(storeValues);				
			String storeName = store.getString("storeName");
			// The share title is the store name, then the share-title string resource, then
			// GoodsTitle; for store "S" and goods "G" it reads S + resource text + G.
			personRebates = storeName + context.getString(R.string.myshop_goods_share_title) + personRebates;
			// GoodsImg is passed as the description argument and the store id as text; the
			// remaining string arguments are empty.
			ShareContent shareContent = buildShareParams(personRebates,"",desc,shareUrl,
					shareCallback,true,String.valueOf(storeId),"", "", "","");
			
			shareContent.setShareTitle(getString(R.string.MyShopActivity_share_to));
			applyShareOptions(shareContent, false, false, false, false);
		}
		catch(Exception e)
		{
			Log.e("SalesActivity", e.toString());
		}
	}

	private void bindSales(JSONObject object) {
		// Any missing key throws JSONException and stops binding at that point, leaving later
		// views unfilled.
		try {
			String taskImageUrl = object.getString("Task_Img");
			String goodsImageUrl = object.getString("GoodsImg");
			DisplayImageOptions options = UILApplication.getDefaultImageOptions();
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.displayImage(taskImageUrl, picImage, options);
			imageLoader.displayImage(goodsImageUrl, productImage, options);
			
			salesCountView.setText(context.getString(R.string.my_sales_count, object.getString("QuantityTotal")));
			salesMoneyView.setText(context.getString(R.string.my_sales_money, object.getString("AmountTotal")));
			salesRebateView.setText(object.getString("RebatesTotal"));
			productNameView.setText(object.getString("GoodsTitle"));
			taskRebatesView.setText(context.getString(R.string.my_sales_task_rebates, object.getString("Task_Rabates")));
			productRebatesView.setText(context.getString(R.string.my_sales_product_rebate, object.getString("GoodsRebates")));
			productPriceView.setText(context.getString(R.string.my_sales_product_price, object.getString("GoodsSellPrice")));
			// Shows the period as begin time, a hyphen and end time; for example, "A" and "B" give
			// "A-B".
			taskDateView.setText(context.getString(R.string.my_sales_task_date, new StringBuilder(object.getString("Task_Begintime")).append("-").append(object.getString("Task_Endtime")).toString()));
			taskStockView.setText(context.getString(R.string.my_sales_task_stock, object.getString("RemainingTotal")));

			// A begin time starting with "0001" marks a stock task: the date row is hidden with
			// INVISIBLE, so it keeps its space, and the remaining-stock row is shown instead. Any
			// other begin time shows the date row.
			if(object.getString("Task_Begintime").startsWith("0001")){
				// 库存任务
				taskDateView.setVisibility(View.INVISIBLE);
				taskStockView.setVisibility(View.VISIBLE);
			}else{
				taskStockView.setVisibility(View.INVISIBLE);
				taskDateView.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			Log.e("SalesActivity", e.toString());
		}
	}

	@Override
	protected void onDestroy() {
		initImageLoader();
		super.onDestroy();
	}
}
