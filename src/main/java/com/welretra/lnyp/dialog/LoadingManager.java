/*
 * Shows and closes one shared loading dialog through static state. Callers never touch the dialog
 * directly: show and dismiss only post message 1 or 2 to messageHandler, and LoadingHandler does
 * the work on that handler's looper. start stores the caller's handler first, so a back-key cancel
 * can reach it.
 */
package com.welretra.lnyp.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welretra.lnyp.R;

/**
 * 加载对话框工具类，通过Handler显示与关闭
 */

public class LoadingManager {

	/**
	 * Context for the next dialog build; set by show and cleared by the close message.
	 */
	static Context context = null;

	static Handler handler = null;

	static Dialog dialog = null;

	/**
	 * Becomes true on each show, and false only when a visible dialog is dismissed by message 2.
	 */
	static boolean showing = false;

	public static boolean isShowing() {
		return showing;
	}

	/**
	 * The handler must be stored before show posts message 1, or a cancel of this dialog would be
	 * lost.
	 */
	public static void start(Context context, Handler handler) {
		LoadingManager.handler = handler;
		show(context);
	}

	public static void show(Context context) {
		try {
			LoadingManager.context = context;
			messageHandler.sendEmptyMessage(1);
		} catch (Exception e) {
		}
	}

	static public void dismiss() {
		try {
			messageHandler.sendEmptyMessage(2);
		} catch (Exception e) {
		}
	}

	/**
	 * Inflates the layout and starts the image animation. The back key cancels through
	 * LoadingCancelListener, but touches outside the dialog do not close it.
	 */
	@SuppressLint("NewApi")
	static public Dialog createDialog(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_loading1, null);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_view);// 加载布局
		ImageView spaceshipImage = (ImageView) view
				.findViewById(R.id.iv_loading);// 页面上的图片
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, R.anim.dialog_loading);
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);

		Dialog loadingDialog = new Dialog(context, R.style.Dialog_loading1);// 创建自定义样式dialog

		try {
			loadingDialog.setCancelable(true);// 可以用“返回键”取消
			loadingDialog.setCanceledOnTouchOutside(false);// 保证不可以点击其他地方离开本界面
			loadingDialog.setOnCancelListener(new LoadingCancelListener());
			loadingDialog.setContentView(view, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loadingDialog;
	}

	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * first initializes this class.
	 */
	private static final Handler messageHandler = new LoadingHandler();

}
