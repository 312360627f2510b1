/*
 * Binds a JSON array of flash-sale goods to list rows. getView inflates or reuses a row, keeps its
 * views in a SaleFlashViewHolder stored as the row's tag, fills prices, title and image, then sets
 * the TimeView countdown and the buy button's state from the item's CountDownSeconds and
 * TotalSeconds. A click on the buy button goes through a SaleFlashClickListener back to
 * openGoodsDetail, which opens the goods detail screen.
 */
package com.welretra.lnyp.adapter;

import android.content.Intent;
import android.util.Log;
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
import com.welretra.lnyp.activity.GoodsDetailActivity;
import com.welretra.lnyp.activity.SaleFlashActivity;
import com.welretra.lnyp.ui.widget.TimeView;
import com.welretra.lnyp.util.UILApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 闪购活动页面的适配器
 */
public class SaleFlashAdapter extends BaseAdapter {

	/**
	 * The rows shown; getCount reads its length directly, so it has to be non-null before the list
	 * asks for a count.
	 */
	public JSONArray items = null;

	/**
	 * Used to inflate rows, read strings and start screens; openGoodsDetail casts it to
	 * SaleFlashActivity.
	 */
	BaseActivity activity;

	public SaleFlashAdapter(BaseActivity activity, JSONArray items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.length();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 复用convertView
		SaleFlashViewHolder itemView = null;
		// A missing JSON field or a failed cast is caught below and printed; the row is returned
		// bound only as far as it got.
		try {
			if (convertView == null) {
				itemView = new SaleFlashViewHolder(this);
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.item_sale_flash, null);
				itemView.layout = (LinearLayout) convertView
						.findViewById(R.id.ll_sale_flash);
				itemView.image = (ImageView) convertView
						.findViewById(R.id.iv_sale);
				itemView.price = (TextView) convertView
						.findViewById(R.id.tv_price);
				itemView.priceOri = (TextView) convertView
						.findViewById(R.id.tv_price_ori);
				itemView.timer = (TimeView) convertView
						.findViewById(R.id.tv_time);
				itemView.des = (TextView) convertView.findViewById(R.id.tv_des);
				itemView.sale = (TextView) convertView
						.findViewById(R.id.tv_sale);
				itemView.timeTip = (TextView) convertView
						.findViewById(R.id.tv_time_tip);
				// The holder travels with the recycled view, so the else branch skips every
				// findViewById lookup.
				convertView.setTag(itemView);
			} else {
				itemView = (SaleFlashViewHolder) convertView.getTag();
			}

			JSONObject jsonItem = items.getJSONObject(position);
			itemView.price.setText(activity
					.getString(R.string.common_money_unit)
					+ jsonItem.getString("sell_price"));
			itemView.priceOri.setText(activity
					.getString(R.string.GoodsDetailActivity_oldprice)
					+ jsonItem.getString("market_price"));
			itemView.des.setText(jsonItem.getString("title"));
			// A new listener on each bind captures this row's JSON object, so a recycled button
			// opens the item it now shows.
			itemView.sale.setOnClickListener(new SaleFlashClickListener(this, jsonItem));

			// 显示图片
			DisplayImageOptions options = UILApplication.getDefaultImageOptions();
			ImageLoader.getInstance().displayImage(
					jsonItem.getString("img_url"), itemView.image, options);
			Long totalTime = jsonItem.getLong("TotalSeconds");
			itemView.timer.setTimeBuyFlag(true);
			itemView.timer.setActivity(activity);
			// 开始倒计时/结束倒计时
			Long startTime = jsonItem.getLong("CountDownSeconds");
			// CountDownSeconds above zero means the sale has not begun: the button and row are
			// disabled and the timer runs to the start, e.g. 90 seconds gives an end time of
			// 90000.
			if (startTime > 1E-4) {// 未开始
				itemView.timer.setVisibility(View.VISIBLE);
				itemView.sale.setClickable(false);
				itemView.sale.setBackgroundResource(R.drawable.bt_gray_normal);
				itemView.timeTip
						.setText(activity
								.getString(R.string.sale_flash_start_distance));
				itemView.layout.setClickable(false);
				itemView.timer.setTimeBuyFlag(true);
				itemView.timer.setServerTime(0);
				itemView.timer.setEndTime(startTime * 1000);
			} else {
				// With no start countdown left, a TotalSeconds of zero or less means the sale is
				// over: the timer is hidden and the button is greyed and disabled.
				if (totalTime < 1E-4) {// 结束
					itemView.timer.setVisibility(View.GONE);
					itemView.timeTip.setText(activity
							.getString(R.string.sale_flash_stop));
					itemView.sale.setBackgroundResource(R.drawable.bt_gray_normal);
					itemView.sale.setClickable(false);
					itemView.layout.setClickable(false);
				} else {
					// Sale running: the timer counts down the remaining TotalSeconds, e.g. 3600
					// becomes 3600000, and the button and row become clickable again.
					itemView.timer.setVisibility(View.VISIBLE);
					// A reused row may come from a sale not started or ended: its tip and gray
					// button are reset to the layout's.
					itemView.timeTip.setText("");
					itemView.sale.setBackgroundResource(R.drawable.public_rectangle_shape_red);
					itemView.sale.setClickable(true);
					Log.i("devtag", "itemView.tv_sale.setClickable(true)");
					itemView.layout.setClickable(true);
					itemView.timer.setTimeBuyFlag(true);
					itemView.timer.setServerTime(0);
					itemView.timer.setEndTime(totalTime * 1000);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Starts GoodsDetailActivity for the item's productId, marked as a time-limited buy, with the
	 * activity id from the hosting SaleFlashActivity and both order style and activity type set to
	 * 4; a missing productId is logged and no screen opens.
	 */
	final void openGoodsDetail(JSONObject currentItem) {

		try {
			Intent detailIntent = new Intent(activity, GoodsDetailActivity.class);
			detailIntent.putExtra("id", currentItem.getString("productId"));
			detailIntent.putExtra("isFromTimeBuy", true);
			detailIntent.putExtra("ACTIVITY_ID",
					((SaleFlashActivity) activity).getActivityId());
			detailIntent.putExtra("ORDERSTYLE_ID", "4");
			detailIntent.putExtra("ACTIVITY_TYPE", "4");
			activity.startActivity(detailIntent);
		} catch (JSONException e) {
			Log.e("SaleFlashAdapter", e.toString());
		}
	}

}
