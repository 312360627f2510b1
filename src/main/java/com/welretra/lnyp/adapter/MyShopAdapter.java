/*
 * Shows a store's home page as a list: row 0 is a header with the store's name, logo, level badge,
 * background image and four sort tabs, and each later row shows two goods side by side from
 * goodsArray. When there are no goods, row 1 is an empty view with an add button. Header and goods
 * rows are inflated once and then reused, and an ItemTag on each view marks its kind (0 for the
 * header, 1 for goods). Taps go to the shared clickListener or to small listener objects, which
 * call back into showGoodsPopup, showDeleteConfirm, showStoreDialog and the toggle*Sort methods.
 * Sorting and deleting run as tasks that are given loadCallback, and onDeleteResult removes the
 * item at deletePosition once the server reports success.
 */
package com.welretra.lnyp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.lnyp.R;
import com.welretra.lnyp.activity.HomePageFragment;
import com.welretra.lnyp.activity.MainActivity;
import com.welretra.lnyp.callback.ShareContent;
import com.welretra.lnyp.callback.ShareMarker;
import com.welretra.lnyp.dialog.ChangePriceDialog;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.task.AddStoreSignTask;
import com.welretra.lnyp.task.DeleteProductTask;
import com.welretra.lnyp.task.SortedStoreProductListTask;
import com.welretra.lnyp.ui.widget.ConfirmDialogBuilder;
import com.welretra.lnyp.util.AppConstants;
import com.welretra.lnyp.util.DensityUtil;
import com.welretra.lnyp.util.PrefsHelper;
import com.welretra.lnyp.util.ToastUtil;
import com.welretra.lnyp.util.UILApplication;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺首页的列表adapter
 * 
 */
public class MyShopAdapter extends BaseAdapter {

	/**
	 * Per-tab order codes sent as the last request argument; price starts at 1 while the other
	 * tabs start at 0.
	 */
	private int priceSortOrder;
	private int rebateSortOrder;
	private int defaultSortOrder;
	private int salesSortOrder;

	/**
	 * Order code of the active tab, copied from one of the per-tab fields by each toggle. It is
	 * sent by fetchGoods and chooses the down arrow (0) or the up arrow (any other value) in
	 * updateSortRadioButton.
	 */
	private int sortOrder;

	/**
	 * Per-tab direction flags; each toggle reads its own flag and then flips it, so repeated taps
	 * on one tab alternate the order code.
	 */
	private boolean priceAsc;
	private boolean rebateAsc;
	private boolean defaultAsc;
	private boolean salesAsc;

	/**
	 * Cross-tab flags: each toggle sets some of them, and another tab reads one on its next tap to
	 * decide whether to restore its saved direction first.
	 */
	private boolean keepSortState;
	private boolean clearSortState;
	private boolean hasDefaultSaved;
	private boolean needsReload;

	/**
	 * Direction each tab had before its last flip, restored by that tab's toggle when its
	 * cross-tab flag is set.
	 */
	private boolean priceAscSaved;
	private boolean rebateAscSaved;
	private boolean defaultAscSaved;
	private boolean salesAscSaved;

	/**
	 * Static, so the value is shared by every instance; while true, fetchGoods sends order 1
	 * whatever tab was tapped.
	 */
	public static boolean sortReset = false;
	public static boolean pendingReload = false;

	/**
	 * Most fields get defaults first, then context, storeJson, gonggaoJson and goodsArray replace
	 * them. The defaults are sortType 6 (the same type toggleDefaultSort sends) and rb_latest
	 * checked, so the first header shows the latest tab with no arrow.
	 */
	public MyShopAdapter(Context context, JSONObject storeJson,
			JSONObject gonggaoJson, JSONArray goodsArray) {
		super();
		this.priceSortOrder = 1;
		this.rebateSortOrder = 0;
		this.defaultSortOrder = 0;
		this.salesSortOrder = 0;
		this.sortOrder = 0;
		this.priceAsc = false;
		this.rebateAsc = false;
		this.defaultAsc = false;
		this.salesAsc = false;
		this.keepSortState = false;
		this.clearSortState = false;
		this.hasDefaultSaved = false;
		this.needsReload = false;
		this.priceAscSaved = false;
		this.rebateAscSaved = false;
		this.defaultAscSaved = false;
		this.salesAscSaved = false;

		this.sortType = 6;
		this.pageIndex = 1;
		this.listTask = null;
		this.searchKeyword = null;
		this.loadCallback = new MyShopHandler(this);
		this.context = null;
		this.total = 0;
		this.goodsArray = new JSONArray();
		this.nullViewHolder = null;
		this.storeJson = new JSONObject();
		this.clickListener = new ShopClickListener(this);
		this.shareTask = null;
		this.storeLevel = 1;
		this.saleAmount = 0;
		this.deleteTask = null;
		this.deletePosition = 0;
		this.extraJson = null;
		this.storeName = null;
		this.storeLogo = null;
		this.storeUrl = null;
		this.storeId = 0;
		this.headerHolder = null;
		this.shareEnabled = false;
		this.sortCheckedId = R.id.rb_latest;
		// Formats prices and rebates with exactly two decimals, e.g. 3 becomes "3.00".
		this.priceFormat = new DecimalFormat("0.00");

		this.context = context;
		this.storeJson = storeJson;
		this.extraJson = gonggaoJson;
		this.goodsArray = goodsArray;
	}

	public JSONArray getGoodsArray() {
		return goodsArray;
	}

