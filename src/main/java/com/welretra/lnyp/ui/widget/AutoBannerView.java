/*
 * Shows an image banner that cycles through a list of image URLs. setDatas stores the list, builds
 * one indicator dot per URL, installs a BannerPagerAdapter and starts the loop. AutoBannerHandler
 * then advances the ViewPager every four seconds, BannerPageListener moves the selected dot, and
 * BannerTouchListener pauses the loop while a finger is down and reports taps to the
 * BannerClickListener. Those helpers read and write the package-private fields directly, so the
 * fields are shared state.
 */
package com.welretra.lnyp.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.lnyp.R;
import com.welretra.lnyp.util.UILApplication;

import java.util.ArrayList;
import java.util.List;

public class AutoBannerView extends RelativeLayout {

	ViewPager viewPager;//页面载体控件
	LinearLayout indicatorContainer;//指示器的容器
	DisplayImageOptions imageOptions;
	ImageLoader imageLoader;
	Context context;
	/**
	 * Data index of the page under the finger, set on touch down and passed to the click listener
	 * on a tap.
	 */
	int currentIndex;
	List<String> datas = new ArrayList<String>();
	Handler scrollHandler = new AutoBannerHandler(this);
	BannerClickListener clickListener;
	private BannerPagerAdapter adapter;

	public AutoBannerView(Context context) {
		this(context, null);
	}

	public AutoBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	private void initViews() {
		View.inflate(context, R.layout.public_auto_banner, this);
		viewPager = (ViewPager) findViewById(R.id.index_viewpager);
		indicatorContainer = (LinearLayout) findViewById(R.id.index_viewpager_container);
		imageOptions = UILApplication.getImageOptionsByType(0);
		imageLoader = ImageLoader.getInstance();
	}

	public void setDatas(List<String> datas) {
		// A null or empty list returns early, leaving the previous data, dots, adapter and scroll
		// loop unchanged.
		if (datas == null || datas.size() == 0) {
			return;
		}
		this.datas = datas;
		addIndicators(datas);
		adapter = new BannerPagerAdapter(this);
		viewPager.setAdapter(adapter);
		startAutoScroll();

	}

	private void addIndicators(List<String> datas) {
		indicatorContainer.removeAllViews();
		for (int i = 0; i < datas.size(); i++) {/* 根据数据为容器添加控件 */
			ImageView ivPoint = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = 10;
			// The first dot starts selected to match item 0, which a newly set adapter shows
			// first.
			if (i == 0) {
				ivPoint.setImageResource(R.drawable.index_viewpager_container_bottom_selected );
			} else {
				ivPoint.setImageResource(R.drawable.index_viewpager_container_bottom);
			}
			indicatorContainer.addView(ivPoint, params);
		}
	}

	private void startAutoScroll() {
		viewPager.setOnTouchListener(new BannerTouchListener(this));
		viewPager.setOnPageChangeListener(new BannerPageListener(this));
		// Message 1 is the type AutoBannerHandler handles; it fires after 4000 ms and then queues
		// the next step itself.
		scrollHandler.sendEmptyMessageDelayed(1, 4000);
	}
	public void stopAutoScroll(){
		// A null token removes every pending message and callback, so no step fires until a new
		// message is sent.
		scrollHandler.removeCallbacksAndMessages(null);
	}
	/** Stops the scroll loop before the pages are fetched again; the next setDatas starts one loop. */
	public void reload(){
		stopAutoScroll();
	}
	public void setBannerPagerChangeListner(BannerClickListener listener){
		this.clickListener=listener;
	}


}
