/*
 * Binds a JSONArray of product objects to list rows. getView inflates one of two row layouts,
 * chosen by layoutStyle, and keeps the row's views in a ProductListHolder stored as the row's tag.
 * It then fills the row from the JSON object at that position: price, name, either sales or rebate
 * text depending on sortType, and an image loaded through Universal Image Loader. Each row's
 * container carries its JSON object as a tag and sends clicks to the owning activity.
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
import com.welretra.lnyp.util.UILApplication;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductListAdapter extends BaseAdapter {

	/**
	 * Serves as the inflation context, the source of string resources and the click listener for
	 * every row.
	 */
	BaseActivity activity;
	/**
	 * Read on every bind: 3 shows the "sales" value, and any other value shows "rebates", so a
	 * change reaches only rows bound afterwards.
	 */
	public int sortType;
	// 显示样式，为0时使用item_search_result0布局，否则使用item_search_result1布局
	private int layoutStyle = 0;
	/**
	 * getCount reads its length directly, so it must be non-null before the list asks for rows.
	 */
	public JSONArray items = null;

	public ProductListAdapter(BaseActivity activity, JSONArray items) {
		super();
		this.activity = activity;
		this.items = items;
	}

	/**
	 * Only rows inflated after this call use the new layout; recycled rows keep the layout they
	 * were created with.
	 */
	public void setLayoutStyle(int layoutStyle) {
		this.layoutStyle = layoutStyle;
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
		ProductListHolder holder = null;
		try {
			// A recycled row already holds a ProductListHolder in its tag, so view lookups happen
			// only when a row is first created.
			if (convertView == null) {
				holder = new ProductListHolder(this);
				if (layoutStyle == 0) {
					convertView = LayoutInflater.from(activity).inflate(
							R.layout.item_search_result0, null);
				} else {
					convertView = LayoutInflater.from(activity).inflate(
							R.layout.item_search_result1, null);
				}
				holder.layout = (LinearLayout) convertView.findViewById(R.id.ll_search_result);
				holder.image = (ImageView) convertView
						.findViewById(R.id.iv_product);
				holder.price = (TextView) convertView.findViewById(R.id.tv_price);
				holder.sale = (TextView) convertView.findViewById(R.id.tv_sale);
				holder.name = (TextView) convertView.findViewById(R.id.tv_des);
				convertView.setTag(holder);
			} else {
				holder = (ProductListHolder) convertView.getTag();
			}
			// A missing or non-object entry throws here, and the catch below returns the row
			// without refilling it.
			JSONObject jsonObject = items.getJSONObject(position);
			if (sortType == 3) {
				String val = jsonObject.getString("sales");
				holder.sale.setText(activity.getString(R.string.search_sale)
						+ val);
			} else {
				String rebate = jsonObject.getString("rebates");
				holder.sale.setText(activity
						.getString(R.string.shop_goods_rebate)
						+ rebate);
			}
			String productPrice = jsonObject.getString("productPrice");
			holder.price.setText(activity.getString(R.string.common_money_unit)
					+ productPrice);
			holder.name.setText(jsonObject.getString("productName"));
			// The activity's click handler can read the clicked product from this tag.
			holder.layout.setTag(jsonObject);
			holder.layout.setOnClickListener(activity);
			DisplayImageOptions options = UILApplication.getDefaultImageOptions();
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.displayImage(jsonObject.getString("productImage_300_300"), holder.image, options);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
