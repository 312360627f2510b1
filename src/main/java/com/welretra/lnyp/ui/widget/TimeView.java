/*
 * A TextView that registers a ContentObserver on system settings when built, drops it when
 * detached and registers it again on reattach. Each attach starts a CountdownTickRunnable on a
 * fresh Handler. The formatting helpers turn remaining milliseconds into text: formatDaysLeft
 * splits out whole days into two digit views and returns the rest as hours, minutes and seconds,
 * while formatFullCountdown returns days plus zero-padded hours, minutes and seconds. The digit
 * views must be set before formatDaysLeft or resetDigits runs.
 */
package com.welretra.lnyp.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.AttributeSet;
import android.widget.TextView;

import com.welretra.lnyp.activity.BaseActivity;
import com.welretra.lnyp.activity.BaseFragment;
import com.welretra.lnyp.activity.SaleFlashActivity;
import com.welretra.lnyp.activity.TaskManageFragment;
import com.welretra.lnyp.util.TimeUtil;

import java.util.Calendar;

/**
 * 自定义定时器，用于处理限时抢购倒计时，任务管理列表倒计时效果
 *
 */
public class TimeView extends TextView {

	public TimeView(Context context) {
		super(context);
		init();
	}

	public TimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private BaseActivity activity;
	private BaseFragment fragment;
	private TextView dateView1;
	private TextView dateView2;
	String format;
	Calendar calendar;
	// 是否已从窗口分离
	boolean detached = false;
	private TimeSettingObserver observer;
	Runnable ticker;
	Handler handler;
	//一天的毫秒数
	private long dayMillis = 86400000L;
	private long hourMillis = 3600000L;
	private long minuteMillis = 60000L;
	
	// 服务器发来的时间和同步的客户端的时钟时间
	long serverTime = 0L;
	long serverSyncElapsed = 0L;
	long endTime = 0L;
	// 只有限时抢购需要使用已经倒计时结束判断标识
	boolean timeBuyFlag = false;
	// 天数
	private int dayCount;

	public void setActivity(BaseActivity activity) {
		this.activity = activity;
	}

	public void setFragment(BaseFragment fragment) {
		this.fragment = fragment;
	}

	public TextView getTv_date1() {
		return dateView1;
	}

	public void setTv_date1(TextView tv_date1) {
		this.dateView1 = tv_date1;
	}

	public TextView getTv_date2() {
		return dateView2;
	}

	public void setTv_date2(TextView tv_date2) {
		this.dateView2 = tv_date2;
	}

	public long getServerTime() {
		return serverTime;
	}

	/**
	 * Stores the server time with the elapsed-realtime clock at the call, which counts since boot
	 * and does not jump when the wall clock is changed, so the time passed since sync can be
	 * measured.
	 */
	public void setServerTime(long serverTime) {
		// 保留时钟时间，用于取到倒计时结束时长
		this.serverSyncElapsed = SystemClock.elapsedRealtime();
		// 保存服务器时间
		this.serverTime = serverTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public int getDay() {
		return dayCount;
	}

	public void setDay(int day) {
		this.dayCount = day;
	}

	public void setTimeBuyFlag(boolean timeBuyFlag) {
		this.timeBuyFlag = timeBuyFlag;
	}

	private void init() {
		// Use the current locale.
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		// 注册时间变化的观察者
		observer = new TimeSettingObserver(this);
		this.getContext().getContentResolver()
				.registerContentObserver(Settings.System.CONTENT_URI, true,
						observer);
		setFormat();
	}

	@Override
	protected void onAttachedToWindow() {
		// init already registered the observer, so it only needs registering again after a detach.
		if (detached) {
			this.getContext().getContentResolver()
					.registerContentObserver(Settings.System.CONTENT_URI, true,
							observer);
		}
		detached = false;
		super.onAttachedToWindow();

		// 设置为正在刷新界面
		handler = new Handler();
		// A fresh handler and ticker on every attach; the first tick runs at once on this thread.
		ticker = new CountdownTickRunnable(this);
		ticker.run();
	}

	/**
	 * 重置原来数字
	 * */
	protected void resetDigits() {
		dateView1.setText("0");
		dateView2.setText("0");
	}

	/**
	 * 格式化天数
	 * 
	 * @param millis
	 * @return
	 */
	final CharSequence formatDaysLeft(long millis) {
		// Under 999 ms this asks the fragment to reload tasks, so the fragment must be a
		// TaskManageFragment.
		if (millis < 999) {
			((TaskManageFragment) fragment).loadTasks();
		}
		CharSequence tzWithMin;

		//如果毫秒数超过一天
		 if((millis - dayMillis) >0){
			 //返回天数
			 dayCount=(int) (millis/dayMillis);
			 //返回剩余的时分秒
			 long hms = millis - dayMillis * dayCount;
			 tzWithMin = TimeUtil.formatHms(hms);
		 } else {
			 dayCount=0;
			 tzWithMin = TimeUtil.formatHms(millis);
		 }

		if ((millis - dayMillis) < 10) {
			dateView1.setText("0");
			dateView2.setText(dayCount+"");
		} else {
			// Tens and units of the day count go to the two digit views, e.g. 12 days gives 1 and
			// 2.
			dateView1.setText(dayCount / 10 + "");
			dateView2.setText(dayCount % 10 + "");
		}
		return tzWithMin;
	}

	/**
	 * 格式化倒计时
	 * 
	 * @param millis
	 * @return
	 */
	final CharSequence formatFullCountdown(long millis) {
		// Under 999 ms this calls into the activity, so the activity must be a SaleFlashActivity.
		if (millis < 999) {
			((SaleFlashActivity) activity).initImageLoader();
		}
		// 天 小时 分 秒
		String day;
		long hour;
		long minute;
		long millisecond;
		// 93,784,000 ms gives 1天02:03:04; days are not padded and the last field is whole seconds.
		day = (int) (millis / dayMillis) +"天";
		hour = millis % dayMillis / hourMillis;
		minute = millis % dayMillis % hourMillis /minuteMillis;
		millisecond = millis % dayMillis % hourMillis % minuteMillis / 1000;
		String hours = hour < 10 ? "0" + hour : "" + hour;
		String mute = minute < 10 ? "0" + minute : "" + minute;
		String secont = millisecond < 10 ? "0" + millisecond
				: "" + millisecond;
		return day + hours + ":" + mute + ":" + secont;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The flag makes the next attach register the observer again.
		detached = true;
		this.getContext().getContentResolver()
				.unregisterContentObserver(observer);
	}

	final void setFormat() {
		format = "yyyy-MM-dd hh:mm, EEEE";
	}

}
