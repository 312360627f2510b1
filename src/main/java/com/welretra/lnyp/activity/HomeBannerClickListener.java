/*
 * Opens the target of a tapped home banner. The item at the clicked position is read, and its
 * secondType string picks the screen. Type 2 and unknown values open nothing. Each opened screen
 * slides in from the right. Any exception, such as a missing field or an out-of-range position, is
 * only printed.
 */
package com.welretra.lnyp.activity;

import android.app.Activity;
import android.content.Intent;

import com.welretra.lnyp.R;

import org.json.JSONArray;
import org.json.JSONObject;

class HomeBannerClickListener implements com.welretra.lnyp.ui.widget.BannerClickListener {
	
	HomeBannerClickListener(HomePageFragment activity,JSONArray itemArray){
		this.listActivity = activity;
		this.items = itemArray;
	}
	final HomePageFragment listActivity;
	private final JSONArray items;
	
	@Override
	public void onItemClick(int position) {
		try{
			JSONObject item = (JSONObject) items.get(position);
			String secondType=item.getString("secondType");
			//0: web page; 1: hot sale; 3: goods detail
			if(secondType.equals("0")){
				// Type 0 starts through the fragment's context, with the app name as its title,
				// while types 1 and 3 start through the fragment itself.
				Intent intent=new Intent(listActivity.context,WebActivity.class);
				intent.putExtra("title", listActivity.context.getString(R.string.app_name));
				intent.putExtra("url", item.getString("activityUrl"));
				listActivity.context.startActivity(intent);
				((Activity)listActivity.context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}else if(secondType.equals("1")){
				Intent intent=new Intent(listActivity.context,SalesBestSingleActivity.class);
				intent.putExtra("hot_view", item.getString("productID"));
				// isHotSale and ORDERSTYLE_ID are fixed at "2" for launches from a banner;
				// productID goes in as hot_view.
				intent.putExtra("isHotSale", "2");
				intent.putExtra("activityName", item.getString("activityName"));
					intent.putExtra("coverImage", item.getString("coverImage"));
				intent.putExtra("ORDERSTYLE_ID", "2");
				listActivity.startActivity(intent);
				((Activity)listActivity.context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}else if (secondType.equals("2")){// nothing to open for this type
				
			}else if (secondType.equals("3")){
				Intent intent=new Intent(listActivity.context,GoodsDetailActivity.class);
				intent.putExtra("id",item.getString("productID"));
				listActivity.startActivity(intent);
				((Activity)listActivity.context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
		}catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
