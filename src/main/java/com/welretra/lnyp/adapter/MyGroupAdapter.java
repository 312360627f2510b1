/*
 * Binds a JSON array of the user's group buys to list rows, showing each item's image, title,
 * market price and group price, and switching the row between ongoing, succeeded and failed states
 * by its Status field. Each bind creates fresh click listeners that hold the row's guid and an
 * ended flag, and these call back into openDetail, showDetailDialog or shareGroupBuy on this
 * adapter. Sharing builds a ShareContent with buildShareContent, then configureShare sets its
 * flags and shows it.
 */
package com.welretra.lnyp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.lnyp.R;
import com.welretra.lnyp.activity.MyDetailGroupBuyActivity;
import com.welretra.lnyp.callback.ShareContent;
import com.welretra.lnyp.callback.ShareMarker;
import com.welretra.lnyp.skin.SkinManager;
import com.welretra.lnyp.util.AppConstants;
import com.welretra.lnyp.util.DateFormatter;
import com.welretra.lnyp.util.GroupBuyDialog;
import com.welretra.lnyp.util.PrefsHelper;
import com.welretra.lnyp.util.UILApplication;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGroupAdapter extends BaseAdapter {

    /**
     * Package-private so the click listeners in this package can read strings, show toasts and
     * start activities through it.
     */
    Context context;
    private LayoutInflater inflater;
    /**
     * getCount reads this array's length directly, so it must be non-null.
     */
    private JSONArray groups;
    private Resources resources;

    public MyGroupAdapter(JSONArray groups, Context context) {
        this.context = context;
        this.groups = groups;
        this.resources = context.getResources();
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the backing array without notifying; call notifyDataSetChanged afterwards so the
     * list redraws.
     */
    public void setGroups(JSONArray groups){
        this.groups = groups;
    }

    @Override
    public int getCount() {
        return groups.length();
    }

    /**
     * Returns null for every position, and getItemId returns 0, so row data is reachable only
     * through the JSON array.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its views looked up once; a recycled row gets its holder back
        // from the view tag.
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder(this);
            convertView = this.inflater.inflate(R.layout.item_mytogetherbuy, null);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_goods_head);
            holder.name = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.nowPrice = (TextView) convertView.findViewById(R.id.tv_now_price);
            holder.groupPrice = (TextView) convertView.findViewById(R.id.tv_togetherprice);
            holder.ongoingButton = (Button) convertView.findViewById(R.id.btn_mygroup_ongoing);
            holder.succeedButton = (Button) convertView.findViewById(R.id.btn_mygroup_succeed);
            holder.failureLayout = (LinearLayout) convertView.findViewById(R.id.ll_mygroup_failure);
            holder.failureButton = (Button) convertView.findViewById(R.id.btn_mygroup_failure);
            holder.againButton = (Button) convertView.findViewById(R.id.btn_mygroup_again);
            holder.shareImage = (ImageView) convertView.findViewById(R.id.iv_group_share);

            // The skin is applied to the parent only when a new row is inflated, not on recycled
            // binds.
            SkinManager.getInstance().applySkin(parent, SkinManager.currentSkin);

            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // A missing or mistyped key throws and stops the bind midway: fields set before the
        // failure show the new item, and the rest keep the recycled row's values.
        try {
            final JSONObject groupJson = groups.getJSONObject(position);
            String guid = groupJson.getString("Group_Guid");
            String imageUrl = groupJson.getString("Article_Img_X");
            String endDate = groupJson.getString("Group_Enddate");
            // isEnd is passed to the share and again listeners as their disabled flag.
            final boolean isEnd = isGroupEnded(endDate);
            ImageLoader imageLoader = ImageLoader.getInstance();
            DisplayImageOptions options = UILApplication.getDefaultImageOptions();
            imageLoader.displayImage(imageUrl, holder.image, options);
            String name = groupJson.getString("Article_Title");
            holder.name.setText(name);
            // Prices are read with getString, so numeric JSON values are inserted into the format
            // strings in their string form.
            holder.nowPrice.setText(String.format(resources.getString(R.string.mygroup_price),groupJson.getString("Article_Market_Price")));
            holder.groupPrice.setText(String.format(resources.getString(R.string.mygroup_group_price),groupJson.getString("Group_Price")));
            // A new listener is set on every bind, so a recycled row never keeps the previous
            // item's image URL or title.
            holder.shareImage.setOnClickListener(new GroupShareClickListener(this,isEnd,groupJson,imageUrl,name));

            // Status 1, 2 and 3 each show exactly one of the three areas; any other value changes
            // no visibility or listener, so the row keeps what the recycled view last showed.
            int status = groupJson.getInt("Status");
            switch (status) {
                case 1: // 进行中
                    holder.ongoingButton.setVisibility(View.VISIBLE);
                    holder.succeedButton.setVisibility(View.GONE);
                    holder.failureLayout.setVisibility(View.GONE);
                    holder.ongoingButton.setOnClickListener(new GroupDetailClickListener(this, guid));
                    break;
                case 2: // 拼团成功
                    holder.ongoingButton.setVisibility(View.GONE);
                    holder.succeedButton.setVisibility(View.VISIBLE);
                    holder.failureLayout.setVisibility(View.GONE);
                    holder.succeedButton.setOnClickListener(new GroupSucceedClickListener(this, guid));
                    break;
                case 3: // 拼团失败
                    holder.ongoingButton.setVisibility(View.GONE);
                    holder.succeedButton.setVisibility(View.GONE);
                    holder.failureLayout.setVisibility(View.VISIBLE);
                    // The failure area has two buttons: details, as in the other states, and
                    // again, which opens the GroupBuyDialog unless isEnd is true.
                    holder.failureButton.setOnClickListener(new GroupFailureClickListener(this, guid));
                    holder.againButton.setOnClickListener(new GroupAgainClickListener(this, isEnd, groupJson));
                    break;
            }
        } catch (JSONException je) {
            Log.e("MyGroupAdapter", je.toString());
        }

        return convertView;
    }

    /**
     * Parses the end date with the pattern yyyy/MM/dd HH:mm:ss and is true only when now is
     * strictly after it, so an end equal to now counts as not ended.
     */
    private boolean isGroupEnded(String endDate) {
        Date end = DateFormatter.parseDate("yyyy/MM/dd HH:mm:ss", endDate);
        Date now = new Date();
        return now.after(end);
    }

    /**
     * Shares one group buy: the share title is the group-buy title string formatted with the store
     * name from preferences, the text is the item title, and the link is the H5 group URL. Because
     * id is empty, no QR code type is set; any exception is logged and nothing is shown.
     */
    public void shareGroupBuy(String imageUrl, String h5GroupUrl, String title) {
        try {
            MyGroupShareListener sm = new MyGroupShareListener(this);
            String storename = PrefsHelper.getInstance(context).getString2("storeName");
            ShareContent shareContent = buildShareContent(String.format(context.getString(R.string.myshop_groupbuy_share_title), storename), title, imageUrl, h5GroupUrl, sm, false, "", "", "", "");
            shareContent.setDialogTitle(context.getString(R.string.MyShopActivity_share_to));
            configureShare(shareContent, false, false, false, false);
        } catch (Exception ex) {
            Log.e("MyGroupAdapter", ex.toString());
        }
    }

    /**
     * Fills a new ShareContent from the arguments, using shareUrl as the title link, the main URL
     * and the site URL. When shareContentIsTitle is true, desc is ignored and the text becomes the
     * generic group-buy share title.
     */
    public ShareContent buildShareContent(String title, String desc, String imageUrl,
                                          String shareUrl, ShareMarker sm, boolean shareContentIsTitle,
                                          String shareFrom, String id, String articleId, String articleIds) {

        ShareContent shareContent = new ShareContent();
        shareContent.init(context);
        shareContent.setCallback(sm);
        shareContent.setNotification(R.drawable.ic_launcher, context.getResources().getString(R.string.app_name));
        shareContent.setTitle(title);
        shareContent.setTitleUrl(shareUrl);
        if (shareContentIsTitle) {
            shareContent.setText(context.getString(R.string.myshop_groupbuy_share_title));
        } else {
            shareContent.setText(desc);
        }
        shareContent.setTextIsTitle(shareContentIsTitle);
        if (imageUrl != null && !TextUtils.isEmpty(imageUrl)
                && !imageUrl.endsWith(".gif")
                && imageUrl.startsWith("http://")) {
            shareContent.setImageUrl(imageUrl);
        } else {
            shareContent.setImageUrl(AppConstants.imageUrl + "images/ic_launcher.png");
        }
        shareContent.setUrl(shareUrl);
        shareContent.setSite(context.getResources().getString(R.string.app_name));
        shareContent.setSiteUrl(shareUrl);
        shareContent.setComment(context.getString(R.string.MyShopActivity_share_des));
        shareContent.setId(id);
        shareContent.setShareFrom(shareFrom);
        // QR codes stay disabled; the QR type is set only when id is non-empty, and the enabled
        // flag is not changed.
        shareContent.setQrCodeEnabled(false);
        if (id != null && !id.equals("")) {
            shareContent.setQrCodeType("shareAppGoods");
        }
        shareContent.setArticleId(articleId);
        shareContent.setArticleIds(articleIds);
        return shareContent;
    }

    /**
     * Sets all four display flags before calling show, so the dialog opens with them applied;
     * shareGroupBuy passes false for each.
     */
    public void configureShare(ShareContent shareContent, boolean silent, boolean hideEditor,
                               boolean shareOnline, boolean shareOneKey) {
        shareContent.setSilent(silent);
        shareContent.setHideEditor(hideEditor);
        shareContent.setShareOnline(shareOnline);
        shareContent.setShareOneKey(shareOneKey);
        shareContent.show(context);
    }

    /**
     * Opens a GroupBuyDialog for the group JSON; reached from the again button of a failed,
     * not-ended row.
     */
    protected void showDetailDialog(JSONObject groupJson) {
        new GroupBuyDialog(MyGroupAdapter.this.context, groupJson).show();
    }

    /**
     * Starts MyDetailGroupBuyActivity with the group guid under the guid extra; the ongoing,
     * succeeded and failure buttons all lead here.
     */
    final void openDetail(String guid) {
        Intent intent = new Intent(context, MyDetailGroupBuyActivity.class);
        intent.putExtra("guid", guid);
        context.startActivity(intent);
    }

}
