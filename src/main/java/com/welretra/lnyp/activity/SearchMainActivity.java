/*
 * Two-pane category browser: a left list of top-level categories and a right grid of the selected
 * category's "Childs". Data comes from the categoryData field, else from cached JSON under
 * "category_data", else from a GetCategoryTask fetch with type "1" and level "1".
 * handleCategoryResult caches the returned Data string and fills both panes. A category tap swaps
 * the right grid, a child tap opens SearchResultActivity with its Name and Id, and the search bar
 * opens SearchActivity. selectedIndex is kept in step with the adapter's selected field.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.adapter.BrandAdapter;
import com.welretra.lnyp.adapter.CategoryAdapter2;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.task.GetCategoryTask;
import com.welretra.lnyp.util.PrefsHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：全部分类界面
 *
 *
 */
public class SearchMainActivity extends BaseActivity{
	ListView categoryListView;// 左边分类列表
	GridView childGridView;// 右边子类列表
	LinearLayout backLayout;
	LinearLayout searchLayout;
	LinearLayout searchBarLayout;
	CategoryAdapter2 categoryAdapter;// 左边适配器
	BrandAdapter childAdapter;// 右边适配器
	GetCategoryTask categoryTask = null;
	JSONArray categoryData = null;// 整个类别数据集合
	/**
	 * Used as the index into categoryData for the right grid. It starts at 0, the first category.
	 */
	int selectedIndex = 0;// 默认显示第一个右边的
	TextView titleText;
	
	Handler handler = new SearchMainMessageHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_main);
		
		context = this;
		
		initImageLoader();
		// Must run after initImageLoader, because it sets adapters on the list views found there.
		initAdapters();
	}
	@Override
	public void onClick(View v) {
		try {
			switch(v.getId()) {
			case R.id.ll_back:
				SearchMainActivity.this.finish();
				break;
			case R.id.ll_search:
			case R.id.top_search_bar:
				Intent search = new Intent(context,SearchActivity.class);
				startActivity(search);
				break;
			case R.id.tv_category:
				// The tag's "index" is compared first, so tapping the category already selected
				// rebuilds nothing.
				JSONObject temp = (JSONObject) v.getTag();// 数据类别索引
				int index = temp.getInt("index");
				if (index != selectedIndex) {// 点击的不是当前选中的类别
					selectedIndex = index;// 选中第几个左边的类
					categoryAdapter.selected = temp.getInt("index");// 更新选中项
					categoryAdapter.notifyDataSetChanged();
					// 改变右边子类列表内容
					childAdapter = new BrandAdapter(SearchMainActivity.this, categoryData.getJSONObject(selectedIndex).getJSONArray("Childs"));
					childGridView.setAdapter(childAdapter);
				}
				break;
			case R.id.ll_brand:
				JSONObject imge = (JSONObject) v.getTag();
				Intent intent = new Intent(SearchMainActivity.this.context,SearchResultActivity.class);
				// "type" is put as the String "1", and "categoryId" as an int.
				intent.putExtra("type", "1");
				intent.putExtra("keyWord", imge.getString("Name"));
				intent.putExtra("categoryId", imge.getInt("Id"));
				startActivity(intent);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initImageLoader() {
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		backLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(this);
		
		searchLayout = (LinearLayout) findViewById(R.id.ll_search);
		searchLayout.setVisibility(View.VISIBLE);
		searchLayout.setOnClickListener(this);
		searchBarLayout = (LinearLayout) findViewById(R.id.top_search_bar);
		searchBarLayout.setVisibility(View.VISIBLE);
		searchBarLayout.setOnClickListener(this);
		((TextView)findViewById(R.id.et_search_text)).setText(R.string.layout_activitysearch_key);
		titleText = (TextView)findViewById(R.id.tv_top_title);
		titleText.setText(R.string.view_bottom_search);
		titleText.setVisibility(View.GONE);
		categoryListView = (ListView) findViewById(R.id.lv_left);
		childGridView = (GridView) findViewById(R.id.gv_right);
	}
	
	private void initAdapters() {
		try {
			// In onCreate categoryData is still null, so this path falls through to
			// loadCategories.
			if (categoryData != null) {
				categoryAdapter = new CategoryAdapter2(SearchMainActivity.this, categoryData, selectedIndex);
				categoryListView.setAdapter(categoryAdapter);
				childAdapter = new BrandAdapter(SearchMainActivity.this, categoryData.getJSONObject(selectedIndex).getJSONArray("Childs"));
				childGridView.setAdapter(childAdapter);
			} else {
				loadCategories();
			}
		} catch (Exception e) {
		}
	}
	
	private void loadCategories() {
		String stringData = PrefsHelper.getInstance(context).getString2("category_data");
		// A missing or empty cache triggers a fetch. Cached text that fails to parse is only
		// logged and does not fall back to fetching.
		if (stringData != null && stringData.length() > 0) {
			try {
				categoryData = new JSONArray(stringData);
				categoryAdapter = new CategoryAdapter2(SearchMainActivity.this, categoryData, selectedIndex);// 构造一个左边适配器
				categoryListView.setAdapter(categoryAdapter);
				
				childAdapter = new BrandAdapter(SearchMainActivity.this, categoryData.getJSONObject(selectedIndex).getJSONArray("Childs"));
				childGridView.setAdapter(childAdapter);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			fetchCategories();
		}
	}
	private void fetchCategories() {
		LoadingManager.start(context, handler);
		// An existing task is not replaced; categoryTask returns to null only through
		// cancelCategoryTask.
		if (categoryTask == null) {
			String type = "1";
			String level = "1";
			String[] types = new String[] {type, level};
			categoryTask = new GetCategoryTask(context, handler);
			categoryTask.execute(types);
		}
	}
	void handleCategoryResult(Object result) {
		try {
			JSONObject jsonObject = new JSONObject(result.toString());
			String resultData = jsonObject.getString("Data");
			// Data is read as a string first. "" or "null" in any case, e.g. {"Data":null}, counts
			// as no data and shows Message instead.
			if (!resultData.equalsIgnoreCase("")
					&& !resultData.equalsIgnoreCase("null")) {
				// The raw string is cached, so later openings load it in loadCategories instead of
				// fetching.
				PrefsHelper.getInstance(context).putString(
						"category_data", resultData);
				categoryData = jsonObject.getJSONArray("Data");
				categoryAdapter = new CategoryAdapter2(SearchMainActivity.this, categoryData, selectedIndex);// 构造一个左边适配器
				categoryListView.setAdapter(categoryAdapter);
				// 右边一开始加载第一个左边子类的数据
				childAdapter = new BrandAdapter(SearchMainActivity.this, categoryData.getJSONObject(0).getJSONArray("Childs"));
				childGridView.setAdapter(childAdapter);
			} else {
				Toast.makeText(context, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
		}
	}
	
	private void releaseResources() {
		cancelCategoryTask();
	}
	final void cancelCategoryTask() {
		if (categoryTask != null) {
			categoryTask.cancel(true);
			categoryTask = null;
		}
	}
	@Override
	public void onDestroy() {
		releaseResources();
		super.onDestroy();
	}
}
