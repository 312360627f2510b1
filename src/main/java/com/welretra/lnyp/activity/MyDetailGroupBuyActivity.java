/*
 * Shows one group-buy entry, chosen by the guid extra, with its product image, title, market and
 * group prices, and a grid of participant names. onCreate sets a skinned layout, builds the views,
 * then loadDetail starts a GetGroupDetailInfoTask given this activity's handler. bindData fills
 * the views from groupData and the participant list. The persons list is shared with
 * JoinPersonAdapter and is appended to, not cleared, on each bind.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.lnyp.R;
import com.welretra.lnyp.adapter.JoinPersonAdapter;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.skin.SkinManager;
import com.welretra.lnyp.task.GetGroupDetailInfoTask;
import com.welretra.lnyp.util.UILApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyDetailGroupBuyActivity extends BaseActivity{

	/**
	 * Read from the guid extra and sent as the task's only parameter.
	 */
	private String guid;
	private LinearLayout emptyView;
	private ImageView productImage;
	private TextView titleView;
	private TextView groupPriceView;
	private TextView priceView;
	private GridView personsGridView;
	private JoinPersonAdapter adapter;
	/**
	 * Participant names; the same list object is given to the adapter at construction and again
	 * through setPersons.
	 */
	private List<String> persons = new ArrayList<String>();

	GetGroupDetailInfoTask detailTask = null;
	
	/**
	 * Precondition for bindData: must be non-null before it runs, since every read goes through
	 * it.
	 */
	JSONObject groupData;


	@SuppressLint("HandlerLeak")
	private Handler handler = new GroupBuyDetailHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(SkinManager.getInstance().applySkin(this, R.layout.activity_mygroupdetail,
				SkinManager.SKIN_DEFAULT));
		context = this;
		guid = getIntent().getStringExtra("guid");
		initTopBar();
		initViews();
		prepareData();
		initExtras();
	}

	private void initExtras() {

	}

	
	private void prepareData() {
		loadDetail();
	}



	private void loadDetail() {
		// While a task is held no new one starts; cancelLoad clears the field so a later call can
		// start again.
		if(detailTask == null){
			LoadingManager.start(context, handler);
			detailTask = new GetGroupDetailInfoTask(context, handler);
			detailTask.execute(new String[]{guid});
		}
	}
	
	protected void cancelLoad() {
		if(detailTask != null){
			detailTask.cancel(true);
			detailTask = null;
		}
		
	}

	final void showError() {
		android.widget.Toast.makeText(context, getString(R.string.common_network_timeout), android.widget.Toast.LENGTH_SHORT).show();
	}

	protected void bindData(){
		
		try {
			// Any missing key throws JSONException, which is only logged and leaves later views
			// unset, though names added before the failure stay in persons.
			String imageHead = groupData.getString("Article_Img_X");
			DisplayImageOptions options = UILApplication.getDefaultImageOptions();
			
			ImageLoader.getInstance().displayImage(imageHead, productImage, options);
			titleView.setText(groupData.getString("Article_Title"));

			// Prices are passed as strings into format resources, so each resource placeholder
			// must accept a string.
			priceView.setText(String.format(context.getResources().getString(R.string.mygroup_price), groupData.getString("Article_Market_Price")));
			groupPriceView.setText(String.format(context.getResources().getString(R.string.mygroup_group_price), groupData.getString("Group_Price")));
			JSONArray joinArray = groupData.getJSONArray("GroupParticipants");
			Log.i("MyDetailGroupBuyActivity", "joinArray = "+joinArray.toString());
			// Each participant contributes its Group_Contact_Name; because persons is not cleared
			// first, a second bind would list every name twice.
			for(int ii=0; ii<joinArray.length(); ii++){
				JSONObject item = joinArray.getJSONObject(ii);
				String join = item.getString("Group_Contact_Name");
				persons.add(join);
			}
			adapter.setPersons(persons);
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			Log.e("MyDetailGroupBuyActivity", e.toString());
		}
		
		
	}
	
	protected void initTopBar() {
		TextView textView = (TextView) findViewById(R.id.tv_top_title);
		textView.setText(R.string.groupon);
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.ll_back);
		backLayout.setOnClickListener(this);
		backLayout.setVisibility(View.VISIBLE);
	
	}
	
	private void initViews() {
		emptyView = (LinearLayout) findViewById(R.id.ll_null);
		productImage = (ImageView) findViewById(R.id.iv_goods_head);
		titleView = (TextView) findViewById(R.id.tv_goods_name);
		priceView = (TextView) findViewById(R.id.tv_now_price);
		groupPriceView = (TextView) findViewById(R.id.tv_togetherprice);
		
		personsGridView = (GridView) findViewById(R.id.gv_join_persons);
		// When the adapter has no items the grid shows the ll_null layout instead.
		personsGridView.setEmptyView(emptyView);
		adapter = new JoinPersonAdapter(context, persons);
		personsGridView.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		// Only the back bar is handled, and it goes through onBackPressed rather than finish.
		switch (v.getId()) {
		case R.id.ll_back:
			onBackPressed();
			break;
		}
	}

}
