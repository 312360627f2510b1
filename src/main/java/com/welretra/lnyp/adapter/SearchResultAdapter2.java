/*
 * Adapts a JSONArray of search-result products to list rows, recycling each row's views through a
 * SearchResultHolder2 tag. For each position it shows either the sell count or a two-decimal
 * rebate, depending on sortType set through setSortType. It also shows a two-decimal price, the
 * title, and an image whose relative path is appended to AppConstants.imageUrl. Each row's
 * container is tagged with its JSON object and reports clicks to the activity.
 */
package com.welretra.lnyp.adapter;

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
import com.welretra.lnyp.util.AppConstants;
import com.welretra.lnyp.util.UILApplication;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索商品结果适配器
 */
public class SearchResultAdapter2 extends BaseAdapter {

	BaseActivity activity;
	public JSONArray items = null;
	/**
	 * Read only when a row is inflated: 0 picks item_search_result0 and anything else picks
	 * item_search_result1.
	 */
	public int layoutStyle = 0;
	// 为3时显示销量，否则显示奖励金额
	private int sortType = 0;
	/**
	 * Always prints two decimals, for example 12.5 as "12.50" and 3 as "3.00"; the decimal
	 * separator follows the default locale's symbols.
	 */
	private DecimalFormat priceFormat = new DecimalFormat("0.00");

	public SearchResultAdapter2(BaseActivity activity, JSONArray items) {
		super();
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.length();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchResultHolder2 holder = null;
		try {
			if (convertView == null) {
				holder = new SearchResultHolder2(this);
				if (layoutStyle == 0) {
					convertView = LayoutInflater.from(activity).inflate(
							R.layout.item_search_result0, null);
				} else {
					convertView = LayoutInflater.from(activity).inflate(
							R.layout.item_search_result1, null);
				}

				// Records which layout this recycled view was inflated with.
				holder.layoutStyle = layoutStyle;
				holder.layout = (LinearLayout) convertView
						.findViewById(R.id.ll_search_result);
				holder.image = (ImageView) convertView
						.findViewById(R.id.iv_product);
				holder.price = (TextView) convertView
						.findViewById(R.id.tv_price);
				holder.sale = (TextView) convertView.findViewById(R.id.tv_sale);
				holder.desc = (TextView) convertView.findViewById(R.id.tv_des);
				convertView.setTag(holder);
			} else {
				holder = (SearchResultHolder2) convertView.getTag();
			}
			JSONObject jsonObject = items.getJSONObject(position);
			if (sortType == 3) {
				// Shown after the sales label with the unit "件" appended, for example label +
				// "8件".
				String val = jsonObject.getString("SellCount");
				holder.sale.setText(activity.getString(R.string.search_sale)
						+ val + "件");
			} else {
				// 商品奖励金额
				String rebate = priceFormat.format(Double.parseDouble(jsonObject.getString("rebates")));
				holder.sale.setText(activity
						.getString(R.string.shop_goods_rebate)
						+ "￥" + rebate);
			}
			// 商品现价
			String price = priceFormat.format(Double.parseDouble(jsonObject.getString("Sell_price")));
			holder.price.setText(activity.getString(R.string.common_money_unit) + price);

			holder.desc.setText(jsonObject.getString("Title"));
			holder.layout.setTag(jsonObject);
			holder.layout.setOnClickListener(activity);
			DisplayImageOptions options = UILApplication.getDefaultImageOptions();
			ImageLoader imageLoader = ImageLoader.getInstance();
			// ImgUrl is joined to the base URL by plain string concatenation, so any separating
			// slash must come from one of the two parts.
			imageLoader.displayImage(AppConstants.imageUrl
					+ jsonObject.getString("ImgUrl"), holder.image, options);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Takes effect on rows bound after the call; 3 selects the sell count.
	 */
	public void setSortType(int sortType) {
		this.sortType = sortType;
	}
}
