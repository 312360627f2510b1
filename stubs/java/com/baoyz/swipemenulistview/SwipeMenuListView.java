/* Stand-in for the SwipeMenuListView library (not served by any registry): a small working list whose rows open a menu of the items the creator made. */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {
	public interface OnMenuItemClickListener {
		/** Returns true to keep the menu open after the click. */
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	public interface OnMenuStateChangeListener {
		void onMenuOpen(int position);

		void onMenuClose(int position);
	}

	private final int touchSlop;
	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener menuItemClickListener;
	private OnSwipeListener swipeListener;
	private OnMenuStateChangeListener menuStateChangeListener;
	private ListAdapter userAdapter;
	private int openPosition = -1;
	private int touchPosition = -1;
	private float downX;
	private float downY;
	private boolean swiping;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator creator) {
		menuCreator = creator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		menuItemClickListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		swipeListener = listener;
	}

	public void setOnMenuStateChangeListener(OnMenuStateChangeListener listener) {
		menuStateChangeListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		userAdapter = adapter;
		openPosition = -1;
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	/** Opens the menu of the row at this adapter position and closes any other; -1 closes all. */
	public void open(int position) {
		if (position >= 0 && !canSwipe(position)) {
			return;
		}
		int old = openPosition;
		if (old == position) {
			return;
		}
		openPosition = position;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof Row) {
				((Row) child).bind(((Row) child).position);
			}
		}
		if (menuStateChangeListener != null) {
			if (old >= 0) {
				menuStateChangeListener.onMenuClose(old);
			}
			if (position >= 0) {
				menuStateChangeListener.onMenuOpen(position);
			}
		}
	}

	private boolean canSwipe(int position) {
		if (menuCreator == null || userAdapter == null || position < 0 || position >= userAdapter.getCount()) {
			return false;
		}
		return !(userAdapter instanceof BaseSwipListAdapter)
				|| ((BaseSwipListAdapter) userAdapter).getSwipEnableByPosition(position);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			down(ev);
		} else if (action == MotionEvent.ACTION_MOVE && !swiping && isHorizontalSwipe(ev)) {
			startSwipe(ev, false);
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN && !swiping) {
			down(ev);
		} else if (action == MotionEvent.ACTION_MOVE && !swiping && isHorizontalSwipe(ev)) {
			startSwipe(ev, true);
		}
		if (!swiping) {
			return super.onTouchEvent(ev);
		}
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			swiping = false;
			float dx = ev.getX() - downX;
			if (action == MotionEvent.ACTION_UP) {
				// Any leftward drag past the touch slop opens the menu, which just appears, with
				// no slide. The library instead slides the row and opens only past half the menu
				// width or on a fling.
				if (dx < -touchSlop) {
					open(touchPosition);
				} else if (dx > touchSlop && touchPosition == openPosition) {
					open(-1);
				}
			}
			if (swipeListener != null) {
				swipeListener.onSwipeEnd(touchPosition);
			}
		}
		return true;
	}

	private void down(MotionEvent ev) {
		downX = ev.getX();
		downY = ev.getY();
		swiping = false;
		int flat = pointToPosition((int) downX, (int) downY);
		touchPosition = flat == INVALID_POSITION ? -1 : flat - getHeaderViewsCount();
		if (openPosition >= 0 && touchPosition != openPosition) {
			open(-1);
		}
	}

	private boolean isHorizontalSwipe(MotionEvent ev) {
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		return Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && canSwipe(touchPosition);
	}

	private void startSwipe(MotionEvent ev, boolean cancelList) {
		swiping = true;
		if (cancelList) {
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (swipeListener != null) {
			swipeListener.onSwipeStart(touchPosition);
		}
	}

	void onItemClick(Row row, int index) {
		boolean keepOpen = menuItemClickListener != null
				&& menuItemClickListener.onMenuItemClick(row.position, row.menu, index);
		if (!keepOpen) {
			open(-1);
		}
	}

	/** One list row: the adapter's view, then the menu items (GONE until opened). */
	final class Row extends LinearLayout {
		private final LinearLayout menuView;
		View content;
		SwipeMenu menu;
		int position = -1;

		Row(Context context) {
			super(context);
			setOrientation(HORIZONTAL);
			menuView = new LinearLayout(context);
			menuView.setOrientation(HORIZONTAL);
			menuView.setVisibility(GONE);
			addView(menuView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}

		void setContent(View view) {
			if (view == content) {
				return;
			}
			if (content != null) {
				removeView(content);
			}
			content = view;
			if (view != null) {
				ViewGroup.LayoutParams old = view.getLayoutParams();
				int height = old != null && old.height != LayoutParams.MATCH_PARENT ? old.height : LayoutParams.WRAP_CONTENT;
				addView(view, 0, new LinearLayout.LayoutParams(0, height, 1f));
			}
		}

		void bind(int position) {
			this.position = position;
			boolean open = position >= 0 && position == openPosition;
			// The menu is built the first time this row opens. The library calls the creator when
			// it makes each row view.
			if (open && menu == null && menuCreator != null) {
				buildMenu();
			}
			menuView.setVisibility(open ? VISIBLE : GONE);
		}

		private void buildMenu() {
			menu = new SwipeMenu(getContext());
			menuCreator.create(menu);
			for (int i = 0; i < menu.items.size(); i++) {
				SwipeMenuItem item = menu.items.get(i);
				ImageView itemView = new ImageView(getContext());
				itemView.setScaleType(ImageView.ScaleType.CENTER);
				if (item.background != null) {
					itemView.setBackgroundDrawable(item.background);
				}
				if (item.icon != 0) {
					itemView.setImageResource(item.icon);
				}
				final int index = i;
				itemView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onItemClick(Row.this, index);
					}
				});
				int width = item.width > 0 ? item.width : LayoutParams.WRAP_CONTENT;
				menuView.addView(itemView, new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT));
			}
		}
	}

	/** Wraps the app's adapter so each of its views sits in a Row. */
	private final class MenuAdapter implements WrapperListAdapter {
		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Row row = convertView instanceof Row ? (Row) convertView : null;
			View view = adapter.getView(position, row == null ? null : row.content, parent);
			if (row == null) {
				row = new Row(getContext());
			}
			row.setContent(view);
			row.bind(position);
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}
	}
}
