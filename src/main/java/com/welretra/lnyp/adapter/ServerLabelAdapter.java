/*
 * Shows a JSONArray of label objects as clickable text rows, each displaying its "BookName". The
 * adapter is its own click listener. Each label view is tagged with its position, and onClick
 * looks up the name at that position and passes it to EditshopActivity.addMyLabel. For that
 * reason, the context must be an EditshopActivity.
 */
package com.welretra.lnyp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welretra.lnyp.R;
import com.welretra.lnyp.activity.EditshopActivity;
import com.welretra.lnyp.skin.SkinManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerLabelAdapter extends BaseAdapter implements View.OnClickListener {
	private Context context;
	private JSONArray labels;

	public ServerLabelAdapter(Context context, JSONArray labels) {
		this.context = context;
		this.labels = labels;
	}

	/**
	 * Replaces the array that getView and onClick both read; rows already on screen change only
	 * when they are rebound.
	 */
	public void setLabels(JSONArray labels) {
		this.labels = labels;
	}

	@Override
	public int getCount() {
		return labels.length();
	}

	@Override
	public Object getItem(int location) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView label = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_editshop_serverlabel, null);
			label = (TextView) convertView.findViewById(R.id.tv_labelname);
			
			//设置皮肤
			SkinManager.getInstance().applySkin(parent,SkinManager.currentSkin);
			
			
			// The tag holds the TextView itself rather than a holder object.
			convertView.setTag(label);
		} else {
			label = (TextView) convertView.getTag();
		}
		try {
			JSONObject jsonObject = labels.getJSONObject(position);
			// Reset on every bind, because a recycled view may previously have shown another
			// position.
			label.setTag(position);
			label.setOnClickListener(this);
			label.setText(jsonObject.getString("BookName"));
		} catch (JSONException e) {
			Log.e("ServerLabelAdapter", e.toString());
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The position is resolved against the current labels array at click time, so it follows
		// any array set through setLabels.
		int pos = (Integer) v.getTag();
		switch (v.getId()) {
		case R.id.tv_labelname:
			try {
				JSONObject jsonObject = labels.getJSONObject(pos);
				String labelName = jsonObject.getString("BookName");
				
				//点击系统标签添加到我的标签
				((EditshopActivity)context).addMyLabel(labelName);
				
			} catch (JSONException e) {
				Log.e("ServerLabelAdapter", e.toString());
			}
			break;

		default:
			break;
		}

	}

}
