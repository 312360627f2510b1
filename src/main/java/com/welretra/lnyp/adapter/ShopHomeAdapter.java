/*
 * Builds a shop's home page list from JSON the caller supplies: a store header, rows of up to four
 * categories, then rows of two goods. getCount works out how many rows each section needs and
 * caches those counts, and getView uses them to choose the bind method for a position, so the
 * counts must be recalculated after data changes before views are drawn. Each row view carries a
 * ShopItemTag naming its kind, so a recycled view is reused only for the same kind. Clicks on
 * header parts, slots and goods all go to the activity, with an id or index stored as the clicked
 * view's tag.
 */
package com.welretra.lnyp.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.lnyp.R;
import com.welretra.lnyp.activity.BaseActivity;
import com.welretra.lnyp.util.UILApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopHomeAdapter extends BaseAdapter {

	BaseActivity activity;
	/**
	 * Response object with a nested "StoreInfo" object and a "ListBackgroundImgs" array, read by
	 * bindHeader; getCount counts only the header when it is null.
	 */
	private JSONObject storeInfo = new JSONObject();
	/**
	 * Raw category entries; buildTypeItems groups them four per row into typeRows.
	 */
	private JSONArray typeItems = new JSONArray();
	/**
	 * Goods entries shown two per row; bindGoodsRow reads them directly by index.
	 */
	private JSONArray goods = new JSONArray();
	private JSONArray moreItems = new JSONArray();

	/**
	 * Static, so every ShopHomeAdapter shares it; buildTypeItems clears and refills it before
	 * copying it into typeRows.
	 */
	public static List<RecommendRow> items = new ArrayList<RecommendRow>();

	private List<RecommendRow> typeRows = new ArrayList<RecommendRow>();
	
	private int count = 0;
	/**
	 * Rows before the category section; the header is always position 0.
	 */
	private int headerOffset = 1;

	/**
	 * Cached by getCount and read by getView to find where each section starts and ends.
	 */
	private int typeRowCount = 0;
	private int goodsRowCount = 0;
	private int reserved = 0;

	public ShopHomeAdapter(BaseActivity activity) {
		this.activity = activity;
	}

	// One header row, then rows of four types, then rows of two goods
	@Override
	public int getCount() {
		// The counts are reset on each call so they follow the current arrays; with a null
		// storeInfo only the header row is counted.
		count = headerOffset;
		goodsRowCount = 0;
		typeRowCount = 0;
		if (storeInfo != null) {
			if (typeItems.length() > 0) {
				// Rounds up: 10 categories leave 10 % 4 = 2, so 10 / 4 + 1 = 3 rows, the last
				// holding two categories.
				if (typeItems.length() % 4 == 0) {
					typeRowCount = typeItems.length() / 4;
				} else {
					typeRowCount = typeItems.length() / 4 + 1;
				}
			}
			count += typeRowCount;

			// Same rounding for pairs: 5 goods give 3 rows, the last with only a left item, so the
			// total is 1 + 3 + 3 = 7.
			if (goods.length() > 0) {
				if (goods.length() % 2 == 0) {
					goodsRowCount = goods.length() / 2;
				} else {
					goodsRowCount = goods.length() / 2 + 1;
				}
			}
			count += goodsRowCount;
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
	public View getView(int position, View view, ViewGroup parent) {
		View convertView = view;
		if (position == 0) {
			convertView = bindHeader(view);
		} else if (position < (headerOffset + typeRowCount)) {
			convertView = bindTypeRow(position, view);
		} else if (position < (headerOffset + typeRowCount + goodsRowCount)) {
			// Converts a position to the left goods index: with 1 header and 3 category rows,
			// position 5 gives (5 - 4) * 2 = 2, showing goods 2 and 3.
			convertView = bindGoodsRow((position-(headerOffset+typeRowCount))*2, view);
		}
		// A position past the last goods row matches no branch and returns the passed view
		// unchanged.
		return convertView;
	}

	public void setStoreInfo(JSONObject storeInfo) {
		this.storeInfo = storeInfo;
	}

	public void setTypeItems(JSONArray typeItems) {
		this.typeItems = typeItems;
		// Regroups at once so typeRows matches the new array before the next getView.
		buildTypeItems();
	}

	public void setGoods(JSONArray goods) {
		this.goods = goods;
	}

	/**
	 * Fills the single header row; a missing key or a bad number jumps to the catch and leaves the
	 * remaining header fields as they were.
	 */
	private View bindHeader(View convertView) {
		ShopHeaderHolder holder;
		// A recycled view of another row kind has a different layout, so a fresh header is
		// inflated instead of reading its holder.
		if (convertView == null || !matchesType(convertView, 0)) {
			holder = new ShopHeaderHolder(this);
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.view_shop_header, null);
			holder.background = (ImageView) convertView
					.findViewById(R.id.iv_starshop_bg);
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.rl_shop);
			holder.storeName = (TextView) convertView
					.findViewById(R.id.tv_shop_name);
			holder.nickName = (TextView) convertView
					.findViewById(R.id.tv_shop_nickname);
			holder.notice = (TextView) convertView
					.findViewById(R.id.tv_shop_notice);
			holder.detail = (TextView) convertView
					.findViewById(R.id.tv_shop_detail);
			holder.labels = (TextView) convertView
					.findViewById(R.id.tv_shop_label);
			holder.storeLogo = (ImageView) convertView
					.findViewById(R.id.iv_shop);
			holder.levelIcon = (ImageView) convertView
					.findViewById(R.id.iv_level);

			// Kind 0 on the tag lets matchesType keep header views apart from category and goods
			// rows.
			ShopItemTag tagHolder = new ShopItemTag(this);
			tagHolder.type = 0;
			tagHolder.headerHolder = holder;
			convertView.setTag(tagHolder);
		} else {
			holder = ((ShopItemTag) convertView.getTag()).headerHolder;
		}
		holder.container.setOnClickListener(activity);
		holder.detail.setOnClickListener(activity);
		holder.labels.setOnClickListener(activity);
		try {
			// Store fields sit inside the nested "StoreInfo" object, while the background list is
			// a top-level key of storeInfo.
			JSONObject store = storeInfo.getJSONObject("StoreInfo");
			Log.i("ShopLog","StoreInfo is "+store.toString());
			DisplayImageOptions options = UILApplication
					.roundedDisplayOptions(UILApplication.largeRadius);
			ImageLoader.getInstance().displayImage(store.getString("Logo"),
					holder.storeLogo, options);
			holder.storeName.setText(store.getString("StoreName"));
			holder.nickName.setText(store.getString("NickName"));
			if(store.getString("Gonggao").equals("")){
				holder.notice.setVisibility(View.GONE);
			}else{
				holder.notice.setText(store.getString("Gonggao"));
			}
			// Levels 0 and 1 share the shop icon; a level outside 0 to 6 matches no case and
			// leaves the previous image.
			switch (store.getInt("level")) {
			case 0:
			case 1:
				holder.levelIcon.setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.ic_level_shop));
				break;
			case 2:
				holder.levelIcon.setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.ic_level_copper));
				break;
			case 3:
				holder.levelIcon.setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.ic_level_silver));
				break;
			case 4:
				holder.levelIcon.setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.ic_level_gold));
				break;
			case 5:
				holder.levelIcon.setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.ic_level_diamond));
				break;
			case 6:
				holder.levelIcon.setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.ic_level_crown));
				break;

			}
			JSONArray backgroundImgs = storeInfo
					.getJSONArray("ListBackgroundImgs");
			String temp = null;
			// If several images have IsDefault 1 the last one wins; if none does, temp is still
			// null when passed to displayImage.
			for (int i = 0; i < backgroundImgs.length(); i++) {
				JSONObject item = backgroundImgs.getJSONObject(i);
				// IsDefault is read as a string and parsed; a non-numeric value throws
				// NumberFormatException, caught by the catch Exception below.
				if (Integer.parseInt(item.getString("IsDefault")) == 1) {
					temp = item.getString("ImgUrl");
				}
			}
			options = UILApplication.getDefaultImageOptions();
			ImageLoader.getInstance().displayImage(temp, holder.background,
					options);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Fills one row of up to four category slots; postion is the list position, not the index into
	 * typeRows.
	 */
	private View bindTypeRow(int postion, View convertView) {
		try {
			RecommendTypeHolder holder;
			if (convertView == null || !matchesType(convertView, 1)) {
				holder = new RecommendTypeHolder(this);
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.item_recommend_type_new, null);

				holder.line = (TextView) convertView.findViewById(R.id.tv_line);
				holder.titleBar = (LinearLayout) convertView
						.findViewById(R.id.ll_type_title);
				holder.moreText = (TextView) convertView
						.findViewById(R.id.tv_type_more);

				holder.slot0 = (LinearLayout) convertView
						.findViewById(R.id.ll_type_0);
				holder.slot0Image = (ImageView) convertView
						.findViewById(R.id.img_type_0);
				holder.slot0Name = (TextView) convertView
						.findViewById(R.id.tv_type_0);

				holder.slot1 = (LinearLayout) convertView
						.findViewById(R.id.ll_type_1);
				holder.slot1Image = (ImageView) convertView
						.findViewById(R.id.img_type_1);
				holder.slot1Name = (TextView) convertView
						.findViewById(R.id.tv_type_1);

				holder.slot2 = (LinearLayout) convertView
						.findViewById(R.id.ll_type_2);
				holder.slot2Image = (ImageView) convertView
						.findViewById(R.id.img_type_2);
				holder.slot2Name = (TextView) convertView
						.findViewById(R.id.tv_type_2);

				holder.slot3 = (LinearLayout) convertView
						.findViewById(R.id.ll_type_3);
				holder.slot3Image = (ImageView) convertView
						.findViewById(R.id.img_type_3);
				holder.slot3Name = (TextView) convertView
						.findViewById(R.id.tv_type_3);

				ShopItemTag tagHolder = new ShopItemTag(this);
				tagHolder.type = 1;
				tagHolder.typeHolder = holder;
				convertView.setTag(tagHolder);
			} else {
				holder = ((ShopItemTag) convertView.getTag()).typeHolder;
			}

			holder.line.setVisibility(View.GONE);
			holder.titleBar.setVisibility(View.GONE);

			// Position 1 maps to typeRows[0], just past the header.
			RecommendRow row = typeRows.get(postion-headerOffset);
			
			int id0 = row.firstId;
			String name0 = row.firstName;
			int id1 = row.secondId;
			String name1 = row.secondName;
			int id2 = row.thirdId;
			String name2 = row.thirdName;
			int id3 = row.fourthId;
			String name3 = row.fourthName;

			DisplayImageOptions options = UILApplication.getDefaultImageOptions();
			// Slot 0 is always filled, because buildTypeItems creates a row only when it has a
			// first category.
			ImageLoader.getInstance().displayImage(row.firstImage,
					holder.slot0Image, options);
			holder.slot0Name.setText(row.firstName);
			// Each slot's tag is a JSON object holding the category id under "id" for the
			// activity's click handler.
			JSONObject tag0 = new JSONObject();
			tag0.put("id", row.firstId);
			holder.slot0.setTag(tag0);
			holder.slot0.setOnClickListener(activity);

			// An empty second slot means the third and fourth are empty too, so all three are
			// hidden here and the later checks hide them again.
			if (row.secondId == -1) {
				holder.slot1.setVisibility(View.GONE);
				holder.slot2.setVisibility(View.GONE);
				holder.slot3.setVisibility(View.GONE);
			} else {
				// Set back to visible because a recycled view may have had this slot hidden for a
				// shorter row.
				holder.slot1.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(row.secondImage,
						holder.slot1Image, options);
				holder.slot1Name.setText(row.secondName);

				JSONObject tag1 = new JSONObject();
				tag1.put("id", row.secondId);
				holder.slot1.setTag(tag1);
				holder.slot1.setOnClickListener(activity);
			}

			if (row.thirdId == -1) {
				holder.slot2.setVisibility(View.GONE);
				holder.slot3.setVisibility(View.GONE);
			} else {
				holder.slot2.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(row.thirdImage,
						holder.slot2Image, options);
				holder.slot2Name.setText(row.thirdName);

				JSONObject tag2 = new JSONObject();
				tag2.put("id", row.thirdId);
				holder.slot2.setTag(tag2);
				holder.slot2.setOnClickListener(activity);
			}

			if (row.fourthId == -1) {
				holder.slot3.setVisibility(View.GONE);
			} else {
				holder.slot3.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(row.fourthImage,
						holder.slot3Image, options);
				holder.slot3Name.setText(row.fourthName);

				JSONObject tag3 = new JSONObject();
				tag3.put("id", row.fourthId);
				holder.slot3.setTag(tag3);
				holder.slot3.setOnClickListener(activity);
			}
		} catch (Exception e) {
			// Any exception is logged and the partly filled view is still returned.
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Fills one row with the goods at postion on the left and at postion + 1 on the right when
	 * that entry exists.
	 */
	private View bindGoodsRow(int postion, View convertView) {
		GoodsPairHolder holder;
		if (convertView == null || !matchesType(convertView, 2)) {
			holder = new GoodsPairHolder(this);
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_recommend_good_double, null);
			holder.leftFrame = (FrameLayout) convertView
					.findViewById(R.id.frame_left);
			holder.leftName = (TextView) convertView
					.findViewById(R.id.tv_left_goods_name);
			holder.leftPrice = (TextView) convertView
					.findViewById(R.id.tv_left_price);
			holder.leftSales = (TextView) convertView
					.findViewById(R.id.tv_left_sales);
			holder.rightName = (TextView) convertView
					.findViewById(R.id.tv_right_goods_name);
			holder.rightPrice = (TextView) convertView
					.findViewById(R.id.tv_right_price);
			holder.rightSales = (TextView) convertView
					.findViewById(R.id.tv_right_sales);
			holder.leftImage = (ImageView) convertView
					.findViewById(R.id.img_left);
			holder.rightImage = (ImageView) convertView
					.findViewById(R.id.img_right);

			holder.leftContainer = (LinearLayout) convertView
					.findViewById(R.id.ll_left);
			holder.leftShare = (ImageView) convertView
					.findViewById(R.id.img_left_share);
			holder.leftAdd = (ImageView) convertView
					.findViewById(R.id.img_left_add);
			holder.rightContainer = (LinearLayout) convertView
					.findViewById(R.id.ll_right);
			holder.rightShare = (ImageView) convertView
					.findViewById(R.id.img_right_share);
			holder.rightAdd = (ImageView) convertView
					.findViewById(R.id.img_right_add);

			holder.rightFrame = (FrameLayout) convertView
					.findViewById(R.id.frame_right);

			ShopItemTag tagHolder = new ShopItemTag(this);
			tagHolder.type = 2;
			tagHolder.goodsHolder = holder;
			convertView.setTag(tagHolder);
		} else {
			holder = ((ShopItemTag) convertView.getTag()).goodsHolder;
		}

		try {
			JSONObject goodsLeft = goods.getJSONObject(postion);
			// The tag is the goods index as an Integer, so a click can be mapped back to its goods
			// entry.
			holder.leftContainer.setTag(postion);
			holder.leftContainer.setOnClickListener(activity);
			String leftImage = goodsLeft.getString("productImage_300_300");
			DisplayImageOptions options = UILApplication.getDefaultImageOptions();
			ImageLoader.getInstance().displayImage(leftImage, holder.leftImage,
					options);
			String leftName = goodsLeft.getString("productName");
			holder.leftName.setText(leftName);
			// Price text is the money-unit string resource followed by the raw productPrice; sales
			// text follows the same pattern with the sale tip.
			String leftPrice = activity.getString(R.string.common_money_unit)
					+ goodsLeft.getString("productPrice");
			holder.leftPrice.setText(leftPrice);
			String leftSales = activity.getString(R.string.search_sale_tip)
					+ goodsLeft.getString("sales");
			holder.leftSales.setText(leftSales);
			holder.leftShare.setVisibility(View.GONE);
			holder.leftAdd.setVisibility(View.GONE);
			// True only when another item follows postion: with 5 goods, postion 4 gives 4 > 4,
			// false, so the last row shows just the left item.
			if ((goods.length() - 1) > postion) {
				// Restored to visible since a recycled row may have hidden it for an odd last
				// item.
				holder.rightContainer.setVisibility(View.VISIBLE);
				JSONObject goodsRight = goods.getJSONObject(postion + 1);
				holder.rightContainer.setTag(postion + 1);
				holder.rightContainer.setOnClickListener(activity);
				String rightImage = goodsRight.getString("productImage_300_300");
				ImageLoader.getInstance().displayImage(rightImage,
						holder.rightImage, options);
				String rightName = goodsRight.getString("productName");
				holder.rightName.setText(rightName);
				String rightPrice = activity
						.getString(R.string.common_money_unit)
						+ goodsRight.getString("productPrice");
				holder.rightPrice.setText(rightPrice);
				String rightSales = activity.getString(R.string.search_sale_tip)
						+ goodsRight.getString("sales");
				holder.rightSales.setText(rightSales);
				holder.rightShare.setVisibility(View.GONE);
				holder.rightAdd.setVisibility(View.GONE);
			} else {
				holder.rightContainer.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Tells whether a recycled view was built for the given kind (0 header, 1 category, 2 goods);
	 * null or untagged views never match.
	 */
	private boolean matchesType(View v, int type) {
		if (v == null){
			return false;
		}

		if (v.getTag() == null){
			return false;
		}

		// Any tag here is taken to be a ShopItemTag, as it is for views this adapter inflates.
		ShopItemTag TagHolder = (ShopItemTag) v.getTag();
		return TagHolder.type == type ? true : false;
	}

	/**
	 * Groups typeItems four per row by index modulo 4: index 0 starts a row, index 3 completes and
	 * adds it, and the last item pads unused slots with id -1 and empty strings before adding. For
	 * 6 items, row A holds items 0 to 3 and is added at i = 3; row B holds items 4 and 5, gets -1
	 * in its third and fourth slots, and is added at i = 5.
	 */
	public void buildTypeItems() {
		try {
			if (items.size() != 0)
				items.clear();
			RecommendRow rr = null;
			for (int i = 0; i < typeItems.length(); i++) {
				JSONObject type = typeItems.getJSONObject(i);
				// Each entry needs ImgUrl, Name, Desc and Id, or getString throws and grouping
				// stops.
				String url = type.getString("ImgUrl");
				String typeName = type.getString("Name");
				String desc = type.getString("Desc");
				// A non-numeric Id throws NumberFormatException, which this JSONException catch
				// does not handle, so it leaves this method and setTypeItems.
				int typeID = Integer.parseInt(type.getString("Id"));
				if (i % 4 == 0) {
					rr = new RecommendRow(this);
					rr.firstId = typeID;
					rr.firstImage = url;
					rr.firstName = typeName;
					if (i + 1 == typeItems.length()) {
						rr.secondId = -1;
						rr.secondImage = "";
						rr.secondName = "";
						rr.thirdId = -1;
						rr.thirdImage = "";
						rr.thirdName = "";
						rr.fourthId = -1;
						rr.fourthImage = "";
						rr.fourthName = "";
						items.add(rr);
					}
				} else if (i % 4 == 1) {
					if (rr == null) {
						continue;
					}
					rr.secondId = typeID;
					rr.secondImage = url;
					rr.secondName = typeName;
					if (i + 1 == typeItems.length()) {
						rr.thirdId = -1;
						rr.thirdImage = "";
						rr.thirdName = "";
						rr.fourthId = -1;
						rr.fourthImage = "";
						rr.fourthName = "";
						items.add(rr);
					}
				} else if (i % 4 == 2) {
					if (rr == null) {
						continue;
					}
					rr.thirdId = typeID;
					rr.thirdImage = url;
					rr.thirdName = typeName;
					if (i + 1 == typeItems.length()) {
						rr.fourthId = -1;
						rr.fourthImage = "";
						rr.fourthName = "";
						items.add(rr);
					}
				} else {
					if (rr == null) {
						continue;
					}
					rr.fourthId = typeID;
					rr.fourthImage = url;
					rr.fourthName = typeName;
					items.add(rr);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Copying into a per-instance list keeps this adapter's rows unchanged when another
		// adapter rebuilds the shared static list; after a JSONException it keeps the rows
		// completed before the error.
		typeRows = new ArrayList<RecommendRow>(items);
	}
}
