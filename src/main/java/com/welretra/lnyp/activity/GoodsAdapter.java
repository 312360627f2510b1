/*
 * Shows activity.goodsArray with one JSON product per row: image, name, a second line chosen by
 * sortField, price and a checkbox. Check state is kept in the activity, not in the views. Each
 * bind attaches a GoodsCheckListener for that row's position, then sets the box from
 * isItemChecked. A tap on the row container opens GoodsDetailActivity for the product's id.
 * getCount reads goodsArray directly, so any code that replaces goodsArray must call
 * notifyDataSetChanged afterwards.
 */
package com.welretra.lnyp.activity;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.lnyp.R;
import com.welretra.lnyp.util.UILApplication;

import org.json.JSONException;
import org.json.JSONObject;

class GoodsAdapter extends BaseAdapter {

    final AddNewGoodsActivity activity;

    /**
     * cxt is not kept; getView inflates rows through activity.context.
     */
    public GoodsAdapter(AddNewGoodsActivity activity, Context cxt) {
       this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.goodsArray.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns null, after printing the stack trace, when the entry at position cannot be read
        // as a JSON object.
        JSONObject object = null;
        try {
            object = activity.goodsArray.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when rows are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsItemHolder holder;

        // New rows are inflated once and keep their views in a GoodsItemHolder tag; recycled rows
        // reuse it.
        if (convertView == null) {
            holder = new GoodsItemHolder();
            convertView = LayoutInflater.from(activity.context).inflate(R.layout.item_add_goods, null);

            holder.container = (RelativeLayout) convertView.findViewById(R.id.ll_goods);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_header);

            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.salesView = (TextView) convertView.findViewById(R.id.tv_sales);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);

            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_add_good);
            

            convertView.setTag(holder);
        } else {
            holder = (GoodsItemHolder) convertView.getTag();
        }
        
        // Every key below must be present. A missing key or an unparsable number throws before any
        // view is set, is logged, and leaves a recycled row showing its previous content.
        try {
            JSONObject jsonObject = activity.goodsArray.getJSONObject(position);
            // 商品id，商品名称，商品的价格，商品销量,商品返利 库存
            String productName = jsonObject.getString("productName");
            String id= jsonObject.getString("id");
            String productPrice = jsonObject.getString("productPrice");
            String sales=jsonObject.getString("sales");
            String rebate=jsonObject.getString("rebates");
            String kucun=jsonObject.getString("stock");

            String imageUrl=jsonObject.getString("productImage");
            DisplayImageOptions options = UILApplication.getDefaultImageOptions();
            ImageLoader.getInstance().displayImage(imageUrl, holder.image, options);
            
            holder.nameView.setText(productName);
            // sortField picks the second line: 0, 2 and 3 show the rebate formatted by
            // priceFormat, 1 shows the stock, and 4 shows the sales count. Any other value leaves
            // that text from the previous bind.
            switch(activity.sortField) {
            case 0:
            case 2:
            case 3: String s3 = activity.priceFormat.format(Double.parseDouble(rebate)); holder.salesView.setText("返利 \uffe5" + s3); break;
            case 1: holder.salesView.setText("库存" + kucun); break;
            case 4: holder.salesView.setText("销量" + sales + "件");  break;
                default: break;
            }
            
            String s2 = activity.priceFormat.format(Double.parseDouble(productPrice));
            holder.priceView.setText(activity.getResources().getString(R.string.SortSaleActivity_unit_yuan) + s2);
            // The container's tag holds the row position; the click listener carries the product
            // id itself.
            holder.container.setTag(position);
            holder.container.setOnClickListener(new GoodsDetailClickListener(activity, id));

            // The new listener replaces the recycled box's old one before setChecked. Restoring
            // the state then goes through this row's position, never through the position the view
            // last showed.
            holder.checkBox.setOnCheckedChangeListener(new GoodsCheckListener(this, position));
            holder.checkBox.setChecked(activity.isItemChecked(position));
            
        } catch (Exception e) {
            Log.e(activity.logTag, e.toString());
        }
        return convertView;
    }
    
    
    
}
