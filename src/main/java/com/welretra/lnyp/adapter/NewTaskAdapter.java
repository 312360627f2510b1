/*
 * Shows a JSONArray of tasks as list rows. Each row has a picture loaded by Universal Image
 * Loader, plus price, rebate, participant count and title read from that row's JSON object. Rows
 * are inflated once and reused through a NewTaskViewHolder tag, and setTaskList swaps in a new
 * array.
 */
package com.welretra.lnyp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.lnyp.R;
import com.welretra.lnyp.util.UILApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class NewTaskAdapter extends BaseAdapter {
	private Context context;
	private JSONArray taskList;
	
	private LayoutInflater inflater;
	private Resources resources;

	public NewTaskAdapter(Context context, JSONArray taskList) {
		this.context = context;
		this.taskList = taskList;
		inflater = LayoutInflater.from(context);
		resources = context.getResources();
	}
	
	/**
	 * Does not notify the list, so the caller must call notifyDataSetChanged after replacing the
	 * array.
	 */
	public void setTaskList(JSONArray taskList) {
		this.taskList = taskList;
	}
	
	@Override
	public int getCount() {
		// Reads the array on each call, so taskList must not be null; an empty array gives no
		// rows.
		return taskList.length();
	}

	@Override
	public Object getItem(int position) {
		// Items are not exposed; getView reads each row straight from taskList by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewTaskViewHolder holder;
		if(convertView == null) {
			// Inflated with no parent, so the layout's root layout params are not applied.
			convertView = inflater.inflate(R.layout.item_new_task, null);
			holder = new NewTaskViewHolder();
			
			holder.picView = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
			holder.rebateText = (TextView) convertView.findViewById(R.id.tv_rebate);
			holder.joinersText = (TextView) convertView.findViewById(R.id.tv_joiners);
			holder.descText = (TextView) convertView.findViewById(R.id.tv_desc);
			
			// The tag lets a recycled row skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (NewTaskViewHolder) convertView.getTag();
		}
		
		try {
			JSONObject obj = taskList.getJSONObject(position);
			String pictureUrl = obj.getString("Task_Img");
			DisplayImageOptions options = UILApplication.getDefaultImageOptions();
			ImageLoader.getInstance().displayImage(pictureUrl, holder.picView, options);
			// Each string resource takes the JSON value as its format argument.
			holder.priceText.setText(resources.getString(R.string.my_task_price, obj.getString("GoodsSellPrice")));
			holder.rebateText.setText(resources.getString(R.string.my_task_rebate, obj.getString("Task_Rabates")));
			holder.joinersText.setText(resources.getString(R.string.my_task_joiners, obj.getString("ParticipateNum")));
			holder.descText.setText(obj.getString("GoodsTitle"));
		} catch (JSONException e) {
			// A missing key stops binding there, so the fields after it keep their previous text.
			Log.e("NewTaskAdapter", e.toString());
		}
		return convertView;
	}

}
