/*
 * Binds each element of the fragment's cartData JSON array to one cart row: image, name, optional
 * size, colour and package lines, price, quantity, gift text and selection checkbox. getView
 * inflates a row once, keeps its views in a CartItemViewHolder2 attached through a CartItemTag,
 * and on reuse only rebinds them. Each bind attaches fresh listeners that capture the row's
 * position and quantity. These listeners call back into VisitCartListFragment, whose quantity and
 * selection changes trigger notifyDataSetChanged and so a new bind with current values. Data is
 * read from owner.cartData and owner.checkedPositions on every call.
 */
package com.welretra.lnyp.activity;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.lnyp.R;
import com.welretra.lnyp.util.AppConstants;
import com.welretra.lnyp.util.UILApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CartGoodsAdapter extends BaseAdapter {
	final VisitCartListFragment owner;
	/**
	 * Holder of the row bound most recently; every getView call replaces it before binding.
	 */
	CartItemViewHolder2 currentHolder = null;
	
	public CartGoodsAdapter(VisitCartListFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public int getCount() {
		// Reads the fragment's array on each call, so the new array that updateQuantity installs
		// is picked up after notifyDataSetChanged.
		return owner.cartData.length();
	}

	@Override
	public Object getItem(int position) {
		// No item objects or ids are served; rows are bound straight from cartData by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {		
			// Every row this adapter inflates is tagged with the marker 2 and checked against 2.
			// So any recycled view carrying that tag is reused, and only a null or untagged view
			// is inflated anew.
			if (convertView == null || !owner.isViewForPosition(convertView, 2)) {
				currentHolder = new CartItemViewHolder2(owner);
				// Inflating with a null parent means the layout root's own layout parameters are
				// not applied; the list assigns its own.
				convertView = LayoutInflater.from(owner.context).inflate(R.layout.item_cart_good, null);
				currentHolder.productLayout = (LinearLayout)convertView.findViewById(R.id.ll_product);
				currentHolder.selectBox = (CheckBox)convertView.findViewById(R.id.cb_select);
				currentHolder.goodsImage = (ImageView)convertView.findViewById(R.id.iv_good_info);
				currentHolder.goodsInfo = (TextView)convertView.findViewById(R.id.tv_good_info);
				currentHolder.staticInfoLayout = (LinearLayout)convertView.findViewById(R.id.ll_good_static_info);
				currentHolder.sizeText = (TextView)convertView.findViewById(R.id.tv_good_size);
				currentHolder.colorText = (TextView)convertView.findViewById(R.id.tv_good_color);
				currentHolder.priceText = (TextView)convertView.findViewById(R.id.tv_good_prices);
				currentHolder.amountText = (TextView)convertView.findViewById(R.id.tv_good_amount);
				currentHolder.giftText = (TextView)convertView.findViewById(R.id.tv_good_gift);
				currentHolder.packageText = (TextView)convertView.findViewById(R.id.tv_good_package);
				currentHolder.dynamicInfoLayout = (LinearLayout)convertView.findViewById(R.id.ll_good_dynamic_info);
				currentHolder.minusButton = (ImageButton)convertView.findViewById(R.id.ib_minus);
				currentHolder.addButton = (ImageButton)convertView.findViewById(R.id.ib_add);
				currentHolder.quantityEdit = (EditText)convertView.findViewById(R.id.et_num);
				// The quantity field takes no keyboard focus; tapping it opens the quantity dialog
				// wired up further down.
				currentHolder.quantityEdit.setFocusable(false);
				// One watcher per row, added when the row is created so a reused field keeps only it.
				currentHolder.quantityEdit.addTextChangedListener(new QuantityTextWatcher(this));
				currentHolder.deleteButton = (ImageButton)convertView.findViewById(R.id.ib_del); 
				currentHolder.giftListLayout = (LinearLayout)convertView.findViewById(R.id.ll_gift_list);
				currentHolder.giftViews = new ArrayList<VisitCartListFragment.GiftInfoView>();
				currentHolder.giftTextView = (TextView)convertView.findViewById(R.id.tv_good_gift_text);
				
				// The tag ties the holder to the view so the else branch can recover it when the
				// view is recycled.
				CartItemTag cartItemTag = new CartItemTag(owner);
				final int count = 2;
				cartItemTag.position = count;
				cartItemTag.holder = currentHolder;
				convertView.setTag(cartItemTag);			
			} else {
				currentHolder = ((CartItemTag) convertView.getTag()).holder;
			}

		try {			
			System.out.println("value="+owner.cartData.getString(position));
			// Each element is read as a JSON string and reparsed into a fresh object. Any missing
			// key below throws, the catch logs it, and the row is returned showing whatever the
			// recycled views last held past that point.
			JSONObject jo = new JSONObject(owner.cartData.getString(position));	
			System.out.println("v1="+owner.cartData.getString(position));
			String imageUrl = jo.getString("ImageUrl");
			// Relative image paths get the AppConstants.imageUrl prefix; a value starting with
			// http, including https, is used as is.
			if (!imageUrl.startsWith("http")) {				
				imageUrl = AppConstants.imageUrl + imageUrl;
			}
			String productName = jo.getString("ProductName");
			String productPrice = jo.getString("SellPrice");
			int goodNum = jo.getInt("goodsnum");
			String productId = jo.getString("Id");
			String skuId = jo.getString("skuid");
			String colorName = jo.getString("color_title");
			String unitId = jo.getString("unit_id");
			String unitName = jo.getString("unit_basetitle");
			String unitValue = jo.getString("unit_title");
			String colorId = jo.getString("color_id");
			String colorValue = jo.getString("color_title");
			String colorNameValue = jo.getString("color_basetitle");
			String packageId = jo.getString("package_id");
			String packageValue = jo.getString("package_title");
			String packageName = jo.getString("package_basetitle");
			// Gifts and Bundles must both be arrays in the item, otherwise the bind stops here.
			JSONArray gifts = jo.getJSONArray("Gifts");
			JSONArray bundles = jo.getJSONArray("Bundles");
			int giftNum = gifts.length();
			int giftTemp = gifts.length();
			int bundleSize = gifts.length() + bundles.length();
			int bundleTemp = bundles.length();
			int mGiftLayouts[] = new int[]{R.id.ll_gift1,R.id.ll_gift2,R.id.ll_gift3,R.id.ll_gift4,R.id.ll_gift5};
			int mGiftImages[] = new int[]{R.id.iv_gift_info1,R.id.iv_gift_info2,R.id.iv_gift_info3,R.id.iv_gift_info4,R.id.iv_gift_info5};
			int mGiftSelects[] = new int[]{R.id.cb_gift_select1,R.id.cb_gift_select2,R.id.cb_gift_select3,R.id.cb_gift_select4,R.id.cb_gift_select5};
			int mGiftInfos[] = new int[]{R.id.tv_gift_info1,R.id.tv_gift_info2,R.id.tv_gift_info3,R.id.tv_gift_info4,R.id.tv_gift_info5};
			
			
			// With gifts, the ConfirmOrderActivity_have_gift label is coloured red over its own
			// length only. The gift names from buildProductNames follow it uncoloured, one per
			// line.
			if(giftNum > 0){
				SpannableStringBuilder mPromotions = new SpannableStringBuilder(owner.context.getString(R.string.ConfirmOrderActivity_have_gift));
				ForegroundColorSpan fcsRed = new ForegroundColorSpan(owner.context.getResources().getColor(R.color.red));
				mPromotions.setSpan(fcsRed, 0, owner.context.getString(R.string.ConfirmOrderActivity_have_gift).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				mPromotions.append(owner.buildProductNames(gifts));
				currentHolder.giftText.setText(mPromotions);
				currentHolder.giftText.setVisibility(View.VISIBLE);
			}else{
				// A reused row hidden here is made visible again when bound to an item with gifts.
				currentHolder.giftText.setVisibility(View.INVISIBLE);
			}

			// 图片
			DisplayImageOptions mOptions = UILApplication.getDefaultImageOptions();
			// The image loads asynchronously into the row's image view with the app's default
			// display options.
			ImageLoader.getInstance().displayImage(imageUrl,
					currentHolder.goodsImage, mOptions);			
			// The product id is rewritten as the image tag on every bind, so a recycled image view
			// carries the current row's id.
			currentHolder.goodsImage.setTag(productId);
			currentHolder.goodsImage.setOnClickListener(new CartImageClickListener(this));
			// 名称
			currentHolder.goodsInfo.setText(productName);
			// This setText also fires the QuantityTextWatcher attached when the row was created.
			currentHolder.quantityEdit.setText(String.valueOf(goodNum));
			// 尺寸		
			
			if (unitId.equals("0")) {
				// A unit_id of "0" removes the size line from the layout.
				currentHolder.sizeText.setVisibility(View.GONE);
			} else {
				currentHolder.sizeText.setVisibility(View.VISIBLE);				
				// An empty unit name gets no colon and only the red value shows. For example, name
				// Size and value L render Size plus the good_colon text in black, then L in red.
				if (unitName.length() > 0) {
					unitName += owner.context.getString(R.string.good_colon);
				}
				currentHolder.sizeText.setText(Html.fromHtml(
						"<font color=#000000>" + unitName
								+ "</font> <font color=#ff0000>" + unitValue
								+ "</font>"));
			}

			// Colour and package lines follow the same rule: id "0" hides the line, otherwise the
			// name plus colon is shown in black and the value in red.
			if (colorId.equals("0")) {
				currentHolder.colorText.setVisibility(View.GONE);
			} else {
				currentHolder.colorText.setVisibility(View.VISIBLE);							
				if (colorNameValue.length() > 0) {
					colorNameValue += owner.context.getString(R.string.good_colon);
				}
				currentHolder.colorText.setText(Html.fromHtml(
						"<font color=#000000>" + colorNameValue
								+ "</font> <font color=#ff0000>" + colorValue
								+ "</font>"));
			}
			if (packageId.equals("0")) {
				currentHolder.packageText.setVisibility(View.GONE);
			} else {
				currentHolder.packageText.setVisibility(View.VISIBLE);							
				if (packageName.length() > 0) {
					packageName += owner.context.getString(R.string.good_colon);
				}
				currentHolder.packageText.setText(Html.fromHtml(
						"<font color=#000000>" + packageName
								+ "</font> <font color=#ff0000>" + packageValue
								+ "</font>"));
			}

			// 单价和数量
			currentHolder.priceText.setText(Html
					.fromHtml("<font color=#000000>"
							+ owner.context.getString(R.string.good_prices)
							+ "</font> <font color=#ff0000>" + productPrice
							+ "</font>"));
			currentHolder.amountText.setText(Html.fromHtml("<font color=#000000>"
					+ owner.context.getString(R.string.good_amount)
					+ "</font> <font color=#ff0000>" + goodNum
					+ "</font>"));
			// The minus button is greyed at quantity 1, matching CartMinusListener, which ignores
			// clicks at that count.
			if (goodNum == 1) {
				currentHolder.minusButton.setBackgroundResource(R.drawable.bt_minus_num_gray);
			} else {
				currentHolder.minusButton.setBackgroundResource(R.drawable.bt_minus_num);
			}
			
			// Clear the old listener and set the checkbox before adding the new listener, otherwise
			// the previous row's listener would fire for this row.
			currentHolder.selectBox.setOnCheckedChangeListener(null);
			// The checkbox state comes from the fragment's selection set, not from the recycled
			// view.
			if(owner.checkedPositions.contains(position)){
				currentHolder.selectBox.setChecked(true);
			}else{
				currentHolder.selectBox.setChecked(false);
			}
			final int num = goodNum;
			// Listeners are rebuilt on every bind so they capture this row's current position and
			// quantity. After updateQuantity redraws the list, the next clicks use the new count.
			currentHolder.selectBox.setOnCheckedChangeListener(new CartCheckListener(this,position));		
			currentHolder.minusButton.setOnClickListener(new CartMinusListener(this,goodNum,position));	
			currentHolder.addButton.setOnClickListener(new CartAddListener(this,position,goodNum));	
			// Each bind makes its own handler for the quantity dialog, tied to this position and
			// quantity.
			QuantityInputHandler2 qih = new QuantityInputHandler2(this,goodNum,position);
			currentHolder.quantityEdit.setOnClickListener(new QuantityDialogListener(this,qih, num));

			
			
		} catch (Exception e) {
			// The error is printed and the row is still returned, so one malformed item does not
			// stop the list from drawing.
			e.printStackTrace();
		}

		return convertView;
	}

}
