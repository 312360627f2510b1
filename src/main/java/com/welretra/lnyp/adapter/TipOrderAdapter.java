/*
 * Binds a JSON array of orders awaiting receipt to layout_waitpayf_item rows, showing the order
 * number, product fields and a visible tv_pay_wait button. getView stores the row's object in
 * currentItem, puts its position into it and tags tv_pay_wait with it, so the fragment's click
 * handler knows the row. A tap elsewhere on the row opens order details through
 * TipOrderClickListener. Unlike the other list adapters here, setData also calls
 * notifyDataSetChanged, so replacing the array refreshes the list at once.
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
 * 适配器，功能、网络，待收货
 */
@SuppressLint({ "InflateParams", "NewApi" })
public class TipOrderAdapter extends BaseAdapter {
	/** 网络数据 **/
	private JSONArray data;
	/** 界面显示 **/
	Context context;
	private LayoutInflater inflater;
	private BaseFragment fragment;

	JSONObject currentItem;

	private ImageLoader imageLoader;

	public TipOrderAdapter(BaseFragment fragment) {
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
		// Refreshes immediately, so setData must be called on the UI thread.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		View view = convertView;
		TipOrderHolder holder;
		try {
			// Any exception here, such as an out-of-range position or a non-object element,
			// returns convertView without binding it.
			currentItem = (JSONObject) data.get(position);
			if (view == null) {
				view = inflater.inflate(R.layout.layout_waitpayf_item, null);

				holder = new TipOrderHolder(this);
				holder.image = (ImageView) view.findViewById(R.id.http_image);

				holder.title = (TextView) view.findViewById(R.id.title);
				holder.price = (TextView) view.findViewById(R.id.price);
				holder.count = (TextView) view.findViewById(R.id.count);
				holder.specs = (TextView) view.findViewById(R.id.specs);
				holder.totalMoney = (TextView) view
						.findViewById(R.id.tv_total_money);
				holder.orderNoView = (TextView) view.findViewById(R.id.tv_orderno);

				holder.transport = (TextView) view
						.findViewById(R.id.tv_transport);

				holder.payWait = (TextView) view.findViewById(R.id.tv_pay_wait);
				// Made visible only at inflation; recycled rows keep that visibility, since
				// nothing else changes it.
				holder.payWait.setVisibility(View.VISIBLE);

				holder.tip = (TextView) view.findViewById(R.id.tv_tip);
				view.setTag(holder);
			} else {
				holder = (TipOrderHolder) view.getTag();
			}
		} catch (Exception e) {
			return view;
		}
		try {
			if (currentItem != null) {

				// org.json getString throws JSONException for a missing key, so an order lacking
				// productImage_300_300, product, orderNo, productPrice, real_amount or quantity
				// stops the binding at that point through the catch below. specs uses optString,
				// so it alone may be absent.
				String image = currentItem.getString("productImage_300_300");
				String title = currentItem.getString("product"); // 产品
				String orderNo = currentItem.getString("orderNo");
				holder.orderNoView.setText("订单号："+currentItem.getString("orderNo"));  
				holder.title.setText(title);
				imageLoader.displayImage(image, holder.image);
				holder.price.setText("  价格："
						+ currentItem.getString("productPrice"));
				holder.totalMoney.setText("￥"
						+ currentItem.getString("real_amount") + "元");
				holder.count.setText("数量：" + currentItem.getString("quantity"));
				String specs = currentItem.optString("specs");
				if (TextUtils.isEmpty(specs)) {
					holder.specs.setVisibility(View.INVISIBLE);
				} else {
					holder.specs.setVisibility(View.VISIBLE);
					holder.specs.setText("  " + specs);
				}

				// putOpt stores the position in the data object itself, so it persists in the
				// array; with a non-null value it acts like put.
				currentItem.putOpt("position", position);
				holder.payWait.setTag(currentItem);
				holder.payWait.setOnClickListener(fragment);

				// A fresh listener per bind ties the row tap to this row's orderNo.
				view.setOnClickListener(new TipOrderClickListener(this, orderNo));
			}
		} catch (Exception e) {
		}

		return view;

	}

}
