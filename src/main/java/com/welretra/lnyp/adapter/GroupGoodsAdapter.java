/*
 * Shows a JSON array of group-buy products as rows. Each row has a name, price, sold count and an
 * image loaded through the shared image loader. A row's views are found once and cached in a
 * GroupGoodsHolder tag, so a recycled row only gets new text and a new image. Fields are read by
 * key from the JSON object at the row's position.
 */
package com.welretra.lnyp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.lnyp.R;
import com.welretra.lnyp.skin.SkinManager;
import com.welretra.lnyp.util.UILApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupGoodsAdapter extends BaseAdapter {

	private JSONArray data;
	private Context context=null;

	private LayoutInflater inflater;

	public GroupGoodsAdapter(JSONArray data, Context context) {
		this.data = data;
		this.inflater = LayoutInflater.from(context);
		this.context=context;
	}
	
	/**
	 * 设置数据
	 */
	public void setData(JSONArray data){
		// Swaps the array without notifying the list, so the caller must call notifyDataSetChanged
		// for rows to change.
		this.data=data;
	}

	@Override
	public int getCount() {
		// data is read directly, so it must not be null when the list asks for a count.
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupGoodsHolder holderView = null;
		if (convertView == null) {
			holderView = new GroupGoodsHolder(this);
			convertView = inflater.inflate(R.layout.item_group_goods, null);

			holderView.imageView = (ImageView) convertView
					.findViewById(R.id.img_left);
			holderView.frameLayout = (FrameLayout) convertView
					.findViewById(R.id.frame_left);
			holderView.nameView = (TextView) convertView
					.findViewById(R.id.tv_left_goodsname);
			holderView.priceView = (TextView) convertView
					.findViewById(R.id.tv_left_price);
			holderView.soldView = (TextView) convertView
					.findViewById(R.id.tv_left_salenum);
			//应用皮肤框架
			SkinManager.getInstance().applySkin(parent,SkinManager.currentSkin);
			convertView.setTag(holderView);
		} else {
			holderView = (GroupGoodsHolder) convertView.getTag();
		}

		try {
			JSONObject product = data.getJSONObject(position);
			holderView.nameView.setText(product.getString("Article_Title"));
			
			// A Group_Price of 9.9 shows as the money-unit string followed by "9.9". Because
			// String.valueOf of a double keeps a decimal, a price of 10 shows as "10.0".
			holderView.priceView
					.setText(context.getString(R.string.groupbuy_money_unit)
							+ String.valueOf(product.getDouble("Group_Price")));
			
			holderView.soldView.setText(context.getString(R.string.groupbuy_has_sold)
							+ String.valueOf(product.getInt("Virtual_Sell")));
			
			String imgUrl = product.getString("Article_Img_X");
			DisplayImageOptions options = UILApplication.getDefaultImageOptions();
			ImageLoader.getInstance().displayImage(imgUrl, holderView.imageView, options);
		} catch (JSONException e) {
			Log.e("GroupGoodsAdapter", e.toString());
		}

		return convertView;
	}
}
