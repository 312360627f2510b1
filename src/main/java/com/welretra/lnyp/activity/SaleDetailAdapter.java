/*
 * List adapter that shows one row per entry of the activity's dates list, pairing it with the
 * entry at the same position in values. Rows are inflated once and reused through a
 * SaleDetailViewHolder kept in each view's tag.
 */
package com.welretra.lnyp.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welretra.lnyp.R;

public class SaleDetailAdapter extends BaseAdapter {

    final SaleDetailActivity activity;
    LayoutInflater inflater;

    public SaleDetailAdapter(SaleDetailActivity activity, Context context) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Counts dates only, so values needs at least as many entries or getView throws at the
        // missing position.
        return activity.dates.size();
    }

    @Override
    public Object getItem(int position) {
        // No item objects or ids are offered; rows read the activity's lists directly by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SaleDetailViewHolder holder;
        if (convertView == null) {
            holder = new SaleDetailViewHolder(this);
            convertView = inflater.inflate(R.layout.item_sales, null);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.salesText = (TextView) convertView.findViewById(R.id.tv_sales);
            convertView.setTag(holder);
        } else {
            holder = (SaleDetailViewHolder) convertView.getTag();
        }
        holder.timeText.setText(" " + activity.dates.get(position));
        holder.salesText.setText(" " + activity.values.get(position));
        return convertView;
    }
}
