/*
 * Binds a fastjson array of unpaid orders to layout_waitpay_item rows whose tv_delivery button is
 * made visible at inflation. getView stores the row object in currentItem, writes its position
 * into it and tags tv_delivery with it, so the owning fragment's click handler knows which order
 * was tapped. Tapping the row itself opens order details through WaitPayItemClickListener. setData
 * only swaps the array, so callers must refresh the list.
 */
package com.welretra.lnyp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.lnyp.R;
import com.welretra.lnyp.activity.BaseActivity;
import com.welretra.lnyp.activity.BaseFragment;

/**
 * 适配器，功能、网络，待付款
 */
@SuppressLint("InflateParams")
public class WaitPayAdapter2 extends BaseAdapter {
	/** 网络数据 **/
	private JSONArray data;
	/** 界面显示 **/
	Context context;
	private LayoutInflater inflater;
	private BaseFragment fragment;

	JSONObject currentItem;

	private ImageLoader imageLoader;

	public WaitPayAdapter2(BaseFragment fragment) {
		this.context = fragment.getActivity();
		this.inflater = LayoutInflater.from(this.context);
		this.fragment = fragment;
		this.imageLoader = BaseActivity.imageLoader;
	}

	@Override
	public int getCount() {
		// fastjson arrays give their length through size(); a null array gives no rows.
		return data == null ? 0 : data.size();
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
		WaitPayHolder holder;
		try {
			// Any exception while fetching or casting the element returns convertView without
			// binding it.
			currentItem = (JSONObject) data.get(position);
			if (view == null) {
				view = inflater.inflate(R.layout.layout_waitpay_item, null);

				holder = new WaitPayHolder(this);
				holder.image = (ImageView) view.findViewById(R.id.http_image);

				holder.title = (TextView) view.findViewById(R.id.title);
				holder.price = (TextView) view.findViewById(R.id.price);
				holder.count = (TextView) view.findViewById(R.id.count);
				holder.specs = (TextView) view.findViewById(R.id.specs);
				holder.totalMoney = (TextView) view
						.findViewById(R.id.tv_total_money);

				holder.delivery = (TextView) view.findViewById(R.id.tv_delivery);
				holder.delivery.setVisibility(View.VISIBLE);

				view.setTag(holder);
			} else {
				holder = (WaitPayHolder) view.getTag();
			}
		} catch (Exception e) {
			return view;
		}

		try{

		if (currentItem != null) {

			// fastjson's getString returns null for an absent key rather than throwing, so a
			// missing specs counts as empty and hides that view.
			String image = currentItem.getString("productImage_300_300");
			final String title = currentItem.getString("product"); // 产品
			String orderNo = currentItem.getString("orderNo");
			holder.title.setText(title);
			imageLoader.displayImage(image, holder.image);
			holder.price
					.setText("  价格：" + currentItem.getString("productPrice"));
			holder.totalMoney
					.setText("￥" + currentItem.getString("real_amount")+"元");
			holder.count
					.setText("数量：" + currentItem.getString("quantity"));
			String specs = currentItem.getString("specs");
			Log.d("aaa","zhongliang"+ specs);
			if (TextUtils.isEmpty(specs)){
				holder.specs.setVisibility(View.INVISIBLE);
			}
			else{
				holder.specs.setVisibility(View.VISIBLE);
				holder.specs.setText("  "+specs);
			}

			
			// Stored in the data object itself, so the fragment reads the row's position and order
			// fields from the button's tag.
			currentItem.put("position", position);
			holder.delivery.setTag(currentItem);
			holder.delivery.setOnClickListener(fragment);
			
			// A new listener per bind keeps the row tap tied to this row's orderNo.
			view.setOnClickListener(new WaitPayItemClickListener(this,
					orderNo));

		}
		}
		catch(Exception e){}

		return view;

	}

}
