/*
 * Feeds a list of categories to a list view. loadCategories turns the static JSON array
 * categoryData into CategoryItem objects in the static categories list, and each row shows one
 * item's image and name. Both lists are static, so every adapter instance shares the same data.
 * categoryData must be filled and loadCategories called before the rows show it. Each row's
 * clickable layout carries a JSON tag with the item's id and title, and its clicks go to the
 * owning MoreCategoryActivity.
 */
package com.welretra.lnyp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.lnyp.R;
import com.welretra.lnyp.activity.MoreCategoryActivity;
import com.welretra.lnyp.util.UILApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryAdapter extends BaseAdapter {

	private Context context = null;
	MoreCategoryActivity activity;
	/**
	 * Raw category records. Each must hold ImgUrl, Name, Desc and Id fields for loadCategories to
	 * turn it into a row.
	 */
	public static JSONArray categoryData = new JSONArray();

	public CategoryAdapter(MoreCategoryActivity act) {
		this.activity = act;
		this.context = activity;
	}

	/**
	 * getCount reads this list, so the row count keeps its old size until loadCategories rebuilds
	 * it.
	 */
	public static List<CategoryItem> categories = new ArrayList<CategoryItem>();
	private int lastPosition = 0;

	@Override
	public int getCount() {
		return categories.size();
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
		return buildItemView(position, convertView);
	}

	/**
	 * When a recycled view is passed, its cached CategoryHolder tag is reused. Otherwise the row
	 * is inflated and its three child views are found once and stored as the tag.
	 */
	private View buildItemView(int position, View contentView) {
		try {
			CategoryHolder holder = null;
			if (contentView != null) {
				holder = (CategoryHolder) contentView.getTag();
			} else {
				holder = new CategoryHolder(this);
				contentView = LayoutInflater.from(context).inflate(R.layout.item_more_category, null);
				// 获取控件
				holder.layout = (LinearLayout) contentView.findViewById(R.id.ll_type);
				holder.iconView = (ImageView) contentView.findViewById(R.id.img_type);
				holder.titleView = (TextView) contentView.findViewById(R.id.tv_type);
				contentView.setTag(holder);
			}
			CategoryItem item = categories.get(position);
			// 给分类ImageView赋值
			DisplayImageOptions options = UILApplication.getDefaultImageOptions();
			ImageLoader.getInstance().displayImage(item.imageUrl, holder.iconView, options);
			// 给分类名称赋值
			holder.titleView.setText(item.title);
			// The activity is the click listener, and this tag tells it which category the clicked
			// row stands for.
			JSONObject holderObject = new JSONObject();
			holderObject.put("id", item.id);
			holderObject.put("title", item.title);
			holder.layout.setTag(holderObject);
			holder.layout.setOnClickListener(activity);
		} catch (Exception e) {
		}
		return contentView;
	}

	public void loadCategories() {
		try {
			// The list is emptied first, so calling loadCategories again replaces the items rather
			// than appending duplicates.
			if (categories.size() != 0) {
				categories.clear();
			}
			for (int i = 0; i < categoryData.length(); i++) {
				JSONObject itemObject = categoryData.getJSONObject(i);
				String imgUrl = itemObject.getString("ImgUrl");
				String title = itemObject.getString("Name");
				// Desc is read but not kept. getString still throws if the key is missing, and
				// that ends the loop with only the earlier items added.
				itemObject.getString("Desc");

				// Id is read as a string and parsed, so "12" becomes 12.
				int id = Integer.parseInt(itemObject.getString("Id"));

				CategoryItem item = new CategoryItem(this);

				item.id = id;
				item.imageUrl = imgUrl;
				item.title = title;

				categories.add(item);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
