/*
 * Shows activity.brandList as text rows from the item_parents_menu layout and highlights the row
 * set through setSelectedPosition. ParentMenuItemClickListener sets that position, invalidates the
 * list, and reads the row's OrderGroup back from the ParentMenuHolder tag. For that reason getView
 * stores the group on the holder every time it binds a row.
 */
package com.welretra.lnyp.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welretra.lnyp.R;
import com.welretra.lnyp.model.OrderGroup;

public class ParentMenuAdapter extends BaseAdapter {
    LayoutInflater inflater;

    final AddNewGoodsActivity activity;
    
    /**
     * -1 matches no position, so no brand row is highlighted at first.
     */
    private int selectedPosition = -1;

    public ParentMenuAdapter(AddNewGoodsActivity activity, Context context) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        // Reads brandList each time, so it must be set before the adapter is notified.
        return activity.brandList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null, and getItemId returns 0; the click listener reads the group from the
        // holder instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
    
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ParentMenuHolder holder;

        if (convertView == null) {
            holder = new ParentMenuHolder();
            convertView = inflater.inflate(R.layout.item_parents_menu, null);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.LineLayParsItem);
            holder.title = (TextView) convertView.findViewById(R.id.tv_parents_munu);
            convertView.setTag(holder);
        } else {
            holder = (ParentMenuHolder) convertView.getTag();
        }
        // The cast requires brandList entries to be OrderGroup; the title is the group's code with
        // a leading space.
        OrderGroup category = (OrderGroup) activity.brandList.get(position);
        holder.title.setText(" " + category.code);
        holder.category = category;
        updateSelection(position, holder);
        return convertView;
    }
    
    /**
     * Sets the flags on the chosen row and clears them on every other row, because a recycled view
     * keeps the state of the row it last showed.
     */
    private void updateSelection(int position, ParentMenuHolder holder) {
        if (selectedPosition == position) {
            holder.title.setSelected(true);
            holder.title.setPressed(true);
        } else {
            holder.title.setSelected(false);
            holder.title.setPressed(false);
        }
    }

}
