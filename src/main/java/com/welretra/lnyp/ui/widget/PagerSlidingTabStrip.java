/*
 * A horizontally scrolling strip whose LinearLayout holds one tab per adapter page. Each tab is a
 * FrameLayout with a TextView (the title and a top icon) and a BadgeView. setViewPager builds the
 * tabs and puts a TabPageChangeListener on the pager. The package-visible position fields feed
 * onDraw, for the indicator, and updateTabStyles, for the selected text colour. Tab building reads
 * pager.getAdapter(), so the pager needs its adapter before setViewPager. The style setters store
 * a value, then either redraw or restyle the tabs already built.
 */
package com.welretra.lnyp.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs above a ViewPager, one per page title, with an indicator bar under the current tab
 * that follows the page scroll, an underline and dividers. Each tab shows the icon and count badge
 * its adapter gives through SizeProvider (getSpacing = icon, getCellHeight = count).
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
	/**
	 * Child i of this row is the tab for page i.
	 */
	LinearLayout tabsContainer;
	ViewPager pager;
	ViewPager.OnPageChangeListener delegatePageListener;
	/**
	 * currentPosition and currentPositionOffset place the indicator; selectedPosition picks the
	 * tab drawn in the selected colour.
	 */
	int currentPosition = 0;
	float currentPositionOffset = 0f;
	int selectedPosition = 0;

	private int tabCount;
	private Paint rectPaint;
	private Paint dividerPaint;
	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;
	private boolean shouldExpand = false;
	private boolean textSingleLine = true;
	private int scrollOffset;
	private int indicatorHeight;
	private int underlineHeight;
	private int dividerPadding;
	private int tabPadding;
	private int tabTextSize;
	private int tabTextColor = 0xFF666666;
	private int selectedTabTextColor = 0xFF666666;
	private int tabBackgroundResId = 0;
	/**
	 * The last scroll applied, so scrollToChild can skip repeat calls.
	 */
	private int lastScrollX = 0;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill viewport lets the tab row stretch to the strip's width when the tabs are narrower
		// than the strip.
		setFillViewport(true);
		// The strip is a FrameLayout subclass, which skips onDraw by default; drawing must be on
		// for the indicator, underline and dividers.
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		addView(tabsContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Sizes are in dp converted to px: at density 2, scrollOffset is 104, the indicator 16,
		// the underline 4 and each padding 24. Text uses scaledDensity, so it follows the user's
		// font scale.
		scrollOffset = (int) (52 * dm.density);
		indicatorHeight = (int) (8 * dm.density);
		underlineHeight = (int) (2 * dm.density);
		dividerPadding = (int) (12 * dm.density);
		tabPadding = (int) (12 * dm.density);
		tabTextSize = (int) (12 * dm.scaledDensity);
		rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dividerPaint.setStrokeWidth(dm.density);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// This takes the pager's single listener slot and replaces any listener set on the pager
		// earlier.
		pager.setOnPageChangeListener(newPageListener());
		PagerAdapter adapter = pager.getAdapter();
		// Old tabs are cleared, so calling this again with another pager does not duplicate tabs.
		tabsContainer.removeAllViews();
		tabCount = adapter.getCount();
		for (int i = 0; i < tabCount; i++) {
			addTab(i, adapter.getPageTitle(i));
		}
		// Both positions start at the pager's current item, so the indicator and colours match
		// before any scroll.
		currentPosition = selectedPosition = pager.getCurrentItem();
		updateTabStyles();
	}

	ViewPager.OnPageChangeListener newPageListener() {
		return new TabPageChangeListener(this);
	}

	View.OnClickListener newTabClickListener(int position) {
		return new TabClickListener(this, position);
	}

	/** Icon drawable id of a tab, 0 for none. */
	int tabIcon(int position) {
		Object adapter = pager.getAdapter();
		// An adapter that is not a SizeProvider gives 0, which
		// setCompoundDrawablesWithIntrinsicBounds treats as no icon.
		return adapter instanceof SizeProvider ? ((SizeProvider) adapter).getSpacing(position) : 0;
	}

	/** Count shown in a tab's badge, 0 hides it. */
	int tabCount(int position) {
		Object adapter = pager.getAdapter();
		return adapter instanceof SizeProvider ? ((SizeProvider) adapter).getCellHeight(position) : 0;
	}

	private void addTab(int position, CharSequence title) {
		FrameLayout tab = new FrameLayout(getContext());
		TextView text = new TextView(getContext());
		text.setText(title);
		text.setGravity(Gravity.CENTER);
		text.setCompoundDrawablesWithIntrinsicBounds(0, tabIcon(position), 0, 0);
		tab.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		BadgeView badge = new BadgeView(getContext());
		// The text is already in the tab, a FrameLayout, so the badge joins the tab as child 1.
		// badgeAt depends on that order.
		badge.setTargetView(text);
		badge.setBadgeCount(tabCount(position));
		tab.setPadding(tabPadding, 0, tabPadding, 0);
		tab.setOnClickListener(newTabClickListener(position));
		// shouldExpand is read here, when the tab is made.
		tabsContainer.addView(tab, position, shouldExpand
				? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
				: new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Text of a tab's count badge, null when there is no such tab. */
	public String getBadgeText(int position) {
		return position < tabsContainer.getChildCount() ? badgeAt(position).getText().toString() : null;
	}

	public void setBadgeCount(int position, int count) {
		badgeAt(position).setBadgeCount(count);
	}

	private BadgeView badgeAt(int position) {
		// Index 0 is the text and index 1 is the badge, as addTab adds them.
		return (BadgeView) ((ViewGroup) tabsContainer.getChildAt(position)).getChildAt(1);
	}

	/** Applies text size, colour (selected tab in its own colour), lines and background to the tabs. */
	void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			ViewGroup tab = (ViewGroup) tabsContainer.getChildAt(i);
			tab.setBackgroundResource(tabBackgroundResId);
			TextView text = (TextView) tab.getChildAt(0);
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
			text.setSingleLine(textSingleLine);
			// Both text colours default to the same grey, so the selected tab looks no different
			// until a colour is set.
			text.setTextColor(i == selectedPosition ? selectedTabTextColor : tabTextColor);
		}
	}

	/** Scrolls the strip so the tab at position, moved by offset px, sits scrollOffset from the left. */
	void scrollToChild(int position, int offset) {
		// With no tabs, there is no child to scroll to.
		if (tabCount == 0) {
			return;
		}
		// For example, with position 3, tab left 300, offset 20 and scrollOffset 104, the strip
		// scrolls to 216. Position 0 with offset 0 stays at 0, so the first tab sits flush left.
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}
		// The page listener may call this on every scroll step, so an unchanged target skips
		// scrollTo.
		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With no tabs, currentPosition has no child to measure the indicator from.
		if (isInEditMode() || tabCount == 0) {
			return;
		}
		int height = getHeight();
		// The indicator slides between the current tab and the next by the page offset.
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			// For example, if the current tab spans 0 to 100, the next spans 100 to 250 and the
			// offset is 0.4, the indicator runs from 40 to 160.
			lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
		}
		rectPaint.setColor(indicatorColor);
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);
		rectPaint.setColor(underlineColor);
		// The underline spans the whole tab row, including tabs scrolled out of view.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
		dividerPaint.setColor(dividerColor);
		// One divider is drawn at the right edge of each tab except the last, inset by
		// dividerPadding at the top and bottom.
		for (int i = 0; i < tabCount - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
		}
	}

	/**
	 * The listener is kept in delegatePageListener. The pager's own slot holds the strip's
	 * listener, so outside page listeners are given here.
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegatePageListener = listener;
	}

	public void setIndicatorColor(int color) {
		this.indicatorColor = color;
		invalidate();
	}

	/**
	 * The value is in pixels, not dp.
	 */
	public void setIndicatorHeight(int px) {
		this.indicatorHeight = px;
		invalidate();
	}

	public void setUnderlineHeight(int px) {
		this.underlineHeight = px;
		invalidate();
	}

	public void setDividerColor(int color) {
		this.dividerColor = color;
		invalidate();
	}

	/** Tabs share the width equally; takes effect for tabs made after it (set before setViewPager). */
	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
	}

	/**
	 * The value is in pixels and applied with COMPLEX_UNIT_PX.
	 */
	public void setTextSize(int px) {
		this.tabTextSize = px;
		updateTabStyles();
	}

	public void setTextColor(int color) {
		this.tabTextColor = color;
		updateTabStyles();
	}

	public void setSelectedTextColor(int color) {
		this.selectedTabTextColor = color;
		updateTabStyles();
	}

	/**
	 * 0 removes the tab background.
	 */
	public void setTabBackground(int resId) {
		this.tabBackgroundResId = resId;
		updateTabStyles();
	}

	public void setTextSingleLine(boolean singleLine) {
		this.textSingleLine = singleLine;
		updateTabStyles();
	}
}