	/**
	 * Only replaces the reference; the list redraws once notifyDataSetChanged is called.
	 */
	public void setGoodsArray(JSONArray goodsArray) {
		this.goodsArray = goodsArray;
	}

	public void setStoreJson(JSONObject storeJson) {
		this.storeJson = storeJson;
	}

	public void setExtraJson(JSONObject extraJson) {
		this.extraJson = extraJson;
	}

	/**
	 * Request sort type of the last toggle (2 sales, 6 default, 7 price, 8 rebate); bindGoodsRow
	 * shows sales counts only when it is 2 and rebates otherwise.
	 */
	public int sortType;
	/**
	 * Page sent with each request; each toggle resets it to 1.
	 */
	private int pageIndex;
	SortedStoreProductListTask listTask;
	private String searchKeyword;
	private MyShopHandler loadCallback;
	Context context;
	
	private int total;

	JSONArray goodsArray;
	private EmptyGoodsViewHolder nullViewHolder;
	JSONObject storeJson;
	
	ShopClickListener clickListener;
	
	
	AddStoreSignTask shareTask;
	/**
	 * Cached from storeJson by bindStoreInfo each time the header binds.
	 */
	int storeLevel;
	int saleAmount;
	
	private DeleteProductTask deleteTask;
	/**
	 * Index in goodsArray used by startDeleteTask and onDeleteResult; both must see the same
	 * value.
	 */
	int deletePosition;
	
	JSONObject extraJson;
	/**
	 * Store name, logo, URL and id are read from storeJson when the header binds; shareShop and
	 * showStoreDialog use them, so before the first header bind they still hold null or 0.
	 */
	private String storeName;
	private String storeLogo;
	String storeUrl;
	private int storeId;
	ShopViewHolder2 headerHolder;
	
	boolean shareEnabled;
	/**
	 * Id of the sort radio to check on the next header bind; setSortCheckedId changes it.
	 */
	int sortCheckedId;
	
	private DecimalFormat priceFormat;

	/**
	 * Counts the header plus one row per pair of goods, rounding up for an odd item. Five goods
	 * give 5/2+2 = 4 rows (header, two pairs, one single), four goods give 4/2+1 = 3, and none
	 * give 2 (header and empty view). The result is also stored in total.
	 */
	@Override
	public int getCount() {
		int len = goodsArray.length();
		if (len > 0) {
			if (len % 2 > 0) {
				total = len / 2 + 2;
			} else {
				total = len / 2 + 1;
			}
		} else {
			total = 2;
		}
		return total;
	}

	/**
	 * Rows hold no item object here; clicks find their goods through Integer tags on the views
	 * instead.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Position p from 1 onward shows the goods at index (p-1)*2 and the next one, so position 3
	 * starts at index 4.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			convertView = createHeaderView(convertView);
		} else {
			int len = goodsArray.length();
			if (len > 0) {
				convertView = getGoodsRowView(convertView, (position - 1) * 2);
			} else if (position == 1 && len == 0) {
				convertView = createEmptyView(convertView);
			}
		}

		return convertView;
	}

	/**
	 * The view is inflated fresh on every call and gets no ItemTag, so isViewOfType never reports
	 * it as a header or a goods row and it is never reused for them. The add panel is shown and
	 * the goods panel hidden.
	 */
	private View createEmptyView(View convertView) {
		convertView = LayoutInflater.from(context).inflate(
				R.layout.view_shop_good_null, null);
		Log.i("jroe", convertView == null?"true":"false");
		nullViewHolder = new EmptyGoodsViewHolder();
		nullViewHolder.nullAddLayout = (LinearLayout) convertView
				.findViewById(R.id.ll_null_add);
		nullViewHolder.nullGoodLayout = (LinearLayout) convertView
				.findViewById(R.id.ll_null_good);
		nullViewHolder.nullAddLayout.setVisibility(View.VISIBLE);
		nullViewHolder.nullGoodLayout.setVisibility(View.GONE);
		nullViewHolder.addButton = (Button) convertView
				.findViewById(R.id.btn_add_product);
		nullViewHolder.addButton.setOnClickListener(new AddGoodsClickListener(this));
		return convertView;
	}

	/**
	 * A view is reused only if its tag marks it as a header (kind 0); otherwise a new one is
	 * inflated and tagged. Store info, sort state and listeners are bound again either way, so
	 * data changes show up on the recycled header.
	 */
	private View createHeaderView(View convertView) {
		if (convertView != null && isViewOfType(convertView, 0)) {
			headerHolder = (ShopViewHolder2) ((ItemTag) convertView.getTag()).value;
		} else {
			headerHolder = new ShopViewHolder2();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.view_myshop_header2 , null);
			findHeaderViews(convertView, headerHolder);
			convertView.findViewById(R.id.fl_task).setOnClickListener(clickListener);

			ItemTag tag2 = new ItemTag(this);
			tag2.position = 0;
			tag2.value = headerHolder;
			convertView.setTag(tag2);
		}
		bindStoreInfo(headerHolder);
		
		bindHeaderSort(headerHolder);

		bindHeaderListeners(headerHolder);

