/*
 * Base fragment that keeps its host activity as a context, starts other screens with a slide
 * transition, passes share choices to a ShareContent object, and detaches drawables from views
 * being released. The context field is set only in onCreateView, so configure and startActivity
 * need the view to have been created first.
 */
package com.welretra.lnyp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welretra.lnyp.R;
import com.welretra.lnyp.callback.ShareContent;
import com.welretra.lnyp.task.ApiTask;

public class BaseFragment extends Fragment implements
		View.OnClickListener{
	protected Context context = null;

	/**
	 * A null task is skipped; otherwise it is cancelled with interruption allowed.
	 */
	protected void cancelTask(ApiTask apiTask)
	{
		if (apiTask != null)
			apiTask.cancel(true);
	}
	
	@Override
	public void onClick(View v) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Logs the host activity's short class name under the "openActivity" tag.
		String clzz = getActivity().getComponentName().getShortClassName();
		context = getActivity();
		Log.d("openActivity", clzz);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Goes through the activity's own startActivity rather than this class's override, so no
	 * transition is set here.
	 */
	public void openActivity(Class<?> clzz){
		Intent _intent = new Intent(getActivity(), clzz);
		getActivity().startActivity(_intent);
	}

	/**
	 * 配置分享内容
	 */
	public void configure(ShareContent shareContent,boolean isShareWeb,boolean isShareSina,boolean isShareTencent,boolean isShareWeiXin){

		shareContent.setShareWeb(isShareWeb);
		shareContent.setShareSina(isShareSina);
		shareContent.setShareTencent(isShareTencent);
		shareContent.setShareWeiXin(isShareWeiXin);

		// Shares with the context captured in onCreateView, after all four flags are set.
		shareContent.share(context);
	}

	@Override
	public void startActivity(Intent intent) {
		// Starts through the stored context, which is then cast to Activity so the slide
		// transition applies to this start.
		context.startActivity(intent);
		//默认页面切换动画
		((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	protected void releaseViewResources(View v) {
		try {
			if (v != null) {
				Drawable bgDrawable = v.getBackground();
				if (bgDrawable != null) {
					// Clearing the callback stops the drawable from keeping a reference to the
					// view.
					bgDrawable.setCallback(null);
					// setBackground exists only from API level 16, so older levels use the
					// deprecated setter.
					if (Build.VERSION.SDK_INT < 16)
						v.setBackgroundDrawable(null);
					else
						v.setBackground(null);
					v.setBackgroundResource(0); 
				}
				
				if (v instanceof ImageView) {
					Drawable imgDrawable = ((ImageView) v).getDrawable();
					if (imgDrawable != null) {
						imgDrawable.setCallback(null);
						((ImageView) v).setImageDrawable(null);
						((ImageView) v).setImageResource(0);
					}
				}
				v.destroyDrawingCache();
			}
		} catch (Exception e) {
			// Any failure while releasing is printed and swallowed.
			e.printStackTrace();
		}
	}
}
