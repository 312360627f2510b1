/*
 * Lists private-message conversations from a JSONArray. Each row shows a rounded avatar, store
 * name, content turned into a SpannableString, time and an unread badge. getView picks one of two
 * row kinds: bound message rows when the array has entries, or an inflated notice saying there are
 * no private messages when it is empty. Message rows cache their views in a
 * PrivateMessageViewHolder tag, while the notice row sets no tag. bindMessageView relies on that
 * difference to tell the two kinds apart when a view is recycled.
 */
package com.welretra.lnyp.adapter;

import android.content.Context;
import android.text.SpannableString;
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
import com.welretra.lnyp.util.StringUtils;
import com.welretra.lnyp.util.UILApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrivateMessageAdapter extends BaseAdapter {

	private Context context;
	private JSONArray messages;

	/**
	 * Mirrors the last value returned by getCount.
	 */
	private int count = 0;
	private EmptyGoodsViewHolder emptyHolder = null;

	public PrivateMessageAdapter(Context context, JSONArray messages) {
		this.context = context;
		this.messages = messages;
	}

	/**
	 * Does not notify, so the caller must call notifyDataSetChanged afterwards.
	 */
	public void setMessages(JSONArray messages) {
		this.messages = messages;
	}

	@Override
	public int getCount() {
		// Both branches yield messages.length(), for example 0 for an empty array; messages must
		// not be null.
		if (messages.length() == 0) {
			count = 0;
		} else {
			count = messages.length();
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Chooses the row kind from the array size, not from the position.
		if (messages.length() > 0) {
			convertView = bindMessageView(position, convertView);
		} else if (messages.length() == 0) {
			convertView = createEmptyView(convertView);
		}
		return convertView;
	}

	/* ********************************************************** */
	/* * Private Methods * */
	/* ********************************************************** */
	/**
	 * 绑定/创建私信视图
	 */
	private View bindMessageView(int position, View convertView) {
		PrivateMessageViewHolder holder = null;
		View view = null;
		if (convertView == null) {
			Map<String, Object> itemview = createMessageItem(convertView);
			holder = (PrivateMessageViewHolder) itemview.get("itemview");
			view = (View) itemview.get("convertview");
		} else {
			holder = (PrivateMessageViewHolder) convertView.getTag();
			// A recycled view with no holder tag, such as the no-messages notice, cannot be
			// reused, so a fresh message row replaces it.
			if (holder == null) {
				Map<String, Object> itemview = createMessageItem(convertView);
				holder = (PrivateMessageViewHolder) itemview.get("itemview");
				view = (View) itemview.get("convertview");
			} else {
				view = convertView;
			}
		}

		try {
			JSONObject obj = messages.getJSONObject(position);

			String headPicUrl = obj.getString("ImgUrl");
			DisplayImageOptions options = UILApplication.roundedDisplayOptions(180);
			ImageLoader.getInstance().displayImage(headPicUrl,
					holder.avatarView, options);

			String content = obj.getString("Content");
			// Content passes through StringUtils.toSpannable with the context before it is
			// displayed.
			SpannableString span = StringUtils.toSpannable(context, content);
			holder.contentText.setText(span);
			holder.timeText.setText(obj.getString("DateTime"));
			holder.nameText.setText(obj.getString("StoreName"));

			String notRead = obj.getString("NotReadCount");
			// The badge hides for an empty string or "0"; any other text, for example "3", is
			// shown as is.
			if (notRead == null || notRead.equals("") || notRead.equals("0")) {
				holder.unreadBadge.setVisibility(View.GONE);
			} else {
				holder.unreadBadge.setVisibility(View.VISIBLE);
				holder.unreadBadge.setText(notRead);
			}

		} catch (JSONException e) {
			// A missing key is logged, and the row is returned with the fields set up to that key.
			Log.e("PrivateMessageAdapter", e.toString());
		}
		return view;
	}

	/**
	 * 生成私信视图，返回 "itemview" 和 "convertview"
	 */
	private Map<String, Object> createMessageItem(View outSideView) {
		// Returns two values at once: the holder under "itemview" and the inflated row under
		// "convertview".
		Map<String, Object> view = new HashMap<String, Object>();

		PrivateMessageViewHolder viewItem = new PrivateMessageViewHolder(this);
		View convertView = LayoutInflater.from(context).inflate(
				R.layout.item_privatemessage, null);

		viewItem.avatarView = (ImageView) convertView
				.findViewById(R.id.iv_message_head);
		viewItem.nameText = (TextView) convertView
				.findViewById(R.id.tv_message_name);
		viewItem.contentText = (TextView) convertView
				.findViewById(R.id.tv_message_content);
		viewItem.timeText = (TextView) convertView
				.findViewById(R.id.tv_message_time);
		viewItem.unreadBadge = (TextView) convertView
				.findViewById(R.id.tv_not_read);

		// Tagging the row lets bindMessageView reuse it when it is recycled.
		convertView.setTag(viewItem);
		view.put("itemview", viewItem);
		view.put("convertview", convertView);
		return view;
	}

	/**
	 * 创建暂无私信提示View
	 */
	private View createEmptyView(View outSideView) {
		// Always inflates a new view, even when a recycled one is passed in.
		View convertView = LayoutInflater.from(context).inflate(
				R.layout.view_shop_good_null, null);
		Log.i("zy", convertView == null ? "true" : "false");
		// Overwritten on each call, so only the latest notice view's holder is kept.
		emptyHolder = new EmptyGoodsViewHolder();
		emptyHolder.nullAddLayout = (LinearLayout) convertView
				.findViewById(R.id.ll_null_add);
		emptyHolder.nullGoodLayout = (LinearLayout) convertView
				.findViewById(R.id.ll_null_good);
		// Shows the add section with its hint text and hides the goods section and the add button,
		// so the shared empty-goods layout reads as a no-messages notice.
		emptyHolder.nullAddLayout.setVisibility(View.VISIBLE);
		emptyHolder.nullGoodLayout.setVisibility(View.GONE);
		Button addButton = (Button) convertView
				.findViewById(R.id.btn_add_product);
		addButton.setVisibility(View.GONE);
		String no_private_message = context
				.getString(R.string.no_private_message);
		emptyHolder.addInfoText = (TextView) convertView
				.findViewById(R.id.tv_add_info);
		emptyHolder.addInfoText.setText(no_private_message);
		emptyHolder.addInfoText.setVisibility(View.VISIBLE);
		return convertView;
	}
}
