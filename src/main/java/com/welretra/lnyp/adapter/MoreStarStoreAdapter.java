/*
 * Shows a list of star stores, one row per JSON object in the shared starStores array, with logo,
 * name, description and a level badge. Each row keeps its views in a StarStoreHolder stored as the
 * view's tag. Clicks on a row go to the activity, with the store's JSON object as the clicked
 * view's tag.
 */
package com.welretra.lnyp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.lnyp.R;
import com.welretra.lnyp.activity.MoreStarStoreActivity;
import com.welretra.lnyp.ui.widget.image.CircleImageViewNew;
import com.welretra.lnyp.util.AppConstants;
import com.welretra.lnyp.util.UILApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreStarStoreAdapter extends BaseAdapter {

	/**
	 * Static and public, so every instance shares it and it is filled from outside; getCount and
	 * bindView read it directly on each call.
	 */
	public static JSONArray starStores = new JSONArray();

	private Context context = null;
	MoreStarStoreActivity activity;
	private int selectedIndex = 0;

	public MoreStarStoreAdapter(MoreStarStoreActivity activity) {
		this.activity = activity;
		this.context = activity;
	}

	@Override
	public int getCount() {
		return starStores.length();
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
		return bindView(position, convertView);
	}

	private View bindView(int position, View convertView) {
		StarStoreHolder holder;
		// A new view is inflated only when none is offered for reuse; a reused view gets its
		// holder back from its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_more_starstore, null);
			holder = new StarStoreHolder(this);
			holder.container = (LinearLayout) convertView
					.findViewById(R.id.ll_starstore);
			holder.logo = (CircleImageViewNew) convertView
					.findViewById(R.id.img_starstore);
			holder.levelIcon = (CircleImageViewNew) convertView
					.findViewById(R.id.iv_level);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.text_starstore_name);
			holder.descText = (TextView) convertView
					.findViewById(R.id.text_des);
			convertView.setTag(holder);
		} else {
			holder = (StarStoreHolder) convertView.getTag();
		}
		try {
			JSONObject store = starStores.getJSONObject(position);
			// The whole store object rides on the clicked container so the activity's click
			// handler can read it.
			holder.container.setTag(store);
			holder.container.setOnClickListener(activity);
			// storelogo, storename, description and levelno must all be present, or getString or
			// getInt throws and the rest of this row keeps its previous content.
			String logoUrl = store.getString("storelogo");
			String storename = store.getString("storename");
			String desc = store.getString("description");
			DisplayImageOptions options = UILApplication.getDefaultImageOptions();
			// storelogo is appended to the base image URL constant, so it is read as a path
			// relative to that base.
			ImageLoader.getInstance().displayImage(AppConstants.imageUrl+logoUrl, holder.logo,
					options);
			holder.nameText.setText(storename);
			holder.descText.setText(desc);

			// Levels 0 and 1 share the shop icon; a level outside 0 to 6 matches no case and
			// leaves the badge as the reused view had it.
			switch (store.getInt("levelno")) {
			case 0:
			case 1:
				holder.levelIcon.setVisibility(View.VISIBLE);
				holder.levelIcon.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.ic_level_shop));
				break;
			case 2:
				holder.levelIcon.setVisibility(View.VISIBLE);
				holder.levelIcon.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.ic_level_copper));
				break;
			case 3:
				holder.levelIcon.setVisibility(View.VISIBLE);
				holder.levelIcon.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.ic_level_silver));
				break;
			case 4:
				holder.levelIcon.setVisibility(View.VISIBLE);
				holder.levelIcon.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.ic_level_gold));
				break;
			case 5:
				holder.levelIcon.setVisibility(View.VISIBLE);
				holder.levelIcon.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.ic_level_diamond));
				break;
			case 6:
				holder.levelIcon.setVisibility(View.VISIBLE);
				holder.levelIcon.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.ic_level_crown));
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return convertView;
	}
}
