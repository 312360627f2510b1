/*
 * Shows a JSON array of hot search keywords, one row per object's "name", reusing rows through a
 * holder stored in the view tag. Each keyword view carries its JSON object as a tag and sends
 * clicks to the activity. The activity can read that tag to learn which keyword was picked.
 */
package com.welretra.lnyp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welretra.lnyp.R;
import com.welretra.lnyp.activity.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotSearchAdapter extends BaseAdapter {
  BaseActivity activity;
  JSONArray items;
  public HotSearchAdapter(BaseActivity activity, JSONArray items) {
    this.activity = activity;
    this.items = items;
  }

  @Override
  public int getCount() {
    return items.length();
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
    View view =convertView;
    HotSearchHolder holder;
    try {
      if (view == null) {
        holder = new HotSearchHolder(this);
        view = LayoutInflater.from(activity).inflate(R.layout.item_search_hot, null);
        holder.keywordView = (TextView) view.findViewById(R.id.tv_keyword);
        // This placeholder tag is replaced by the item object below on every successful bind.
        holder.keywordView.setTag("dkfd");
        view.setTag(holder);
      } else {
        holder = (HotSearchHolder) view.getTag();
      }
      JSONObject item = items.getJSONObject(position);
      holder.keywordView.setText(item.getString("name"));
      // The click handler receives this view and can read the whole JSON object from its tag.
      holder.keywordView.setTag(item);
      holder.keywordView.setOnClickListener(activity);

    } catch(Exception e) {
      // JSON errors are only printed; the row is returned with whatever it showed before.
      e.printStackTrace();
    }

    return view;
  }

}