		return convertView;
	}

	/**
	 * Checks the radio for sortCheckedId and then draws the arrow. updateSortRadioButton writes
	 * through the headerHolder field, so this needs a header bound first; an id outside the four
	 * tabs checks nothing.
	 */
	public void bindHeaderSort(ShopViewHolder2 holder){
		switch (sortCheckedId) {
		case R.id.rb_latest:  
			headerHolder.latestRadio.setChecked(true);
			break;
		case R.id.rb_sale:  
			holder.saleRadio.setChecked(true);
			break;
		case R.id.rb_price:  
			holder.priceRadio.setChecked(true);
			break;
		case R.id.rb_rebate:  
			holder.rebateRadio.setChecked(true);
			break;
		}
		
		//更新排序按钮状态
		updateSortRadioButton(sortCheckedId); 
	}
	
	/**
	 * Every value is read with a throwing getter, so a missing key stops the rest of the binding
	 * at that point and only logs the error. Views set before the failing key keep their new
	 * values, and the ones after keep their old contents.
	 */
	private void bindStoreInfo(ShopViewHolder2 holder) {
		try {
			storeName = storeJson.getString("storeName");
			storeLogo = storeJson.getString("storeLogo");
			storeUrl = storeJson.getString("storeUrl");
			storeId = storeJson.getInt("id");
			
			//cache store bg image
			String defaultStoreBgImg = storeJson.getString("defaultStoreBgImg");
			// Stores the background URL in preferences under "mystorebg", so other screens can
			// read it without this JSON.
			PrefsHelper.getInstance(context).putString("mystorebg", defaultStoreBgImg);
			
			String nameString = String.format(context.getResources().getString(
					R.string.mystore_name), storeName);
			holder.levelText.setText(nameString);

			DisplayImageOptions options = UILApplication.roundedDisplayOptions(180);
			ImageLoader.getInstance().displayImage(storeLogo, holder.copperIcon,
					options);
			holder.copperIcon.setOnClickListener(this.clickListener);
			// The preview icon carries the store URL as its tag, so the shared click listener can
			// read it from the view.
			holder.diamondIcon.setTag(storeUrl);
			holder.diamondIcon.setOnClickListener(this.clickListener);

			// 设置店铺等级名称
			storeLevel = storeJson.getInt("levelNo");
			// The name index runs opposite to the level: index = 6 - levelNo, so level 1 shows
			// levelNames[5] and level 6 shows levelNames[0]. A level outside 1 to 6 leaves the old
			// text in place.
			switch (storeLevel) {
			case 1:
				holder.goldText.setText(ShopLevelAdapter.levelNames[5]);
				break;
			case 2:
				holder.goldText.setText(ShopLevelAdapter.levelNames[4]);
				break;
			case 3:
				holder.goldText.setText(ShopLevelAdapter.levelNames[3]);
				break;
			case 4:
				holder.goldText.setText(ShopLevelAdapter.levelNames[2]);
				break;
			case 5:
				holder.goldText.setText(ShopLevelAdapter.levelNames[1]);
				break;
			case 6:
				holder.goldText.setText(ShopLevelAdapter.levelNames[0]);
				break;
			default:
				break;
			}
			// 设置店铺等级图标--首页
			switch (storeLevel) {
			case 1:
				holder.silverIcon.setBackgroundResource(R.drawable.my_store_icon);
				break;
			case 2: // 铜牌
				holder.silverIcon.setBackgroundResource(R.drawable.mystore_icon_tongpai);
				break;
			case 3: // 银牌
				holder.silverIcon.setBackgroundResource(R.drawable.mystore_icon_yinp);
				break;
			case 4: // 金牌
				holder.silverIcon.setBackgroundResource(R.drawable.mystore_icon_jinpai);
				break;
			case 5: // 钻石
				holder.silverIcon.setBackgroundResource(R.drawable.mystore_icon_zuanshi);
				break;
			case 6: // 皇冠
				holder.silverIcon.setBackgroundResource(R.drawable.mystore_icon_huanguan);
				break;
			default:
				holder.silverIcon.setBackgroundResource(R.drawable.my_store_icon);
			}
			saleAmount = storeJson.getInt("saleAmount");

			// 加载背景图
			if (!TextUtils.isEmpty(defaultStoreBgImg)) {
				DisplayImageOptions shopBgOptions = buildShopBgOptions();
				ImageLoader.getInstance().displayImage(defaultStoreBgImg, holder.logo, shopBgOptions);
			}
		} catch (JSONException ex) {
			Log.e("MyShopListAdapter", ex.toString());
		}
	}

	/**
	 * Shows the default background while loading and on failure. Images are cached in memory and
	 * on disk, and RGB_565 stores two bytes per pixel with no alpha to cut memory use.
	 */
	private DisplayImageOptions buildShopBgOptions() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_shop_default)
				.showImageOnFail(R.drawable.bg_shop_default).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	private void findHeaderViews(View v, ShopViewHolder2 holder) {
		holder.logo = (ImageView) v.findViewById(R.id.iv_myshop_bg);

		holder.levelText = (TextView) v.findViewById(R.id.tv_shopname);
		holder.copperIcon = (ImageView) v.findViewById(R.id.iv_logo);
		holder.silverIcon = (ImageView) v.findViewById(R.id.iv_shop_home);
		holder.goldText = (TextView) v.findViewById(R.id.tv_shop_home);
		holder.diamondIcon = (ImageView) v.findViewById(R.id.iv_preview_shop);

		holder.latestTab = (LinearLayout) v.findViewById(R.id.fl_editshop);
		holder.saleTab = (LinearLayout) v.findViewById(R.id.iv_addgoods);
		holder.priceTab = (LinearLayout) v.findViewById(R.id.iv_togethersale);
		holder.rebateTab = (LinearLayout) v.findViewById(R.id.iv_shop_share);

		holder.priceRadio = (RadioButton) v.findViewById(R.id.rb_price);
		holder.saleRadio = (RadioButton) v.findViewById(R.id.rb_sale);
		holder.rebateRadio = (RadioButton) v.findViewById(R.id.rb_rebate);
		holder.latestRadio = (RadioButton) v.findViewById(R.id.rb_latest);

	}

	/**
	 * Every tab, radio and the level icon share one clickListener, so it has to tell them apart by
	 * the view it receives.
	 */
	private void bindHeaderListeners(ShopViewHolder2 holder) {
		holder.latestTab.setOnClickListener(clickListener);
		holder.saleTab.setOnClickListener(clickListener);
		holder.priceTab.setOnClickListener(clickListener);
		holder.rebateTab.setOnClickListener(clickListener);

		holder.priceRadio.setOnClickListener(clickListener);
		holder.latestRadio.setOnClickListener(clickListener);
		holder.saleRadio.setOnClickListener(clickListener);
		holder.rebateRadio.setOnClickListener(clickListener);

		holder.silverIcon.setOnClickListener(clickListener);
	}

	/**
	 * The position argument is the goodsArray index of the left item, not a list position. A
	 * recycled view is used only when its tag marks it as a goods row (kind 1).
	 */
	private View getGoodsRowView(View convertView, int position) {
		ShopViewHolder rowHolder;
		if (convertView != null && isViewOfType(convertView, 1)) {
			rowHolder = (ShopViewHolder) ((ItemTag) convertView.getTag()).value;
		} else {
			rowHolder = new ShopViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_myshop_goods, null);

			findGoodsRowViews(convertView, rowHolder);

			ItemTag tag2 = new ItemTag(this);
			tag2.position = 1;
			tag2.value = rowHolder;
			convertView.setTag(tag2);
		}

		bindGoodsRow(rowHolder, position);

		bindGoodsRowActions(rowHolder, position);

		return convertView;
	}

	/**
	 * Fills the left half from index position and the right half from position+1. A JSON or number
	 * error stops binding partway and is only logged, which can leave the recycled row showing
	 * parts of older items.
	 */
	private void bindGoodsRow(ShopViewHolder rowHolder, int position) {
		try {
			JSONObject jo = goodsArray.getJSONObject(position);
			jo.getString("id");
			String logoLeft = jo.getString("productImage");
			String priceLeft = jo.getString("productPrice");
			String rebateLeft = jo.getString("rebates");
			String nameLeft = jo.getString("productName");
			String salesLeft = jo.getString("sales");
			jo.getInt("levelNo");

			rowHolder.statusText.setText(nameLeft);
			// Prices come as strings and are shown with two decimals, so "12.5" becomes "12.50". A
			// non-numeric value throws NumberFormatException, which is caught and logged below.
			String salePrice = priceFormat.format(Double.parseDouble(priceLeft));
			String rebate = priceFormat.format(Double.parseDouble(rebateLeft));
			rowHolder.priceText.setText("￥" + salePrice);


			// sortType 2 is the sales sort, so that list shows sales counts; every other sort
			// shows the formatted rebate.
			if (sortType == 2) {
				rowHolder.countText.setText("销量" + salesLeft);
			} else {
				rowHolder.countText.setText("返利" + rebate);
			}

			DisplayImageOptions options = UILApplication.getImageOptionsByType(0);
			ImageLoader.getInstance().displayImage(logoLeft, rowHolder.iconImage,
					options);
			rowHolder.iconImage.setOnClickListener(this.clickListener);
			// The image carries its item index as an Integer tag, so the shared click listener
			// knows which goods was tapped.
			rowHolder.iconImage.setTag(Integer.valueOf(position));

			// Both operator icons get the left index; showGoodsPopup adds one for the right icon.
			bindOperatorClick(rowHolder.imageA, rowHolder.statusText, position);
			bindOperatorClick(rowHolder.imageB, rowHolder.timeText, position);

			// Moves to the right item. When it equals the length, the array has an odd count and
			// this is the last row: with five goods, the row at index 4 has no right item.
			position++;
			if (position != goodsArray.length()) {
				rowHolder.relativeB.setVisibility(View.VISIBLE);
				jo = goodsArray.getJSONObject(position);
				String nameRight = jo.getString("productName");
				jo.getString("id");
				String logoRight = jo.getString("productImage");
				String priceRight = jo.getString("productPrice");
				String rebateRight = jo.getString("rebates");
				String salesRight = jo.getString("sales");
				jo.getInt("levelNo");

				rowHolder.timeText.setText(nameRight);
				salePrice = priceFormat.format(Double.parseDouble(priceRight));
				rebate = priceFormat.format(Double.parseDouble(rebateRight));
				rowHolder.subtitleText.setText("￥" + salePrice);

				if (sortType == 2) {
					rowHolder.rightCountText.setText("销量" + salesRight);
				} else {
					rowHolder.rightCountText.setText("返利" + rebate);
				}

				options = UILApplication.getImageOptionsByType(0);
				ImageLoader.getInstance().displayImage(logoRight,
						rowHolder.arrowImage, options);
				rowHolder.arrowImage.setOnClickListener(this.clickListener);
				rowHolder.arrowImage.setTag(Integer.valueOf(position));
			} else {
				// INVISIBLE rather than GONE keeps the right cell's space, so the lone left item
				// keeps its width and place.
				rowHolder.relativeB.setVisibility(View.INVISIBLE);
			}

			// The preference is read again on every bind because recycled rows keep the visibility
			// of their last binding.
			if (PrefsHelper.getInstance(context).getBoolean(
					"hide_profit")) {
				rowHolder.rightCountText.setVisibility(View.GONE);
				rowHolder.countText.setVisibility(View.GONE);
			} else {
				rowHolder.rightCountText.setVisibility(View.VISIBLE);
				rowHolder.countText.setVisibility(View.VISIBLE);
			}
		} catch (JSONException ex) {
			Log.e("MyShopListAdapter", ex.toString());
		} catch (NumberFormatException ex) {
			Log.e("MyShopListAdapter", ex.toString());
		}
	}

	/**
	 * A new listener is made on each bind so it carries the current icon, name view and index,
	 * replacing the one from the view's earlier row.
	 */
	private void bindOperatorClick(ImageView icon, TextView nameView,
			int position) {
		icon.setOnClickListener(new ToggleClickListener(this, icon, nameView, position));
	}

	PopupWindow popupWindow;
	private View popupView;

	/**
	 * 显示弹出窗口 下架 分享
	 */
	final void showGoodsPopup(ImageView v, TextView name, int position) {
		if (v.getId() == R.id.tv_right_operator) {
			position++;
		}
		if (popupWindow == null) {
			popupView = View.inflate(context, R.layout.popup_item_app, null);
			popupWindow = new PopupWindow(popupView,
					DensityUtil.dip2px(context, 130F),
					DensityUtil.dip2px(context, 55F));
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			// A non-null background, here a transparent ColorDrawable, makes a focusable,
			// outside-touchable PopupWindow close on a touch outside it.
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		}
		popupWindow.setOnDismissListener(new PopupDismissListener(this, v));

		// 下架
		popupView.findViewById(R.id.pop_ll_xiajia).setOnClickListener(
				new SortSelectClickListener(this, position));
		// 分享
		popupView.findViewById(R.id.pop_ll_share).setOnClickListener(
				new MenuDetailClickListener(this, position));

		int[] arrayOfInt = new int[2];
		name.getLocationOnScreen(arrayOfInt);
		// Switches the icon to its expanded image while the menu is open; the dismiss listener is
		// given the icon.
		v.setImageResource(R.drawable.mystore_icon_zhankai);
		// A y offset of minus the name view's height moves the popup up by that height from its
		// usual place under the name, so it appears over the name instead.
		popupWindow.showAsDropDown(name, 0, -name.getHeight());
	}
	
	/**
	 * The dialog cannot be cancelled, so the user must press cancel or confirm. Only the confirm
	 * button's listener gets an adapter action; the delete acts on whatever deletePosition holds.
	 */
	final void showDeleteConfirm(){
		// 删除商品弹框
		new ConfirmDialogBuilder(context).builder().setMessage(
				context.getString(R.string.shop_googs_delete_confirm_msg))
				.setNegativeButton(context.getString(R.string.common_cancel),
						new NoOpClickListener(this))
				.setPositiveButton(context.getString(R.string.common_confirm),
						new ActionClickListener(this)).setCancelable(false).show();
	}
	

	/**
	 * The left change-price and delete layouts carry the left index and the right ones index+1.
	 * For the last row of an odd count the right cell is hidden, and its layouts keep the tags and
	 * listeners of their last binding.
	 */
	private void bindGoodsRowActions(ShopViewHolder rowHolder, int position) {
		rowHolder.layoutA.setTag(Integer.valueOf(position));
		rowHolder.layoutC.setTag(Integer.valueOf(position));
		rowHolder.layoutA.setOnClickListener(clickListener);
		rowHolder.layoutC.setOnClickListener(clickListener);

		position++;
		if (position == goodsArray.length()) {
			rowHolder.relativeB.setVisibility(View.INVISIBLE);
		} else {
			rowHolder.layoutB.setTag(Integer.valueOf(position));
			rowHolder.layoutD.setTag(Integer.valueOf(position));

			rowHolder.layoutB.setOnClickListener(clickListener);
			rowHolder.layoutD.setOnClickListener(clickListener);
		}
	}

	private void findGoodsRowViews(View v, ShopViewHolder rowHolder) {
		rowHolder.iconImage = (ImageView) v.findViewById(R.id.img_left);
		rowHolder.arrowImage = (ImageView) v.findViewById(R.id.img_right);
		rowHolder.statusText = (TextView) v
				.findViewById(R.id.tv_myshop_left_goodsname);// 商品名称 包括左右两边
		rowHolder.timeText = (TextView) v
				.findViewById(R.id.tv_myshop_right_goodsname);

		rowHolder.priceText = (TextView) v.findViewById(R.id.tv_left_price);// 商家售价
		rowHolder.subtitleText = (TextView) v.findViewById(R.id.tv_right_price);

		rowHolder.countText = (TextView) v.findViewById(R.id.tv_left_rebate);// 列表上商品销量或返利
		rowHolder.rightCountText = (TextView) v.findViewById(R.id.tv_right_rebate);

		// Sets the starting visibility for a newly inflated row; bindGoodsRow sets it again on
		// every bind.
		if (PrefsHelper.getInstance(context).getBoolean("hide_profit")) {
			rowHolder.countText.setVisibility(View.GONE);
			rowHolder.rightCountText.setVisibility(View.GONE);
		} else {
			rowHolder.countText.setVisibility(View.VISIBLE);
			rowHolder.rightCountText.setVisibility(View.VISIBLE);
		}

		rowHolder.layoutA = (LinearLayout) v
				.findViewById(R.id.ll_goods_left_changeprice);
		rowHolder.layoutB = (LinearLayout) v
				.findViewById(R.id.ll_goods_right_changeprice);
		rowHolder.layoutC = (LinearLayout) v
				.findViewById(R.id.ll_goods_left_delete);
		rowHolder.layoutD = (LinearLayout) v
				.findViewById(R.id.ll_goods_right_delete);

		rowHolder.relativeA = (RelativeLayout) v
				.findViewById(R.id.rl_left_goods);
		rowHolder.relativeB = (RelativeLayout) v
				.findViewById(R.id.rl_right_goods);

		rowHolder.imageA = (ImageView) v.findViewById(R.id.tv_left_operator);
		rowHolder.imageB = (ImageView) v.findViewById(R.id.tv_right_operator);
	}

	/**
	 * A null view, or one with no tag like the empty view, returns false, so the caller inflates a
	 * fresh view. Any other tag is cast to ItemTag, and its position field holds the kind, not a
	 * list index.
	 */
	private boolean isViewOfType(View v, int type) {
		if (v == null)
			return false;
		if (v.getTag() == null)
			return false;
		return ((ItemTag) v.getTag()).position == type;
	}

	
	/**
	 * Opens the change-price dialog for one goods object, passing the store id cached by
	 * bindStoreInfo as a string.
	 */
	final void showStoreDialog(JSONObject jo) {
		ChangePriceDialog sd = new ChangePriceDialog(context, jo);
		sd.setGiveUpListener(new DialogCancelClickListener(this, sd));
		sd.setStoreId(String.valueOf(storeId));
		sd.show();
	}

	/**
	 * Starts the loading indicator unless one is showing, then sends the id of the item at
	 * deletePosition to a DeleteProductTask that is given loadCallback. If deletePosition is out
	 * of range or the item has no "id", the exception is printed and no task starts.
	 */
	public void startDeleteTask() {
		if (!LoadingManager.isShowing()) {
			LoadingManager.start(context, loadCallback);
		}
		try {
			JSONObject jo = goodsArray.getJSONObject(deletePosition);
			String deleteId = jo.getString("id");
			String[] args = { deleteId };
			deleteTask = new DeleteProductTask(context, loadCallback);
			deleteTask.execute(args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only ResultCode "1000" counts as success. On success the array is rebuilt without
	 * deletePosition, e.g. four items with deletePosition 1 keep indexes 0, 2 and 3. On any other
	 * code the list is unchanged and a failure toast is shown. context must be a MainActivity for
	 * the success toast, and a missing ResultCode throws to the caller.
	 */
	final void onDeleteResult(JSONObject jsonObject)
			throws JSONException {
		deleteTask = null;
		String code = jsonObject.getString("ResultCode");
		if (code.equals("1000") ) {
			((MainActivity) context).showToast(context.getResources().getString(R.string.layout_dialog_drop_success));
			JSONArray arrayGoods = new JSONArray();
			for (int i = 0; i < goodsArray.length(); i++) {
				if (i != deletePosition) {
					arrayGoods.put(goodsArray.get(i));
				}
			}
			// Sets a static flag on HomePageFragment before the list updates.
			HomePageFragment.setFlashFlag(true);
			this.goodsArray = arrayGoods;
			setGoodsArray(goodsArray);
			notifyDataSetChanged();			
			
		} else {
			Toast.makeText(context, context.getResources().getString(R.string.myshop_delete_product_fail), Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Each field is read under a lower-case key first and a capitalised one second, so two JSON
	 * shapes are accepted. Missing keys leave the id as "0" and the title, image and URL empty.
	 * The title joins the store name from preferences, a fixed phrase and the product name. Any
	 * exception is only logged, and no share sheet appears.
	 */
	protected void shareGoods(JSONObject jo) {
		try {
			ShopShareCallback shareListener = new ShopShareCallback(this);
			if (jo.has("productPrice")) {
				jo.getString("productPrice");
			} else if (jo.has("SellPrice")) {
				jo.getString("SellPrice");
			}

			String goodId = "0";
			if (jo.has("id")) {
				goodId = jo.getString("id");
			} else if (jo.has("Id")) {
				goodId = jo.getString("Id");
			}

			String title = "";
			if (jo.has("productName")) {
				title = jo.getString("productName");
			} else if (jo.has("ProductName")) {
				title = jo.getString("ProductName");
			}

			String imageUrl = "";
			if (jo.has("productImage_300_300")) {
				imageUrl = jo.getString("productImage_300_300");
			} else if (jo.has("Image_300_300")) {
				imageUrl = jo.getString("Image_300_300");
			}
			String url = "";
			if (jo.has("previewUrl")) {
				url = jo.getString("previewUrl");
			} else if (jo.has("PreviewUrl")) {
				url = jo.getString("PreviewUrl");
			}

			PrefsHelper helper = PrefsHelper.getInstance(context);
			String storeName = helper.getString2("storeName");
			ShareContent sc = buildShareParams(storeName
					+ context.getString(R.string.myshop_goods_share_title) + title,
					context.getString(R.string.myshop_share_text), imageUrl, url,
					shareListener, true, null, goodId, null, null);
			sc.setMenuTitle(context.getResources().getString(R.string.MyShopActivity_copy_goods));
			applyShareOptions(sc, false, false, false, false);
		} catch (Exception ex) {
			Log.e("jroe", ex.toString());
		}
	}

	/**
	 * Uses the name, logo, URL and id cached by the last header bind. The goods id is empty, so
	 * buildShareParams sets no goods share type, and the store id goes in as extra info.
	 */
	public void shareShop() {
		try {
			ShopShareListener listener = new ShopShareListener(this);
			ShareContent sc = buildShareParams(
					context.getString(R.string.MyShopActivity_welcome_start) + storeName
							+ context.getString(R.string.MyShopActivity_welcome_end), "",
					storeLogo, storeUrl, listener, true, String.valueOf(storeId),
					"", "", "");
			sc.setMenuTitle(context.getString(R.string.MyShopActivity_share_shop));
			applyShareOptions(sc, false, false, false, false);
		} catch (Exception e) {
			Log.e("MyShopListAdapter", e.toString());
		}
	}

	/**
	 * Collects everything one share needs into a ShareContent. With hasImage true the text
	 * argument is ignored and the fixed share text is used. The URL is used for the title link,
	 * the share link and the site link.
	 */
	public ShareContent buildShareParams(String title, String sinaContent,
			String imageUrl, String url, ShareMarker shareMarker,
			boolean hasImage, String extraInfo, String goodsId,
			String shareFrom, String couponCode) {
		ShareContent sc = new ShareContent();
		sc.setContext(context);
		sc.setShareMarker(shareMarker);
		sc.setAppInfo(R.drawable.ic_launcher, context.getResources().getString(R.string.app_name));
		sc.setTitle(title);
		sc.setTitleUrl(url);
		if (hasImage) {
			sc.setText(context.getString(R.string.myshop_share_text));
		} else
			sc.setText(sinaContent);
		sc.setHasImage(hasImage);
		if (imageUrl == null || TextUtils.isEmpty(imageUrl)
				|| imageUrl.endsWith(".gif")
				|| !imageUrl.startsWith("http://")) {
			sc.setImageUrl(AppConstants.imageUrl
					+ "images/ic_launcher.png");
		} else {
			sc.setImageUrl(imageUrl);
		}
		sc.setUrl(url);
		sc.setSite(context.getResources().getString(R.string.app_name));
		sc.setSiteUrl(url);
		sc.setComment(context.getString(R.string.MyShopActivity_share_des));
		sc.setGoodsId(goodsId);
		sc.setExtraInfo(extraInfo);
		sc.setSilent(false);
		// The share type is set only when a goods id is present, so store shares with an empty id
		// leave it unset.
		if (goodsId != null && !goodsId.equals(""))
			sc.setShareType("shareAppGoods");
		sc.setShareFrom(shareFrom);
		sc.setCouponCode(couponCode);
		return sc;
	}

	/**
	 * Sets the four preselected targets and then shows the share UI; the callers here pass false
	 * for all four.
	 */
	public void applyShareOptions(ShareContent shareContent,
			boolean chkboxWeixin, boolean chkboxMyContact,
			boolean chkboxWeixinCircle, boolean chkboxSina) {
		shareContent.setWeixinChecked(chkboxWeixin);
		shareContent.setContactChecked(chkboxMyContact);
		shareContent.setWeixinCircleChecked(chkboxWeixinCircle);
		shareContent.setSinaChecked(chkboxSina);
		shareContent.show(context);
	}

	/**
	 * Cancels each pending task with interruption and clears its field. fetchGoods starts a
	 * request only while listTask is null, so clearing it here lets the next sort start one.
	 */
	public void cancelTasks() {
		if (listTask != null) {
			listTask.cancel(true);
			listTask = null;
		}
		if (shareTask != null) {
			shareTask.cancel(true);
			shareTask = null;
		}
		if (deleteTask != null) {
			deleteTask.cancel(true);
			deleteTask = null;
		}
	}

	/**
	 * setCompoundDrawables draws nothing unless the drawable has bounds, hence the 10 dp square.
	 * Only the checked tab gets the arrow, and "latest" shows none. An id outside the four tabs
	 * leaves every radio as it was.
	 */
	void updateSortRadioButton(int checkId) {
		Drawable drawable = null;
		if (sortOrder == 0){
			drawable = context.getResources().getDrawable(R.drawable.ic_sort_down);
		}else{
			drawable = context.getResources().getDrawable(R.drawable.ic_sort_up);
		}
		drawable.setBounds(0,0,DensityUtil.dip2px(context,10F),DensityUtil.dip2px(context,10F));
		switch(checkId){
		case R.id.rb_latest:
			headerHolder.latestRadio.setCompoundDrawables(null, null, null, null);	
			headerHolder.priceRadio.setCompoundDrawables(null, null, null, null);	
			headerHolder.rebateRadio.setCompoundDrawables(null, null, null, null);	
			headerHolder.saleRadio.setCompoundDrawables(null, null, null, null);	
			break;
		case R.id.rb_sale:
			headerHolder.latestRadio.setCompoundDrawables(null, null, null, null);	
			headerHolder.priceRadio.setCompoundDrawables(null, null, null, null);	
			headerHolder.rebateRadio.setCompoundDrawables(null, null, null, null);	
			headerHolder.saleRadio.setCompoundDrawables(null,null,drawable ,null);		
			break;
		case R.id.rb_price:
			headerHolder.latestRadio.setCompoundDrawables(null, null, null, null);	
			headerHolder.priceRadio.setCompoundDrawables(null,null,drawable ,null);
			headerHolder.rebateRadio.setCompoundDrawables(null, null, null, null);		
			headerHolder.saleRadio.setCompoundDrawables(null,null,null ,null);
			break;
		case R.id.rb_rebate:
			headerHolder.latestRadio.setCompoundDrawables(null, null, null, null);	
			headerHolder.priceRadio.setCompoundDrawables(null,null,null,null);
			headerHolder.rebateRadio.setCompoundDrawables(null,null,drawable,null);
			headerHolder.saleRadio.setCompoundDrawables(null,null,null,null);	
			break;
		}
	}
	
	/**
	 * Sales sort, type 2. Unflipped, the first tap sends order 0 and the next sends 1. If
	 * needsReload is set (by the rebate, price or default toggles), the direction saved before the
	 * last sales tap is restored first. With a saved value of false and a current value of true,
	 * the tap after another tab sends 0 again instead of 1.
	 */
	final void toggleSalesSort(){
		if (needsReload) {
			this.salesAsc = this.salesAscSaved;
		}
		this.salesAscSaved = this.salesAsc;
		if (!salesAsc) {
			this.salesSortOrder = 0;
			this.salesAsc = true;
		} else {
			this.salesSortOrder = 1;
			this.salesAsc = false;
		}
		this.sortOrder = this.salesSortOrder;
		this.keepSortState = true;
		this.clearSortState = true;
		this.needsReload = false;
		this.sortType = 2;
		this.pageIndex = 1;
		fetchGoods("0");
	}
	
	/**
	 * Rebate sort, type 8, with the same alternation starting at order 0. When clearSortState is
	 * set (by the sales, price or default toggles), the direction saved before the last rebate tap
	 * is restored first.
	 */
	final void toggleRebateSort(){
		if (this.clearSortState) {
			this.rebateAsc = this.rebateAscSaved;
		}
		this.rebateAscSaved = this.rebateAsc;
		if (!rebateAsc) {
			this.rebateSortOrder = 0;
			this.rebateAsc = true;
		} else {
			this.rebateSortOrder = 1;
			this.rebateAsc = false;
		}
		this.sortOrder = this.rebateSortOrder;
		this.keepSortState = true;
		this.clearSortState = false;
		this.needsReload = true;
		this.sortType = 8;
		this.pageIndex = 1;
		fetchGoods("0");
		
	}
	
	/**
	 * Price sort, type 7. It alternates the other way, so the first tap sends order 1 and the next
	 * sends 0. When keepSortState is set (by the sales, rebate or default toggles), priceAsc is
	 * restored from its saved copy: after price, then sales, then price again, both price taps
	 * send 1.
	 */
	final void togglePriceSort(){
		if (this.keepSortState) {
			this.priceAsc = this.priceAscSaved;
		}
		this.priceAscSaved = this.priceAsc;
		if (!priceAsc) {
			this.priceSortOrder = 1;
			this.priceAsc = true;
		} else {
			this.priceSortOrder = 0;
			this.priceAsc = false;
		}
		this.sortOrder = this.priceSortOrder;
		this.keepSortState = false;
		this.clearSortState = true;
		this.needsReload = true;
		this.sortType = 7;
		this.pageIndex = 1;
		fetchGoods("0");
	}
	
	/**
	 * Default sort, type 6, alternating 0 and 1 like sales. The saved direction is restored only
	 * when hasDefaultSaved is set, and this toggle clears that flag.
	 */
	protected void toggleDefaultSort() {
		if (hasDefaultSaved) {
			this.defaultAsc = this.defaultAscSaved;
		}
		this.defaultAscSaved = this.defaultAsc;
		if (!defaultAsc) {
			this.defaultSortOrder = 0;
			this.defaultAsc = true;
		} else {
			this.defaultSortOrder = 1;
			this.defaultAsc = false;
		}
		this.sortOrder = this.defaultSortOrder;
		this.keepSortState = true;
		this.clearSortState = true;
		this.hasDefaultSaved = false;
		this.needsReload = true;
		this.sortType = 6;
		this.pageIndex = 1;
		fetchGoods("0");
	}

	/**
	 * Does nothing while an earlier list task is still held, so a quick second tap is dropped
	 * after its sort fields have already changed. The store id comes from preferences, not from
	 * the storeId field. The arguments go in a fixed order: type, store id, page, keyword (which
	 * may be null), extra, order.
	 */
	private void fetchGoods(String extra) {
		if (listTask == null) {
		
			if (!LoadingManager.isShowing()) {
				LoadingManager.start(context, this.loadCallback);
			}

			// Overwrites sortOrder itself, so the arrow drawn afterwards points up as well.
			if (sortReset) {
				this.sortOrder = 1;
			}
			PrefsHelper helper = PrefsHelper.getInstance(context);
			String storeId = helper.getString2("storeid");
			String[] args = { String.valueOf(this.sortType),
					storeId, String.valueOf(this.pageIndex),
					this.searchKeyword, extra, String.valueOf(this.sortOrder) };
			for(int i =0;i<args.length;i++){
				Log.i("jdoe", "parms:" + args[i]);
			}
			this.listTask = new SortedStoreProductListTask(loadCallback, context);
			this.listTask.execute(args);
		}
	}

	public void setShareEnabled(boolean shareEnabled) {
		this.shareEnabled = shareEnabled;
	}

	/**
	 * Takes effect when the header is next bound by getView.
	 */
	public void setSortCheckedId(int sortCheckedId) {
		this.sortCheckedId = sortCheckedId;
	}

	public ShopViewHolder2 getHeaderHolder() {
		return headerHolder;
	}	

	/**
	 * Changes the arrow on the next bind and the order sent by fetchGoods; each toggle overwrites
	 * it.
	 */
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}	

	public int getSortOrder() {
		return sortOrder;
	}
}
