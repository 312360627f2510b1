/*
 * Search entry screen with a keyword box, a search type and hot-keyword grids. onCreate binds the
 * views, reads "type" from the intent, and starts GetLastSearchTask with a loading indicator bound
 * to the shared handler. handleResult appends the returned Data entries to productList, then
 * either fills the product hot grid or hides that section when nothing came back. onClick sends
 * both the search button and tapped keywords to SearchShopActivity for type 2, and to
 * SearchResultActivity otherwise.
 */
package com.welretra.lnyp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.adapter.HotSearchAdapter;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.task.GetLastSearchTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：搜索主界面
 *
 *
 */
public class SearchActivity extends BaseActivity {
	PopupWindow typePopup = null;
	
	LinearLayout searchLayout, backLayout;
	LinearLayout shopHotLayout, productHotLayout, myHotLayout;
	ImageView typeIcon, popIcon;
	TextView typeText;
	EditText keywordEdit;
	
	/**
	 * Set from the intent in initData. Only the value 2 changes the label and routes searches to
	 * SearchShopActivity.
	 */
	int searchType = 1; // 2店铺
	
	GridView shopHotGrid;
	GridView productHotGrid;
	GridView myHotGrid;
	
	/**
	 * Only ever appended to, so each call to handleResult adds to whatever entries are already
	 * held.
	 */
	JSONArray productList = new JSONArray();
	JSONArray pendingList = new JSONArray();
	
	HotSearchAdapter productAdapter;
	
	GetLastSearchTask searchTask = null;
	
	Handler handler = new SearchMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		// Assigned before initData, which hands context to LoadingManager and the task.
		context = this;
		
		initImageLoader();
		initData();	
		
	}
	
	private void initImageLoader(){
		// The three hot sections share the same child ids, so each section's title and grid are
		// looked up inside its own container.
		shopHotLayout = (LinearLayout) findViewById(R.id.ll_search_shop);
		((TextView) shopHotLayout.findViewById(R.id.tv_search_title)).setText(R.string.search_shop_hot);
		
		productHotLayout = (LinearLayout) findViewById(R.id.ll_search_product);		
		((TextView) productHotLayout.findViewById(R.id.tv_search_title)).setText(R.string.search_product_hot);
		
		myHotLayout = (LinearLayout) findViewById(R.id.ll_search_my);	
		((TextView) myHotLayout.findViewById(R.id.tv_search_title)).setText(R.string.search_my_hot);
		
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		backLayout.setOnClickListener(this);
		backLayout.setVisibility(View.VISIBLE);
		
		searchLayout = (LinearLayout) findViewById(R.id.ll_search);
		searchLayout.setOnClickListener(this);
		searchLayout.setVisibility(View.VISIBLE);
		
		popIcon = (ImageView) findViewById(R.id.iv_pop);
		
		typeIcon = (ImageView) findViewById(R.id.iv_type);
		typeIcon.setOnClickListener(this);
		
		keywordEdit = (EditText) findViewById(R.id.et_search);
		
		shopHotGrid = (GridView) shopHotLayout.findViewById(R.id.gv_search_hot);
		productHotGrid = (GridView) productHotLayout.findViewById(R.id.gv_search_hot);
		myHotGrid = (GridView) myHotLayout.findViewById(R.id.gv_search_hot);
		
		View search = findViewById(R.id.top_search_bar);
		search.setVisibility(View.VISIBLE);
		
		typeText = (TextView) findViewById(R.id.tv_type);
		typeText.setVisibility(View.VISIBLE);
		
		keywordEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
	}
	
	private void initData() {
		// A missing extra gives 1. Any value other than 2 keeps the layout's default type text.
		searchType = getIntent().getIntExtra("type", 1);
		if(searchType == 2){
			typeText.setText(R.string.search_shop);
		}

		LoadingManager.start(context, handler);
		searchTask = new GetLastSearchTask(context, handler);
		searchTask.execute();
	}

	@Override
	public void onClick(View v) {
		// An exception from any branch, such as a keyword tag missing "type" or "name", is caught
		// and ignored below, so the tap does nothing.
		try {
			switch(v.getId()) {			
			case R.id.tv_type:
			case R.id.iv_type:
				this.showTypePopup();
				break;
			case R.id.ll_back:
				onBackPressed();
				break;
			case R.id.ll_search:
				// Only empty text is rejected here; the keyword is passed on untrimmed.
				if(TextUtils.isEmpty(keywordEdit.getText().toString())){
					Toast.makeText(context, getString(R.string.search_hit), Toast.LENGTH_SHORT).show();
					return;
				}
				if(searchType == 2){
					Intent intent = new Intent(context,SearchShopActivity.class);
					intent.putExtra("keyWord", keywordEdit.getText().toString());
					startActivity(intent);
				}else{
					Intent intent = new Intent(context,SearchResultActivity.class);
					// This branch puts "type" as an int, while the keyword-tap branch below puts
					// it as a String.
					intent.putExtra("type", searchType);
					intent.putExtra("keyWord", keywordEdit.getText().toString());
					startActivity(intent);
				}
				break;
			case R.id.tv_keyword:
				// The tapped keyword view carries its JSON entry as its tag. A "type" string of
				// "2" selects shop search, and "name" becomes the keyword.
				JSONObject temp = (JSONObject) v.getTag();
				
				if(temp.getString("type").equals("2")){
					Intent intent = new Intent(context,SearchShopActivity.class);
					intent.putExtra("keyWord", temp.getString("name"));
					startActivity(intent);
				}
				else{
					Intent intent = new Intent(context,SearchResultActivity.class);
					intent.putExtra("type", temp.getString("type"));
					intent.putExtra("keyWord", temp.getString("name"));
					startActivity(intent);
				}
				
				break;
			}
		} catch (Exception e) {
		}
	}
	
	private void showTypePopup() {
		try {
			// The dropdown arrow and selected icon state are set at once, before the keyboard is
			// asked to hide.
			popIcon.setVisibility(View.VISIBLE);
			typeIcon.setSelected(true);
			
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(typeText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			
			// A new Handler on the calling thread runs SearchPopupRunnable 300 ms after the
			// keyboard hide request.
			Handler handler = new Handler();
			handler.postDelayed(new SearchPopupRunnable(this), 300);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Throws JSONException if the result text is not a JSON object. checkResult from BaseActivity
	 * decides whether Data is read at all.
	 */
	void handleResult(Object result) throws JSONException{
		JSONObject jsonObject = new JSONObject(result.toString());
        if (checkResult(jsonObject, true, true)) {
            JSONArray array = jsonObject.getJSONArray("Data");
           
            for (int i = 0; i < array.length(); i++) {
            	JSONObject json = array.optJSONObject(i);
                productList.put(json);
            }
            
            // An empty list hides the whole product hot section. Otherwise a fresh adapter is
            // built over the accumulated list.
            if (productList.length() <= 0) {
				productHotLayout.setVisibility(View.GONE);
            } else {
            	 productAdapter = new HotSearchAdapter(this,productList);
     			 productHotGrid.setAdapter(productAdapter);
            }
        }
	}
	
	
	@Override
	public void onDestroy() {
		// The task is cancelled before the base class is torn down.
		cancelSearchTask();
		super.onDestroy();
	}
	
	final void cancelSearchTask() {
		if (searchTask != null){
			searchTask.cancel(true);
			searchTask = null;
		}
	}
	
}
