/*
 * Shows a two-pane category browser, with categories in a list on the left and the selected
 * category's brands in a grid on the right. While no categories are stored, showing the page
 * starts GetCategoryTask. SearchHandler routes the reply to showResult, which stores the "Data"
 * array. Later visits reuse that array, and tapping a category rebuilds the grid from that entry's
 * "Brands" array. Hiding the page cancels any pending request.
 */
package com.welretra.lnyp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.adapter.BrandAdapter;
import com.welretra.lnyp.adapter.CategoryAdapter2;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.task.GetCategoryTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class VisitSearchFragment extends BaseFragment {
	ListView listView;
	GridView gridView;
	/**
	 * Pending category request, created in onPageShown and handed to cancelTask when the page
	 * hides or a reply arrives.
	 */
	GetCategoryTask searchTask = null;
	
	CategoryAdapter2 categoryAdapter;
	BrandAdapter brandAdapter;
	/**
	 * "Data" array from the last reply with ResultCode "1000"; while it is null, each showing of
	 * the page sends a new request.
	 */
	JSONArray categories = null;
	/**
	 * Position of the highlighted category, kept across hide and show so the same category is
	 * restored.
	 */
	int selectedIndex=0;
	
	Handler handler = new SearchHandler(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_visit_search, container,
				false);
		context = getActivity();
		bindViews(view);
		return view;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			onPageShown();
		} else {
			onPageHidden();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_category:
				try {
					JSONObject cateItem = (JSONObject) v.getTag();
					// Each category view carries its item as its tag, including its own "index".
					// Tapping the category that is already selected changes nothing.
					int position  = cateItem.getInt("index");
					if(position!=selectedIndex){
						selectedIndex = position;
						categoryAdapter.selected = cateItem.getInt("index");
						categoryAdapter.notifyDataSetChanged();
						brandAdapter = new BrandAdapter(this,categories.getJSONObject(selectedIndex).getJSONArray("Brands"));
						gridView.setAdapter(brandAdapter);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.ll_brand:
				try {
					JSONObject brandItem = (JSONObject) v.getTag();
					Toast.makeText(context, "no ui demo", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}

	}

	private void bindViews(View view) {
		listView = (ListView) view.findViewById(R.id.lv_left);
		gridView = (GridView) view.findViewById(R.id.gv_right);
	}

	private void onPageShown() {
		try {
			// With stored data, both adapters are rebuilt at selectedIndex. Without it, the
			// loading dialog starts and the request is sent with arguments "1" and "1".
			if(categories!=null){
				categoryAdapter = new CategoryAdapter2(this, categories,selectedIndex);
				listView.setAdapter(categoryAdapter);
				brandAdapter = new BrandAdapter(this,categories.getJSONObject(selectedIndex).getJSONArray("Brands"));
				gridView.setAdapter(brandAdapter);
			}else{
				LoadingManager.start(context, handler);
				searchTask = new GetCategoryTask(context, handler);
				searchTask.execute("1", "1");
			}
		} catch (Exception e) {
		}
	}

	private void onPageHidden() {
		cancelTask(searchTask);
	}
	
	void showResult(Object result){
		try {
			JSONObject json = new JSONObject(result.toString());
			if (json.getString("ResultCode").equals("1000") && !json.getString("Data").equalsIgnoreCase("null") && json.getString("Data").length() > 0) {
				categories = json.getJSONArray("Data");
				categoryAdapter = new CategoryAdapter2(this, categories,selectedIndex);
				listView.setAdapter(categoryAdapter);
				brandAdapter = new BrandAdapter(this,categories.getJSONObject(0).getJSONArray("Brands"));
				gridView.setAdapter(brandAdapter);
			} else {
				Toast.makeText(context, json.getString("Message"), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
		}
	}
}
