/*
 * Lists shop label strings, one text row each, from a static list shared by every instance.
 * setLabels replaces that shared list, and getCount and bindView read it on each call.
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

import java.util.ArrayList;
import java.util.List;

public class ShopLabelAdapter extends BaseAdapter {

	/**
	 * Static: replacing it through any instance changes what every ShopLabelAdapter shows.
	 */
	public static List<String> labels = new ArrayList<String>();
	private Context context;

	public ShopLabelAdapter(Context context) {
		this.context = context;
	}
	
	@Override
	public int getCount() {
		Log.i("ShopLog", "getCount = "+labels.size());
		return labels.size();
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
		return bindView(position, convertView);
	}

	public void setLabels(List<String> labels) {
		// this.labels names the static field, so the new list is shared, not per instance.
		this.labels = labels;
	}
	
	private View bindView(int position, View convertView) {
		ShopLabelHolder holder;
		if (convertView == null
				|| (ShopLabelHolder) convertView.getTag() == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_star_shop_label, null);
			holder = new ShopLabelHolder(this);
			holder.label = (TextView) convertView
					.findViewById(R.id.tv_shop_label);
			
		} else {
			holder = (ShopLabelHolder) convertView.getTag();
		}
		Log.i("ShopLog", "postion = "+position);
		Log.i("ShopLog", "label = "+labels.get(position));
		// get throws if position is outside the list, so the list must not shrink between getCount
		// and drawing.
		holder.label.setText(labels.get(position));
		return convertView;
	}
	
}
