/* Stand-in for the SwipeMenuListView menu creator (not served by any registry): called members only. */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
