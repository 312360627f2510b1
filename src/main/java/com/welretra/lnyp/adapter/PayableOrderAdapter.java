/*
 * Lists unpaid orders held in a fastjson array, inflating layout_waitpay_item rows that show
 * product fields plus close and pay buttons. getView writes the row's position into its JSON
 * object and tags both buttons with that object, so the MyBuyFragment that handles their clicks
 * can tell which order was tapped. removeItem deletes an entry and refreshes the list, while
 * setData only replaces the array. Tapping the ll_wp_item container opens order details through
 * PayableOrderClickListener.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.lnyp.R;
import com.welretra.lnyp.activity.BaseActivity;
import com.welretra.lnyp.activity.MyBuyFragment;

/**
 * 待付款项
 */
@SuppressLint("InflateParams")
public class PayableOrderAdapter extends BaseAdapter {
	/** 网络数据 **/
	private JSONArray data;
	/** 界面显示 **/
	Context context;
	private LayoutInflater inflater;
	private MyBuyFragment fragment;

	JSONObject currentItem;

	private ImageLoader imageLoader;

	public PayableOrderAdapter(MyBuyFragment fragment) {
		this.context = fragment.getActivity();
		this.inflater = LayoutInflater.from(this.context);
		this.fragment = fragment;
		this.imageLoader = BaseActivity.imageLoader;
	}

	@Override
	public int getCount() {
		// fastjson arrays report their length through size(); a null array gives no rows.
		return data == null ? 0 : data.size();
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
	
	/**
	 * Later entries shift down by one, so the positions stored in bound objects are stale until
	 * notifyDataSetChanged rebinds the rows and rewrites them. data must be non-null, and an
	 * out-of-range position throws.
	 */
	public void removeItem(int position){
		data.remove(position);
		notifyDataSetChanged();
	}

	public void setData(JSONArray data) {
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		View view = convertView;
		PayableOrderHolder holder;
		try {
			// Only a JSONException leads to the early return; other exceptions raised while
			// fetching or casting the element propagate to the caller.
			currentItem = (JSONObject) data.get(position);
			if (view == null) {
				view = inflater.inflate(R.layout.layout_waitpay_item, null);

				holder = new PayableOrderHolder(this);
				holder.image = (ImageView) view.findViewById(R.id.http_image);

				holder.title = (TextView) view.findViewById(R.id.title);
				holder.price = (TextView) view.findViewById(R.id.price);
				holder.count = (TextView) view.findViewById(R.id.count);
				holder.specs = (TextView) view.findViewById(R.id.specs);
				holder.totalMoney = (TextView) view
						.findViewById(R.id.tv_total_money);

				holder.container = (LinearLayout) view.findViewById(R.id.ll_wp_item);
				holder.closeButton = (TextView) view.findViewById(R.id.tv_close);
				holder.payButton = (TextView) view.findViewById(R.id.tv_pay);

				// Both buttons are made visible once, at inflation, and every row of this adapter
				// is inflated here, so every row shows them.
				holder.closeButton.setVisibility(View.VISIBLE);
				holder.payButton.setVisibility(View.VISIBLE);
				view.setTag(holder);
			} else {
				holder = (PayableOrderHolder) view.getTag();
			}
		} catch (JSONException e) {
			return view;
		}
		try {
			if (currentItem != null) {
				// fastjson's getString returns null for an absent key instead of throwing, so
				// missing fields do not reach the catch below, and a missing specs counts as empty
				// and hides that view.
				String image = currentItem.getString("productImage_300_300");
				final String title = currentItem.getString("product"); // 产品
				String orderNo = currentItem.getString("orderNo");
				holder.title.setText(title);
				imageLoader.displayImage(image, holder.image);
				holder.price.setText("价格："
						+ currentItem.getString("productPrice"));
				holder.totalMoney.setText("￥"
						+ currentItem.getString("real_amount") + "元");
				holder.count.setText("数量：" + currentItem.getString("quantity"));
				String specs = currentItem.getString("specs");
				if (TextUtils.isEmpty(specs)) {
					holder.specs.setVisibility(View.INVISIBLE);
				} else {
					holder.specs.setVisibility(View.VISIBLE);
					holder.specs.setText(specs);
				}
				// 取消订单按钮
				currentItem.put("position", position);
				// The data object itself is the tag, so the fragment reads the position and the
				// order fields from the same JSONObject that sits in the array.
				holder.closeButton.setTag(currentItem);
				holder.closeButton.setOnClickListener(fragment);

				
				// 支付按钮
				 currentItem.put("position", position);
				 holder.payButton.setTag(currentItem);
				 holder.payButton.setOnClickListener(fragment);

				// Recreated on each bind so that the listener carries this row's orderNo.
				holder.container
						.setOnClickListener(new PayableOrderClickListener(this, orderNo));

			}
		} catch (JSONException e) {

		}

		return view;

	}

}
