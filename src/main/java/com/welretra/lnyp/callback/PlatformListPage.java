/*
 * Shows a full-screen dimmed overlay that holds a share-platform panel, and passes the panel's
 * picks back into the sharing flow. onCreate builds the views and animations, sets the overlay as
 * the activity's content, and then gives the panel the inherited share data and this page.
 * Finishing takes two steps: the first onFinish call starts a slide-down animation and reports the
 * finish as handled. A later call, made once the finishing flag is set, goes to the superclass.
 */
package com.welretra.lnyp.callback;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class PlatformListPage extends SharePage implements OnClickListener {

	SharePlatformView platformView;
	FrameLayout rootLayout;
	private Button cancelButton;
	private Animation enterAnimation;
	private Animation exitAnimation;
	private boolean finishing;
	


	@Override
	public void onCreate() {
		super.onCreate();
		System.out.println("PlatformListPage onCreate");
		// Reset on every creation so the first onFinish runs the exit animation instead of
		// finishing at once.
		finishing = false;
		initViews();
		System.out.println("PlatformListPage onCreate 1");
		initAnimations();
		activity.setContentView(rootLayout);
		
		platformView.setShareData(params, done);

		platformView.setParent(this);
		
		platformView.clearAnimation();

	}


	private void initViews() {
		rootLayout = new FrameLayout(getContext());
		rootLayout.setOnClickListener(this);
		// 0x55000000 is translucent black, which dims whatever lies behind the panel; a tap on
		// this backdrop cancels the page in onClick.
		rootLayout.setBackgroundDrawable(new ColorDrawable(0x55000000));

		platformView = new SharePlatformView(getContext());
		platformView.setTvShareTitle(shareTitle);
		platformView.hideShareIcons();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.BOTTOM;
		platformView.setLayoutParams(params);
		rootLayout.addView(platformView);

	}
	

	

	private void initAnimations() {
		// Y moves from 1 to 0 of the view's own height, so the panel slides up from one full
		// height below into place over 300 ms.
		enterAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,1,Animation.RELATIVE_TO_SELF,0);
		enterAnimation.setDuration(300);

		// This is the reverse move, from rest down by one full height over 300 ms.
		exitAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,0,Animation.RELATIVE_TO_SELF,1);
		exitAnimation.setDuration(300);
		
	}

	@Override
	public boolean onFinish() {
		boolean ret;
		// This is the second call, made after the exit animation began, so the superclass does the
		// real finish.
		if(finishing) {
			ret = super.onFinish();
		} else {
			if (exitAnimation == null) {
				finishing = true;
				ret = false;
			} else {
				// The flag is set before the animation starts, so the next onFinish takes the
				// superclass branch; returning true reports that the finish is still in progress.
				finishing = true;
				exitAnimation.setAnimationListener(new FinishAnimationListener(this));
				platformView.clearAnimation();
				platformView.startAnimation(exitAnimation);
				ret = true;
			}
		}
		
		return ret;
	}


	@Override
	public void onClick(View v) {
		// A tap on the backdrop or the cancel button marks the share as canceled before finishing.
		if (v.equals(rootLayout)) { 
			setCanceled(true);
			finish();
		} else if (v.equals(cancelButton)) { 
			setCanceled(true);
			finish();
		}
	}

	public void onPlatformSelected(View view, ArrayList<Object> list) {
		startShare(view, (List) list);
	}
}
