/*
 * Handles taps on home screen views by view id. It reads the tapped entry from static data in
 * HomeRecommendAdapter and opens the matching screen through adapter.context. For indexed views
 * the view's tag holds the entry's index as text, so the tag must be set before a tap. Any
 * exception, such as a missing tag, a bad index or an absent key, is printed and the tap does
 * nothing further.
 */
package com.welretra.lnyp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welretra.lnyp.R;
import com.welretra.lnyp.activity.GoodsDetailActivity;
import com.welretra.lnyp.activity.MoreCategoryActivity;
import com.welretra.lnyp.activity.MoreStarStoreActivity;
import com.welretra.lnyp.activity.SalesBestDoubleActivity;
import com.welretra.lnyp.activity.SalesBestSingleActivity;

import org.json.JSONObject;

/**
 * 爆款商品点击监听器
 */
class HotItemClickListener implements View.OnClickListener {
    /**
     * Supplies only the context used to build intents and start activities.
     */
    final HomeRecommendAdapter adapter;

    HotItemClickListener(HomeRecommendAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.ll_hot_0:
                case R.id.ll_hot_1:
                case R.id.ll_hot_2:
                case R.id.ll_hot_3:
                case R.id.ll_hot_4:
                case R.id.ll_hot_5:
                case R.id.ll_hot_6:
                case R.id.ll_hot_7:
                case R.id.ll_hot_8:
                case R.id.ll_hot_9:
                    // 获取 productShowType: 1=一个一行, 2=两个一行
                    String productShowType = HomeRecommendAdapter.hotActivities.getJSONObject(
                            Integer.parseInt(v.getTag().toString())).getString("productShowType");
                    // Only "2" and "1" open a screen; any other value ignores the tap. Example: a
                    // view tagged "3" whose hotActivities entry has productShowType "2" opens
                    // SalesBestDoubleActivity with entry 3's id, type and activityName.
                    if (productShowType.equals("2")) {
                        Intent it = new Intent(adapter.context, SalesBestDoubleActivity.class);
                        it.putExtra("hot_view", HomeRecommendAdapter.hotActivities.getJSONObject(Integer.parseInt(v.getTag().toString())).getString("id"));
                        it.putExtra("isHotSale", HomeRecommendAdapter.hotActivities.getJSONObject(Integer.parseInt(v.getTag().toString())).getString("type"));
                        it.putExtra("activityName", HomeRecommendAdapter.hotActivities.getJSONObject(Integer.parseInt(v.getTag().toString())).getString("activityName"));
                        // The cast after startActivity needs an Activity context; if it fails, the
                        // screen is already open and only the slide animation is lost.
                        adapter.context.startActivity(it);
                        ((Activity) adapter.context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                    } else if (productShowType.equals("1")) {
                        // Unlike the "2" branch, this one starts the screen without overriding the
                        // transition.
                        Intent it = new Intent(adapter.context, SalesBestSingleActivity.class);

                        it.putExtra("hot_view", HomeRecommendAdapter.hotActivities.getJSONObject(Integer.parseInt(v.getTag().toString())).getString("id"));
                        it.putExtra("isHotSale", HomeRecommendAdapter.hotActivities.getJSONObject(Integer.parseInt(v.getTag().toString())).getString("type"));
                        it.putExtra("activityName", HomeRecommendAdapter.hotActivities.getJSONObject(Integer.parseInt(v.getTag().toString())).getString("activityName"));
                        adapter.context.startActivity(it);
                    }
                    break;
                case R.id.img_time_buy:
                    // The img_time_buy view reads the single activityInfo object, so it needs no
                    // tag.
                    Intent it = new Intent(adapter.context, SalesBestSingleActivity.class);
                    it.putExtra("hot_view", HomeRecommendAdapter.activityInfo.getString("id"));
                    it.putExtra("isHotSale", HomeRecommendAdapter.activityInfo.getString("type"));
                    it.putExtra("activityName", HomeRecommendAdapter.activityInfo.getString("activityName"));
                    adapter.context.startActivity(it);
                    break;
                case R.id.ll_left:
                case R.id.ll_right: {
                    // The left and right cells share one handler; each cell's tag indexes
                    // goodsList, and that entry's id opens GoodsDetailActivity.
                    JSONObject obj = HomeRecommendAdapter.goodsList.getJSONObject(Integer.parseInt(v.getTag().toString()));
                    Intent intent = new Intent(adapter.context, GoodsDetailActivity.class);
                    intent.putExtra("id", obj.getString("id"));
                    adapter.context.startActivity(intent);
                    ((Activity) adapter.context).overridePendingTransition(
                            R.anim.slide_right_in, R.anim.slide_left_out);
                    break;
                }
                // The two "more" links open their list screens with no extras.
                case R.id.tv_type_more:
                    Intent i = new Intent(adapter.context, MoreCategoryActivity.class);
                    adapter.context.startActivity(i);
                    break;
                case R.id.tv_starstore_more:
                    Intent j = new Intent(adapter.context, MoreStarStoreActivity.class);
                    adapter.context.startActivity(j);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
