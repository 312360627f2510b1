/*
 * Binds a JSONArray of brand objects to list rows, each showing a name and a rounded logo. The
 * host is either an activity or a fragment. It supplies the Context for inflation and is the click
 * listener for the rows. getView inflates a row once and caches its views in a BrandHolder kept as
 * the view tag. On every call it then refills those views, so a recycled row shows the new brand.
 */
package com.welretra.lnyp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.lnyp.R;
import com.welretra.lnyp.activity.BaseActivity;
import com.welretra.lnyp.activity.BaseFragment;
import com.welretra.lnyp.util.UILApplication;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrandAdapter extends BaseAdapter {

    /**
     * Only one of fragment and activity is set, depending on which constructor ran; the other
     * stays null.
     */
    BaseFragment fragment = null;
    BaseActivity activity = null;
    public JSONArray data = null;
    Context context = null;

    public BrandAdapter(BaseActivity activity, JSONArray data) {
        this.activity = activity;
        this.data = data;
        this.context = (Context) this.activity;
    }

    public BrandAdapter(BaseFragment fragment, JSONArray data) {
        this.fragment = fragment;
        this.data = data;
        this.context = (Context) this.fragment.getActivity();
    }

    @Override
    public int getCount() {
        // Throws if data is null, so the array must be set before the list asks for rows.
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

        BrandHolder holder = null;

        try {
            if (convertView == null) {

                holder = new BrandHolder(this);

                convertView = LayoutInflater.from(context).inflate(R.layout.item_search_right, null);

                holder.container = (LinearLayout) convertView.findViewById(R.id.ll_brand);

                holder.logo = (ImageView) convertView.findViewById(R.id.iv_brand);

                holder.name = (TextView) convertView.findViewById(R.id.tv_brand);

                convertView.setTag(holder);
            } else {
                holder = (BrandHolder) convertView.getTag();
            }
        } catch (Exception e) {
            // If inflation fails, the incoming convertView, possibly null, is returned unchanged.
            return convertView;
        }

        try {
            // A missing key throws and skips every later step, so a recycled row can keep the
            // previous brand's name or logo.
            JSONObject obj = data.getJSONObject(position);

            holder.name.setText(obj.getString("Name"));

            // The tapped brand's JSONObject travels as the container tag for the host's click
            // handler.
            holder.container.setTag(obj);
            holder.container.setOnClickListener(this.activity == null
                    ? this.fragment
                    : this.activity);

            DisplayImageOptions options = UILApplication
                    .roundedDisplayOptions(UILApplication.smallRadius);

            ImageLoader imageloader = ImageLoader.getInstance();

            // An empty ImgUrl shows the default round placeholder, which also replaces any logo
            // left over from the row's previous use.
            if (TextUtils.isEmpty(obj.getString("ImgUrl"))) {
                holder.logo.setImageResource(R.drawable.ic_load_default_round);
            } else {
                imageloader.displayImage(obj.getString("ImgUrl"), holder.logo, options);
            }
        } catch (Exception e) {
        }

        return convertView;
    }
}
