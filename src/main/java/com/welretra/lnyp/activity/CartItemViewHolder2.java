/*
 * Holds the views found in one inflated cart row, so CartGoodsAdapter looks them up once per row
 * instead of on every bind. The adapter fills these fields when it inflates the row. When the view
 * is recycled, it reads the holder back from the row's CartItemTag and rebinds the same views.
 */
package com.welretra.lnyp.activity;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

class CartItemViewHolder2 {
	final VisitCartListFragment owner;
	LinearLayout productLayout;
	CheckBox selectBox;
	ImageView goodsImage;
	TextView goodsInfo;
	LinearLayout staticInfoLayout;
	TextView sizeText;
	TextView colorText;
	TextView priceText;
	TextView amountText;
	TextView giftText;
	TextView packageText;
	LinearLayout dynamicInfoLayout;
	ImageButton minusButton;
	ImageButton addButton;
	ImageButton deleteButton;
	EditText quantityEdit;
	LinearLayout giftListLayout;
	List<VisitCartListFragment.GiftInfoView> giftViews;
	TextView giftTextView;
	
	
	CartItemViewHolder2(VisitCartListFragment owner) {  
	    this.owner = owner;
	}  
}
