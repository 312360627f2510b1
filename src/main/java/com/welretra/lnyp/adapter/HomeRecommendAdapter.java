/*
 * Feeds a home list built as one flat run of rows: a header, an optional banner, then grids of hot
 * activities (ten per row), star stores (three per row), type entries (four per row) and goods
 * (two per row), all read from public static JSON data. getCount turns the array sizes into row
 * counts for each section, and getView walks the running section boundaries to pick a builder that
 * inflates or reuses a row and fills it. Every row carries a HomeViewHolder tag whose viewType (1
 * to 6) decides whether a recycled view fits. Type rows read typeItems, which buildTypeItems must
 * rebuild from typeList before the list draws. Most taps reach the fragment with the tapped JSON
 * as the view tag; goods taps reach a separate listener with the item index instead.
 */
package com.welretra.lnyp.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.welretra.lnyp.util.UILApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
* @ClassName:HomeRecommendAdapter.java
* @Description: 首页推荐适配器
* 利用提前将展示的所有结构，先于getcount()统计，而后去维护即可；
* 根据position判断具体显示，每个位置显示的都是哪些控件，也使在getView()中不要嵌套过多的判断
*/
public class HomeRecommendAdapter extends BaseAdapter{
	
	//int -> headerCount,  包含HeaderView头
	//int -> bannerCount，		包含活动广告
	//int -> hotRowCount,	包含热门活动（每行10个）
	//int -> starRowCount,   包含明星店铺（每行3个）
	//int -> typeRowCount,	包含类型入口（每行4个）
	//int -> goodsRowCount   商品（每行2个）
	
	BaseFragment fragment;
	/**
	 * These data fields are public static, so every adapter instance and any other class share the
	 * same arrays; replacing or filling them changes what the next getCount and getView calls see.
	 */
	public static JSONArray bannerList = new JSONArray();
	/**
	 * The banner row exists only while this object has at least one key; getCount tests that
	 * through its printed form and bannerView reads "activityImage" from it.
	 */
	public static JSONObject activityInfo = new JSONObject();
	public static JSONArray hotActivities = new JSONArray();
	public static JSONArray starStores = new JSONArray();
	public static JSONArray typeList = new JSONArray();
	public static JSONArray goodsList = new JSONArray();
	/**
	 * Grouped form of typeList made by buildTypeItems, one entry per type row; typeView indexes it
	 * by type row number, so it must be rebuilt whenever typeList changes or the type rows read
	 * stale or missing groups.
	 */
	public static List<HomeItemData> typeItems = new ArrayList<HomeItemData>();
	Context context = null;
	private ItemHolder loader = null;
	private String pageNo = "1";
	private int count = 0;
	/**
	 * headerCount stays 1 and getView always treats position 0 as the header; the other five
	 * counts are recomputed on every getCount call and read back by getView.
	 */
	private int headerCount = 1;
	private int bannerCount = 0;
	private int hotRowCount = 0;
	private int starRowCount = 0;
	private int typeRowCount = 0;
	private int goodsRowCount = 0;
	
	/**
	 * The fragment serves both as the source of the Context used for inflating and as the
	 * View.OnClickListener for banner, hot, star and type taps.
	 */
	public HomeRecommendAdapter(BaseFragment fragment) {
		this.fragment = fragment;
		context = this.fragment.getActivity();
		loader = new ItemHolder(this);
	}
	
