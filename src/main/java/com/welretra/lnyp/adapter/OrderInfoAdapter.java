/*
 * Lists the products of one order from a JSONArray passed to setOrderList, drawing each into
 * layout_order_info_item with its image, name, spec, price and quantity. Where a row's JSON allows
 * it, the appraise and show buttons appear. Each button carries the row's JSONObject as its tag
 * and the ActOrderInfo2 activity as its click listener, so the activity reads the clicked product
 * from the tag. Until setOrderList is called the list is null and the adapter reports no rows.
 */
package com.welretra.lnyp.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.lnyp.R;
import com.welretra.lnyp.activity.ActOrderInfo2;
import com.welretra.lnyp.activity.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("InflateParams")
@TargetApi(Build.VERSION_CODES.KITKAT)
public class OrderInfoAdapter extends BaseAdapter {
    
    private JSONArray orderList;
    private ActOrderInfo2 activity;
    private ImageLoader imageLoader;
    /**
     * Overwritten at the start of every getView, so it holds only the row bound most recently.
     */
    private JSONObject currentItem;
    
    public OrderInfoAdapter(ActOrderInfo2 activity){
        this.activity=activity;
        // Uses the loader held statically by BaseActivity.
        imageLoader = BaseActivity.imageLoader;
    }

    @Override
    public int getCount() {
        try{
            // A null list gives 0 rows, as happens before setOrderList is called.
            return orderList == null? 0 : orderList.length();
        }catch(Exception e){
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        Object currentItem = null;
        try{
            // Returns null for a null list or an out-of-range position, because the exception is
            // swallowed.
            currentItem = orderList.get(position);
        }catch(Exception e){}
        return currentItem;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    public void setOrderList(JSONArray orderList) {
        this.orderList = orderList;
        // Notifies here, so callers only need to call setOrderList.
        notifyDataSetChanged();
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderInfoViewHolder viewHolder;
        View orderInfoView = convertView;
        try {
            // Fetched first; if this fails, all binding is skipped and convertView is returned
            // unchanged.
            currentItem = (JSONObject) orderList.get(position);
            if (convertView == null) {
                // Inflated against parent without attaching, so the row keeps its layout params.
                orderInfoView=activity.getLayoutInflater().inflate
                        (R.layout.layout_order_info_item, parent, false);
                viewHolder = new OrderInfoViewHolder(this);
                viewHolder.picView = (ImageView) orderInfoView.findViewById(R.id.http_images);
                viewHolder.titleText = (TextView) orderInfoView.findViewById(R.id.title);
                viewHolder.colorsText= (TextView) orderInfoView.findViewById(R.id.colors);
                viewHolder.priceText= (TextView) orderInfoView.findViewById(R.id.price);
                viewHolder.countText= (TextView) orderInfoView.findViewById(R.id.count);
                viewHolder.giftText= (TextView) orderInfoView.findViewById(R.id.gift);
                viewHolder.sunButton= (Button) orderInfoView.findViewById(R.id.sun_btn);
                viewHolder.appraiseButton = (Button) orderInfoView.findViewById(R.id.appraise_btn);
                viewHolder.cancelButton = (Button) orderInfoView.findViewById(R.id.cancel_btn);
                orderInfoView.setTag(viewHolder);
            }else {
                orderInfoView = convertView;
                viewHolder = (OrderInfoViewHolder) orderInfoView.getTag();
            }
            if(!TextUtils.isEmpty(currentItem.toString())){
                int isCanJudge = currentItem.getInt("isCanJudge");
                int isCanShow = currentItem.getInt("isCanShow");
                
                // Both branches set visibility and listener, because a recycled row may still show
                // the buttons of the row it held before.
                if(isCanJudge == 1) {
                    viewHolder.appraiseButton.setVisibility(View.VISIBLE);
                    viewHolder.appraiseButton.setTag(currentItem);
                    // Passing the activity requires ActOrderInfo2 to implement
                    // View.OnClickListener; the tag tells it which product was tapped.
                    viewHolder.appraiseButton.setOnClickListener(activity);
                }
                else
                {
                    viewHolder.appraiseButton.setOnClickListener(null);
                    viewHolder.appraiseButton.setVisibility(View.GONE);
                }
                
                if(isCanShow == 1) {
                    viewHolder.sunButton.setVisibility(View.VISIBLE);
                    viewHolder.sunButton.setTag(currentItem);
                    viewHolder.sunButton.setOnClickListener(activity);
                }else {
                    viewHolder.sunButton.setOnClickListener(null);
                    viewHolder.sunButton.setVisibility(View.GONE);
                }
                String imagesPath = currentItem.getString("productImage_300_300");
                imageLoader.displayImage(imagesPath, viewHolder.picView);
                String title = currentItem.getString("productName");
                viewHolder.titleText.setText(title);
                
                String price = currentItem.getString("productPrice");
                // The label is prefixed to the raw price string from the JSON, without formatting.
                viewHolder.priceText.setText("价格："+price);
                
                String colors = currentItem.getString("specs");
                // INVISIBLE, unlike GONE, keeps the spec line's space in the row layout.
                if(TextUtils.isEmpty(colors)){
                    viewHolder.colorsText.setVisibility(View.INVISIBLE);
                }else{
                    viewHolder.colorsText.setVisibility(View.VISIBLE);
                    viewHolder.colorsText.setText(colors);
                }
                String count = currentItem.getString("quantity");
                viewHolder.countText.setText("数量："+count);
            }
        } catch (Exception e) {
            // Any JSON or cast failure is printed, and the view is returned with whatever was
            // bound up to that point.
            e.printStackTrace();
        }
        return orderInfoView;
    }
}
