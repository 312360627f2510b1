/*
 * GridView that takes the full height of its rows rather than scrolling, for use inside a
 * scrolling parent.
 */
package com.welretra.lnyp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class AddPicGridView extends GridView
{
	public AddPicGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AddPicGridView(Context context) {
		super(context);
	}

	public AddPicGridView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/** * 设置不滚动 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{

		// Size shifted to fit below the two mode bits; AT_MOST with it lets every row be measured.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
