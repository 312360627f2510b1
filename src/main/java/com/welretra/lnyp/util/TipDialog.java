/*
 * A themed dialog built from one layout. It has a main content line, two extra text lines, a head
 * section, and positive and negative buttons. All views are looked up once in the constructor, and
 * each public setter writes straight to one of them: text, visibility or click listener. No click
 * handling is attached here, so a button click runs only the listener the caller supplies; if the
 * dialog should close, that listener must do it.
 */
package com.welretra.lnyp.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welretra.lnyp.R;

/***
 * 自定义消息提示框
 */
@SuppressLint("NewApi")
public class TipDialog extends Dialog {

	private View root;
	private TextView content;
	private TextView content1;
	private TextView content2;
	private Button positiveButton;
	private Button negativeButton;
	private ImageView headImage;
	private CheckBox remindCheckBox;
	private  LinearLayout headContainer;
	private Context context;

	public TipDialog(Context context) {
		super(context, R.style.WeidianAlertDialogTheme);
		// Inflated with no parent, so layout_ attributes on the layout's root are ignored;
		// setContentView then places the view in the dialog window.
		root = LayoutInflater.from(context).inflate(R.layout.common_dialog_tip, null);
		setContentView(root);
		this.context=context;
		content1 = (TextView) root.findViewById(R.id.tv_tipdialog_content1);
		content2 = (TextView) root.findViewById(R.id.tv_tipdialog_content2);
		
		content = (TextView) root.findViewById(R.id.tv_tip_dialog_content);
		negativeButton = (Button) root.findViewById(R.id.btn_tip_dialog_negative);
		positiveButton = (Button) root.findViewById(R.id.btn_tip_dialog_positive);
		headImage=(ImageView) root.findViewById(R.id.iv_tip_head);
		remindCheckBox=(CheckBox) root.findViewById(R.id.cb_checkbox_remind);
		headContainer=(LinearLayout) root.findViewById(R.id.ll_contain_head);
		init();
	}
	


	private void init() {
	}


	/**
	 * 设置对话框提示内容1文本
	 * @param text 提示内容
	 * 内容1和内容2在对话框界面为不同的字体大小和颜色 
	 */
	public void setContent1Text(String text){
		// Only changes the text; whether the line shows depends on setContent1Visibility.
		content1.setText(text);
	}
	

	
	/**
	 * 设置对话框提示内容1的可见性
	 * @param visibility  可见性
	 */
	public void setContent1Visibility(int visibility){
		content1.setVisibility(visibility);
	}
	
	/**
	 * 设置对话框提示内容2的可见性
	 * @param visibility  可见性
	 */
	public void setContent2Visibility(int visibility){
		content2.setVisibility(visibility);
	}

	public void setContentVisibility(int visibility){
		// Applies to the main content line, which is separate from content1 and content2.
		content.setVisibility(visibility);
	}

	
	/**
	 * 设置对话框提示内容文本
	 * @param content 提示内容文本
	 */
	public void setContent(String content){
		this.content.setText(content);
		
	}
    
	/**
	 * 内嵌头部视图的可见性
	 */
	
	public void setHeadVisibility(int visibility){
		// Shows or hides the whole head container, not just the image inside it.
		headContainer.setVisibility(visibility);
	}
	
	/**
	 * 取消按钮的显示
	 * 1:隐藏 2:显示
	 */
	public void setNegativeButtonVisible(int mode){
		// Only modes 1 and 2 change anything; any other value leaves the button's visibility as it
		// was.
		switch (mode) {
		case 1:
			negativeButton.setVisibility(View.GONE);
			break;
        case 2:
			
        	negativeButton.setVisibility(View.VISIBLE);
        	
			break;
		}
	}
	/**
	 * 设置对话框取消按钮的文本内容
	 * @param text 按钮文本
	 */
	public void setNegativeText(String text){
		negativeButton.setText(text);
	}
	
	/**
	 * 设置对话框确认按钮的文本内容
	 * @param text 按钮文本
	 */
	public void setPositiveText(String text){
		positiveButton.setText(text);
	}

	/**
	 * 设置对话框取消按钮的点击事件
	 * @param listener 取消按钮监听事件
	 */
	public void setNegativeClickListener(View.OnClickListener listener){
		// Replaces any earlier listener, because a view keeps only one click listener.
		negativeButton.setOnClickListener(listener);
	}
	
	/**
	 * 设置对话框确认按钮的点击事件
	 * @param listener 确认按钮监听事件
	 */
	public void setPositiveClickListener(View.OnClickListener listener){
		// As with the negative button, a later call replaces the earlier listener.
		positiveButton.setOnClickListener(listener);
	}
}
