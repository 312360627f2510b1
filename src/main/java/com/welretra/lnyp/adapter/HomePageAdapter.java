/*
 * Builds the home screen as one list adapter whose rows come in this order: a fixed header, an
 * optional flash-sale banner, an optional broadcast ticker, pages of ten hot items, rows of three
 * stores, rows of four categories and rows of two goods. getCount works out each section's row
 * count from the shared static JSON arrays and stores it in a field. getView reads those same
 * fields to turn a list position into a section and an offset, so getCount must have run on the
 * current data before getView. Each row kind inflates its layout once and keeps its views in a
 * holder tagged on the row, and reuses a recycled row only when the tag's view type matches. Click
 * data goes on view tags with the host fragment as the listener, and a Handler rebuilds the
 * broadcast pager and advances it every 4000 ms.
 */
package com.welretra.lnyp.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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
import com.welretra.lnyp.activity.BaseFragment;
import com.welretra.lnyp.activity.HomePageFragment;
import com.welretra.lnyp.ui.widget.DirectionalViewPager;
import com.welretra.lnyp.ui.widget.image.CircleImageViewNew;
import com.welretra.lnyp.util.AppConstants;
import com.welretra.lnyp.util.UILApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageAdapter extends BaseAdapter {

	private Context context = null;
	BaseFragment host;
	private BannerHolderBase dataLoader = null;
	/**
	 * The section data is static, so every adapter instance and every caller reads and writes the
	 * same arrays. What they hold when getCount and getView run decides which rows exist and what
	 * they show.
	 */
	public static JSONArray bannerItems = new JSONArray();
	public static JSONObject flashSaleInfo = new JSONObject();
	public static JSONArray hotItems = new JSONArray();
	public static JSONArray starStores = new JSONArray();
	public static JSONArray categories = new JSONArray();
	public static JSONArray recommendGoods = new JSONArray();
	public static JSONArray broadcasts = new JSONArray();
	/**
	 * Compared with each product's "flage" string to choose which of the two action icons a goods
	 * slot shows.
	 */
	private String onSaleFlag = "1";

	/**
	 * The pages of the broadcast ticker, rebuilt by fillBroadcasts and wrapped in a new
	 * BannerPagerAdapter. Its size also decides whether startAutoScroll schedules anything.
	 */
	private List<View> broadcastViews = new ArrayList<View>();
	BannerPagerAdapter bannerAdapter;
	int pageIndex = 0;
	/**
	 * Set by startAutoScroll. While it is true, each advance message schedules the next one, so
	 * the ticker keeps moving.
	 */
	boolean autoScrolling = false;
	/**
	 * Holder of the broadcast row that getBroadcastView bound most recently. The handler always
	 * moves this pager.
	 */
	PagerHolder bannerHolder = null;
	/**
	 * One RecommendInfo per category row, with four categories each, built by buildCategoryRows
	 * from categories. getCategoryView indexes it by row offset, so it has to be rebuilt whenever
	 * categories changes.
	 */
	public static List<RecommendInfo> categoryRows = new ArrayList<RecommendInfo>();

	/**
	 * Row counts per section. getCount recomputes them on every call, and getView and
	 * getCategoryView read them to find where each section starts.
	 */
	private int totalCount = 0;
	/**
	 * Always one row, the header at position 0.
	 */
	private int headerCount = 1;
	private int broadcastCount = 0;
	private int flashSaleCount = 0;
	private int hotPageCount = 0;
	private int storeRowCount = 0;
	private int categoryRowCount = 0;
	private int goodsRowCount = 0;

	/**
	 * Takes the context from the fragment's activity at construction, so the fragment must already
	 * be attached. The same fragment is the click listener for every row.
	 */
	public HomePageAdapter(HomePageFragment fragment) {
		host = fragment;
		context = host.getActivity();
		dataLoader = new BannerHolderBase(this);
	}

	/**
	 * Adds up the section row counts, rounding partial pages and rows up, and keeps each count in
	 * its field for getView. Example: a flash sale, 2 broadcasts, 13 hot items, 7 stores, 6
	 * categories and 5 goods give 1+1+1+2+3+2+3 = 13 rows.
	 */
	@Override
	public int getCount() {
		totalCount = headerCount;
		// Reset first, so a flash sale that has been emptied drops its row instead of keeping the
		// previous count.
		flashSaleCount = 0;

		// A null object, or one whose text is "{}", means there is no flash-sale row.
		if (flashSaleInfo != null && !TextUtils.equals(flashSaleInfo.toString(), "{}")) {
			flashSaleCount = 1;
			totalCount += flashSaleCount;
		}

		// The broadcast row exists only when there is at least one broadcast.
		broadcastCount = broadcasts.length() > 0 ? 1 : 0;
		totalCount += broadcastCount;

		// Ten hot items per page, rounded up: 13 items give 2 pages.
		if (hotItems.length()%10 == 0) {
			hotPageCount = hotItems.length()/10;
		} else {
			hotPageCount = hotItems.length()/10 + 1;
		}
		totalCount += hotPageCount;

		// Three stores share a row, rounded up: 7 stores give 3 rows.
		storeRowCount = (starStores.length() + 2) / 3;
		totalCount += storeRowCount;

		// Four categories per row, rounded up: 6 categories give 2 rows.
		if (categories.length()%4 == 0) {
			categoryRowCount = categories.length()/4;
		} else {
			categoryRowCount = categories.length()/4 + 1;
		}
		totalCount += categoryRowCount;

		// Two goods per row, rounded up: 5 goods give 3 rows, and the last row holds a single
		// product.
		if (recommendGoods.length()%2 == 0) {
			goodsRowCount = recommendGoods.length()/2;
		} else {
			goodsRowCount = recommendGoods.length()/2 + 1;
		}
		totalCount += goodsRowCount;

		return totalCount;
	}

	/**
	 * Rows do not map to single items, because click data travels on view tags instead. So this
	 * returns null and getItemId returns 0.
	 */
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	/**
	 * Checks the section boundaries in the same order getCount adds them, and passes on the offset
	 * within the section. For stores the offset is multiplied by 3 and for goods by 2 to get an
	 * item index. With the counts from the getCount example, position 7 is store row 2, giving
	 * index (7-5)*3 = 6, and position 12 is goods row 2, giving index (12-10)*2 = 4.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			convertView = getRecommendView(convertView);
		} else if (position < headerCount + flashSaleCount) {
			convertView = getFlashSaleView(convertView);
		} else if (position < headerCount + flashSaleCount + broadcastCount) {
			convertView = getBroadcastView(convertView);
		} else if (position < headerCount + flashSaleCount + broadcastCount + hotPageCount) {
			convertView = getHotView(position - (headerCount + flashSaleCount + broadcastCount), convertView);
		} else if (position < headerCount + flashSaleCount + broadcastCount + hotPageCount + storeRowCount) {
			convertView = getStoreView((position - (headerCount + flashSaleCount + broadcastCount + hotPageCount)) * 3, convertView);
		} else if (position < headerCount + flashSaleCount + broadcastCount + hotPageCount + storeRowCount + categoryRowCount) {
			// Unlike the other sections, this passes the absolute position; getCategoryView
			// subtracts the earlier sections itself.
			convertView = getCategoryView(position, convertView);
		} else if (position < headerCount + flashSaleCount + broadcastCount + hotPageCount + storeRowCount + categoryRowCount + goodsRowCount) {
			convertView = getGoodsView((position - (headerCount + flashSaleCount + broadcastCount + hotPageCount + storeRowCount + categoryRowCount)) * 2, convertView);
		}
		// A position past every section falls through and returns convertView as it was passed in.
		return convertView;
	}

	/**
	 * The header row has no data to bind, so a matching recycled view is returned as it is.
	 */
	private View getRecommendView(View convertView) {
		if (convertView == null || !isViewType(convertView, 1)) {
			convertView = LayoutInflater.from(context).inflate(R.layout.view_recommend, null);
			HomeViewHolder2 holder = new HomeViewHolder2(this);
			holder.viewType = 1;
			convertView.setTag(holder);
		}

		return convertView;
	}

	/**
	 * A reused row keeps its pager and touch listener. In both branches the field bannerHolder is
	 * pointed at this row, so the handler animates this pager.
	 */
	private View getBroadcastView(View convertView) {
		if (convertView == null || !isViewType(convertView, 7)) {
			bannerHolder = new PagerHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.view_scroll_broadcast, null);
			bannerHolder.pager = (DirectionalViewPager)convertView.findViewById(R.id.viewpager);
			bannerHolder.pager.setOnTouchListener(new BannerTouchListener(this));
			HomeViewHolder2 holder = new HomeViewHolder2(this);
			holder.viewType = 7;
			holder.pagerHolder = bannerHolder;
			convertView.setTag(holder);
		} else {
			HomeViewHolder2 holder = (HomeViewHolder2)convertView.getTag();
			bannerHolder = holder.pagerHolder;
		}

		// Every bind rebuilds the ticker pages and gives the pager a fresh adapter. fillBroadcasts
		// also posts message 1, which sets the adapter again and starts auto-scroll.
		try {
			fillBroadcasts();
			bannerAdapter = new BannerPagerAdapter(broadcastViews);
			bannerHolder.pager.setAdapter(bannerAdapter);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Binds the single flash-sale banner image and makes it clickable.
	 */
	private View getFlashSaleView(View convertView) {
		BannerImageHolder holder = null;
		if (convertView == null || !isViewType(convertView, 8)) {
			holder = new BannerImageHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.item_panic_buy, null);
			holder.image = (ImageView)convertView.findViewById(R.id.img_time_buy);
			HomeViewHolder2 holder2 = new HomeViewHolder2(this);
			holder2.viewType = 8;
			holder2.bannerHolder = holder;
			convertView.setTag(holder2);
		} else {
			holder = ((HomeViewHolder2)convertView.getTag()).bannerHolder;
		}

		try {

			//banner图为空时显示默认图片
			if (flashSaleInfo == null) {
				holder.image.setBackgroundResource(R.drawable.bg_flash_sale_default);
			} else {
				// getString throws when activityImage is absent, which skips setting the tag and
				// listener below.
				String imageUrl = flashSaleInfo.getString("activityImage");
				if (TextUtils.isEmpty(imageUrl)) {
					holder.image.setBackgroundResource(R.drawable.bg_flash_sale_default);
				} else {
					DisplayImageOptions options = UILApplication
							.getImageOptionsByType(1);
					ImageLoader.getInstance().displayImage(imageUrl, holder.image, options);
				}
			}

			// The whole JSON object is the click tag, so the host receives every flash-sale field.
			holder.image.setTag(flashSaleInfo);
			holder.image.setOnClickListener(host);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * index is the hot page number; items index*10 through index*10+9 are bound here, ten slots
	 * using frame1 to frame10.
	 */
	private View getHotView(int index, View convertView) {
		// Reuses the ten image and frame pairs and the three row containers found at first
		// inflate. The rows group frames 3 to 5, 6 to 8 and 9 to 10, so an empty row collapses as
		// a whole.
		HomeGridHolder2 holder = null;
		if (convertView == null || !isViewType(convertView, 2)) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_view, null);
			holder = new HomeGridHolder2(this);
			holder.image1 = (ImageView)convertView.findViewById(R.id.img_hot_0);
			holder.image2 = (ImageView)convertView.findViewById(R.id.img_hot_1);
			holder.image3 = (ImageView)convertView.findViewById(R.id.img_hot_2);
			holder.image4 = (ImageView)convertView.findViewById(R.id.img_hot_3);
			holder.image5 = (ImageView)convertView.findViewById(R.id.img_hot_4);
			holder.image6 = (ImageView)convertView.findViewById(R.id.img_hot_5);
			holder.image7 = (ImageView)convertView.findViewById(R.id.img_hot_6);
			holder.image8 = (ImageView)convertView.findViewById(R.id.img_hot_7);
			holder.image9 = (ImageView)convertView.findViewById(R.id.img_hot_8);
			holder.image10 = (ImageView)convertView.findViewById(R.id.img_hot_9);
			holder.frame1 = (FrameLayout)convertView.findViewById(R.id.ll_hot_0);
			holder.frame2 = (FrameLayout)convertView.findViewById(R.id.ll_hot_1);
			holder.frame3 = (FrameLayout)convertView.findViewById(R.id.ll_hot_2);
			holder.frame4 = (FrameLayout)convertView.findViewById(R.id.ll_hot_3);
			holder.frame5 = (FrameLayout)convertView.findViewById(R.id.ll_hot_4);
			holder.frame6 = (FrameLayout)convertView.findViewById(R.id.ll_hot_5);
			holder.frame7 = (FrameLayout)convertView.findViewById(R.id.ll_hot_6);
			holder.frame8 = (FrameLayout)convertView.findViewById(R.id.ll_hot_7);
			holder.frame9 = (FrameLayout)convertView.findViewById(R.id.ll_hot_8);
			holder.frame10 = (FrameLayout)convertView.findViewById(R.id.ll_hot_9);
			holder.row1 = (LinearLayout)convertView.findViewById(R.id.ll_hot_234);
			holder.row2 = (LinearLayout)convertView.findViewById(R.id.ll_hot_567);
			holder.row3 = (LinearLayout)convertView.findViewById(R.id.ll_hot_89);
			HomeViewHolder2 holder2 = new HomeViewHolder2(this);
			holder2.viewType = 2;
			holder2.gridHolder = holder;
			convertView.setTag(holder2);
		} else {
			holder = ((HomeViewHolder2)convertView.getTag()).gridHolder;
		}

		try {
			Log.d("aaa", hotItems.toString() + "------");
			// The first slot is bound without a bounds check. The rounding in getCount only
			// creates a page when index*10 is below hotItems.length().
			JSONObject hotInfo1 = hotItems.getJSONObject(index * 10);
			holder.frame1.setTag(hotInfo1);
			holder.frame1.setOnClickListener(host);
			String imgUrl = hotInfo1.getString("activityImage");
			DisplayImageOptions options = UILApplication
					.getImageOptionsByType(2);
			ImageLoader.getInstance().displayImage(imgUrl, holder.image1, options);

			// Each later slot is shown only if its item exists. Example: with 13 items, page 1
			// covers items 10 to 12, so frames 1 to 3 show, frames 4 and 5 are hidden, and rows 2
			// and 3 collapse.
			if (index * 10 + 1 < hotItems.length()) {
				holder.frame2.setVisibility(View.VISIBLE);
				JSONObject hotInfo2 = hotItems.getJSONObject(index * 10 + 1);
				holder.frame2.setTag(hotInfo2);
				holder.frame2.setOnClickListener(host);
				imgUrl = hotInfo2.getString("activityImage");
				// Type 3 options replace type 2 here and stay in use for every later slot on the
				// page.
				options = UILApplication.getImageOptionsByType(3);
				ImageLoader.getInstance().displayImage(imgUrl, holder.image2, options);
			} else {
				holder.frame2.setVisibility(View.GONE);
			}

			if (index * 10 + 2 < hotItems.length()) {
				// The row is made visible again because a recycled view may have hidden it for a
				// shorter page.
				holder.row1.setVisibility(View.VISIBLE);
				holder.frame3.setVisibility(View.VISIBLE);
				JSONObject hotInfo3 = hotItems.getJSONObject(index * 10 + 2);
				holder.frame3.setTag(hotInfo3);
				holder.frame3.setOnClickListener(host);
				imgUrl = hotInfo3.getString("activityImage");
				ImageLoader.getInstance().displayImage(imgUrl, holder.image3, options);
			} else {
				// row1 holds the slots for items three to five of the page, so with only two items
				// it is hidden as a whole.
				holder.row1.setVisibility(View.GONE);
			}

			if (index * 10 + 3 < hotItems.length()) {
				holder.frame4.setVisibility(View.VISIBLE);
				JSONObject hotInfo4 = hotItems.getJSONObject(index * 10 + 3);
				holder.frame4.setTag(hotInfo4);
				holder.frame4.setOnClickListener(host);
				imgUrl = hotInfo4.getString("activityImage");
				ImageLoader.getInstance().displayImage(imgUrl, holder.image4, options);
			} else {
				holder.frame4.setVisibility(View.GONE);
			}

			if (index * 10 + 4 < hotItems.length()) {
				holder.frame5.setVisibility(View.VISIBLE);
				JSONObject hotInfo5 = hotItems.getJSONObject(index * 10 + 4);
				holder.frame5.setTag(hotInfo5);
				holder.frame5.setOnClickListener(host);
				imgUrl = hotInfo5.getString("activityImage");
				ImageLoader.getInstance().displayImage(imgUrl, holder.image5, options);
			} else {
				holder.frame5.setVisibility(View.GONE);
			}

			if (index * 10 + 5 < hotItems.length()) {
				holder.row2.setVisibility(View.VISIBLE);
				holder.frame6.setVisibility(View.VISIBLE);
				JSONObject hotInfo6 = hotItems.getJSONObject(index * 10 + 5);
				holder.frame6.setTag(hotInfo6);
				holder.frame6.setOnClickListener(host);
				imgUrl = hotInfo6.getString("activityImage");
				ImageLoader.getInstance().displayImage(imgUrl, holder.image6,
						options);

			} else {
				// row2 holds items six to eight; hiding it covers frames 6 to 8 together.
				holder.row2.setVisibility(View.GONE);
			}

			if (index * 10 + 6 < hotItems.length()) {
				holder.frame7.setVisibility(View.VISIBLE);
				JSONObject hotInfo7 = hotItems.getJSONObject(index * 10 + 6);
				holder.frame7.setTag(hotInfo7);
				holder.frame7.setOnClickListener(host);
				imgUrl = hotInfo7.getString("activityImage");
				ImageLoader.getInstance().displayImage(imgUrl, holder.image7,
						options);
			} else {
				holder.frame7.setVisibility(View.GONE);
			}

			if (index * 10 + 7 < hotItems.length()) {
				holder.frame8.setVisibility(View.VISIBLE);
				JSONObject hotInfo8 = hotItems.getJSONObject(index * 10 + 7);
				holder.frame8.setTag(hotInfo8);
				holder.frame8.setOnClickListener(host);
				imgUrl = hotInfo8.getString("activityImage");
				ImageLoader.getInstance().displayImage(imgUrl, holder.image8,
						options);
			} else {
				holder.frame8.setVisibility(View.GONE);
			}

			if (index * 10 + 8 < hotItems.length()) {
				holder.row3.setVisibility(View.VISIBLE);
				holder.frame9.setVisibility(View.VISIBLE);
				JSONObject hotInfo9 = hotItems.getJSONObject(index * 10 + 8);
				holder.frame9.setTag(hotInfo9);
				holder.frame9.setOnClickListener(host);
				imgUrl = hotInfo9.getString("activityImage");
				ImageLoader.getInstance().displayImage(imgUrl, holder.image9,
						options);
			} else {
				// row3 holds items nine and ten.
				holder.row3.setVisibility(View.GONE);
			}

			if (index * 10 + 9 < hotItems.length()) {
				holder.frame10.setVisibility(View.VISIBLE);
				JSONObject hotInfo10 = hotItems.getJSONObject(index * 10 + 9);
				holder.frame10.setTag(hotInfo10);
				holder.frame10.setOnClickListener(host);
				imgUrl = hotInfo10.getString("activityImage");
				ImageLoader.getInstance().displayImage(imgUrl, holder.image10,
						options);
			} else {
				holder.frame10.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * index is the first store of the row, that is the row offset times 3. The row shows up to
	 * three stores in layout2, layout3 and layout4.
	 */
	private View getStoreView(int index, View convertView) {
		RecommendHolder holder = null;
		if (convertView == null || !isViewType(convertView, 4)) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_star_store, null);
			holder = new RecommendHolder(this);
			holder.layout1 = (LinearLayout)convertView.findViewById(R.id.ll_title);
			holder.title1 = (TextView)convertView.findViewById(R.id.tv_start_line);
			holder.title2 = (TextView)convertView.findViewById(R.id.tv_line_top);
			holder.price2 = (TextView)convertView.findViewById(R.id.tv_line_1);
			holder.title3 = (TextView)convertView.findViewById(R.id.tv_line_2);
			holder.price1 = (TextView)convertView.findViewById(R.id.tv_starstore_more);

			holder.layout2 = (LinearLayout)convertView.findViewById(R.id.ll_starstore0);
			holder.avatar1 = (CircleImageViewNew)convertView.findViewById(R.id.img_starstore0);
			holder.avatar2 = (CircleImageViewNew)convertView.findViewById(R.id.iv_level0);
			holder.name1 = (TextView)convertView.findViewById(R.id.text_starstore_name0);
			holder.name2 = (TextView)convertView.findViewById(R.id.text_des0);

			holder.layout3 = (LinearLayout)convertView.findViewById(R.id.ll_starstore1);
			holder.avatar3 = (CircleImageViewNew)convertView.findViewById(R.id.img_starstore1);
			holder.avatar4 = (CircleImageViewNew)convertView.findViewById(R.id.iv_level1);
			holder.name3 = (TextView)convertView.findViewById(R.id.text_starstore_name1);
			holder.name4 = (TextView)convertView.findViewById(R.id.text_des1);

			holder.layout4 = (LinearLayout)convertView.findViewById(R.id.ll_starstore2);
			holder.avatar5 = (CircleImageViewNew)convertView.findViewById(R.id.img_starstore2);
			holder.avatar6 = (CircleImageViewNew)convertView.findViewById(R.id.iv_level2);
			holder.name5 = (TextView)convertView.findViewById(R.id.text_starstore_name2);
			holder.name6 = (TextView)convertView.findViewById(R.id.text_des2);

			HomeViewHolder2 holder2 = new HomeViewHolder2(this);
			holder2.viewType = 4;
			holder2.recommendHolder = holder;
			convertView.setTag(holder2);
		} else {
			holder = ((HomeViewHolder2)convertView.getTag()).recommendHolder;
		}

		// These title-area views are hidden on every store row, and the view held in price1 always
		// routes clicks to the host.
		holder.title2.setVisibility(View.GONE);
		holder.price2.setVisibility(View.GONE);
		holder.title3.setVisibility(View.GONE);
		holder.price1.setOnClickListener(host);

		// index 0 is the first store row, the only one that shows the section heading.
		if (index == 0) {
			holder.layout1.setVisibility(View.VISIBLE);
			holder.title1.setVisibility(View.VISIBLE);
		} else {
			holder.layout1.setVisibility(View.GONE);
			holder.title1.setVisibility(View.GONE);
		}

		try {
			JSONObject starstoreInfo1 = starStores.getJSONObject(index);
			holder.layout2.setTag(starstoreInfo1);
			holder.layout2.setOnClickListener(host);
			// Logos are relative paths joined to AppConstants.imageUrl, while the other sections
			// load the URL as given.
			String storeLogo = starstoreInfo1.getString("storelogo");
			String storeName = starstoreInfo1.getString("storename");
			String desc = starstoreInfo1.getString("description");

			DisplayImageOptions opts = UILApplication.getDefaultImageOptions();
			ImageLoader.getInstance().displayImage(
					AppConstants.imageUrl + storeLogo, holder.avatar1, opts);
			setLevelIcon(starstoreInfo1.getInt("levelno"), holder.avatar2);
			holder.name1.setText(storeName);
			holder.name2.setText(desc);
			//设置第一个星店的信息
			if((starStores.length()-1) <= index) {
				holder.layout3.setVisibility(View.GONE);
				holder.layout4.setVisibility(View.GONE);
			} else {
				holder.layout3.setVisibility(View.VISIBLE);
				starstoreInfo1 = starStores.getJSONObject(index + 1);
				holder.layout3.setTag(starstoreInfo1);
				holder.layout3.setOnClickListener(host);
				storeLogo = starstoreInfo1.getString("storelogo");
				storeName = starstoreInfo1.getString("storename");
				desc = starstoreInfo1.getString("description");
				ImageLoader.getInstance().displayImage(
						AppConstants.imageUrl + storeLogo, holder.avatar3, opts);
				setLevelIcon(starstoreInfo1.getInt("levelno"), holder.avatar4);
				holder.name3.setText(storeName);
				holder.name4.setText(desc);
			}
			//设置第二个星店的信息
			if ((starStores.length()-2) <= index) {
				holder.layout4.setVisibility(View.GONE);
			} else {
				holder.layout4.setVisibility(View.VISIBLE);
				starstoreInfo1 = starStores.getJSONObject(index + 2);
				holder.layout4.setTag(starstoreInfo1);
				holder.layout4.setOnClickListener(host);
				storeLogo = starstoreInfo1.getString("storelogo");
				storeName = starstoreInfo1.getString("storename");
				desc = starstoreInfo1.getString("description");
				ImageLoader.getInstance().displayImage(
						AppConstants.imageUrl + storeLogo, holder.avatar5, opts);
				setLevelIcon(starstoreInfo1.getInt("levelno"), holder.avatar6);
				holder.name5.setText(storeName);
				holder.name6.setText(desc);
			}
		} catch (JSONException e) {
			// A missing key or a non-integer levelno ends binding early and is only logged.
			Log.e("FirstPageAdapter", e.toString());
		}
		return convertView;
	}

	/**
	 * index is the absolute list position, and subtracting every earlier section gives the row in
	 * categoryRows. The catch swallows any failure, including a row outside categoryRows, and
	 * leaves the row's views as they were inflated or recycled.
	 */
	private View getCategoryView(int index, View convertView) {
		CategoryHolder3 holder;
		
		try{
			if (convertView == null || !isViewType(convertView, 5)) {
				holder = new CategoryHolder3(this);
				convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_type_new, null);
				holder.text1 = (TextView)convertView.findViewById(R.id.tv_line);
				holder.layout1 = (LinearLayout)convertView.findViewById(R.id.ll_type_title);
				holder.text2 = (TextView)convertView.findViewById(R.id.tv_type_more);
				holder.layout2 = (LinearLayout)convertView.findViewById(R.id.ll_type_0);
				holder.image1 = (ImageView)convertView.findViewById(R.id.img_type_0);
				holder.text3 = (TextView)convertView.findViewById(R.id.tv_type_0);
				holder.layout3 = (LinearLayout)convertView.findViewById(R.id.ll_type_1);
				holder.image2 = (ImageView)convertView.findViewById(R.id.img_type_1);
				holder.text4 = (TextView)convertView.findViewById(R.id.tv_type_1);
				holder.layout4 = (LinearLayout)convertView.findViewById(R.id.ll_type_2);
				holder.image3 = (ImageView)convertView.findViewById(R.id.img_type_2);
				holder.text5 = (TextView)convertView.findViewById(R.id.tv_type_2);
				holder.layout5 = (LinearLayout)convertView.findViewById(R.id.ll_type_3);
				holder.image4 = (ImageView)convertView.findViewById(R.id.img_type_3);
				holder.text6 = (TextView)convertView.findViewById(R.id.tv_type_3);
				HomeViewHolder2 holder2 = new HomeViewHolder2(this);
				holder2.viewType = 5;
				holder2.categoryHolder = holder;
				convertView.setTag(holder2);
			} else {
				holder = ((HomeViewHolder2)convertView.getTag()).categoryHolder;
			}

			// The more link in text2 routes clicks to the host on every category row.
			holder.text2.setOnClickListener(host);

			//显示分类项目名称
			if (index == broadcastCount + flashSaleCount + hotPageCount + storeRowCount + headerCount) {
				holder.text1.setVisibility(View.VISIBLE);
				holder.layout1.setVisibility(View.VISIBLE);
			} else {
				holder.text1.setVisibility(View.GONE);
				holder.layout1.setVisibility(View.GONE);
			}

			RecommendInfo typeinfo = categoryRows.get(index - 
					(broadcastCount + flashSaleCount + hotPageCount + storeRowCount + headerCount));
			Log.d("aaa", typeinfo.toString());

			//获取栏目的信息
			int typeId0 = typeinfo.typeId0;
			String typeName0 = typeinfo.typeName0;
			int typeId1 = typeinfo.typeId1;
			String typeName1 = typeinfo.typeName1;
			int typeId2 = typeinfo.typeId2;
			String typeName2 = typeinfo.typeName2;
			int typeId3 = typeinfo.typeId3;
			String typeName3 = typeinfo.typeName3;

			//显示分类图片和名称
			DisplayImageOptions options = UILApplication.getImageOptionsByType(5);
			// Slot 0 is always bound, because buildCategoryRows only creates a row when it fills
			// slot 0.
			ImageLoader.getInstance().displayImage(typeinfo.imgType0, holder.image1, options);
			holder.text3.setText(typeinfo.typeName0);
			// Each tile's tag is a small JSON object holding id and title, for the host's click
			// handler.
			JSONObject category = new JSONObject();
			category.put("id", typeinfo.typeId0);
			category.put("title", typeinfo.typeName0);
			holder.layout2.setTag(category);
			holder.layout2.setOnClickListener(host);

			//没有第二个分类时隐藏第二个分类布局
			if (typeinfo.typeId1 == -1) {
				holder.layout3.setVisibility(View.GONE);
				holder.layout4.setVisibility(View.GONE);
				holder.layout5.setVisibility(View.GONE);
			} else {
				holder.layout3.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(typeinfo.imgType1, holder.image2, options);
				holder.text4.setText(typeinfo.typeName1);
				category = new JSONObject();
				category.put("id", typeinfo.typeId1);
				category.put("title", typeinfo.typeName1);
				holder.layout3.setTag(category);
				holder.layout3.setOnClickListener(host);
			}

			//没有第三个分类时隐藏第三个分类布局
			if (typeinfo.typeId2 == -1) {
				holder.layout4.setVisibility(View.GONE);
				holder.layout5.setVisibility(View.GONE);
			} else {
				holder.layout4.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(typeinfo.imgType2, holder.image3, options);
				holder.text5.setText(typeinfo.typeName2);
				category = new JSONObject();
				category.put("id", typeinfo.typeId2);
				category.put("title", typeinfo.typeName2);
				holder.layout4.setTag(category);
				holder.layout4.setOnClickListener(host);
			}

			//没有第四个分类时隐藏第四个分类布局
			if (typeinfo.typeId3 == -1) {
				holder.layout5.setVisibility(View.GONE);
			} else {
				holder.layout5.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(typeinfo.imgType3, holder.image4, options);
				holder.text6.setText(typeinfo.typeName3);
				category = new JSONObject();
				category.put("id", typeinfo.typeId3);
				category.put("title", typeinfo.typeName3);
				holder.layout5.setTag(category);
				holder.layout5.setOnClickListener(host);
			}
		}
		catch(Exception e)
		{
		}
		return convertView;
	}

	/**
	 * index is the first product of the row, that is the row offset times 2. The left product goes
	 * in layout2 and an optional right product in layout3, and only the first row shows the
	 * heading.
	 */
	private View getGoodsView(int index, View convertView) {
		HomeSectionHolder holder;
		if (convertView == null || !isViewType(convertView, 6)) {
			holder = new HomeSectionHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_good_double, null);
			holder.layout1 = (LinearLayout)convertView.findViewById(R.id.ll_recommend_title);

			holder.frame1 = (FrameLayout)convertView.findViewById(R.id.frame_left);
			holder.text1 = (TextView)convertView.findViewById(R.id.tv_left_goods_name); // name
			holder.text2 = (TextView)convertView.findViewById(R.id.tv_left_price); // price
			holder.text3 = (TextView)convertView.findViewById(R.id.tv_left_sales);

			holder.text4 = (TextView)convertView.findViewById(R.id.tv_right_goods_name); // name
			holder.text5 = (TextView)convertView.findViewById(R.id.tv_right_price); // price
			holder.text6 = (TextView)convertView.findViewById(R.id.tv_right_sales);

			holder.image1 = (ImageView)convertView.findViewById(R.id.img_left); // image
			holder.image4 = (ImageView)convertView.findViewById(R.id.img_right); // image

			holder.layout2 = (LinearLayout)convertView.findViewById(R.id.ll_left); // 点击事件
			holder.image2 = (ImageView)convertView.findViewById(R.id.img_left_share);
			holder.image3 = (ImageView) convertView.findViewById(R.id.img_left_add);

			holder.layout3 = (LinearLayout)convertView.findViewById(R.id.ll_right);
			holder.image5 = (ImageView)convertView.findViewById(R.id.img_right_share);
			holder.image6 = (ImageView)convertView.findViewById(R.id.img_right_add);
			holder.frame2 = (FrameLayout)convertView.findViewById(R.id.frame_right);

			HomeViewHolder2 holder2 = new HomeViewHolder2(this);
			holder2.viewType = 6;
			holder2.goodsHolder = holder;
			convertView.setTag(holder2);
		} else {
			holder = ((HomeViewHolder2)convertView.getTag()).goodsHolder;
		}

		if (index == 0) {
			holder.layout1.setVisibility(View.VISIBLE);
		} else {
			holder.layout1.setVisibility(View.GONE);
		}

		try {
			JSONObject product = recommendGoods.getJSONObject(index);

			// Tags here are Integer positions into recommendGoods, not JSON objects, so a click
			// yields the product's position rather than its data.
			holder.layout2.setTag(index);
			holder.layout2.setOnClickListener(host);
			holder.image3.setTag(index);
			holder.image3.setOnClickListener(host);
			holder.image2.setTag(index);
			holder.image2.setOnClickListener(host);
			String productImage = product.getString("productImage_300_300");

			DisplayImageOptions options = UILApplication.getDefaultImageOptions();
			ImageLoader.getInstance().displayImage(productImage, holder.image1, options);
			holder.text1.setText(product.getString("productName"));
			// The price gets the currency-unit prefix; the rebate gets the rebate label and then
			// the currency unit.
			holder.text2.setText(host.getActivity().getString(R.string.common_money_unit) + product.getString("productPrice"));
			holder.text3.setText(host.getActivity().getString(R.string.shop_goods_rebate)
					+ host.getActivity().getString(R.string.common_money_unit) + product.getString("rebates"));
			if(onSaleFlag.equals(product.getString("flage"))){
				holder.image2.setVisibility(View.VISIBLE);
				holder.image3.setVisibility(View.GONE);
			}
			else{
				holder.image2.setVisibility(View.GONE);
				holder.image3.setVisibility(View.VISIBLE);
			}

			//显示第二件商品
			if((recommendGoods.length() - 1) <= index) {
				holder.layout3.setVisibility(View.GONE);
			} else {
				holder.layout3.setVisibility(View.VISIBLE);
				JSONObject product2 = recommendGoods.getJSONObject(index + 1);
				holder.layout3.setTag(index + 1);
				holder.layout3.setOnClickListener(host);
				holder.image6.setTag(index + 1);
				holder.image6.setOnClickListener(host);
				holder.image5.setTag(index + 1);
				holder.image5.setOnClickListener(host);
				String productImage2 = product2.getString("productImage_300_300");
				ImageLoader.getInstance().displayImage(productImage2, holder.image4, options);
				holder.text4.setText(product2.getString("productName"));
				holder.text5.setText(host.getActivity().getString(R.string.common_money_unit) + product2.getString("productPrice"));
				holder.text6.setText(host.getActivity().getString(R.string.shop_goods_rebate)
						+ host.getActivity().getString(R.string.common_money_unit) + product2.getString("rebates"));
				if(onSaleFlag.equals(product2.getString("flage"))){
					holder.image5.setVisibility(View.VISIBLE);
					holder.image6.setVisibility(View.GONE);
				}
				else{
					holder.image5.setVisibility(View.GONE);
					holder.image6.setVisibility(View.VISIBLE);
				}
			}
		} catch (JSONException e) {
			// A missing key stops binding part way and is only printed.
			e.printStackTrace();
		}
		holder.image2.setVisibility(View.GONE);
		holder.image3.setVisibility(View.GONE);
		holder.image5.setVisibility(View.GONE);
		holder.image6.setVisibility(View.GONE);
		return convertView;
	}

	//根据星店等级显示相应的图标
	private void setLevelIcon(int level, ImageView icon) {
		// Levels 0 and 1 share one icon, and levels 2 to 6 each get their own. Any other value
		// leaves the icon's visibility and image unchanged, which on a recycled row means the
		// previous store's.
		switch (level) {
		case 0:
		case 1:
			icon.setVisibility(View.VISIBLE);
			icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_level_shop));
			break;
		case 2:
			icon.setVisibility(View.VISIBLE);
			icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_level_copper));
			break;
		case 3:
			icon.setVisibility(View.VISIBLE);
			icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_level_silver));
			break;
		case 4:
			icon.setVisibility(View.VISIBLE);
			icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_level_gold));
			break;
		case 5:
			icon.setVisibility(View.VISIBLE);
			icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_level_diamond));
			break;
		case 6:
			icon.setVisibility(View.VISIBLE);
			icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_level_crown));
			break;
		default:
			break;
		}
	}

	/**
	 * Turns auto-scroll on, then posts the first advance for 4000 ms later. It skips this when an
	 * advance is already queued, so repeated calls do not stack timers, or when there are no
	 * ticker pages.
	 */
	final void startAutoScroll() {
		autoScrolling = true;
		if (handler.hasMessages(0) || broadcastViews.size() < 1) {
			return;
		}
		handler.sendEmptyMessageDelayed(0, 4000);
	}

	/**
	 * Message 1, posted by fillBroadcasts, installs a new adapter over broadcastViews and starts
	 * auto-scroll. Any other message moves the pager one page on, wrapping to 0 after the last
	 * page, and posts itself again while autoScrolling is true.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 1) {
				bannerAdapter = new BannerPagerAdapter(broadcastViews);
				bannerHolder.pager.setAdapter(bannerAdapter);
				startAutoScroll();
			} else {
				// Uses bannerHolder and bannerAdapter as last set, so a broadcast row must have
				// been bound before the first message arrives.
				int currentItem = bannerHolder.pager.getCurrentItem();
				int size = bannerAdapter.getCount();
				currentItem++;
				// Example: with 4 pages, from page 3 the next value is 4 >= 4, so the pager
				// returns to page 0.
				if (currentItem >= size) {
					currentItem = 0;
				}
				bannerHolder.pager.setCurrentItem(currentItem, true);
				if (autoScrolling) {
					handler.sendEmptyMessageDelayed(0, 4000);
				}
			}
			return true;
		}
	});

	/**
	 * Rebuilds broadcastViews from broadcasts, one inflated page per shown message, then posts
	 * message 1 so the handler installs the pages. A single message is repeated on 3 pages and two
	 * messages alternate over 4, so any non-empty ticker has at least three pages to cycle. With
	 * no broadcasts no page is added, and startAutoScroll then declines to schedule. A missing key
	 * throws before the message is posted.
	 */
	public void fillBroadcasts() throws JSONException {
		this.broadcastViews.clear();

		//只有一条消息时滚动三次
		if(broadcasts.length() == 1) {
			for (int index = 0; index < 3; index++) {
				View itemView = LayoutInflater.from(context).inflate(R.layout.item_scroll_broadcast, null);

				TextView broadcastContent = (TextView)itemView.findViewById(R.id.tv_message);
				ImageView imageLogo = (ImageView)itemView.findViewById(R.id.iv_message);
				TextView stroeName = (TextView)itemView.findViewById(R.id.tv_message_store_name);

				String imgUrl = broadcasts.getJSONObject(0).getString("storeLogo");

				// An empty storeLogo hides the logo view instead of loading it.
				if(imgUrl.equals("")) {
					imageLogo.setVisibility(View.GONE);
				} else {
					DisplayImageOptions options = UILApplication.roundedCropOptions(UILApplication.smallRadius);
					ImageLoader.getInstance().displayImage(imgUrl, imageLogo, options);
				}

				String storeName = broadcasts.getJSONObject(0).getString("storeName");
				stroeName.setText(storeName);

				String tipTitle = broadcasts.getJSONObject(0).getString("tipTile");
				broadcastContent.setText(tipTitle);

				broadcastViews.add(itemView);
			}
		}
		//只有两条消息时滚动四次
		else if(broadcasts.length() == 2) {
			for (int index = 0; index < 4; index++) {
				View itemView = LayoutInflater.from(context).inflate(R.layout.item_scroll_broadcast, null);
				TextView broadcastContent = (TextView)itemView.findViewById(R.id.tv_message);
				// index % 2 alternates the two messages: pages 0 and 2 use the first one, pages 1
				// and 3 the second.
				String tipTitle = broadcasts.getJSONObject(index%2).getString("tipTile");
				broadcastContent.setText(tipTitle);

				ImageView imageLogo = (ImageView)itemView.findViewById(R.id.iv_message);
				TextView storeName = (TextView)itemView.findViewById(R.id.tv_message_store_name);
				String title = broadcasts.getJSONObject(index%2).getString("storeName");
				storeName.setText(title);

				String imgUrl = broadcasts.getJSONObject(index%2).getString("storeLogo");
				if(imgUrl.equals("")) {
					imageLogo.setVisibility(View.GONE);
				}
				else {
					DisplayImageOptions options = UILApplication.roundedCropOptions(UILApplication.smallRadius);
					ImageLoader.getInstance().displayImage(imgUrl, imageLogo, options);
				}

				broadcastViews.add(itemView);
			}
		} else {
			for (int index = 0; index < broadcasts.length(); index ++) {
				View itemView = LayoutInflater.from(context).inflate(R.layout.item_scroll_broadcast, null);
				TextView broadcastContent = (TextView)itemView.findViewById(R.id.tv_message);
				String temp = broadcasts.getJSONObject(index).getString("tipTile");
				broadcastContent.setText(temp);

				ImageView imageLogo = (ImageView)itemView.findViewById(R.id.iv_message);
				TextView storeName = (TextView)itemView.findViewById(R.id.tv_message_store_name);
				String title = broadcasts.getJSONObject(index).getString("storeName");
				storeName.setText(title);

				String imgUrl = broadcasts.getJSONObject(index).getString("storeLogo");

				if(imgUrl.equals("")) {
					imageLogo.setVisibility(View.GONE);
				} else {
					DisplayImageOptions options = UILApplication.roundedCropOptions(UILApplication.smallRadius);
					ImageLoader.getInstance().displayImage(imgUrl, imageLogo, options);
				}

				broadcastViews.add(itemView);
			}
		}

		// Posted rather than run directly, so the adapter swap and auto-scroll start happen when
		// the handler processes the message.
		handler.sendEmptyMessage(1);
	}

	/**
	 * Groups categories into RecommendInfo rows of four, with index % 4 choosing the slot. A row
	 * is added when its fourth slot fills or when the final category lands, and unfilled slots get
	 * id -1 and empty strings. Example: 6 categories give a full row added at index 3, and a
	 * second row added at index 5 with slots 2 and 3 set to -1.
	 */
	public void buildCategoryRows() {
		try {
			// Cleared first, so repeated builds do not append duplicate rows.
			if (categoryRows.size() != 0) {
				categoryRows.clear();
			}
			RecommendInfo typeinfo = null;
			for (int index = 0; index < categories.length(); index++) {
				JSONObject type1 = categories.getJSONObject(index);
				String imgUrl = type1.getString("ImgUrl");
				String name = type1.getString("Name");
				String desc = type1.getString("Desc");
				int id = Integer.parseInt(type1.getString("Id"));

				if (index % 4 == 0) {
					typeinfo = new RecommendInfo(this);
					typeinfo.typeId0 = id;
					typeinfo.imgType0 = imgUrl;
					typeinfo.typeName0 = name;
					if (index + 1 == categories.length()) {
						typeinfo.typeId1 = -1;
						typeinfo.imgType1 = "";
						typeinfo.typeName1 = "";
						typeinfo.typeId2 = -1;
						typeinfo.imgType2 = "";
						typeinfo.typeName2 = "";
						typeinfo.typeId3 = -1;
						typeinfo.imgType3 = "";
						typeinfo.typeName3 = "";
						categoryRows.add(typeinfo);
					}
				} else if (index % 4 == 1) {
					if (typeinfo != null) {
						typeinfo.typeId1 = id;
						typeinfo.imgType1 = imgUrl;
						typeinfo.typeName1 = name;
						if (index + 1 == categories.length()) {
							typeinfo.typeId2 = -1;
							typeinfo.imgType2 = "";
							typeinfo.typeName2 = "";
							typeinfo.typeId3 = -1;
							typeinfo.imgType3 = "";
							typeinfo.typeName3 = "";
							categoryRows.add(typeinfo);
						}
					}
				} else if (index % 4 == 2) {
					if (typeinfo != null) {
						typeinfo.typeId2 = id;
						typeinfo.imgType2 = imgUrl;
						typeinfo.typeName2 = name;
						if (index + 1 == categories.length()) {
							typeinfo.typeId3 = -1;
							typeinfo.imgType3 = "";
							typeinfo.typeName3 = "";
							categoryRows.add(typeinfo);
						}
					}
				} else {
					if (typeinfo != null) {
						typeinfo.typeId3 = id;
						typeinfo.imgType3 = imgUrl;
						typeinfo.typeName3 = name;
						categoryRows.add(typeinfo);
					}
				}
			}
		} catch (JSONException e) {
			// A missing key stops the build, leaving only the rows completed so far.
			e.printStackTrace();
		}
	}

	//视图类型：1推荐 2热门 4星店 5分类 6商品 7广播 8限时抢购
	private boolean isViewType(View view, int viewType) {
		// A recycled view counts as a match only if its tag is a HomeViewHolder2 with the same
		// viewType; otherwise the callers inflate a fresh layout.
		if (view == null) {
			return false;
		}
		if (view.getTag() == null) {
			return false;
		}
		HomeViewHolder2 holder = (HomeViewHolder2)view.getTag();
		return holder.viewType == viewType;
	}
}
