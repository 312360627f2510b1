package com.welretra.lnyp.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
 * It runs in its own translucent host activity (SharePageActivity) over the current screen.
 * startShare hands the content to the system share sheet, as the share service itself is not part
 * of the app; a ShareContent.ShareCallBack marker hears the outcome when the page closes.
 */
public class SharePage extends FakeActivity {
	protected List<Platform> platforms;
	protected HashMap<String, Object> params;
	protected boolean done;
	protected View view;
	private ArrayList<EditPageFakeActivity.ImageInfo> imageInfos;
	protected String shareTitle;
	ShareMarker marker;
	private boolean canceled;

	public void show(Context context) {
		// The host activity takes the page from pending in onCreate; showing two pages before the
		// first host starts leaves only the last one.
		SharePageActivity.pending = this;
		Intent intent = new Intent(context, SharePageActivity.class);
		if (!(context instanceof Activity)) {
			// A context that is not an Activity must start the host in a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public void setCanceled(boolean canceled) {
		this.canceled = canceled;
	}

	/** Sends title, text and link (added to the text when it lacks it) on, then closes the page. */
	public void startShare(View view, List<Platform> platforms) {
		setView(view);
		setPlatforms(platforms);
		String text = String.valueOf(params.get("text"));
		Object url = params.get("url");
		// Example: text "Buy now" with url "U" becomes "Buy now\nU"; text already holding "U" is
		// sent as it is.
		if (url != null && !text.contains(url.toString())) {
			text = text + "\n" + url;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// The title must be a String or null, or the cast throws.
		intent.putExtra(Intent.EXTRA_SUBJECT, (String) params.get("title"));
		intent.putExtra(Intent.EXTRA_TEXT, text);
		getContext().startActivity(Intent.createChooser(intent, shareTitle));
		// The page closes as soon as the chooser opens, so the marker hears 1 even if nothing is
		// picked in the chooser.
		finish();
	}
	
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
		// Reports 1 unless the page was cancelled through back.
		if (marker instanceof ShareContent.ShareCallBack) {
			((ShareContent.ShareCallBack) marker).callback(canceled ? 0 : 1);
		}
		return super.onFinish();
	}

}
