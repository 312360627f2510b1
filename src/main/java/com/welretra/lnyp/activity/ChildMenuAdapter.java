/*
 * Shows the activity's categoryList as text rows from the item_parents_menu layout and highlights
 * at most one row. TypeMenuItemClickListener calls setSelectedPosition and then invalidates the
 * list, so getView redraws each visible row with the new highlight. Each row's holder keeps its
 * OrderInfo so the click listener can read it back from the view tag.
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
import com.welretra.lnyp.model.OrderInfo;

public class ChildMenuAdapter extends BaseAdapter {
    LayoutInflater inflater;

    final AddNewGoodsActivity activity;
    
    /**
     * -1 matches no position, so no row is highlighted until a row is tapped.
     */
    private int selectedPosition = -1;

    public ChildMenuAdapter(AddNewGoodsActivity activity, Context context) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        // Reads the list each time it is called, so categoryList must be filled before the adapter
        // is notified.
        return activity.categoryList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null here, and getItemId returns 0; listeners get the row's data from the view's
        // tag instead.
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
        TypeMenuHolder holder;
        // Inflated rows are reused; the holder stored as the tag saves repeated findViewById
        // calls.
        if (convertView == null) {
            holder = new TypeMenuHolder();
            convertView = inflater.inflate(R.layout.item_parents_menu, null);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.LineLayParsItem);
            holder.title = (TextView) convertView.findViewById(R.id.tv_parents_munu);
            convertView.setTag(holder);
        } else {
            holder = (TypeMenuHolder) convertView.getTag();
        }
        
        // The cast requires categoryList entries to be OrderInfo; the title is the entry's code
        // with a leading space.
        holder.childCategory = (OrderInfo) activity.categoryList.get(position);
        holder.title.setText(" " + holder.childCategory.code);
        
        // 修改选中状态
        if (selectedPosition == position) {
            holder.title.setSelected(true);
            holder.title.setPressed(true);
        } else {
            holder.title.setSelected(false);
            holder.title.setPressed(false);
        }
        return convertView;
    }

}
