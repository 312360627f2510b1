/*
 * Binds a JSONArray of category objects to list rows and highlights the row whose index equals
 * selected. The context and the click listener come from whichever host, activity or fragment,
 * built the adapter. Each row's views are cached in a CategoryHolder2 on first inflation and
 * rebound on every getView call.
 */
package com.welretra.lnyp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welretra.lnyp.R;
import com.welretra.lnyp.activity.BaseActivity;
import com.welretra.lnyp.activity.BaseFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryAdapter2 extends BaseAdapter {

    BaseFragment fragment = null;
    BaseActivity activity = null;
    public JSONArray data = null;
    /**
     * Position of the highlighted row; a new value takes effect on the next getView pass for each
     * row.
     */
    public int selected = 0;
    Context context = null;

    public CategoryAdapter2(BaseActivity activity, JSONArray data, int selected) {
        this.activity = activity;
        this.data = data;
        this.selected = selected;
        this.context = (Context) this.activity;
    }

    public CategoryAdapter2(BaseFragment fragment, JSONArray data, int selected) {
        this.fragment = fragment;
        this.data = data;
        this.selected = selected;
        this.context = (Context) this.fragment.getActivity();
    }

    @Override
    public int getCount() {
        return data.length();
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

        CategoryHolder2 holder = null;

        try {
            if (convertView == null) {

                holder = new CategoryHolder2(this);

                convertView = LayoutInflater.from(context).inflate(R.layout.item_search_left, null);

                holder.name = (TextView) convertView.findViewById(R.id.tv_category);

                holder.indicator = (ImageView) convertView.findViewById(R.id.iv_category);

                convertView.setTag(holder);
            } else {
                holder = (CategoryHolder2) convertView.getTag();
            }
        } catch (Exception e) {
            // Inflation failure returns the incoming convertView, which may be null.
            return convertView;
        }

        try {
            JSONObject obj = data.getJSONObject(position);

            holder.name.setText(obj.getString("Name"));
            // Both branches set the colour and the indicator, because a recycled row may still
            // carry the look of the previously selected row. Example: with selected 2, row 2 gets
            // red text and a visible indicator, while row 0 gets grey text and no indicator.
            if (selected == position) {
                holder.name.setTextColor(context.getResources().getColor(R.color.top_background_red));
                holder.indicator.setVisibility(View.VISIBLE);
            } else {
                holder.name.setTextColor(context.getResources().getColor(R.color.default_text_description));
                holder.indicator.setVisibility(View.GONE);
            }
            // Writes the position into the shared JSONObject inside data, so the click handler can
            // tell from the tag which row was tapped; rebinding writes the same value again.
            obj.put("index", position);
            holder.name.setTag(obj);
            holder.name.setOnClickListener(this.activity == null ? this.fragment : this.activity);
        } catch (Exception e) {
        }

        return convertView;
    }

}
