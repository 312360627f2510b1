/*
 * Inflates public_empty_error into a frame and offers setters for its icon, description text, text
 * colour and background colour, used to show an empty-data or network-error hint.
 */
package com.welretra.lnyp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welretra.lnyp.R;

/**
 * 空数据和网络异常提示控件
 */
public class EmptyErrorView extends FrameLayout {

    private ImageView errorImage;
    private TextView descText;

    public EmptyErrorView(Context context) {
    	this(context, null);
    }
    
    public EmptyErrorView(Context context, AttributeSet attrs) {
    	super(context, attrs);
        // Inflation must run before bindViews, which looks up the icon and text views in the
        // inflated layout.
        LayoutInflater.from(context).inflate(R.layout.public_empty_error, this);
        bindViews();
    }

    private void bindViews() {
    	//图标
        errorImage = (ImageView) findViewById(R.id.public_empty_iv_error);
        //描述文字
        descText = (TextView)findViewById(R.id.public_empty_tv_desc);
        
    }
   
    /**
     * Takes a drawable resource id, despite the parameter name.
     */
    public void setEmptyImageView(int type){
    	errorImage.setImageResource(type);
    }
    
    public void setEmptyTexe(String text){
    	descText.setText(text);
    }
    
    /**
     * Colours this whole frame, not just the inner views.
     */
    public void setEmptyBackgroundColor(int color){
    	setBackgroundColor(color);
    }
    
    public void setEmptyTextColor(int color){
    	descText.setTextColor(color);
    }
    

}
