/*
 * Handles a tap on a banner slide in HomeFragment by reading the slide's product JSON and opening
 * the matching screen. The "secondType" value picks the target: "0" and "3" open
 * GoodsDetailActivity with "productID" passed as "id", and "1" opens SalesBestSingleActivity with
 * it as "hot_view" and "isHotSale" set to "2". A value of "2", or any other value, does nothing.
 * Both launches cast the owner's context to Activity for the slide transition.
 */
package com.welretra.lnyp.activity;

import android.app.Activity;
import android.content.Intent;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.BaseSliderView.OnSliderClickListener;
import com.welretra.lnyp.R;

import org.json.JSONObject;

class BannerClickListener2 implements OnSliderClickListener {
  /**
   * Product record bound to one slide when the listener is created and read again on each click.
   */
  private final JSONObject productInfo;

  final HomeFragment owner;

  BannerClickListener2(HomeFragment owner, JSONObject productInfo) {
    this.owner = owner;
    this.productInfo = productInfo;
  }

  @Override
  public void onSliderClick(BaseSliderView slider) {
    // A missing "secondType" or "productID" key throws a JSONException, which is only printed
    // below, so the tap then does nothing.
    try {
      String productType = productInfo.getString("secondType");
      if (productType.equals("0")) {
        //商品详情
        Intent intent = new Intent(owner.context, GoodsDetailActivity.class);
        intent.putExtra("id", productInfo.getString("productID"));
        owner.startActivity(intent);
        ((Activity) owner.context).overridePendingTransition(R.anim.slide_right_in,
                R.anim.slide_left_out);
      } else if (productType.equals("1")) {
        Intent intent = new Intent(owner.context, SalesBestSingleActivity.class);
        intent.putExtra("hot_view", productInfo.getString("productID"));
        intent.putExtra("isHotSale", "2");
        owner.startActivity(intent);
        ((Activity) owner.context).overridePendingTransition(R.anim.slide_right_in,
                R.anim.slide_left_out);
      } else if (productType.equals("2")) {
        //类型2不做处理
      } else if (productType.equals("3")) {
        //商品详情
        Intent intent = new Intent(owner.context, GoodsDetailActivity.class);
        intent.putExtra("id", productInfo.getString("productID"));
        owner.startActivity(intent);
        ((Activity) owner.context).overridePendingTransition(R.anim.slide_right_in,
                R.anim.slide_left_out);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
