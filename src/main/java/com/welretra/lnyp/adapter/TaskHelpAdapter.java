/*
 * Feeds a list widget from a JSON array of task-help entries, one row per array element. getView
 * inflates item_task_help only when no recycled view is given, caches its four views in a
 * HelpViewHolder stored as the view's tag, and then fills them from the element at that position.
 * The image URL is loaded through the shared ImageLoader with the application's default options.
 * setTasks swaps the backing array in place.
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
public class TaskHelpAdapter extends BaseAdapter {

	private JSONArray tasks;
	private LayoutInflater inflater;
	private Resources resources;

	public TaskHelpAdapter(Context context, JSONArray tasks) {
		this.tasks = tasks;
		this.inflater = LayoutInflater.from(context);
		this.resources = context.getResources();
	}
	
	/**
	 * Only replaces the reference; the owning list redraws only after notifyDataSetChanged is
	 * called.
	 */
	public void setTasks(JSONArray tasks) {
		this.tasks = tasks;
	}

	@Override
	public int getCount() {
		// The array must be non-null, since its length is the row count.
		return this.tasks.length();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HelpViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_task_help, null);

			holder = new HelpViewHolder();
			holder.picture = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.desc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.date = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(holder);
		} else {
			holder = (HelpViewHolder) convertView.getTag();
		}

		// A missing or mistyped key throws here, and only the fields set before the failure are
		// updated, so a recycled row may still show another task's text.
		try {
			JSONObject task = this.tasks.getJSONObject(position);

			String url = task.getString("Strategy_Img");
			DisplayImageOptions options = UILApplication.getDefaultImageOptions();
			ImageLoader.getInstance().displayImage(url, holder.picture, options);
			holder.title.setText(task.getString("Task_Title"));
			holder.desc.setText(task.getString("Strategy_Title"));
			holder.date.setText(this.resources.getString(R.string.task_date, task.getString("CreateStrateTime")));
		} catch (JSONException e) {
			Log.e("TaskHelperAdapter", e.toString());
		}

		return convertView;
	}

}
