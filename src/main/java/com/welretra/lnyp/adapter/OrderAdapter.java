/*
 * Backs a list with a List of AddressInfo, one row per element, inflating item_order for new rows
 * and reusing recycled rows through an OrderViewHolder tag.
 */
package com.welretra.lnyp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welretra.lnyp.R;
import com.welretra.lnyp.model.AddressInfo;

import java.util.List;

public class OrderAdapter extends BaseAdapter {
	private Context context;
	private List<AddressInfo> orderList;

	private LayoutInflater inflater;

	public OrderAdapter(Context context, List<AddressInfo> orderList) {
		this.context = context;
		this.orderList = orderList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return orderList.size();
	}

	@Override
	public Object getItem(int index) {
		return orderList.get(index);
	}

	@Override
	public long getItemId(int id) {
		// Returns the position itself as the id.
		return id;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		OrderViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_order, null);
			holder = new OrderViewHolder();

			// Tagging new rows lets recycled ones skip creating a holder.
			convertView.setTag(holder);
		} else {
			holder = (OrderViewHolder) convertView.getTag();
		}

		return convertView;
	}

}
