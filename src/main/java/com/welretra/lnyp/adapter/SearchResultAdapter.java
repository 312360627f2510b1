/*
 * Shows search results from a JSON array; each row has a product image, a formatted price, a
 * formatted rebate and a name. The layout chosen for a new row depends on resultType at the moment
 * it is inflated. Each row container carries its JSON object as a tag and sends clicks to the
 * activity.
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

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResultAdapter extends BaseAdapter {
  BaseActivity activity;
  /**
   * Selects the row layout, 0 or anything else. Recycled rows keep the layout they were inflated
   * with, so a change only affects rows created afterwards.
   */
  public int resultType = 0;
  /**
   * getCount reads this array's length, so it must be set before the list asks for rows.
   */
  public JSONArray items = null;
  /**
   * Always two decimals, for example "12.5" becomes "12.50" and "3" becomes "3.00".
   */
  private DecimalFormat priceFormat = new DecimalFormat("0.00");
  public SearchResultAdapter(BaseActivity activity, JSONArray items) {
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
    View view = convertView;
    SearchResultHolder holder;
    try {
      if (view == null) {
        holder = new SearchResultHolder(this);
        if (resultType == 0) {
          view = LayoutInflater.from(activity).inflate(R.layout.item_search_result0, null);
        } else {
          view = LayoutInflater.from(activity).inflate(R.layout.item_search_result1, null);
        }
        holder.type = resultType;
        holder.container = (LinearLayout) view.findViewById(R.id.ll_search_result);
        holder.productImage = (ImageView) view.findViewById(R.id.iv_product);
        holder.priceView = (TextView) view.findViewById(R.id.tv_price);
        holder.saleView = (TextView) view.findViewById(R.id.tv_sale);
        holder.descriptionView = (TextView) view.findViewById(R.id.tv_des);
        view.setTag(holder);
      } else {
        holder = (SearchResultHolder) view.getTag();
      }

      JSONObject item = items.getJSONObject(position);

      // Parses and then formats the value. A missing or non-numeric field throws, which skips the
      // rest of this bind and lands in the catch below.
      String rebate = priceFormat.format(Double.parseDouble(item.getString("rebates")));
      holder.saleView.setText(activity.getString(R.string.shop_goods_rebate)+"￥"+rebate);
      String price = priceFormat.format(Double.parseDouble(item.getString("productPrice")));
      holder.priceView.setText(activity.getString(R.string.common_money_unit)+price);
      holder.descriptionView.setText(item.getString("productName"));
      holder.container.setTag(item);
      holder.container.setOnClickListener(activity);

      DisplayImageOptions options = UILApplication.getDefaultImageOptions();
      ImageLoader.getInstance().displayImage(item.getString("productImage_300_300"), holder.productImage, options);

    } catch(Exception e) {
      // The row is returned even after a failure, possibly still showing an earlier item's data.
      e.printStackTrace();
    }

    return view;
  }

}
