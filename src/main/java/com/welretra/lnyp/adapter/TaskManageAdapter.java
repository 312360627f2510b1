/*
 * Feeds a list from a JSON array of tasks, choosing among three row layouts for each element.
 * getView reads Status and Task_Type: a Status of 3 gets the ended layout whatever the type, and
 * otherwise type 0 or 1 picks the limit-num or limit-time layout. Each bind method reuses the
 * recycled view only when its TypedHolder tag carries the same kind code; otherwise it inflates
 * its own layout and tags it. It then fills the views from the element. Limit-time rows also hand
 * the fragment, the server time and the end time to their TimeView.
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
import com.welretra.lnyp.activity.BaseFragment;
import com.welretra.lnyp.ui.widget.TimeView;
import com.welretra.lnyp.util.TimeUtil;
import com.welretra.lnyp.util.UILApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class TaskManageAdapter extends BaseAdapter {

	/**
	 * Passed to the TimeView of every limit-time row on each bind.
	 */
	private BaseFragment fragment;
	private JSONArray tasks;
	private LayoutInflater inflater;
	private Resources resources;

	/**
	 * Kind codes stored in TypedHolder; they must stay distinct so a recycled view is only reused
	 * for its own layout.
	 */
	private final int typeLimitNum = 0;
	private final int typeLimitTime = 1;
	private final int typeEnd = 3;

	/**
	 * Status value that routes a row to the ended layout whatever its Task_Type.
	 */
	private final int statusEnd = 3;

	public TaskManageAdapter(Context context, BaseFragment fragment, JSONArray tasks) {

		this.fragment = fragment;
		this.tasks = tasks;
		this.inflater = LayoutInflater.from(context);
		this.resources = context.getResources();
	}

	/**
	 * Replaces the reference only; notifyDataSetChanged is still needed for the list to redraw.
	 */
	public void setTasks(JSONArray tasks) {
		this.tasks = tasks;
	}

	@Override
	public int getCount() {
		// Requires a non-null array.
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

		try {
			JSONObject task = this.tasks.getJSONObject(position);
			int type = task.getInt("Task_Type");
			int status = task.getInt("Status");
			// Status is checked before type, so an element with Status 3 and Task_Type 1 is drawn
			// by bindEnd, not bindLimitTime.
			if (status == statusEnd) {
				convertView = bindEnd(convertView, task);
			} else {
				switch (type) {
				case typeLimitNum:
					convertView = bindLimitNum(convertView, task);
					break;
				case typeLimitTime:
					convertView = bindLimitTime(convertView, task);
					break;
				}
			}

		} catch (JSONException e) {
			// If Task_Type or Status is missing, no bind runs and convertView is returned
			// unchanged.
			Log.e("TaskManageAdapter", e.toString());
		}

		return convertView;
	}

	private View bindLimitNum(View convertView, JSONObject task) {
		LimitNumViewHolder holder = null;
		// Every view the list hands back is assumed to carry a TypedHolder tag from this adapter;
		// the kind check makes a view from another layout get replaced instead of cast to the
		// wrong holder.
		if (convertView != null && ((TypedHolder) convertView.getTag()).type == typeLimitNum) {
			holder = (LimitNumViewHolder) ((TypedHolder) convertView.getTag()).holder;
		} else {
			convertView = inflater.inflate(R.layout.item_task_manage_limit_num, null);

			holder = new LimitNumViewHolder();
			holder.picture = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.leaveCount = (TextView) convertView.findViewById(R.id.tv_leave_count);
			holder.rebateDone = (TextView) convertView.findViewById(R.id.tv_task_rebate_done);
			convertView.setTag(new TypedHolder(typeLimitNum, holder));
		}

		try {
			String url = task.getString("Task_Img");
			DisplayImageOptions options = UILApplication.getDefaultImageOptions();
			ImageLoader.getInstance().displayImage(url, holder.picture, options);
			// Formats the remaining and rebate totals into string resources; the values are passed
			// as strings, not numbers.
			holder.leaveCount.setText(this.resources.getString(R.string.my_task_leace_count, task.getString("RemainingTotal")));
			holder.rebateDone.setText(this.resources.getString(R.string.my_task_rebates, task.getString("RebatesTotal")));;
		} catch (JSONException e) {
			Log.e("TaskManageAdapter", e.toString());
		}

		return convertView;
	}

	private View bindLimitTime(View convertView, JSONObject task) {
		LimitTimeViewHolder holder = null;
		// Reused only if the recycled view was built by this method (kind 1).
		if (convertView != null && ((TypedHolder) convertView.getTag()).type == typeLimitTime) {
			holder = (LimitTimeViewHolder) ((TypedHolder) convertView.getTag()).holder;
		} else {
			convertView = inflater.inflate(R.layout.item_task_manage_limit_time, null);

			holder = new LimitTimeViewHolder();
			holder.picture = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.startDate = (TextView) convertView.findViewById(R.id.tv_date1);
			holder.endDate = (TextView) convertView.findViewById(R.id.tv_date2);
			holder.timer = (TimeView) convertView.findViewById(R.id.tv_time);
			holder.sales = (TextView) convertView.findViewById(R.id.tv_sales);
			holder.rebate = (TextView) convertView.findViewById(R.id.tv_task_rebate);
			convertView.setTag(new TypedHolder(typeLimitTime, holder));
		}

		try {
			String url = task.getString("Task_Img");
			DisplayImageOptions options = UILApplication.getDefaultImageOptions();
			ImageLoader.getInstance().displayImage(url, holder.picture, options);

			// The TimeView gets the fragment, both parsed times and the two date views on every
			// bind, so a recycled timer is rebound to the current task.
			holder.timer.setFragment(this.fragment);
			holder.timer.setServerTime(TimeUtil.parseDateTime(task.getString("CurrentServerTime")));
			holder.timer.setEndTime(TimeUtil.parseDateTime(task.getString("Task_Endtime")));
			holder.timer.setTv_date1(holder.startDate);
			holder.timer.setTv_date2(holder.endDate);
			holder.sales.setText(this.resources.getString(R.string.my_task_sales, task.getString("QuantityTotal")));
			holder.rebate.setText(this.resources.getString(R.string.my_task_rebates, task.getString("RebatesTotal")));
		} catch (JSONException e) {
			Log.e("TaskManageAdapter", e.toString());
		}

		return convertView;
	}

	private View bindEnd(View convertView, JSONObject task) {
		EndViewHolder holder = null;
		// Reused only if the recycled view came from bindEnd (kind 3).
		if (convertView != null && ((TypedHolder) convertView.getTag()).type == typeEnd ) {
			holder = (EndViewHolder) ((TypedHolder) convertView.getTag()).holder;
		} else {
			convertView = inflater.inflate(R.layout.item_task_manage_end, null);

			holder = new EndViewHolder();
			holder.picture = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.picAbove = (TextView) convertView.findViewById(R.id.tv_pic_above);
			holder.rank = (TextView) convertView.findViewById(R.id.tv_rank);
			holder.rebate = (TextView) convertView.findViewById(R.id.tv_task_rebate_end);
			convertView.setTag(new TypedHolder(typeEnd, holder));
		}

		try {
			String url = task.getString("Task_Img");
			DisplayImageOptions options = UILApplication.getDefaultImageOptions();
			ImageLoader.getInstance().displayImage(url, holder.picture, options);

			// Shows rank over total; for example, CurrRank "2" and ReceiveTotal "15" give "2/15".
			holder.rank.setText(task.getString("CurrRank") + "/" + task.getString("ReceiveTotal"));
			holder.rebate.setText(this.resources.getString(R.string.my_task_rebates, task.getString("RebatesTotal")));
		} catch (JSONException e) {
			Log.e("TaskManageAdapter", e.toString());
		}

		return convertView;
	}

}
