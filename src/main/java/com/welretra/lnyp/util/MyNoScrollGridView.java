/*
 * GridView that sizes its height to all of its rows instead of scrolling internally.
 */
package com.welretra.lnyp.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyNoScrollGridView extends GridView{

	public MyNoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyNoScrollGridView(Context context) {
		super(context);
	}

	public MyNoScrollGridView(Context context, AttributeSet attrs,
			int defStyle)  {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// AT_MOST with the largest size MeasureSpec can hold lets the grid report its full content
		// height. The shift by 2 is needed because the top two bits encode the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		
		// 然后再传入父类进行测量
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
