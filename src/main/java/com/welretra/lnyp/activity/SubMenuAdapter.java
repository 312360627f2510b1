/*
 * Shows a list of Attachment items as sub-menu rows from the item_son_menu layout, each name
 * indented by three spaces. Each row's holder keeps its Attachment so SubMenuItemClickListener can
 * read it from the view tag.
 */
package com.welretra.lnyp.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welretra.lnyp.R;
import com.welretra.lnyp.model.Attachment;

import java.util.ArrayList;

public class SubMenuAdapter extends BaseAdapter {
    LayoutInflater inflater;

    final AddNewGoodsActivity activity;
    
    ArrayList<Attachment> items = null;
    
    /**
     * The list is kept as given; the menu listeners pass in a group's items, so the list must not
     * be null when getCount is called.
     */
    public SubMenuAdapter(AddNewGoodsActivity activity, Context context, ArrayList items) {
        this.activity = activity;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null, and getItemId returns 0; the click listener reads the Attachment from the
        // holder instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	TextViewHolder holder;
        // New rows are inflated once and keep their TextViewHolder as the tag; recycled rows reuse
        // it.
        if (convertView == null) {
            holder = new TextViewHolder();
            convertView = inflater.inflate(R.layout.item_son_menu, null);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_son_munu);
            convertView.setTag(holder);
        } else {
            holder = (TextViewHolder) convertView.getTag();
        }

        holder.model = items.get(position);
        holder.textView.setText("   " + holder.model.name);
        return convertView;
    }

}
