/*
 * Shows unpaid orders from an org.json array given through setItems, one order per row. getView
 * inflates or reuses a row holding a WaitPayViewHolder, binds the order number, title, image,
 * price, quantity, amount and specs, and attaches a WaitPayClickListener that opens the order
 * detail screen for that order number. Errors while binding are swallowed.
 */
package com.welretra.lnyp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.lnyp.R;
import com.welretra.lnyp.activity.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 待支付adapter
 * 
 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class WaitPayAdapter extends BaseAdapter {
	// Overwritten on every getView call with the row being bound.
	JSONObject currentItem;
	private JSONArray items;

	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	Context context = null;

	public WaitPayAdapter(Context activity) {
		context = activity;
		inflater = LayoutInflater.from(context);
		imageLoader = BaseActivity.imageLoader;
	}

	@Override
	public int getCount() {
		// Zero rows until setItems is called with a non-null array.
		return items == null ? 0 : items.length();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setItems(JSONArray items) {
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WaitPayViewHolder holder = null;
		try {
			currentItem = (JSONObject) items.get(position);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.layout_waitpayf_item, null);
				holder = new WaitPayViewHolder(this);
				holder.image = (ImageView) convertView.findViewById(R.id.http_image);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.price = (TextView) convertView.findViewById(R.id.price);
				holder.count = (TextView) convertView.findViewById(R.id.count);
				holder.specs = (TextView) convertView.findViewById(R.id.specs);
				holder.totalMoney = (TextView) convertView.findViewById(R.id.tv_total_money);
				holder.tip = (TextView) convertView.findViewById(R.id.tv_tip);
				holder.orderNo = (TextView) convertView.findViewById(R.id.tv_orderno);
				// The tip view is made visible once at inflation and is given no text here.
				holder.tip.setVisibility(TextView.VISIBLE);
				convertView.setTag(holder);
			} else {
				holder = (WaitPayViewHolder) convertView.getTag();
			}
			if (currentItem != null) {
				// Optional fields use optString, which gives a blank value for absent keys;
				// orderNo uses getString, so an item without it throws and binding stops at this
				// point.
				String imageUrl = currentItem.optString("productImage_300_300");
				String title = currentItem.optString("product");
				final String orderNo = currentItem.getString("orderNo");

				holder.orderNo.setText("订单号："+currentItem.getString("orderNo"));
				holder.title.setText(title);
				holder.totalMoney.setText(currentItem.optString("real_amount"));
				imageLoader.displayImage(imageUrl, holder.image);
				holder.price.setText("  价格：" + currentItem.optString("productPrice"));
				holder.count.setText("数量：" + currentItem.optString("quantity"));

				String description = currentItem.optString("specs");
				// Empty specs hide the text but keep its space in the row.
				if (TextUtils.isEmpty(description)) {
					holder.specs.setVisibility(TextView.INVISIBLE);

				} else {
					holder.specs.setVisibility(TextView.VISIBLE);
					holder.specs.setText("  " + description);
				}
				// A new listener on each bind, so a recycled row opens the order it now shows.
				convertView.setOnClickListener(new WaitPayClickListener(this, orderNo));
			}
		} catch (Exception e) {
		}
		return convertView;
	}
}
