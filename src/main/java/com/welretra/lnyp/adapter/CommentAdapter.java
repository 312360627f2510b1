/*
 * Binds product comments from a JSON array to list rows. Two row layouts are told apart by a
 * ViewTag stored on each view: type 1 for a comment and type 2 for the empty placeholder. getView
 * uses the placeholder when the array is empty and otherwise calls getCommentView, which reuses a
 * convertView only if matchesViewType finds type 1 on its tag. Each comment row gets a rating,
 * score text, rounded avatar, user name, level badge, content, time and up to six attachment
 * thumbnails, all loaded through the shared ImageLoader.
 */
package com.welretra.lnyp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.lnyp.R;
import com.welretra.lnyp.util.UILApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品评论适配器
 */
public class CommentAdapter extends BaseAdapter {
    /**
     * Starts as an empty array, so getCount returns 1 (the placeholder) before setData is called.
     */
    private JSONArray comments = new JSONArray();
    private Context context;
    /**
     * Rounded options built from UILApplication.largeRadius, used for avatars only; levelOptions,
     * the default options, serve both the badges and the attachments.
     */
    private DisplayImageOptions avatarOptions;
    private DisplayImageOptions levelOptions;
    private ImageLoader imageLoader;

    public CommentAdapter(Context context) {
        this.context = context;
        this.avatarOptions = UILApplication.roundedDisplayOptions(UILApplication.largeRadius);
        this.levelOptions = UILApplication.getDefaultImageOptions();
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Returns the live field, so changes the caller makes show up on the next refresh.
     */
    public JSONArray getData() {
        return comments;
    }

    /**
     * Does not refresh the list; a null array would make getCount and getView throw, so pass an
     * empty array to get the placeholder.
     */
    public void setData(JSONArray comments) {
        this.comments = comments;
    }

    @Override
    public int getCount() {
        // 如果评论个数 > 0，返回list.size()，否则， 返回一条无数据的提示，类型置为type=2
        return comments.length() > 0 ? comments.length() : 1;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int length = comments.length();
        // With comments, binding goes to getCommentView; with none, a placeholder tagged type 2 is
        // inflated when no view is passed in.
        if (length > 0)
            convertView = getCommentView(position, convertView);
        else if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_comment_null, null);
            ViewTag tag = new ViewTag(this);
            tag.type = 2;
            convertView.setTag(tag);
        }
        return convertView;
    }

    /*评论列表*/
    private View getCommentView(int position, View convertView) {
        final ProductViewHolder holder;
        // A recycled placeholder view carries no holder, so matchesViewType rejects it and a fresh
        // comment row is inflated.
        if (convertView == null || !matchesViewType(convertView, 1)) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_comment, null);
            holder = new ProductViewHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_comment_line);
            holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.ll_total_comment);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rb_total_rate);
            // In this row, priceView shows the score text, salesView the user name, coverImage the
            // avatar and badgeImage the level picture.
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_total_rate);
            holder.coverImage = (ImageView) convertView.findViewById(R.id.iv_logo);
            holder.salesView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.badgeImage = (ImageView) convertView.findViewById(R.id.iv_level);
            holder.commentView = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.actionLayout = (LinearLayout) convertView.findViewById(R.id.ll_comment_imgs);
            holder.iconFirst = (ImageView) convertView.findViewById(R.id.iv_imgs1);
            holder.iconSecond = (ImageView) convertView.findViewById(R.id.iv_imgs2);
            holder.iconThird = (ImageView) convertView.findViewById(R.id.iv_imgs3);
            holder.iconFourth = (ImageView) convertView.findViewById(R.id.iv_imgs4);
            holder.iconFifth = (ImageView) convertView.findViewById(R.id.iv_imgs5);
            holder.iconSixth = (ImageView) convertView.findViewById(R.id.iv_imgs6);
            holder.footerLayout = (LinearLayout) convertView.findViewById(R.id.ll_other);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_comment_time);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_goods_info);
            // The tag carries both the type and the holder, so matchesViewType and the reuse
            // branch below read the same object.
            ViewTag tag = new ViewTag(this);
            tag.type = 1;
            tag.holder = holder;
            convertView.setTag(tag);
        } else
            holder = ((ViewTag) convertView.getTag()).holder;
        try {
            // A missing key throws JSONException and stops binding at that point; the exception is
            // only printed.
            JSONObject jsonObject = comments.getJSONObject(position);
            String scores = jsonObject.getString("expressscore");
            // Shows no rating if the score text is not a number.
            try {
                // Example: for expressscore "4.5" the bar shows 4.5; for an empty string,
                // parseFloat throws and the bar shows 0.
                holder.ratingBar.setRating(Float.parseFloat(scores));
            } catch (NumberFormatException e) {
                holder.ratingBar.setRating(0);
            }
            // The raw score string is shown even when parsing it failed.
            holder.priceView.setText(scores);
            String userPhotoPath = jsonObject.getString("userPhotoPath");
            imageLoader.displayImage(userPhotoPath,
                    holder.coverImage, avatarOptions);
            String userName = jsonObject.getString("username");
            holder.salesView.setText(userName);
            String userLevelPic = jsonObject.getString("userlevelpic");
            imageLoader.displayImage(userLevelPic,
                    holder.badgeImage, levelOptions);
            String commentCon = jsonObject.getString("content");
            holder.commentView.setText(commentCon);
            String addTime = jsonObject.getString("addtime");
            holder.dateView.setText(addTime);
            // getJSONArray throws when AttachList is missing, which ends binding before the image
            // slots are touched.
            JSONArray jsonArray = jsonObject.getJSONArray("AttachList");
            // At most six attachment images are shown; indexes beyond 5 are ignored. All slots are
            // hidden first, so a recycled row keeps no images from an earlier comment.
            for (ImageView icon : new ImageView[] {holder.iconFirst, holder.iconSecond, holder.iconThird,
                    holder.iconFourth, holder.iconFifth, holder.iconSixth}) {
                icon.setVisibility(View.GONE);
            }
            // Example: three entries make iconFirst to iconThird visible with those files, while
            // the other slots stay hidden from the loop above. Entries past index 5 are still
            // parsed, so a malformed seventh entry throws even though it is never shown.
            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject object = jsonArray.getJSONObject(j);
                String filePath = object.getString("File_Path");
                switch (j) {
                    case 0:
                        // Attachment slots use the default levelOptions, not the rounded avatar
                        // options.
                        holder.iconFirst.setVisibility(View.VISIBLE);
                        imageLoader.displayImage(filePath,
                                holder.iconFirst, levelOptions);
                        break;
                    case 1:
                        holder.iconSecond.setVisibility(View.VISIBLE);
                        imageLoader.displayImage(filePath,
                                holder.iconSecond, levelOptions);
                        break;
                    case 2:
                        holder.iconThird.setVisibility(View.VISIBLE);
                        imageLoader.displayImage(filePath,
                                holder.iconThird, levelOptions);
                        break;
                    case 3:
                        holder.iconFourth.setVisibility(View.VISIBLE);
                        imageLoader.displayImage(filePath,
                                holder.iconFourth, levelOptions);
                        break;
                    case 4:
                        holder.iconFifth.setVisibility(View.VISIBLE);
                        imageLoader.displayImage(filePath,
                                holder.iconFifth, levelOptions);
                        break;
                    case 5:
                        holder.iconSixth.setVisibility(View.VISIBLE);
                        imageLoader.displayImage(filePath,
                                holder.iconSixth, levelOptions);
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Returns whether the given view can be reused for the given item type.
     */
    private boolean matchesViewType(View view, int type) {
        // A view with no tag never matches; any non-null tag must be a ViewTag, as the cast below
        // assumes.
        if (view == null)
            return false;
        if (view.getTag() == null)
            return false;
        ViewTag tag = (ViewTag) view.getTag();
        return tag.type == type;
    }
}
