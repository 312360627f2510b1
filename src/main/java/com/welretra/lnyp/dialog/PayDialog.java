/*
 * Dialog that shows an order's name, telephone, address, amount and order number, plus two content
 * lines, an image and two buttons. The constructor inflates the layout and looks up the views
 * once, and each public setter writes straight into one of them. Setters can be used in any order
 * after construction.
 */
package com.welretra.lnyp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welretra.lnyp.R;

public class PayDialog extends Dialog {

	private Context context;
	private View contentView;
	private Button    negativeButton;     //反向按钮
	private Button    positiveButton;     //正向按钮
	private ImageView imageView;          //图片
	
	private TextView contentText1,contentText2;

	
	private TextView nameText,telText,addressText,moneyText,orderNoText;
	

	/**
	 * Lookups go through the inflated contentView, so they work as soon as it is inflated,
	 * independent of the dialog's own window.
	 */
	public PayDialog(Context context) {
		super(context, R.style.WeidianAlertDialogTheme);
		contentView = LayoutInflater.from(context).inflate(R.layout.dialog_pay, null);
		this.setContentView(contentView);
		this.context = context;
		

		contentText1 = (TextView) contentView.findViewById(R.id.tvContent1);
		contentText2 = (TextView) contentView.findViewById(R.id.tvContent2);

		nameText = (TextView) contentView.findViewById(R.id.tvName);
		telText = (TextView) contentView.findViewById(R.id.tvTel);

		addressText = (TextView) contentView.findViewById(R.id.tvAddress);
		moneyText = (TextView) contentView.findViewById(R.id.tvMoney);

		orderNoText = (TextView) contentView.findViewById(R.id.tvOrderNo);
		

		negativeButton = (Button) contentView.findViewById(R.id.btn_tip_dialog_negative);
		positiveButton = (Button) contentView.findViewById(R.id.btn_tip_dialog_positive);
		imageView = (ImageView) contentView.findViewById(R.id.img);
		
		initViews();
	}
	
	private void initViews() {  

	}

	//设置反向按钮可见性：1隐藏，2显示
	public void setNegativeVisibility(int visibility) {
		// Values other than 1 and 2 leave the button unchanged. GONE also removes the space the
		// button took in the layout.
		switch (visibility) {
		case 1:
			negativeButton.setVisibility(View.GONE);
			break;
		case 2:
			negativeButton.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	


	
	public void setContentText1(String str) {  
	        contentText1.setText(str);  
	}  

	
	public void setContentText2(String str) {  
        contentText2.setText(str);  
	}  
	
	public void setName(String str) {  
		nameText.setText(str);
	}  
	
	public void setTel(String str) {  
		telText.setText(str);
	}  
	
	public void setAddress(String str) {  
		addressText.setText(str);
	}  
	
	public void setMoney(String str) {  
		moneyText.setText(str);
	}  
	
	public void setOrderNo(String str) {  
		orderNoText.setText(str);
	}  
	
	
	//设置图片
	public void setImageResource(int resId) {
		// Sets the view's background rather than its image content.
		imageView.setBackgroundResource(resId);
	}


	/**
	 * Each call replaces the earlier listener. Nothing here dismisses the dialog on a click, so a
	 * listener that should close it must call dismiss itself.
	 */
	public void setNegativeListener(android.view.View.OnClickListener negativeListener) {
		negativeButton.setOnClickListener(negativeListener);
	}
	
	public void setPositiveListener(android.view.View.OnClickListener positiveListener) {
		positiveButton.setOnClickListener(positiveListener);  
	}  
}
