/*
 * Lays out a list whose first row is a cover image loaded from coverUrl and whose remaining rows
 * each show one product from goodsArray. getView sends position 0 to the cover binder and shifts
 * every other position down by one to index goodsArray. Both kinds of row carry a SalesBestTag
 * that records their type and holder. A recycled row is reused only if its type matches; otherwise
 * a fresh layout is inflated. Product rows hold their JSON object as the container tag and send
 * clicks to the activity.
 */
package com.welretra.lnyp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.lnyp.R;
import com.welretra.lnyp.activity.SalesBestSingleActivity;
import com.welretra.lnyp.util.UILApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalesBestAdapter extends BaseAdapter {
  // Shows a cover image as the first item, followed by one item per product
  private Context context = null;
  /**
   * Public so the caller can set it and then refresh the list.
   */
  public String coverUrl = null;
  /**
   * Starts as an empty array so getCount and the binders work before data arrives.
   */
  public JSONArray goodsArray = new JSONArray();
  SalesBestSingleActivity activity;

  public SalesBestAdapter(SalesBestSingleActivity activity) {
    this.activity = activity;
    context = activity;
  }

  @Override
  public int getCount() {
    // Example: 5 products give 6 rows. No products, or a null array, still give the single cover
    // row.
    if (goodsArray != null && goodsArray.length() > 0) {
      return goodsArray.length()+1;
    } else {
      return 1;
    }
  }

  @Override
  public Object getItem(int item) {
    return null;
  }

  @Override
  public long getItemId(int id) {
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup group) {
    if (position == 0) {
      return bindCoverView(convertView);
    } else {
      return bindGoodsView(position-1, convertView);
    }
  }

  private View bindCoverView(View view) {
    CoverHolder holder = null;
    // The list may hand back a product row here, so it is reused only when its tag marks it as a
    // cover.
    if (view == null || !isViewType(view, 0)) {
      holder = new CoverHolder(this);
      view = LayoutInflater.from(context).inflate(R.layout.item_salebest_cover, null);

      holder.cover = (ImageView) view.findViewById(R.id.im_salebest_cover);
      SalesBestTag tag = new SalesBestTag(this);
      tag.viewType = 0;
      tag.coverHolder = holder;
      view.setTag(tag);
    } else {
      holder = ((SalesBestTag)view.getTag()).coverHolder;
    }

    DisplayImageOptions options = UILApplication.getImageOptionsByType(0);
    ImageLoader.getInstance().displayImage(coverUrl, holder.cover, options);
    return view;
  }

  private View bindGoodsView(int position, View view) {
    GoodsHolder holder = null;
    // A cover row offered for a product position is not reused; a product layout is inflated
    // instead.
    if (view == null || !isViewType(view, 1)) {
      view = LayoutInflater.from(context).inflate(R.layout.item_recommend_good_single, null);
      holder = new GoodsHolder(this);
      holder.container = (FrameLayout) view.findViewById(R.id.fr_goods);
      holder.goodsImage = (ImageView) view.findViewById(R.id.img_goods);
      holder.priceView =(TextView) view.findViewById(R.id.tv_goods_price);
      holder.salesView =(TextView) view.findViewById(R.id.tv_goods_sales);
      holder.addImage =(ImageView) view.findViewById(R.id.img_goods_add);
      holder.shareImage =(ImageView) view.findViewById(R.id.img_goods_share);
      holder.nameView =(TextView) view.findViewById(R.id.tv_goods_name);

      SalesBestTag tag = new SalesBestTag(this);
      tag.viewType = 1;
      tag.goodsHolder = holder;
      view.setTag(tag);
    } else {
      holder = ((SalesBestTag)view.getTag()).goodsHolder;
    }
    // Bind data to each view
    try {
      JSONObject item = goodsArray.getJSONObject(position);
      // This integer tag is overwritten by the item object a few lines below, and that object is
      // what the click handler receives.
      holder.container.setTag(position);
      //Bind product image
      String imageUrl = item.getString("img_y");
      //Bind product name
      holder.nameView.setText(item.getString("title"));
      //Bind price
      String salesPrice = item.getString("sell_price");
      // The price is shown as the raw string from the JSON after a currency sign, with no
      // reformatting.
      holder.priceView.setText("￥"+salesPrice);
      //Bind rebate amount
      holder.salesView.setText(String.format(context.getString(R.string.search_rebates_tip), item.getString("rebates")));
      //Bind click handling
      holder.container.setTag(item);
      // The activity acts as the click listener for every product row.
      holder.container.setOnClickListener(activity);

      DisplayImageOptions options = UILApplication.getImageOptionsByType(4);
      ImageLoader.getInstance().displayImage(imageUrl, holder.goodsImage, options);
    } catch (JSONException e) {
      // On a JSON error the row keeps whatever a recycled holder already showed.
      e.printStackTrace();
    }
    return view;
  }

  /**
   * Returns true only when the view has a tag whose viewType equals type; an untagged or null view
   * never matches. The cast assumes every tagged view came from this adapter.
   */
  private boolean isViewType(View view, int type) {
    if (view == null) {
      return false;
    } else if (view.getTag() == null) {
      return false;
    } else if (((SalesBestTag)view.getTag()).viewType == type) {
      return true;
    }
    return false;
  }
}
