/*
 * A payment-method row inflated from common_radio_payment_item. bind sets its id, loads the icon
 * URL, sets the method name and chooses the selected or unselected radio image. setSelected swaps
 * only that image.
 */
package com.welretra.lnyp.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.lnyp.R;

/**
 * 支付方式单选项视图
 * 
 */
public class PaymentItemView extends LinearLayout {
	public PaymentItemView(Context context) {
		super(context);
		init(context);
	}

	private Context context;

	/**
	 * Backs getId and setId, which are overridden without calling super, so the id from bind is
	 * what getId returns.
	 */
	private int itemId;

	private ImageView iconView;//支付方式图标
	private ImageView selectView;//选中的图标
	private TextView descView;//支付方式名称

	private void init(Context context) {
		this.context = context;
		View.inflate(this.context, R.layout.common_radio_payment_item, this);
		this.iconView = (ImageView)findViewById(R.id.iv_payment_icon);
		this.selectView = (ImageView)findViewById(R.id.iv_payment_select);
		this.descView = (TextView)findViewById(R.id.tv_payment_desc);
	}

	/**
	 * 绑定数据
	 */
	public void bind(int itemId, String iconUrl, String desc,boolean select) {
		this.itemId = itemId;
		// The icon loads asynchronously, so it can appear after bind returns.
		ImageLoader.getInstance().displayImage(iconUrl,this.iconView);
		this.selectView.setImageResource(select ? R.drawable.danxuantubiaoselect : R.drawable.danxuantubiao);
		this.descView.setText(desc);
	}

	@Override
	public int getId() {
		return this.itemId;
	}

	@Override
	public void setId(int id) {
		this.itemId = id;
	}

	/**
	 * Overrides View.setSelected without calling super, so only the radio image changes and the
	 * view's own selected state is untouched.
	 */
	@Override
	public void setSelected(boolean selected) {
		this.selectView.setImageResource(selected ? R.drawable.danxuantubiaoselect : R.drawable.danxuantubiao);

	}

}