	@Override
	public int getCount() {
		// Sums the section sizes in display order; getView relies on the section counts stored
		// here, so the list must call this before asking for rows.
		count=headerCount;
		// A JSONObject with no keys prints as "{}", so the banner row is counted only when
		// activityInfo has content. bannerCount is reset to 0 first, so an emptied activityInfo
		// drops the banner row again.
		bannerCount = 0;
		if(!TextUtils.equals(activityInfo.toString(), "{}")){
			bannerCount = 1;
			count = count+bannerCount;
		}
		// Ceiling division into rows of ten: 23 activities give 23/10 = 2 with remainder 3, so 3
		// rows; 20 give exactly 2; an empty array gives 0 rows and the section disappears. The
		// three sections below use the same rule with 3, 4 and 2 per row.
		if(hotActivities.length() % 10 ==0){
			hotRowCount = hotActivities.length()/10;
		}else{
			hotRowCount = hotActivities.length()/10+1;
		}	
		count = count+hotRowCount;
		
		if(starStores.length()%3 == 0){
			starRowCount = starStores.length()/3;
		}else{
			starRowCount= starStores.length()/3+1;
		}
		count = count+starRowCount;
		
		if(typeList.length()%4 ==0){
			typeRowCount = typeList.length()/4;
		}else{
			typeRowCount = typeList.length()/4+1;
		}
		count = count+typeRowCount;
		if(goodsList.length()%2==0){
			goodsRowCount = goodsList.length()/2;
		}else{
			goodsRowCount = goodsList.length()/2+1;
		}
		count+=goodsRowCount;
		// Example: banner present, 12 hot, 4 stars, 5 types, 3 goods give 1 + 1 + 2 + 2 + 2 + 2 =
		// 10 rows.
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Rows are built straight from the static data, so getItem and getItemId return no real
		// item or id.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = convertView;
		
		// Each branch tests the position against the running total of the sections before it. With
		// the counts 1, 1, 2, 2, 2, 2, position 5 falls in the star section (4 ≤ 5 < 6) and
		// becomes store index (5 - 4) * 3 = 3, while position 6 is the first type row.
		if(position==0){
			view =  headerView(view);
		}else if(position < headerCount+bannerCount){
			view = bannerView(view);
		}else if(position < headerCount+bannerCount+hotRowCount){
			// The hot builder receives a row index and multiplies by ten itself, while the star
			// and goods builders below receive the index of the row's first item.
			view = hotActivityView(position-(headerCount+bannerCount),view);
		}else if(position < headerCount+bannerCount+hotRowCount+starRowCount){
			view = starStoreView((position - (headerCount + bannerCount + hotRowCount))*3,view);
		}else if(position < headerCount+bannerCount+hotRowCount+starRowCount+typeRowCount){
			// Unlike the other sections, typeView gets the raw list position and subtracts the
			// earlier sections itself.
			view = typeView(position,view);
		}else if(position < headerCount+bannerCount+hotRowCount+starRowCount+typeRowCount+goodsRowCount){
			view = goodsView((position - (headerCount + bannerCount + hotRowCount+starRowCount+typeRowCount))*2,view);
		}
		// A position beyond every section falls through and returns the convertView unchanged.
		return view;
	}


	/**
	* @Description: 首页头部
	* @param convertView
	* @return
	*/
	private View headerView(View convertView){
		// The adapter reports one view type to the list, so a recycled view may be any kind of
		// row; a view whose holder is not the header type is discarded and a fresh layout
		// inflated.
		if (convertView == null || !isViewType(convertView,1)) {
			convertView = LayoutInflater.from(context).inflate(R.layout.view_recommend, null);
			HomeViewHolder holder = new HomeViewHolder(this);
			holder.viewType = 1;
			convertView.setTag(holder);
		}
		
		return convertView;
	}
	
