package com.welretra.lnyp.callback;

import android.view.View;

import cn.sharesdk.framework.Platform;

import com.mob.tools.FakeActivity;
import com.welretra.lnyp.onekeyshare.EditPageFakeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Share page base that collects the chosen platforms, share parameters, a done flag and a view
 * before it is shown.
 */
public class ShareBaseActivity extends FakeActivity {
	protected List<Platform> platforms;
	protected HashMap<String, Object> params;
	protected boolean done;
	protected View view;
	private ArrayList<EditPageFakeActivity.ImageInfo> imageInfos;
	
	public void setParams(HashMap<String, Object> params) {
		this.params = params;
	}
	
	public void markDone() {
		done = true;
	}
	
	public void setView(View view) {
		this.view = view;
	}
	
	public void setPlatforms(List<Platform> platforms) {
		this.platforms = platforms;
	}
	
	@Override
	public boolean onFinish() {

		// Drops the image list when the page closes, then lets the base class finish.
		imageInfos = null;
		return super.onFinish();
	}

}
