/*
 * Binds a JSON array of orders awaiting shipment to layout_waitpayf_item rows, showing the order
 * number, product fields and a visible tv_delivery button. Every field is read with optString, so
 * a missing key leaves an empty label instead of stopping the binding. getView keeps the row's
 * object in currentItem and tags tv_delivery with it for the fragment's click handler; a row tap
 * opens order details through WaitDeliveryClickListener. setData only swaps the array, so the
 * caller refreshes the list.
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
import com.welretra.lnyp.activity.BaseFragment;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 适配器，功能、网络，待发货
 */
@SuppressLint({ "InflateParams", "HandlerLeak" })
public class WaitDeliveryAdapter extends BaseAdapter {
	/** 网络数据 **/
	private JSONArray data;
	/** 界面显示 **/
	Context context;
	private LayoutInflater inflater;
	private BaseFragment fragment;

	JSONObject currentItem;

	private ImageLoader imageLoader;

	public WaitDeliveryAdapter(BaseFragment fragment) {
		this.context = fragment.getActivity();
		this.inflater = LayoutInflater.from(this.context);
		this.fragment = fragment;
		this.imageLoader = BaseActivity.imageLoader;
	}

	@Override
	public int getCount() {
		// A null array, before setData, gives an empty list.
		return data == null ? 0 : data.length();
	}

	@Override
	public Object getItem(int position) {
		return null;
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
		WaitDeliveryHolder holder;
		try {
			// An out-of-range position or a non-object element throws, and convertView is returned
			// without being bound.
			currentItem = (JSONObject) data.get(position);
			if (view == null) {
				view = inflater.inflate(R.layout.layout_waitpayf_item, null);

				holder = new WaitDeliveryHolder(this);
				holder.image = (ImageView) view.findViewById(R.id.http_image);

				holder.title = (TextView) view.findViewById(R.id.title);
				holder.price = (TextView) view.findViewById(R.id.price);
				holder.count = (TextView) view.findViewById(R.id.count);
				holder.specs = (TextView) view.findViewById(R.id.specs);
				holder.totalMoney = (TextView) view
						.findViewById(R.id.tv_total_money);
				holder.delivery = (TextView) view.findViewById(R.id.tv_delivery);
				holder.orderNoView = (TextView) view.findViewById(R.id.tv_orderno);
				
				// Set once at inflation; every row is inflated here, so every row shows the
				// delivery button.
				holder.delivery.setVisibility(View.VISIBLE);

				view.setTag(holder);
			} else {
				holder = (WaitDeliveryHolder) view.getTag();
			}
		} catch (Exception e) {
			return view;
		}

		try{

		if (currentItem != null) {

			String image = currentItem.optString("productImage_300_300");
			String title = currentItem.optString("product"); // 产品
			String orderNo = currentItem.optString("orderNo");
			holder.orderNoView.setText("订单号："+currentItem.optString("orderNo"));
			holder.title.setText(title);
			imageLoader.displayImage(image, holder.image);
			holder.price
					.setText("  价格：" + currentItem.optString("productPrice"));
			holder.totalMoney
					.setText("￥" + currentItem.optString("real_amount")+"元");
			holder.count
					.setText("数量：" + currentItem.optString("quantity"));
			String specs = currentItem.optString("specs");
			// Empty or absent specs hides the field with INVISIBLE, so it still takes up its
			// space.
			if (TextUtils.isEmpty(specs)){
				holder.specs.setVisibility(View.INVISIBLE);
			}
			else{
				holder.specs.setVisibility(View.VISIBLE);
				holder.specs.setText("  "+specs);
			}
			// The tag is the order object itself; unlike the pay adapters, no position field is
			// written into it.
			holder.delivery.setTag(currentItem);
			holder.delivery.setOnClickListener(fragment);
			
			// Recreated per bind so that a recycled row opens the order it currently shows.
			view.setOnClickListener(new WaitDeliveryClickListener(this,
					orderNo));

		}
		}
		catch(Exception e){}

		return view;

	}

}
