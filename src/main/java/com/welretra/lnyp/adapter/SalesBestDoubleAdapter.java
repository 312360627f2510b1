/*
 * Lays out a best-sellers list as rows of two goods, optionally preceded by a single cover image
 * row. The goods array and cover URL are static fields filled from outside; getCount derives the
 * row count and the offset that getView then uses to tell the cover row from a goods pair. Each
 * inflated row carries a SalesBestTagHolder whose type, 0 for cover and 1 for pair, lets
 * matchesViewType reuse only views of the right kind. Clicks on a card, add or share button go to
 * the hosting activity, which reads the JSON item or index stored as that view's tag.
 */
package com.welretra.lnyp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.lnyp.R;
import com.welretra.lnyp.activity.SalesBestDoubleActivity;
import com.welretra.lnyp.util.UILApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalesBestDoubleAdapter extends BaseAdapter {

    /**所属的Activity, 同时处理点击事件 */
    SalesBestDoubleActivity activity;

    /**畅销数组 */
    public static JSONArray salesBestItems = new JSONArray();

    /**覆盖图的地址 */
    public static String coverUrl = null;

    /**上下文 */
    private Context context = null;

    /**数量 */
    private int count = 0;

    /**偏移量*/
    private int offset = 0;

    private String mode = "1";

    /**
     * The activity serves both as the inflation context and as the click listener for every card,
     * add and share button.
     */
    public SalesBestDoubleAdapter(SalesBestDoubleActivity activity) {

       this.activity = activity;

       context = activity;
    }

    /**
     * Also sets offset, which getView reads, so getView relies on a prior getCount call that saw
     * the same cover URL. Example: 5 items with a cover give 5/2 + 1 + 1 = 4 rows: cover, then
     * items (0,1), (2,3) and (4).
     */
    @Override
    public int getCount() {

        //存在覆盖图情况下的偏移量
        if (coverUrl != null && !coverUrl.equals("")) {
            offset = 1;

        // 不存在覆盖图的情况下的偏移量
        } else {
            offset = 0;
        }

        // 总数量应该为畅销数组/2 的情况

        // 能被2整除的情况
        if (salesBestItems.length()%2==0) {
            // Even count: every row is a full pair, e.g. 4 items and no cover give 2 rows.
            count = salesBestItems.length()/2 + offset;

        // 不能被2整除的情况
        } else {
            // Odd count: integer division drops the last single item, so one row is added for it,
            // e.g. 3 items give 1 + 1 = 2 rows.
            count = salesBestItems.length()/2 + 1 + offset;
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * 获取View
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // 区分是覆盖图的偏移量是第一个. 覆盖图存在的话, 第一个永远是覆盖图的View
        if(position < offset){
            // With no cover, offset is 0 and this branch is never taken.
            return getCoverView(convertView);

        // 不为覆盖图的view
        }else{
            // Pair rows start at item (position - offset) * 2; e.g. with a cover, list position 3
            // shows items 4 and 5.
            return getDoubleRowView((position - offset) * 2, convertView);
        }
    }

    /**
     * 获取覆盖图的View
     * 
     * @return View 结果的View
     */
    private View getCoverView(View convertView) {

        // A recycled view is kept only if its tag says type 0; otherwise a new cover layout and
        // tag are made, because a pair row's tag has no cover holder.
        SalesBestCoverHolder holder = null;

        // 判断是否匹配该位置的viewtype
        if (convertView != null && matchesViewType(convertView, 0)) {

            // The holder sits inside the tag rather than being the tag, so both row kinds share
            // one tag class.
            holder = ((SalesBestTagHolder)convertView.getTag()).coverHolder;

        // 未匹配上该位置的viewtype,则创建convertView
        } else {

            holder = new SalesBestCoverHolder(this);

            // 获取一个布局
            convertView = LayoutInflater.from(context).
                    inflate(R.layout.item_salebest_cover, null);

            holder.cover = (ImageView) convertView.findViewById(R.id.im_salebest_cover);

            SalesBestTagHolder tag = new SalesBestTagHolder(this);

            // 给convertView进行类型设置
            tag.type = 0;
            tag.coverHolder = holder;

            // 将convertView放入tag
            convertView.setTag(tag);
        }

        // 获取加载图片的显示属性
        DisplayImageOptions options = UILApplication.getImageOptionsByType(0);

        // 开始显示
        ImageLoader.getInstance().displayImage(coverUrl, holder.cover, options);

        return convertView;
    }

    /**
     * 获取双排的view
     * 
     * @param position 绘制的第几个
     * @param convertView 复用的View
     * @return 双排的View
     */
    private View getDoubleRowView(int position, View convertView) {

        // Here position is the index of the left item in salesBestItems, not the list position.
        SalesBestDoubleHolder holder = null;

        // 判断是否匹配该位置的viewtype
        if (convertView != null && matchesViewType(convertView, 1)) {

            holder = ((SalesBestTagHolder)convertView.getTag()).doubleHolder;

        // 未匹配上该位置的viewtype,则创建convertView
        } else {

            // 获取一个布局
            convertView = LayoutInflater.from(context).
                    inflate(R.layout.item_recommend_good_double, null);

            // Each sub-view is looked up once here; later binds of this recycled row only read the
            // holder.
            holder = new SalesBestDoubleHolder(this);

            holder.leftFrame = (FrameLayout) convertView.findViewById(R.id.frame_left);
            holder.leftName = (TextView) convertView.findViewById(R.id.tv_left_goods_name);
            holder.leftPrice = (TextView) convertView.findViewById(R.id.tv_left_price);
            holder.leftSales = (TextView) convertView.findViewById(R.id.tv_left_sales);
            holder.rightName = (TextView) convertView.findViewById(R.id.tv_right_goods_name);
            holder.rightPrice = (TextView) convertView.findViewById(R.id.tv_right_price);
            holder.rightSales = (TextView) convertView.findViewById(R.id.tv_right_sales);
            holder.leftImage = (ImageView) convertView.findViewById(R.id.img_left);
            holder.rightImage = (ImageView) convertView.findViewById(R.id.img_right);
            holder.leftLayout = (LinearLayout) convertView.findViewById(R.id.ll_left);
            holder.leftShare = (ImageView)convertView.findViewById(R.id.img_left_share);
            holder.leftAdd = (ImageView)convertView.findViewById(R.id.img_left_add);
            holder.rightLayout = (LinearLayout) convertView.findViewById(R.id.ll_right);
            holder.rightShare = (ImageView)convertView.findViewById(R.id.img_right_share);
            holder.rightAdd =  (ImageView)convertView.findViewById(R.id.img_right_add);
            holder.rightFrame = (FrameLayout) convertView.findViewById(R.id.frame_right);

            SalesBestTagHolder tag = new SalesBestTagHolder(this);

            // 给convertView进行类型设置
            tag.type = 1;
            tag.doubleHolder = holder;

            // 将convertView放入tag
            convertView.setTag(tag);
        }

        // 赋值需要显示的内容
        try {

            // 取出位置的数据
            JSONObject item = salesBestItems.getJSONObject(position);

            // 左边图片的url地址
            String leftImageUrl = item.getString("img_url");

            // 数据赋值
            holder.leftName.setText(item.getString("title"));
            holder.leftPrice.setText("￥" + item.getString("sell_price"));
            holder.leftSales.setText(activity.getString(R.string.search_sale_tip)
                    + item.getString("sales"));

            // The whole card's tag is the JSON item, which the activity's click handler can read;
            // the add and share buttons carry the item index instead.
            holder.leftLayout.setTag(item);
            holder.leftLayout.setOnClickListener(activity);

            holder.leftAdd.setTag(position);
            holder.leftShare.setTag(position);
            holder.leftAdd.setOnClickListener(activity);
            holder.leftShare.setOnClickListener(activity);
            // flage "1": already on my shop, so it is shared rather than added.
            holder.leftAdd.setVisibility("1".equals(item.getString("flage")) ? View.GONE : View.VISIBLE);
            holder.leftShare.setVisibility("1".equals(item.getString("flage")) ? View.VISIBLE : View.GONE);

            // 图片显示设置
            DisplayImageOptions options = UILApplication.getDefaultImageOptions();

            ImageLoader loader = ImageLoader.getInstance();

            loader.displayImage(leftImageUrl, holder.leftImage, options);

            // A left item at the last index has no partner, so the right card is hidden, e.g. 5
            // items at position 4. The else branch makes it visible again on a recycled row that
            // had hidden it.
            if ((salesBestItems.length() -1) <= position) {

                holder.rightLayout.setVisibility(View.GONE);

            } else {

                holder.rightLayout.setVisibility(View.VISIBLE);

                // 取出位置的数据
                JSONObject rightItem = salesBestItems.getJSONObject((position + 1));

                holder.rightImage.setTag((position + 1));

                // 右边图片的url地址
                String rightImageUrl = rightItem.getString("img_url");

                // 数据赋值
                holder.rightName.setText(rightItem.getString("title"));
                holder.rightPrice.setText("￥" + rightItem.getString("sell_price"));
                holder.rightSales.setText(activity.getString(R.string.search_sale_tip)
                        + rightItem.getString("sales"));

                // Mirrors the left card: the item goes on the card, the index on add and share,
                // and the same flage rule picks which of them shows.
                holder.rightLayout.setTag(rightItem);
                holder.rightLayout.setOnClickListener(activity);

                holder.rightAdd.setTag((position + 1));
                holder.rightShare.setTag((position + 1));
                holder.rightAdd.setOnClickListener(activity);
                holder.rightShare.setOnClickListener(activity);
                holder.rightAdd.setVisibility("1".equals(rightItem.getString("flage")) ? View.GONE : View.VISIBLE);
                holder.rightShare.setVisibility("1".equals(rightItem.getString("flage")) ? View.VISIBLE : View.GONE);

                loader.displayImage(rightImageUrl, holder.rightImage, options);
            }
        } catch (JSONException e) {
            // A missing field stops binding at that point, and the row is returned partly filled.
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * 判断tag的种类是否为v指定的种类
     * @param convertView v
     * @param typeToMatch 指定的种类
     * @return true 是 / false 否
     */
    private boolean matchesViewType(View convertView, int typeToMatch) {

        // A view with no tag, or with a tag of the other type, is rejected so the caller inflates
        // a new row. The cast assumes any tag on a view passed here is a SalesBestTagHolder.
        if (convertView == null) {
            return false;
        }

        if (convertView.getTag() == null) {
            return false;
        }

        final int contextItemViewType = ((SalesBestTagHolder) convertView.getTag()).type;

        if (contextItemViewType != typeToMatch) {
            return false;
        }

        return true;
    }
}
