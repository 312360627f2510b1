/*
 * Offers exactly two fixed choices as single text rows: product search at position 0 and shop
 * search at any other position.
 */
package com.welretra.lnyp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welretra.lnyp.R;
import com.welretra.lnyp.activity.BaseActivity;

public class SearchTypeAdapter extends BaseAdapter {
  BaseActivity activity;
  public SearchTypeAdapter(BaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public int getCount() {
    // The fixed count of two matches the two labels chosen in getView.
    return 2;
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
    View view = convertView;
    SearchTypeHolder holder;
    if (view == null) {
      holder = new SearchTypeHolder(this);
      view = LayoutInflater.from(activity).inflate(R.layout.item_search_type, null);
      holder.typeView = (TextView) view.findViewById(R.id.tv_type);
      view.setTag(holder);
    } else {
      holder = (SearchTypeHolder) view.getTag();
    }
    // Every position other than 0 gets the shop label, which with a count of two means only
    // position 1.
    if (position == 0) {
      holder.typeView.setText(R.string.search_product);
    } else {
      holder.typeView.setText(R.string.search_shop);
    }
    return view;
  }

}
