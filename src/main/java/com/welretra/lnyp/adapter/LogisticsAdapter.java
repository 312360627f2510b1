/*
 * Lists order items with product image, name, price, quantity, order status and order number,
 * reading each row from a JSON array given through setData. The image loader is the static one
 * held by BaseActivity, taken when the adapter is created. Row views are cached in a
 * LogisticsHolder tag. clear swaps in an empty array and refreshes the list at once, while setData
 * leaves the refresh to the caller.
 */
package com.welretra.lnyp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.lnyp.R;
import com.welretra.lnyp.activity.BaseActivity;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * Class: LogisticsAdapter
 */
@SuppressLint("InflateParams") public class LogisticsAdapter extends BaseAdapter {

	/** UILImageLoader */
	private ImageLoader imageLoader = BaseActivity.imageLoader;

	/** 上下文 */
	private Context context = null;

	/** 数据 */
	private JSONArray data;

	/**
	 * 构造方法
	 */
	public LogisticsAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		try {
			// With no array set yet, the list shows zero rows.
			return (data != null) ? data.length() : 0;
		} catch (Exception e) {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		try {
			// An index out of range, or no array, yields null instead of an exception.
			return data.get(position);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Description: 清空数据
	 */
	public void clear() {
		// An empty array makes getCount return 0, and notifyDataSetChanged then redraws the list
		// with no rows.
		data = new JSONArray();
		notifyDataSetChanged();
	}

	/**
	 * Description: 设置数据
	 */
	public void setData(JSONArray data) {
		// The list is not notified here, so the caller must call notifyDataSetChanged afterwards.
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			LogisticsHolder holder = null;
			if (convertView == null) {
				// 引用layout_logistics_item.xml
				convertView = LayoutInflater.from(context).inflate(R.layout.layout_logistics_item,null);
				holder = new LogisticsHolder(this);
				// 获得控件对象
				holder.imageView = (ImageView) convertView.findViewById(R.id.http_image);
				holder.titleView = (TextView) convertView.findViewById(R.id.title);
				holder.originalPriceView = (TextView) convertView.findViewById(R.id.original_price);
				holder.numberView = (TextView) convertView.findViewById(R.id.logistics_state_number);
				holder.orderNumberView = (TextView) convertView.findViewById(R.id.logistics_state_ordernumber);
				holder.actualPriceView = (TextView) convertView.findViewById(R.id.actual_price);
				// 绑定控件对象
				convertView.setTag(holder);
			} else {
				holder = (LogisticsHolder) convertView.getTag();
			}

			JSONObject object = data.getJSONObject(position);
			Log.d("aaa",object.toString()+"json");
			if (object != null) {
				// productImage_300_300, product and productPrice are read with getString, so a
				// missing one throws and stops filling the row. The later fields use opt methods,
				// which fall back to 0 or an empty string.
				String imageUrl = object.getString("productImage_300_300");
				imageLoader.displayImage(imageUrl, holder.imageView);
				// 商品名称
				holder.titleView.setText(object.getString("product"));
				
				//商品价格

				String price = object.getString("productPrice");
				// The string price is shown with two decimals, so "12.5" becomes "12.50" and "3"
				// becomes "3.00".
				DecimalFormat format = new DecimalFormat("0.00");
				price = format.format(Double.valueOf(price));
				holder.originalPriceView.setText("价格:￥" + price);
				//数量
				holder.numberView.setText("数量:" + object.optInt("quantity"));
				// 物流状态
				holder.actualPriceView.setText("物流状态:" + object.optString("orderStatusName"));
				//物流单号
				holder.orderNumberView.setText("单号:" + object.optString("orderNo"));
				
			}
		} catch (Exception e) {
		}
		// The view is returned whether or not filling it succeeded.
		return convertView;
	}

}
