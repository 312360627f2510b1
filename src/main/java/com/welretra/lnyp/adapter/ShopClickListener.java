/*
 * Handles clicks for many views of a MyShopAdapter by switching on the clicked view's id. Goods
 * actions read a position from the view's tag and look the item up in the adapter's goodsArray.
 * Navigation cases start an activity from the adapter's context and then set slide animations.
 * Sort tabs record the chosen id in the adapter, then call its toggle method, then its
 * radio-button update, in that order.
 */
package com.welretra.lnyp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welretra.lnyp.R;
import com.welretra.lnyp.activity.AddNewGoodsActivity;
import com.welretra.lnyp.activity.EditshopActivity;
import com.welretra.lnyp.activity.FillShopperInfoActivity;
import com.welretra.lnyp.activity.GoodsDetailActivity;
import com.welretra.lnyp.activity.GroupBuyActivity;
import com.welretra.lnyp.activity.MessageActivity;
import com.welretra.lnyp.activity.ShopLevelActivity;
import com.welretra.lnyp.activity.WebActivity;
import com.welretra.lnyp.util.PrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

class ShopClickListener implements View.OnClickListener {
	
	final MyShopAdapter shop;
	ShopClickListener(MyShopAdapter shop){
		this.shop = shop;
	}

	@Override
	public void onClick(View v) {
		try{
		switch(v.getId()) {
		    case R.id.ll_goods_left_delete:
		    case R.id.ll_goods_right_delete:
		    	// The tag is read through toString and parsed, so any tag whose text is a number
		    	// works; for example, "3" gives deletePosition 3. The position is set before
		    	// startDeleteTask runs.
		    	shop.deletePosition = Integer.parseInt(v.getTag().toString());
		    	shop.startDeleteTask();
		    	break;
		    case R.id.ll_goods_left_changeprice:
		    case R.id.ll_goods_right_changeprice:
				// Here the tag must itself be an Integer; the goods at that position are handed to
				// shareGoods.
				int position = (Integer)v.getTag();
				JSONObject goods = shop.goodsArray.getJSONObject(position);
				shop.shareGoods(goods);
		        break;
		    case R.id.img_left:
		    case R.id.img_right:
		        int index = (Integer)v.getTag();
		        // Passes the goods' "id" value as the "id" extra. A missing key throws
		        // JSONException, which is caught below, so no screen opens.
		        String goodsId = shop.goodsArray.getJSONObject(index).getString("id");
		        Intent intent = new Intent(shop.context, GoodsDetailActivity.class);
		        intent.putExtra("id", goodsId);
		        shop.context.startActivity(intent);
		        ((Activity)shop.context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		        break;
		    case R.id.iv_togethersale:
		        Intent webIntent = new Intent(shop.context, WebActivity.class);
		        webIntent.putExtra("title", shop.context.getString(R.string.shop_method));
		        // Reads the strategy URL from preferences at click time, not when the listener is
		        // built.
		        String url = PrefsHelper.getInstance(shop.context).getString2("storeStrategyUrl");
		        webIntent.putExtra("url", url);
		        shop.context.startActivity(webIntent);
		        ((Activity)shop.context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		        break;
		    case R.id.iv_logo:
		        Intent logoIntent = new Intent(shop.context, FillShopperInfoActivity.class);
		        logoIntent.putExtra("type", "modify");
		        shop.context.startActivity(logoIntent);
		        ((Activity)shop.context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		        break;
		    case R.id.iv_addgoods:
		        Intent intent1 = new Intent(shop.context, AddNewGoodsActivity.class);
		        shop.context.startActivity(intent1);
		        ((Activity)shop.context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		        break;
		    // All these level icons and the level button open the same screen, passing the
		    // adapter's storeLevel and saleAmount.
		    case R.id.iv_shop_copper:
			case R.id.iv_shop_silver:
			case R.id.iv_shop_gold:
			case R.id.iv_shop_diamond:
			case R.id.iv_shop_imperial_crown:
			case R.id.iv_shop_home:
			case R.id.ib_mylevel:
				Intent shopLevelIntent = new Intent(shop.context, ShopLevelActivity.class);
		        Bundle data = new Bundle();
		        data.putInt("shopLevel", shop.storeLevel);
		        data.putInt("saleAmount", shop.saleAmount);
		        shopLevelIntent.putExtras(data);
		        shop.context.startActivity(shopLevelIntent);
		        ((Activity)shop.context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		        break;
			case R.id.fl_private_message:
				Intent messageIntent = new Intent(shop.context, MessageActivity.class);
				shop.context.startActivity(messageIntent);
				((Activity)shop.context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
			case R.id.fl_task:
				Intent groupBuyIntent = new Intent(shop.context, GroupBuyActivity.class);
				shop.context.startActivity(groupBuyIntent);
				((Activity)shop.context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
			case R.id.rb_latest:
				// Tapping latest when it is already the checked sort does nothing.
				if (shop.sortCheckedId == R.id.rb_latest) {
					break;
				} else {
					shop.sortCheckedId = R.id.rb_latest;
					shop.toggleDefaultSort();
					shop.updateSortRadioButton(R.id.rb_latest);
				}
				break;
			case R.id.rb_sale:
				// Unlike latest, these three sorts run on every tap, even when already checked, so
				// a repeated tap calls the toggle method again.
				shop.sortCheckedId = R.id.rb_sale;
				shop.toggleSalesSort();
				shop.updateSortRadioButton(R.id.rb_sale);
				break;
			case R.id.rb_price:
				shop.sortCheckedId = R.id.rb_price;
				shop.togglePriceSort();
				shop.updateSortRadioButton(R.id.rb_price);
				break;
			case R.id.rb_rebate:
				shop.sortCheckedId = R.id.rb_rebate;
				shop.toggleRebateSort();
				shop.updateSortRadioButton(R.id.rb_rebate);
				break;
			case R.id.fl_editshop:
				Intent editIntent = new Intent(shop.context, EditshopActivity.class);
				shop.context.startActivity(editIntent);
				((Activity)shop.context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		        break;
		    case R.id.iv_shop_share:
		    	shop.shareShop();
		        break;
		    case R.id.iv_preview_shop:
		        Intent intent2 = new Intent(shop.context, WebActivity.class);
		        intent2.putExtra("title", shop.context.getString(R.string.preview_shop));
		        // Opens the adapter's storeUrl in the web screen.
		        intent2.putExtra("url", shop.storeUrl);
		        shop.context.startActivity(intent2);
		        ((Activity)shop.context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		        break;
		    default:
		        break;
		}
		}
		catch(JSONException e) {
		    // Only JSONException is caught here. A tag that is not a number or an Integer, or a
		    // context that is not an Activity, raises an exception that propagates out of onClick.
		    e.printStackTrace();
		}
    }

}
