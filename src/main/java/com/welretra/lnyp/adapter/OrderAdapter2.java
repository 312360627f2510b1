/*
 * Lists order rows from a fastjson array, each showing a product image, title, price, quantity,
 * specs and total. The hosting BaseFragment supplies the context and also handles clicks on the
 * transport and sure-delivery views. Each of those views' tags carries the order's JSON object,
 * with its list position added under "position". Tapping a row opens ActOrderInfo2 through
 * OrderClickListener2 with the order number.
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.lnyp.R;
import com.welretra.lnyp.activity.BaseActivity;
import com.welretra.lnyp.activity.BaseFragment;

@SuppressLint("InflateParams")
public class OrderAdapter2 extends BaseAdapter {
    Context context;
    private LayoutInflater inflater;
    private JSONArray data;
    private BaseFragment fragment;
    private ImageLoader imageLoader;

    public OrderAdapter2(BaseFragment fragment) {
        // getActivity() is read once here, so the fragment must already be attached when the
        // adapter is built.
        this.context = fragment.getActivity();
        inflater = LayoutInflater.from(this.context);
        this.fragment = fragment;
        // Uses the ImageLoader held statically by BaseActivity.
        imageLoader = BaseActivity.imageLoader;
    }

    @Override
    public int getCount() {
        // A null array counts as empty until setData is called.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int arg0) {
        // A null array or an out-of-range position yields null, because every exception from get
        // is swallowed.
        Object obj = null;
        try {
            obj = data.get(arg0);
        } catch (Exception e) {

        }
        return obj;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    /**
     * Replaces the array without a refresh; removeItem, by contrast, deletes and refreshes.
     */
    public void setData(JSONArray array) {
        data = array;
    }

    /**
     * Requires a non-null array; the position is an index into it, the same value getView stores
     * under "position".
     */
    public void removeItem(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Reused by every getView call, so it holds the most recently bound order rather than the
     * order of any particular row.
     */
    JSONObject currentItem;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder2 holder;
        View retView;
        try {
            // If this step fails (null data, a bad index or a failed cast), the given convertView
            // is returned unchanged.
            currentItem = (JSONObject) data.get(position);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_waitpay_item,
                        null);
                holder = new OrderViewHolder2(this);
                holder.image = (ImageView) convertView
                        .findViewById(R.id.http_image);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.count = (TextView) convertView.findViewById(R.id.count);
                holder.specs = (TextView) convertView.findViewById(R.id.specs);
                holder.totalMoney = (TextView) convertView
                        .findViewById(R.id.tv_total_money);
                holder.transport = (TextView) convertView
                        .findViewById(R.id.tv_transport);
                holder.sureDelivery = (TextView) convertView
                        .findViewById(R.id.tv_suredelivery);
                // Both views are made visible once, at inflation; nothing in binding hides them
                // again.
                holder.transport.setVisibility(View.VISIBLE);
                holder.sureDelivery.setVisibility(View.VISIBLE);
                convertView.setTag(holder);
            } else {
                holder = (OrderViewHolder2) convertView.getTag();
            }
            retView = convertView;
        } catch (Exception e) {
            return convertView;
        }
        try {
            if (currentItem != null) {
                String image_url = currentItem.getString("productImage_300_300");
                String title = currentItem.getString("product");
                final String orderNo = currentItem.getString("orderNo");

                holder.title.setText(title);
                imageLoader.displayImage(image_url, holder.image);
                holder.price.setText("  价格：" + currentItem.getString("productPrice"));
                // Example: for a real_amount of "12.50" the total reads ￥12.50元.
                holder.totalMoney.setText("￥" + currentItem.getString("real_amount") + "元");
                holder.count.setText("数量：" + currentItem.getString("quantity"));
                String specs = currentItem.getString("specs");
                // Empty specs use INVISIBLE rather than GONE, which keeps the space so the row
                // does not shift.
                if (TextUtils.isEmpty(specs)) {
                    holder.specs.setVisibility(View.INVISIBLE);
                } else {
                    holder.specs.setVisibility(View.VISIBLE);
                    holder.specs.setText("  " + specs);
                }
                // put changes the order object inside the array itself, so the position travels
                // with the tag to the fragment's onClick.
                currentItem.put("position", position);
                holder.transport.setTag(currentItem);
                holder.transport.setOnClickListener(fragment);
                currentItem.put("position", position);
                holder.sureDelivery.setTag(currentItem);
                holder.sureDelivery.setOnClickListener(fragment);
                // A new listener is set on each bind, so the row opens the order number of its
                // current item.
                retView.setOnClickListener(new OrderClickListener2(this, orderNo));
            }
        } catch (Exception e) {
        }
        return retView;
    }
}
