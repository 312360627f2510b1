/*
 * Informational dialog that shows a shop's total orders, sales amount and area, with a single
 * acknowledge button. The constructor looks up the views once, and each setter writes text into
 * one of them.
 */
package com.welretra.lnyp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welretra.lnyp.R;

public class StarShopDialog extends Dialog {

	private Context context;

	private View contentView;

	private TextView totalOrderText, saleAmountText, shopAreaText;
	private Button knowButton;

	/**
	 * Views are found on the inflated contentView right after it becomes the dialog's content.
	 */
	public StarShopDialog(Context context) {
		super(context, R.style.Dialog_common);
		contentView = LayoutInflater.from(context).inflate(
				R.layout.dialog_star_shop_comm, null);
		this.setContentView(contentView);
		this.context = context;
		totalOrderText = (TextView) contentView.findViewById(R.id.total_order);
		saleAmountText = (TextView) contentView.findViewById(R.id.sale_amount);
		shopAreaText = (TextView) contentView.findViewById(R.id.shop_area);
		knowButton = (Button) contentView.findViewById(R.id.btn_i_know);
		initViews();
	}

	private void initViews() {

	}

	public void setTotalOrder(String text) {
		totalOrderText.setText(text);
	}

	public void setSaleAmount(String text) {
		saleAmountText.setText(text);
	}

	public void setShopArea(String text) {
		shopAreaText.setText(text);
	}

	/**
	 * Assigns the click listener inside a try block and logs before and after. The button does not
	 * close the dialog by itself, so the listener has to.
	 */
	public void setKnowListener(android.view.View.OnClickListener positiveListener) {
		 Log.i("xiaoming", "setPositiveBtnListener1");
		  try{
			  knowButton.setOnClickListener(positiveListener);
		  }catch(Exception e) {e.printStackTrace();}
		  Log.i("xiaoming", "setPositiveBtnListener2");
		
	}
}
