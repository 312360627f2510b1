/*
 * Binds a JSON array of order objects to layout_waitpayf_item rows, filling image, title, price,
 * quantity, specs and total from each object. getView stores the row's object in currentItem,
 * reuses the OrderListHolder kept in the view tag, then binds it; tapping a row opens order
 * details through OrderItemClickListener with that row's orderNo. setData only swaps the array, so
 * callers refresh the list themselves.
 */
package com.welretra.lnyp.adapter;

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
 * 订单列表适配器
 */
public class OrderListAdapter extends BaseAdapter {
	/** 网络数据 **/
	private JSONArray data;
	/** 界面显示 **/
	Context context;
	private LayoutInflater inflater;

	/**
	 * Overwritten on every getView call, so it only describes the row currently being bound.
	 */
	JSONObject currentItem;

	private ImageLoader imageLoader;

	public OrderListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.imageLoader = BaseActivity.imageLoader;
	}

	@Override
	public int getCount() {
		// A null array, before setData runs, shows an empty list instead of failing.
		return data == null ? 0 : data.length();
	}

	@Override
	public Object getItem(int position) {
		Object object = null;
		try {
			object = data.get(position);
		} catch (Exception e) {
		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setData(JSONArray data) {
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		View view = convertView;
		OrderListHolder holder;
		try {
			// An out-of-range position or a non-object element throws here, and the method returns
			// convertView without binding it.
			currentItem = (JSONObject) data.get(position);
			if (view == null) {
				view = inflater.inflate(R.layout.layout_waitpayf_item, null);

				holder = new OrderListHolder(this);
				holder.image = (ImageView) view.findViewById(R.id.http_image);

				holder.title = (TextView) view.findViewById(R.id.title);
				holder.price = (TextView) view.findViewById(R.id.price);
				holder.count = (TextView) view.findViewById(R.id.count);
				holder.specs = (TextView) view.findViewById(R.id.specs);
				holder.totalMoney = (TextView) view
						.findViewById(R.id.tv_total_money);
				view.setTag(holder);
			} else {
				holder = (OrderListHolder) view.getTag();
			}
		} catch (Exception e) {
			return view;
		}
		try{
			if(currentItem != null){
				// optString gives "" for an absent key, so the row is still bound and shows no old
				// recycled values.
				String image = currentItem.optString("productImage_300_300");
				String title = currentItem.optString("product"); // 产品
				String orderNo = currentItem.optString("orderNo");
				
				holder.title.setText(title);
				imageLoader.displayImage(image, holder.image);
				holder.price
						.setText("  价格：" + currentItem.optString("productPrice"));
				holder.totalMoney
						.setText("￥" + currentItem.optString("real_amount")+"元");
				holder.count
						.setText("数量：" + currentItem.optString("quantity"));
				String specs = currentItem.optString("specs");
				// An empty or absent specs value hides the field with INVISIBLE, so it still takes
				// up its space in the row.
				if (TextUtils.isEmpty(specs)){
					holder.specs.setVisibility(View.INVISIBLE);
				}
				else{
					holder.specs.setVisibility(View.VISIBLE);
					holder.specs.setText("  "+specs);
				}
				// A new listener is set on each bind, so a recycled row opens the order it now
				// shows, not the one it first showed.
				view.setOnClickListener(new OrderItemClickListener(this,
						orderNo));
			}
		}
		catch(Exception e){}

		return view;
	}

}
