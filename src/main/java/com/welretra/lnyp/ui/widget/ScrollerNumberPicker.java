package com.welretra.lnyp.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of texts drawn row by row; the row in the middle band between the two lines is
 * the selected one. A drag moves the rows with the finger; on release the nearest row snaps into
 * the band, and a quick long flick first slides on for up to five rows.
 */
public class ScrollerNumberPicker extends View {
	/** Rows shown at once; the middle one is the selection. */
	private static final int ITEM_NUMBER = 5;
	/** A release within this many ms after a move of more than FLING_DISTANCE px is a flick. */
	private static final long FLING_TIME = 200;
	private static final int FLING_DISTANCE = 100;

	int selectedColor = 0xFFFC5B5B;
	int normalColor = 0xFF333333;
	int unitHeight;
	int controlWidth;
	int controlHeight;
	float selectedFontSize;
	float normalFontSize;
	List<PickerItem> itemList = new ArrayList<PickerItem>();
	/** what 1 redraws; the scroll threads post it after every step. */
	Handler handler = new PickerRefreshHandler(this);
	PickerValueListener onSelectListener;

	private boolean isScrolling = false;
	private int downY;
	private long downTime;
	private Paint linePaint;

	public ScrollerNumberPicker(Context context) {
		this(context, null);
	}

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// Rows are 40 dp, and the view is always five rows tall. Example: density 2 gives 80 px
		// rows and a 400 px view.
		unitHeight = (int) (40 * density);
		controlHeight = ITEM_NUMBER * unitHeight;
		normalFontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
		selectedFontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
	}

	public void setData(ArrayList<String> data) {
		List<PickerItem> items = new ArrayList<PickerItem>();
		for (int i = 0; i < data.size(); i++) {
			PickerItem item = new PickerItem(this);
			item.index = i;
			item.text = data.get(i);
			// The first row starts in the middle band.
			item.offsetY = (i + ITEM_NUMBER / 2) * unitHeight;
			items.add(item);
		}
		itemList = items;
		invalidate();
	}

	/** The text in the middle band, or "" while the wheel is being dragged or has no rows. */
	public String getSelectedText() {
		if (isScrolling) {
			return "";
		}
		for (PickerItem item : itemList) {
			if (item.isInCenter()) {
				return item.text;
			}
		}
		return "";
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		controlWidth = MeasureSpec.getSize(widthMeasureSpec);
		// The height ignores the layout and stays at five rows. The width is taken from the spec
		// as given.
		setMeasuredDimension(controlWidth, controlHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (linePaint == null) {
			linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			linePaint.setColor(0xFFDDDDDD);
		}
		// The band lines sit 2 px inside the middle row. Example: view 400, row 80 gives lines at
		// 162 and 238.
		float top = controlHeight / 2.0f - unitHeight / 2 + 2;
		float bottom = controlHeight / 2.0f + unitHeight / 2 - 2;
		canvas.drawLine(0, top, controlWidth, top, linePaint);
		canvas.drawLine(0, bottom, controlWidth, bottom, linePaint);
		for (PickerItem item : new ArrayList<PickerItem>(itemList)) {
			item.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Until release, getSelectedText returns "".
			isScrolling = true;
			downY = y;
			downTime = System.currentTimeMillis();
			break;
		case MotionEvent.ACTION_MOVE:
			for (PickerItem item : itemList) {
				// The move is the total since the press, not the change since the last event.
				item.setPendingScroll(y - downY);
			}
			invalidate();
			for (PickerItem item : itemList) {
				if (item.isInCenter() && onSelectListener != null) {
					// Reports the row in the band on every move while the drag goes on.
					onSelectListener.onValueChanging(item.index, item.text);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int move = y - downY;
			// Example: 120 px in 150 ms counts as a flick; 80 px, or anything taking 300 ms, just
			// snaps.
			if (System.currentTimeMillis() - downTime < FLING_TIME && Math.abs(move) > FLING_DISTANCE) {
				// The flick slide runs on its own thread and redraws through the handler.
				new Thread(new SnapScrollRunnable(this, move)).start();
			} else {
				finishMove(move);
				onMoveFinished();
			}
			// Cleared at once, even while a flick or snap thread is still moving the rows.
			isScrolling = false;
			break;
		}
		return true;
	}

	/** Shows every row moved by move px from where it rests, without committing it. */
	void moveItems(int move) {
		for (PickerItem item : itemList) {
			item.setPendingScroll(move);
		}
		// Sent as a message so the redraw lands on the main thread even when a scroll thread calls
		// this.
		handler.sendEmptyMessage(1);
	}

	/**
	 * Commits a move of move px, then slides the row nearest the middle band into it: scanning
	 * from the top when the move went down, from the bottom when it went up.
	 */
	void finishMove(int move) {
		int snap = 0;
		int n = itemList.size();
		for (int i = 0; i < n; i++) {
			// The scan direction follows the move's sign, so the first row found in the band is
			// the one nearest on the side the rows came from.
			PickerItem item = itemList.get(move > 0 ? i : n - 1 - i);
			if (item.isInCenter()) {
				snap = (int) item.getCenterOffset();
				break;
			}
		}
		for (PickerItem item : itemList) {
			item.scrollBy(move);
		}
		handler.sendEmptyMessage(1);
		// The snap slide also runs on a background thread.
		new Thread(new ScrollMoveRunnable(this, snap)).start();
	}

	/**
	 * When the rows were pulled past either end so that none is in the middle band, brings the
	 * first row (pulled down) or the last row (pulled up) back into it.
	 */
	void onMoveFinished() {
		// With no rows there is nothing to bring back.
		if (itemList.isEmpty()) {
			return;
		}
		for (PickerItem item : itemList) {
			if (item.isInCenter()) {
				return;
			}
		}
		PickerItem end = itemList.get(0);
		if (end.getCenterOffset() >= 0) {
			end = itemList.get(itemList.size() - 1);
		}
		int move = (int) end.getCenterOffset();
		for (PickerItem item : itemList) {
			item.scrollBy(move);
		}
		handler.sendEmptyMessage(1);
		if (onSelectListener != null) {
			// Here the end row brought back into the band is reported as the selection.
			onSelectListener.onValueSelected(end.index, end.text);
		}
	}
}
