/*
 * Shows orders awaiting review, one product per row, from a fastjson array given through setItems.
 * getView inflates or reuses a row, binds the image, status name, title, price, spec text,
 * quantity and amount paid, then attaches a WaitAppraiseClickListener holding the order number,
 * which opens the order detail screen. Any exception while binding is swallowed, and the row is
 * left as far as it got.
 */
package com.welretra.lnyp.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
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
 * 待评价订单
 */
@SuppressLint("InflateParams")
@TargetApi(Build.VERSION_CODES.KITKAT)
public class WaitAppraiseAdapter extends BaseAdapter {
	/**
	 * Overwritten by each getView call with the row being bound, so it holds the last bound item.
	 */
	JSONObject currentItem;
	private JSONArray items;

	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	Context context = null;

	public WaitAppraiseAdapter(BaseFragment activity) {
		context = activity.getActivity();
		inflater = LayoutInflater.from(context);
		// Uses the static loader held by BaseActivity rather than its own.
		imageLoader = BaseActivity.imageLoader;
	}

	@Override
	public int getCount() {
		// Zero rows until setItems supplies a non-null array.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		Object obj = null;
		try {
			// An out-of-range position or an unset array yields null instead of an exception.
			obj= items.get(position);
		} catch (Exception e) {
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Only swaps the array; the caller must call notifyDataSetChanged for the list to redraw.
	 */
	public void setItems(JSONArray items) {
		this.items = items;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    WaitAppraiseViewHolder holder = null;
		try{
			// Read before the convertView check, so an unset array or an item that is not a
			// JSONObject skips all binding through the empty catch.
			currentItem = (JSONObject)items.get(position);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.layout_waitappraise_item, null);
				holder = new WaitAppraiseViewHolder(this);
				holder.image = (ImageView) convertView.findViewById(R.id.http_image);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.refund =(TextView) convertView.findViewById(R.id.tv_refund);
				holder.titleDes = (TextView) convertView.findViewById(R.id.title_des);
				holder.titleNumber = (TextView) convertView.findViewById(R.id.title_number);
				holder.tags = (TextView)convertView.findViewById(R.id.tv_tagss);
				// The status tag is made visible once at inflation; later binds only change its
				// text.
				holder.tags.setVisibility(TextView.VISIBLE);
				holder.totalMoney = (TextView)convertView.findViewById(R.id.tv_total_money);
				convertView.setTag(holder);
			} else {
				holder = (WaitAppraiseViewHolder) convertView.getTag();
			}
			if (currentItem != null) {
				String imageUrl = currentItem.getString("productImage_300_300");
				String tagsString = currentItem.getString("orderStatusName");
				holder.tags.setText(tagsString);
				String title = currentItem.getString("product");
				final String orderNo = currentItem.getString("orderNo");
				String refund = currentItem.getString("productPrice");
				String description =  currentItem.getString("specs");		
				// Kept boxed, so a missing quantity shows as "null" and the rest of the bind still
				// runs.
				Integer titleNumber = currentItem.getInteger("quantity");
				Double totalMoneyString = currentItem.getDouble("real_amount");
				
				// Empty or missing specs hide the text but keep its space, so the row keeps the
				// same layout.
				if(TextUtils.isEmpty(description)){
					holder.titleDes.setVisibility(View.INVISIBLE);
				}else{
					holder.titleDes.setVisibility(View.VISIBLE);
					holder.titleDes.setText("" + description);
				}
				
				holder.refund.setText("价格: "+refund);
				
				holder.titleNumber.setText("数量: " + titleNumber);
				// The amount is a Double, so a value of 12.50 prints as ￥12.5.
				holder.totalMoney.setText("￥"+totalMoneyString);
				
				holder.title.setText(title);
                imageLoader.displayImage(imageUrl, holder.image);
			    // A new listener on each bind, so a recycled row opens the order it now shows.
			    convertView.setOnClickListener(new WaitAppraiseClickListener(this, orderNo));
			}
		} catch (Exception e) {
		}
		return convertView;
	}
}
