/*
 * A payment-option row inflated from payitemselect, with an icon, a title, a radio button and top
 * and bottom sections that can be shown or hidden. Callers fill the row through the setters and
 * may use the public view fields directly. payType and index are only stored here for callers to
 * read.
 */
package com.welretra.lnyp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.lnyp.R;

public class PayItemView extends LinearLayout {
	private TextView titleView;
	private ImageView iconView;
	public RadioButton commitButton;
	public LinearLayout topLayout;
	public View bottomView;

	/**
	 * view的index位置
	 */
	public int index;
	/**
	 * Holds the id for the overridden getId and setId; super.setId is never called, so the id
	 * lives only in this field.
	 */
	private int viewId;
	public int payType;

	public PayItemView(Context context) {
		this(context, null);
	}

	public PayItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.payitemselect, this);
		bindViews();
	}

	private void bindViews() {
		iconView = (ImageView) findViewById(R.id.pay_iv_icon);
		titleView = (TextView) findViewById(R.id.pay_tv_title);
		commitButton = (RadioButton) findViewById(R.id.pay_bt_commit);
		topLayout = (LinearLayout) findViewById(R.id.pay_top);
		bottomView = findViewById(R.id.pay_bottom);
	}
	

			
	/**
	 * 从网络设置图片
	 * 
	 */
	public void setIconFromUrl(String url) {
		// The shared ImageLoader loads the image asynchronously with its default display options.
		ImageLoader.getInstance().displayImage(url, iconView);
	}

	/**
	 * 从本地设置图片
	 * 
	 */
	public void setIconFromLocal(int icon) {
		iconView.setImageResource(icon);
	}

	/**
	 * 设置标题
	 * 
	 */
	public void setTvTitle(String text) {
		titleView.setText(text);
	}
	public void setPay(int paytype) {
		this.payType=paytype;
	}

	/**
	 * 设置上面的view是否显示
	 * 
	 */
	public void setShowTop(boolean isShow) {
		// GONE rather than INVISIBLE, so the hidden section takes up no layout space.
		topLayout
		.setVisibility(isShow == true ? View.VISIBLE : View.GONE);
	}

	/**
	 * 设置下面的view是否显示
	 * 
	 */
	public void setShowBottom(boolean isShow) {
		bottomView
		.setVisibility(isShow == true ? View.VISIBLE : View.GONE);
	}

	/**
	 * Returns the same RadioButton as the public commitButton field.
	 */
	public RadioButton getmBtCommit() {
		return commitButton;
	}

	/**
	 * Replaces only the stored reference; the inflated button stays in the layout.
	 */
	public void setmBtCommit(RadioButton mBtCommit) {
		this.commitButton = mBtCommit;
	}

	@Override
	public int getId() {
		return viewId;
	}

	@Override
	public void setId(int id) {
		this.viewId = id;
	}
}