	/**
	* @Description: 活动广告
	* @param convertView
	* @return
	*/
	private View bannerView(View convertView){
		BannerHolder bannerHolder = null;
		// Builds the banner row once, keeping its image view in a BannerHolder nested in the
		// HomeViewHolder tag; later binds fetch it back from the tag.
		if (convertView == null || !isViewType(convertView,3)) {
			bannerHolder = new BannerHolder(this);
			
			convertView = LayoutInflater.from(context).inflate(R.layout.item_panic_buy, null);
			bannerHolder.image = (ImageView) convertView.findViewById(R.id.img_time_buy);
			HomeViewHolder holder = new HomeViewHolder(this);
			holder.viewType=3;
			holder.bannerHolder = bannerHolder;
			convertView.setTag(holder);
		}
		
		bannerHolder  = ((HomeViewHolder) convertView.getTag()).bannerHolder;
		try {
			
			// A missing "activityImage" key throws inside the try, and then the tag and click
			// listener below are not set on this bind.
			if(!TextUtils.isEmpty(activityInfo.toString()) && activityInfo.length()>0){
				String imageUrl = activityInfo.getString("activityImage");
				DisplayImageOptions options = UILApplication.getDefaultImageOptions();
				ImageLoader.getInstance().displayImage(imageUrl, bannerHolder.image, options);
			}
			// The click handler receives the whole activityInfo object through the view tag.
			bannerHolder.image.setTag(activityInfo);
			bannerHolder.image.setOnClickListener(fragment);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return convertView;
	}
	
	/**
	* @Description: 热门活动，每行最多10个
	* @param position
	* @param convertView
	* @return
	*/
	private View hotActivityView(int position,View convertView){

		HomeGridHolder gridHolder = null;
		// Caches all ten image and frame views plus the three row containers the first time, so
		// rebinding a recycled hot row does no view lookups.
		if (convertView == null || !isViewType(convertView,2)) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_view, null);
			gridHolder = new HomeGridHolder(this);
			
			gridHolder.image1 = (ImageView) convertView
					.findViewById(R.id.img_hot_0);
			gridHolder.image2 = (ImageView) convertView
					.findViewById(R.id.img_hot_1);
			gridHolder.image3 = (ImageView) convertView
					.findViewById(R.id.img_hot_2);
			gridHolder.image4 = (ImageView) convertView
					.findViewById(R.id.img_hot_3);
			gridHolder.image5 = (ImageView) convertView
					.findViewById(R.id.img_hot_4);
			gridHolder.image6 = (ImageView) convertView
					.findViewById(R.id.img_hot_5);
			gridHolder.image7 = (ImageView) convertView
					.findViewById(R.id.img_hot_6);
			gridHolder.image8 = (ImageView) convertView
					.findViewById(R.id.img_hot_7);
			gridHolder.image9 = (ImageView) convertView
					.findViewById(R.id.img_hot_8);
			gridHolder.image10 = (ImageView) convertView
					.findViewById(R.id.img_hot_9);
			gridHolder.frame1 = (FrameLayout) convertView
					.findViewById(R.id.ll_hot_0);
			gridHolder.frame2 = (FrameLayout) convertView
					.findViewById(R.id.ll_hot_1);
			gridHolder.frame3 = (FrameLayout) convertView
					.findViewById(R.id.ll_hot_2);
			gridHolder.frame4 = (FrameLayout) convertView
					.findViewById(R.id.ll_hot_3);
			gridHolder.frame5 = (FrameLayout) convertView
					.findViewById(R.id.ll_hot_4);
			gridHolder.frame6 = (FrameLayout) convertView
					.findViewById(R.id.ll_hot_5);
			gridHolder.frame7 = (FrameLayout) convertView
					.findViewById(R.id.ll_hot_6);
			gridHolder.frame8 = (FrameLayout) convertView
					.findViewById(R.id.ll_hot_7);
			gridHolder.frame9 = (FrameLayout) convertView
					.findViewById(R.id.ll_hot_8);
			gridHolder.frame10 = (FrameLayout) convertView
					.findViewById(R.id.ll_hot_9);

			gridHolder.row1 = (LinearLayout) convertView.findViewById(R.id.ll_hot_234);
			gridHolder.row2 = (LinearLayout) convertView.findViewById(R.id.ll_hot_567);
			gridHolder.row3 = (LinearLayout) convertView.findViewById(R.id.ll_hot_89);
			
			HomeViewHolder holder = new HomeViewHolder(this);
			holder.gridHolder = gridHolder;
			holder.viewType = 2;
			convertView.setTag(holder);
		}
		
