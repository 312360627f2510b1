/*
 * Binds a fastjson array of order items to rows showing a title, an image, specs, price, quantity
 * and total. A row tap opens the order, and an optional refund button is shown. Data arrives
 * through setData, and the list is empty until then. Each row's views are cached in a
 * WaitAppraiseHolder on first inflation and rebound on every getView call. Fresh click listeners
 * are attached each time, so a recycled row never acts on an older order.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.lnyp.R;
import com.welretra.lnyp.activity.BaseActivity;

@SuppressLint("InflateParams")
public class WaitAppraiseAdapter2 extends BaseAdapter {

    /**
     * Package-private so the click listeners created here can start activities with it.
     */
    Context context;
    private JSONArray data;

    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    public WaitAppraiseAdapter2(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        // Uses the loader held statically by BaseActivity; if it is null, image binding throws and
        // the catch below skips the rest of the row.
        imageLoader = BaseActivity.imageLoader;
    }

    @Override
    public int getCount() {
        // A null array counts as empty, so the list can be shown before setData is called.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions or missing data yield null instead of throwing.
        try {
            return data.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only swaps the reference; rows change on the next getView pass, such as after
     * notifyDataSetChanged.
     */
    public void setData(JSONArray data) {
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        View view = convertView;
        JSONObject obj;
        WaitAppraiseHolder waitAppraiseHolder = null;
        String url;
        try {
            // The item is read before inflation, so a failure here returns convertView as passed,
            // without building a row.
            obj = (JSONObject) data.get(position);
            if (convertView == null) {
                view = inflater.inflate(R.layout.layout_waitappraise_item, null);
                waitAppraiseHolder = new WaitAppraiseHolder(this);
                waitAppraiseHolder.image = (ImageView) view.findViewById(R.id.http_image);
                waitAppraiseHolder.title = (TextView) view.findViewById(R.id.title);
                waitAppraiseHolder.refund = (TextView) view.findViewById(R.id.tv_refund);
                waitAppraiseHolder.titleDes = (TextView) view.findViewById(R.id.title_des);
                waitAppraiseHolder.titleNumber = (TextView) view.findViewById(R.id.title_number);
                waitAppraiseHolder.tags = (TextView) view.findViewById(R.id.tv_tagss);
                // The tags view starts hidden, and no later path in this adapter shows it.
                waitAppraiseHolder.tags.setVisibility(View.GONE);
                waitAppraiseHolder.refundButton = (ImageButton) view.findViewById(R.id.imgbutton);

                waitAppraiseHolder.totalMoney = (TextView) view.findViewById(R.id.tv_total_money);
                view.setTag(waitAppraiseHolder);
            } else {
                waitAppraiseHolder = (WaitAppraiseHolder) view.getTag();
            }

            Log.d("aaa", new StringBuilder(obj.toJSONString()).append("abc").toString());

            if (obj != null) {
                url = obj.getString("productImage_300_300");
                String title = obj.getString("product");
                String orederNo = obj.getString("orderNo");
                String price = obj.getString("productPrice");
                String speces = obj.getString("specs");
                // getIntValue yields 0 for a missing quantity, so the row is still bound.
                int number = obj.getIntValue("quantity");
                Double totalMoney = obj.getDouble("real_amount");
                waitAppraiseHolder.title.setText(title);
                imageLoader.displayImage(url, waitAppraiseHolder.image);
                // Empty specs use INVISIBLE rather than GONE, so the view keeps its space in the
                // layout. Non-empty specs must set VISIBLE again, because the view may be recycled
                // from a row that hid it.
                if (TextUtils.isEmpty(speces)) {
                    waitAppraiseHolder.titleDes.setVisibility(View.INVISIBLE);
                } else {
                    waitAppraiseHolder.titleDes.setVisibility(View.VISIBLE);
                    waitAppraiseHolder.titleDes.setText(speces);
                }

                waitAppraiseHolder.refund.setText("价格: " + price);
                waitAppraiseHolder.titleNumber.setText("数量: " + number);
                // Example: a real_amount of 25.5 renders as "￥25.5".
                waitAppraiseHolder.totalMoney.setText("￥" + totalMoney);
                // A new listener on each bind ties the tap to this row's order number.
                view.setOnClickListener(new OrderClickListener(this,orederNo));

                // The refund button appears only when isCanDrawback is "1". If the field is
                // absent, the button is hidden.
                if ("1".equals(obj.getString("isCanDrawback"))) {
                    waitAppraiseHolder.refundButton.setVisibility(View.VISIBLE);
                    // The listener captures this row's full object for the refund screen.
                    waitAppraiseHolder.refundButton.setOnClickListener(new RefundClickListener(this,obj));
                } else {
                    waitAppraiseHolder.refundButton.setVisibility(View.GONE);
                    waitAppraiseHolder.tags.setVisibility(View.GONE);
                    waitAppraiseHolder.tags.setOnClickListener(null);
                }
            } else {
                waitAppraiseHolder.tags.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

}
