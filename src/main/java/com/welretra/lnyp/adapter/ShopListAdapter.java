/*
 * Adapts a JSONArray of shop objects to list rows, recycling each row's views through a
 * ShopListHolder tag. Each bind shows the store name, loads the store logo with rounded display
 * options, and loads the level badge from "LevelLogo"; an empty value falls back to a bundled
 * drawable. The row's container is tagged with its JSON object and sends clicks to the activity.
 */
package com.welretra.lnyp.adapter;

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
import com.welretra.lnyp.util.UILApplication;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopListAdapter extends BaseAdapter {
	BaseActivity activity;
	/**
	 * getCount reads its length directly, so it must be non-null.
	 */
	public JSONArray shops = null;

	public ShopListAdapter(BaseActivity activity, JSONArray logisticsList) {
		super();
		this.activity = activity;
		this.shops = logisticsList;
	}

	@Override
	public int getCount() {
		return shops.length();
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
		ShopListHolder holder = null;
		try {
			if (convertView == null) {
				holder = new ShopListHolder(this);
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.item_search_shop, null);
				holder.layout = (LinearLayout) convertView.findViewById(R.id.ll_shop);
				holder.shopImage = (ImageView) convertView
						.findViewById(R.id.iv_shop);
				holder.levelImage = (ImageView) convertView.findViewById(R.id.iv_level);
				holder.shopName = (TextView) convertView.findViewById(R.id.tv_shop);
				holder.desc = (TextView) convertView.findViewById(R.id.tv_des);
				// Hidden once at inflation, and no bind step shows it again, so the description
				// never appears on any row.
				holder.desc.setVisibility(View.GONE);
				convertView.setTag(holder);
			} else {
				holder = (ShopListHolder) convertView.getTag();
			}
			JSONObject jsonObject = shops.getJSONObject(position);
			holder.shopName.setText(jsonObject.getString("StoreName"));
			holder.layout.setTag(jsonObject);
			holder.layout.setOnClickListener(activity);
			// The same rounded options, built with the argument 120, are used for both the logo
			// and the level badge.
			DisplayImageOptions options = UILApplication.roundedDisplayOptions(120);
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.displayImage(jsonObject.getString("StoreLogo"), holder.shopImage, options);
			// Prints the badge URL to standard output on every bind.
			System.out.println("LevelLogo=" + jsonObject.getString("LevelLogo"));
			// A missing "LevelLogo" key throws and lands in the catch; an empty value takes the
			// local drawable instead.
			if(!TextUtils.isEmpty(jsonObject.getString("LevelLogo"))){
				imageLoader.displayImage(jsonObject.getString("LevelLogo"), holder.levelImage, options);
			}else{
				// Set explicitly so a recycled row doesn't keep the previous shop's badge.
				holder.levelImage.setImageResource(R.drawable.ic_level_shop);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