		gridHolder = ((HomeViewHolder) convertView.getTag()).gridHolder;
		//第一个
		try {
			// The first cell of the row always exists, because getCount only creates a row when at
			// least one activity falls in it; its index is position * 10.
			JSONObject obj = hotActivities.getJSONObject(position * 10);
			gridHolder.frame1.setTag(obj);
			gridHolder.frame1.setOnClickListener(this.fragment);
			String imageUrl1 = obj.getString("activityImage");
			DisplayImageOptions options = UILApplication.getDefaultImageOptions();
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.displayImage(imageUrl1, gridHolder.image1,
					options);
			// Each further cell k is shown only when position * 10 + k is still inside the array.
			// Example: 12 activities, row 1 starts at 10: cell 2 (index 11) shows, index 12 is
			// out, so row1 and every later cell are hidden.
			if (position * 10 + 1 < hotActivities.length()) {
				gridHolder.frame2.setVisibility(View.VISIBLE);
				JSONObject obj2 = hotActivities.getJSONObject(position * 10 + 1);
				gridHolder.frame2.setTag(obj2);
				gridHolder.frame2.setOnClickListener(this.fragment);
				String imageUrl2 = obj2.getString("activityImage");
				imageLoader.displayImage(imageUrl2, gridHolder.image2,
						options);
			} else {
				gridHolder.frame2.setVisibility(View.GONE);
			}

			// The third, sixth and ninth cells also toggle a whole row container (row1, row2,
			// row3), while the other cells toggle only their own frame.
			if (position * 10 + 2 < hotActivities.length()) {
				gridHolder.row1.setVisibility(View.VISIBLE);
				gridHolder.frame3.setVisibility(View.VISIBLE);
				JSONObject obj3 = hotActivities.getJSONObject(position * 10 + 2);
				gridHolder.frame3.setTag(obj3);
				gridHolder.frame3.setOnClickListener(this.fragment);
				String imageUrl3 = obj3.getString("activityImage");
				imageLoader.displayImage(imageUrl3, gridHolder.image3,
						options);

			} else {
				gridHolder.row1.setVisibility(View.GONE);
			}
			if (position * 10 + 3 < hotActivities.length()) {
				gridHolder.frame4.setVisibility(View.VISIBLE);
				JSONObject obj4 = hotActivities.getJSONObject(position * 10 + 3);
				gridHolder.frame4.setTag(obj4);
				gridHolder.frame4.setOnClickListener(this.fragment);
				String imageUrl4 = obj4.getString("activityImage");
				imageLoader.displayImage(imageUrl4, gridHolder.image4,
						options);
			} else {
				gridHolder.frame4.setVisibility(View.GONE);
			}
			
			if (position * 10 + 4 < hotActivities.length()) {
				gridHolder.frame5.setVisibility(View.VISIBLE);
				JSONObject obj5 = hotActivities.getJSONObject(position * 10 + 4);
				gridHolder.frame5.setTag(obj5);
				gridHolder.frame5.setOnClickListener(this.fragment);
				String imageUrl5 = obj5.getString("activityImage");
				imageLoader.displayImage(imageUrl5, gridHolder.image5,
						options);

			} else {
				gridHolder.frame5.setVisibility(View.GONE);
			}
			if (position * 10 + 5 < hotActivities.length()) {
				gridHolder.row2.setVisibility(View.VISIBLE);
				gridHolder.frame6.setVisibility(View.VISIBLE);
				JSONObject obj6 = hotActivities.getJSONObject(position * 10 + 5);
				gridHolder.frame6.setTag(obj6);
				gridHolder.frame6.setOnClickListener(this.fragment);
				String imageUrl6 = obj6.getString("activityImage");
				imageLoader.displayImage(imageUrl6, gridHolder.image6,
						options);
			} else {
				gridHolder.row2.setVisibility(View.GONE);
			}
			
			if (position * 10 + 6< hotActivities.length()) {
				gridHolder.frame7.setVisibility(View.VISIBLE);
				JSONObject obj7 = hotActivities.getJSONObject(position * 10 + 6);
				gridHolder.frame7.setTag(obj7);
				gridHolder.frame7.setOnClickListener(this.fragment);
				String imageUrl7 = obj7.getString("activityImage");
				imageLoader.displayImage(imageUrl7, gridHolder.image7,
						options);

			} else {
				gridHolder.frame7.setVisibility(View.GONE);
			}

			if (position * 10 + 7 < hotActivities.length()) {
				gridHolder.frame8.setVisibility(View.VISIBLE);
				JSONObject obj8 = hotActivities.getJSONObject(position * 10 + 7);
				gridHolder.frame8.setTag(obj8);
				gridHolder.frame8.setOnClickListener(this.fragment);
				String imageUrl8 = obj8.getString("activityImage");
				imageLoader.displayImage(imageUrl8, gridHolder.image8,
						options);

			} else {
				gridHolder.frame8.setVisibility(View.GONE);
			}

			if (position * 10 + 8 < hotActivities.length()) {
				gridHolder.row3.setVisibility(View.VISIBLE);
				gridHolder.frame9.setVisibility(View.VISIBLE);
				JSONObject obj9 = hotActivities.getJSONObject(position * 10 + 8);
				gridHolder.frame9.setTag(obj9);
				gridHolder.frame9.setOnClickListener(this.fragment);
				String imageUrl9 = obj9.getString("activityImage");
				imageLoader.displayImage(imageUrl9, gridHolder.image9,
						options);

			} else {
				gridHolder.row3.setVisibility(View.GONE);
			}

			if (position * 10 + 9 < hotActivities.length()) {
				gridHolder.frame10.setVisibility(View.VISIBLE);
				JSONObject obj10 = hotActivities.getJSONObject(position * 10 + 9);
				gridHolder.frame10.setTag(obj10);
				gridHolder.frame10.setOnClickListener(this.fragment);
				String imageUrl10 = obj10.getString("activityImage");
				imageLoader.displayImage(imageUrl10, gridHolder.image10,
						options);

			} else {
				gridHolder.frame10.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		return convertView;
	}
	
	/**
	* @Description: 明星店铺，每行包含3条
	* @param convertView
	* @return
	*/
	private View starStoreView(int position,View convertView){
		// Row layout: a section title bar, then up to three store entries, each with a logo, name
		// and description.
		PromoPanelHolder promoHolder = null;
		if (convertView == null || !isViewType(convertView,4)) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_star_store, null);
			promoHolder = new PromoPanelHolder(this);
			promoHolder.row1 = (LinearLayout) convertView.findViewById(R.id.ll_title);
			promoHolder.title1 = (TextView) convertView.findViewById(R.id.tv_starstore_more);
			
			promoHolder.row2 = (LinearLayout) convertView.findViewById(R.id.ll_starstore0);
			promoHolder.icon1 = (ImageView) convertView.findViewById(R.id.img_starstore0);
			promoHolder.sub1 = (TextView) convertView.findViewById(R.id.text_starstore_name0);
			promoHolder.sub2 = (TextView) convertView.findViewById(R.id.text_des0);
			
			promoHolder.row3 = (LinearLayout) convertView.findViewById(R.id.ll_starstore1);
			promoHolder.icon2 = (ImageView) convertView.findViewById(R.id.img_starstore1);
			promoHolder.title2 = (TextView) convertView.findViewById(R.id.text_starstore_name1);
			promoHolder.sub3 = (TextView) convertView.findViewById(R.id.text_des1);
			
			promoHolder.row4 = (LinearLayout) convertView.findViewById(R.id.ll_starstore2);
			promoHolder.icon3 = (ImageView) convertView.findViewById(R.id.img_starstore2);
			promoHolder.title3 = (TextView) convertView.findViewById(R.id.text_starstore_name2);
			promoHolder.sub4 = (TextView) convertView.findViewById(R.id.text_des2);
		
			HomeViewHolder holder = new HomeViewHolder(this);
			holder.viewType = 4;
			holder.promoHolder = promoHolder;
			convertView.setTag(holder);
		}
		promoHolder = ((HomeViewHolder) convertView.getTag()).promoHolder;
		// The "more" link on the title bar is wired on every bind, though the bar itself shows
		// only on the first star row.
		promoHolder.title1.setOnClickListener(this.fragment);
		// position is the first store index of this row, so 0 means the first star row, which
		// alone shows the section title.
		if(position==0){
			promoHolder.row1.setVisibility(View.VISIBLE);
		}else{
			promoHolder.row1.setVisibility(View.GONE);
		}
		try {
			JSONObject obj = starStores.getJSONObject(position);
			promoHolder.row2.setTag(obj);
			promoHolder.row2.setOnClickListener(this.fragment);
			String imageUrl = obj.getString("storelogo");
			String title = obj.getString("storename");
			String des = obj.getString("description");
			// Store logos use the rounded display options with the large radius, unlike the square
			// defaults used in the other sections.
			DisplayImageOptions options = UILApplication.roundedDisplayOptions(UILApplication.largeRadius);
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.displayImage(imageUrl, promoHolder.icon1,options);
			promoHolder.sub1.setText(title);
			promoHolder.sub2.setText(des);
		
			// Hides the second and third entries when this row's first store is the last one.
			// Example: 4 stores, row 1 starts at index 3; 4 - 1 = 3 ≤ 3, so only store 3 is shown.
			if(starStores.length()-1<=position ){
				promoHolder.row3.setVisibility(View.GONE);
				promoHolder.row4.setVisibility(View.GONE);
			}else{
				promoHolder.row3.setVisibility(View.VISIBLE);
				JSONObject obj2 = starStores.getJSONObject(position + 1);
				promoHolder.row3.setTag(obj2);
				promoHolder.row3.setOnClickListener(this.fragment);
				String imageUrl2 = obj2.getString("storelogo");
				String title2 = obj2.getString("storename");
				String des2 = obj2.getString("description");
				imageLoader.displayImage(imageUrl2, promoHolder.icon2,options);
				promoHolder.title2.setText(title2);
				promoHolder.sub3.setText(des2);
			}
			// The third entry needs position + 2 to be in range; with 5 stores, row 1 starts at 3
			// and 5 - 2 = 3 ≤ 3, so stores 3 and 4 show and the third slot is hidden.
			if(starStores.length()-2<=position ){
				promoHolder.row4.setVisibility(View.GONE);
			}else{
				promoHolder.row4.setVisibility(View.VISIBLE);
				
				JSONObject obj3 = starStores.getJSONObject(position + 2);
				promoHolder.row4.setTag(obj3);
				promoHolder.row4.setOnClickListener(this.fragment);
				String imageUrl3 = obj3.getString("storelogo");
				String title3 = obj3.getString("storename");
				String des3 = obj3.getString("description");
				imageLoader.displayImage(imageUrl3, promoHolder.icon3,options);
				promoHolder.title3.setText(title3);
				promoHolder.sub4.setText(des3);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	/**
	* @Description: 类型入口，每行4个
	* @param convertView
	* @return
	*/
	private View typeView(int position,View convertView){
		ProductRowHolder rowHolder = null;
		try {
			// Unlike the other builders, the inflation and holder setup here sit inside the try,
			// and every exception is swallowed silently, leaving the row as far as it got.
			if (convertView == null || !isViewType(convertView,5)) {
				rowHolder = new ProductRowHolder(this);
				convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_type_new, null);
				rowHolder.title1 = (TextView) convertView.findViewById(R.id.tv_line);
				rowHolder.box1 = (LinearLayout) convertView.findViewById(R.id.ll_type_title);
				rowHolder.title2 = (TextView) convertView.findViewById(R.id.tv_type_more);
				rowHolder.box2 = (LinearLayout) convertView.findViewById(R.id.ll_type_0);
				rowHolder.icon1 = (ImageView) convertView.findViewById(R.id.img_type_0);
				rowHolder.label1 = (TextView) convertView.findViewById(R.id.tv_type_0);
				rowHolder.box3 = (LinearLayout) convertView.findViewById(R.id.ll_type_1);
				rowHolder.icon2 = (ImageView) convertView.findViewById(R.id.img_type_1);
				rowHolder.label2 = (TextView) convertView.findViewById(R.id.tv_type_1);
				rowHolder.box4 = (LinearLayout) convertView.findViewById(R.id.ll_type_2);
				rowHolder.icon3 = (ImageView) convertView.findViewById(R.id.img_type_2);
				rowHolder.label3 = (TextView) convertView.findViewById(R.id.tv_type_2);
				rowHolder.box5 = (LinearLayout) convertView.findViewById(R.id.ll_type_3);
				rowHolder.icon4 = (ImageView) convertView.findViewById(R.id.img_type_3);
				rowHolder.label4 = (TextView) convertView.findViewById(R.id.tv_type_3);
			
				HomeViewHolder holder = new HomeViewHolder(this);
				holder.viewType = 5;
				holder.rowHolder = rowHolder;
				convertView.setTag(holder);
			}
			rowHolder = ((HomeViewHolder) convertView.getTag()).rowHolder;
			rowHolder.title2.setOnClickListener(this.fragment);			
			// Only the first type row, whose position equals the combined size of the earlier
			// sections, shows the line and title bar.
			if (position == headerCount+bannerCount+hotRowCount+starRowCount) {
				rowHolder.title1.setVisibility(View.VISIBLE);
				rowHolder.box1.setVisibility(View.VISIBLE);
			} else {
				rowHolder.title1.setVisibility(View.GONE);
				rowHolder.box1.setVisibility(View.GONE);
			}
			
			// Type row n reads typeItems[n]; if typeItems holds fewer groups than typeRowCount
			// counted from typeList, the get throws and the row is returned unbound.
			HomeItemData item = typeItems.get(position - (headerCount+bannerCount+hotRowCount+starRowCount));
			// HomeItemData's fields are reused as four slots: slot 1 is type, title, subtitle;
			// slot 2 count, imageUrl, link; slot 3 status, code, remark; slot 4 rank, extra,
			// label, each as id, image URL and name.
			int id1 = item.type;
			String title1 = item.subtitle;
			
			int id2 = item.count;
			String title2 = item.link;
			
			int id3 = item.status;
			String title3 = item.remark;
			
			int id4 = item.rank;
			String title4 = item.label;
			DisplayImageOptions options = UILApplication.getDefaultImageOptions();
			ImageLoader imageLoader = ImageLoader.getInstance();
			
			imageLoader.displayImage(item.title, rowHolder.icon1, options);
			rowHolder.label1.setText(item.subtitle);
			// Each tapped entry gets a fresh JSONObject with its id and title as the tag, so the
			// fragment reads the same two keys for every type entry.
			JSONObject obj = new JSONObject();
			obj.put("id", item.type);
			obj.put("title", item.subtitle);
			rowHolder.box2.setTag(obj);
			rowHolder.box2.setOnClickListener(this.fragment);

			// An id of -1 marks an empty slot; buildTypeItems sets it for the slots after the last
			// type, so an empty second slot also hides the third and fourth.
			if (item.count == -1) {
				rowHolder.box3.setVisibility(View.GONE);
				rowHolder.box4.setVisibility(View.GONE);
				rowHolder.box5.setVisibility(View.GONE);
			} else {
				rowHolder.box3.setVisibility(View.VISIBLE);
				imageLoader.displayImage(item.imageUrl, rowHolder.icon2, options);
				rowHolder.label2.setText(item.link);
				JSONObject o = new JSONObject();
				o.put("id", item.count);
				o.put("title", item.link);
				rowHolder.box3.setTag(o);
				rowHolder.box3.setOnClickListener(this.fragment);
			}

			if (item.status == -1) {
				rowHolder.box4.setVisibility(View.GONE);
				rowHolder.box5.setVisibility(View.GONE);
			} else {
				rowHolder.box4.setVisibility(View.VISIBLE);
				imageLoader.displayImage(item.code, rowHolder.icon3, options);
				rowHolder.label3.setText(item.remark);
				JSONObject o = new JSONObject();
				o.put("id", item.status);
				o.put("title", item.remark);
				rowHolder.box4.setTag(o);
				rowHolder.box4.setOnClickListener(this.fragment);
			}

			if (item.rank == -1) {
				rowHolder.box5.setVisibility(View.GONE);
			} else {
				rowHolder.box5.setVisibility(View.VISIBLE);
				imageLoader.displayImage(item.extra, rowHolder.icon4, options);
				rowHolder.label4.setText(item.label);
				JSONObject o = new JSONObject();
				o.put("id", item.rank);
				o.put("title", item.label);
				rowHolder.box5.setTag(o);
				rowHolder.box5.setOnClickListener(this.fragment);
			}
		} catch (Exception e) {
		}
		return convertView;
	}
	
	/**
	* @Description: 商品，每行2个
	* @param position
	* @param convertView
	* @return
	*/
	private View goodsView(int position,View convertView){
		// Row layout: a left and a right goods cell, each with image, name, price, sales text and
		// share and add icons.
		HomeHeaderHolder orderHolder = null;
		if (convertView == null || !isViewType(convertView,6)) {
			orderHolder = new HomeHeaderHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_good_double, null);
			orderHolder.frame1 = (FrameLayout) convertView.findViewById(R.id.frame_left);
			orderHolder.text1a = (TextView) convertView.findViewById(R.id.tv_left_goods_name);
			orderHolder.text1b = (TextView) convertView.findViewById(R.id.tv_left_price);
			orderHolder.text1c = (TextView) convertView.findViewById(R.id.tv_left_sales);
			orderHolder.text2a = (TextView) convertView.findViewById(R.id.tv_right_goods_name);
			orderHolder.text2b = (TextView) convertView.findViewById(R.id.tv_right_price);
			orderHolder.text2c = (TextView) convertView.findViewById(R.id.tv_right_sales);
			
			orderHolder.image1a = (ImageView) convertView.findViewById(R.id.img_left);
			orderHolder.image2a = (ImageView) convertView.findViewById(R.id.img_right);
			orderHolder.row1 = (LinearLayout) convertView.findViewById(R.id.ll_left);
			orderHolder.image1b = (ImageView) convertView.findViewById(R.id.img_left_share);
			orderHolder.image1c = (ImageView) convertView.findViewById(R.id.img_left_add);
			orderHolder.row2 = (LinearLayout) convertView.findViewById(R.id.ll_right);
			orderHolder.image2b = (ImageView) convertView.findViewById(R.id.img_right_share);
			orderHolder.image2c = (ImageView) convertView.findViewById(R.id.img_right_add);
			orderHolder.frame2 = (FrameLayout) convertView.findViewById(R.id.frame_right);
			
			HomeViewHolder holder = new HomeViewHolder(this);
			holder.viewType = 6;
			holder.headerHolder = orderHolder;
			convertView.setTag(holder);
		}
		orderHolder = ((HomeViewHolder)convertView.getTag()).headerHolder;
		
		try {
			JSONObject obj = goodsList.getJSONObject(position);
			// Goods cells carry the Integer index into goodsList as their tag, not the JSON
			// object, and are handled by itemClickListener rather than the fragment.
			orderHolder.row1.setTag(position);
			orderHolder.row1.setOnClickListener(this.itemClickListener);
			String imageUrl1 = obj.getString("productImage_300_300");
			DisplayImageOptions options = UILApplication.getDefaultImageOptions();
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.displayImage(imageUrl1, orderHolder.image1a,
					options);
			orderHolder.text1a.setText(obj.getString("productName"));
			// The price reads as the currency-unit string followed by productPrice, and the sales
			// line as the sale-tip string followed by virtual_sell.
			orderHolder.text1b.setText(""+ fragment.getActivity().getString(R.string.common_money_unit)
					+ obj.getString("productPrice"));
			orderHolder.text1c.setText(""+ fragment.getActivity().getString(R.string.search_sale_tip)
					+ obj.getString("virtual_sell"));
			// The share and add icons are hidden on every bound cell.
			orderHolder.image1b.setVisibility(View.GONE);
			orderHolder.image1c.setVisibility(View.GONE);
			
			// The right cell shows only when position + 1 is in range; with 3 goods, row 1 starts
			// at index 2 and 3 - 1 = 2 ≤ 2, so it is hidden.
			if (goodsList.length()-1<=position) {
				orderHolder.row2.setVisibility(View.GONE);
			} else {
				orderHolder.row2.setVisibility(View.VISIBLE);
				JSONObject obj2 = goodsList.getJSONObject(position+1);
				orderHolder.row2.setTag(position+1);
				orderHolder.row2.setOnClickListener(this.itemClickListener);
				String imageUrl2 = obj2.getString("productImage_300_300");
				imageLoader.displayImage(imageUrl2, orderHolder.image2a,
						options);
				orderHolder.text2a.setText(obj2.getString("productName"));
				orderHolder.text2b.setText(""
						+ fragment.getActivity().getString(R.string.common_money_unit)
						+ obj2.getString("productPrice"));
				orderHolder.text2c.setText(""
						+ fragment.getActivity().getString(R.string.search_sale_tip)
						+ obj2.getString("virtual_sell"));
				orderHolder.image2b.setVisibility(View.GONE);
				orderHolder.image2c.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	/**
	 * Created along with the adapter, since field initializers run before the constructor body; it
	 * receives goods taps.
	 */
	private View.OnClickListener itemClickListener = new HotItemClickListener(this);

	/**
	 * 特别处理首页---type-对UI进行对应分组展示
	 */
	public void buildTypeItems() {

		try {
			// Rebuilds the shared typeItems from scratch, so calling this twice does not duplicate
			// groups.
			if (typeItems.size() != 0) {
				typeItems.clear();
			}
			HomeItemData item = null;
			// Every typeList entry must have ImgUrl, Name, Desc and a numeric Id string; a missing
			// key ends the loop through the JSONException handler, leaving only the groups
			// finished so far, while a non-numeric Id throws NumberFormatException, which that
			// handler does not catch.
			for (int i = 0; i < typeList.length(); i++) {
				JSONObject itemObj = (JSONObject) typeList.getJSONObject(i);
				String imgUrl = itemObj.getString("ImgUrl");
				String name = itemObj.getString("Name");

				String desc = itemObj.getString("Desc");
				int id = Integer.parseInt(itemObj.getString("Id"));

				// Every fourth entry starts a new group, and a group is added either when its
				// fourth entry arrives or when the array ends first, with -1 ids and empty strings
				// for the slots left over. Example: 6 types give one full group at i = 3 and a
				// second group added at i = 5 with slots 3 and 4 empty, so typeItems has 2
				// entries, matching the 2 type rows getCount computes.
				if (i % 4 == 0) {
					item = new HomeItemData(this);
					item.type = id;
					item.title = imgUrl;
					item.subtitle = name;
					if (i + 1 == typeList.length()) {
						item.count = -1;
						item.imageUrl = "";
						item.link = "";
						item.status = -1;
						item.code = "";
						item.remark = "";
						item.rank = -1;
						item.extra = "";
						item.label = "";
						typeItems.add(item);
					}
				} else if (i % 4 == 1) {
					// The null check only matters before the first group starts, and the loop
					// always begins at i = 0, which creates it.
					if (item != null) {
						item.count = id;
						item.imageUrl = imgUrl;
						item.link = name;
						if (i + 1 == typeList.length()) {
							item.status = -1;
							item.code = "";
							item.remark = "";
							item.rank = -1;
							item.extra = "";
							item.label = "";
							typeItems.add(item);
						}
					}
				} else if (i % 4 == 2) {
					if (item != null) {
						item.status = id;
						item.code = imgUrl;
						item.remark = name;
						if (i + 1 == typeList.length()) {
							item.rank = -1;
							item.extra = "";
							item.label = "";
							typeItems.add(item);
						}
					}
				} else {
					if (item != null) {
						item.rank = id;
						item.extra = imgUrl;
						item.label = name;
						typeItems.add(item);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns true only when the view is tagged with a holder of the given kind; any non-null tag
	 * is cast to HomeViewHolder, so every row view passed back to this adapter must carry one.
	 */
	private boolean isViewType(View view,int type){
		if(view==null){
			return false;
		}
		if(view.getTag()==null){
			return false;
		}
		HomeViewHolder holder = ((HomeViewHolder)view.getTag());
		if(holder.viewType==type){
			return true;
		}
		return false;
	}
}
