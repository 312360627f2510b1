/* Stand-in for the SwipeMenuListView base adapter (not served by any registry): called members only. */
package com.baoyz.swipemenulistview;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter {
	/** Whether the row at this position may open its menu. */
	public boolean getSwipEnableByPosition(int position) {
		return true;
	}
}
