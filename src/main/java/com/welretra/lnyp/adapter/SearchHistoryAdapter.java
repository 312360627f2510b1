/*
 * Lists past search keywords from a JSON array, reading each object's "keyword" into a single text
 * row. The array can be replaced with setKeywords or dropped with clear, and a null array counts
 * as empty.
 */
package com.welretra.lnyp.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welretra.lnyp.R;
import com.welretra.lnyp.activity.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;

// Search history Adapter
public class SearchHistoryAdapter extends BaseAdapter {

  private BaseActivity activity;
  private JSONArray keywords;
  public SearchHistoryAdapter(BaseActivity activity, JSONArray keywords) {
    this.activity = activity;
    this.keywords = keywords;
  }

  /**
   * Does not notify the list; notifyDataSetChanged must be called afterwards for the new keywords
   * to show.
   */
  public void setKeywords(JSONArray keywords) {
    this.keywords = keywords;
  }

  /**
   * Setting the array to null makes getCount return 0, and the notify call redraws the now-empty
   * list right away.
   */
  public void clear() {
    keywords = null;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return keywords == null? 0 : keywords.length();
  }

  @Override
  public Object getItem(int position) {
    return null;
  }

  @Override
  public long getItemId(int position) {
    // Uses the position as the id, unlike the other adapters here, which return 0.
    return position;
  }

  @Override
  public int getViewTypeCount() {
    return 1;
  }

  @SuppressLint("InflateParams")
  @Override
  public View getView(int position, View view, ViewGroup parent) {
    HistoryHolder holder;
    if (view == null) {
      view = LayoutInflater.from(activity).inflate(R.layout.item_search, null);
      holder = new HistoryHolder();
      holder.titleView = (TextView) view.findViewById(R.id.tv_title);
      view.setTag(holder);
    } else {
      holder = (HistoryHolder) view.getTag();
    }
    try {
      // A malformed entry is printed and leaves the recycled row's old text in place.
      holder.titleView.setText(keywords.getJSONObject(position).getString("keyword"));
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return view;
  }

}
