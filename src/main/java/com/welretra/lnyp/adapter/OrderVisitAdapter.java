/*
 * Binds a JSONArray of order line objects to list rows showing a description, a line total and a
 * product image. Row views are inflated once, cached in an OrderVisitHolder kept as the view tag,
 * and refilled on each getView call. The BaseActivity is the context for inflation and for the
 * money-unit string.
 */
package com.welretra.lnyp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.lnyp.R;
import com.welretra.lnyp.activity.BaseActivity;
import com.welretra.lnyp.util.AppConstants;
import com.welretra.lnyp.util.UILApplication;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderVisitAdapter extends BaseAdapter {

    BaseActivity activity = null;

    public JSONArray data = null;

    public OrderVisitAdapter(BaseActivity activity, JSONArray data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public int getCount() {
        // data must be non-null before the list asks for rows, or this throws.
        return data.length();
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
        OrderVisitHolder holder = null;
        try {
            if (convertView == null) {
                holder = new OrderVisitHolder(this);
                convertView = LayoutInflater.from(activity).inflate(
                        R.layout.item_order_visit, null);
                holder.desc = (TextView) convertView
                        .findViewById(R.id.tv_des);
                holder.shop = (TextView) convertView
                        .findViewById(R.id.tv_shop);
                holder.price = (TextView) convertView
                        .findViewById(R.id.tv_price);
                holder.ship = (TextView) convertView
                        .findViewById(R.id.tv_ship);
                holder.confirm = (TextView) convertView
                        .findViewById(R.id.tv_confirm);
                holder.image = (ImageView) convertView
                        .findViewById(R.id.iv_order);

                convertView.setTag(holder);
            } else {
                holder = (OrderVisitHolder) convertView.getTag();
            }
        } catch (Exception e) {
            // If inflation fails, the incoming convertView, possibly null, is returned as is.
            return convertView;
        }

        try {
            // A missing key throws and skips every later step, so a recycled row can keep the
            // previous order's price or image.
            JSONObject order = data.getJSONObject(position);

            holder.desc.setText(order.getString("product"));
            // The shop text is cleared on every bind, so a recycled row never shows an older
            // value.
            holder.shop.setText("");

            int num = order.getInt("quantity");
            Double price = order.getDouble("productPrice");
            // The line total is quantity times unit price, turned to text by String.valueOf. For
            // example, quantity 2 and productPrice 12.5 give 25.0, shown after the money-unit
            // string.
            Double sum = num * price;
            holder.price.setText(new StringBuilder(activity
                    .getString(R.string.common_money_unit)).append(String
                    .valueOf(sum)).toString());
            DisplayImageOptions options = UILApplication.getDefaultImageOptions();
            // The full image URL is AppConstants.imageUrl followed by the productImage path.
            ImageLoader.getInstance().displayImage(
                    new StringBuilder(AppConstants.imageUrl).append(
                            order.getString("productImage")).toString(),
                    holder.image, options);
        } catch (Exception e) {
        }

        return convertView;
    }
}
