/*
 * Checks for a newer app version and acts on the reply. checkUpdate or checkUpdateManually starts
 * a CheckVersionTask that reports to an UpdateHandler, and the handler calls handleResponse. That
 * method starts a silent download, shows a latest-version tip, or shows an update dialog. The
 * dialog's button listeners read this object's package fields and call startForegroundDownload.
 */
package com.welretra.lnyp.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.download.DownloadExecutor;
import com.welretra.lnyp.download.DownloadManager;
import com.welretra.lnyp.download.DownloadNotifier;
import com.welretra.lnyp.download.DownloadPreferences;
import com.welretra.lnyp.task.CheckVersionTask;
import com.welretra.lnyp.ui.widget.ConfirmDialogBuilder;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChecker {
	Context context = null;
	DownloadInfo updateInfo = null;
	boolean manualCheck = false;
	private boolean checking = false;
	private CheckVersionTask checkTask = null;
	/**
	 * The Handler is created along with the object, so an UpdateChecker must be built on a thread
	 * with a Looper. UpdateHandler sends code 64 replies to handleResponse and code 155 to
	 * cancelCheck.
	 */
	private Handler handler = new UpdateHandler(this);

	public UpdateChecker(Context context) {
		this.context = context;
	}

	public void checkUpdate() {
		// An automatic check never shows the latest-version tip. checking stays true until a reply
		// reports an update, and while it is true handleResponse skips the background-download
		// branch.
		manualCheck = false;
		checking = true;
		checkTask = new CheckVersionTask(context, handler,
				DensityUtil.getRequestParams(context));
		checkTask.execute();
	}

	public void cancelCheck() {
		if (checkTask != null) {
			checkTask.cancel(true);
			checkTask = null;
		}
	}

	public void checkUpdateManually() {
		// manualCheck is set to true only here, and only when the "usercheck" preference is on;
		// otherwise it keeps its previous value.
		if (DownloadPreferences.getInstance(context).getBoolean("usercheck")) {
			manualCheck = true;
		}
		LoadingManager.show(context);
		checkTask = new CheckVersionTask(context, handler,
				DensityUtil.getRequestParams(context));
		checkTask.execute();
	}

	boolean forceUpdate;
	UpdateListener updateListener;

	void handleResponse(Message msg) {
		PrefsHelper.getInstance(context).putLong("versiontime",
				System.currentTimeMillis());
		// If Data or status can't be read, status stays 0 and the reply counts as "already
		// latest". forceUpdate is true only for the string "1".
		int status = 0;
		try {
			JSONObject json = new JSONObject(msg.obj.toString());
			JSONObject result = json.getJSONObject("Data");
			status = result.getInt("status");
			forceUpdate = "1".equals(result.getString("isForceUpdate"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// This branch runs at most once per "backgrouddown" setting, because it clears that flag
		// before downloading.
		if (DownloadPreferences.getInstance(context).getBoolean("backgrouddown")
				&& !DownloadPreferences.getInstance(context).getBoolean(
						"usercheck") && !checking) {
			DownloadPreferences.getInstance(context).putBoolean("backgrouddown",
					false);
			startBackgroundDownload(msg.obj.toString());
		} else {

			if (status == 0) {
				showLatestVersionDialog();
			}
			if (status != 0) {
				if (checking) {
					checking = false;
				}
				showUpdateDialog(msg.obj.toString());
			}

		}
	}

	final void showLatestVersionDialog() {
		// Example: a check from checkUpdateManually whose reply has status 0 shows the
		// latest-version text followed by the installed version name.
		if (manualCheck) {
			TipDialog tipDialog = new TipDialog(context);
			tipDialog.setHeadVisibility(View.GONE);
			tipDialog.setContentVisibility(View.VISIBLE);
			tipDialog.setContent(context
					.getString(R.string.Set_exit_latestversion)
					+ WeiApplication.getInstance().getVersionName(context));
			tipDialog.setNegativeButtonVisible(1);
			tipDialog.setPositiveClickListener(new DismissClickListener(this,
					tipDialog));
			tipDialog.show();
		}
	}

	private void startBackgroundDownload(String data) {
		updateInfo = new DownloadInfo(data);
		String sharefile = DownloadPreferences.getInstance(context).getString(
				"downloadedversion");
		String sharesize = DownloadPreferences.getInstance(context).getString(
				"downloadedsize");
		// Nothing is queued when the stored version and size both equal the new ones. Otherwise a
		// notifier is registered for the url before the task is queued, and any failure is only
		// printed.
		if (sharefile != null && sharesize != null) {
			if (sharefile.equals(updateInfo.version)
					&& sharesize.equals(String.valueOf(updateInfo.totalSize))) {
			} else {
				try {
					DownloadNotifier notifier = new DownloadNotifier(
							updateInfo, context);
					DownloadManager.getInstance().registerController(notifier,
							updateInfo.url);

					DownloadExecutor.getInstance()
							.addTask(updateInfo, context);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			try {
				DownloadNotifier notifier = new DownloadNotifier(updateInfo,
						context);
				DownloadManager.getInstance().registerController(notifier,
						updateInfo.url);
				DownloadExecutor.getInstance().addTask(
						updateInfo, context);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void showUpdateDialog(String data) {
		try {
			// updateInfo is set here because both button listeners read it; any exception means no
			// dialog is shown.
			updateInfo = new DownloadInfo(data);
			ConfirmDialogBuilder builder = new ConfirmDialogBuilder(
					context);
			builder.builder()
					.setTitle(context.getString(R.string.Set_exit_newversion))
					.setMessage(updateInfo.description)
					.setNegativeButton(context.getString(R.string.common_update_cancel),
							new ForceUpdateCancelListener(this))
					.setPositiveButton(context.getString(R.string.common_update_confirm),
							new UpdateConfirmListener(this)).setCancelable(false).show();
		} catch (Exception e) {

		}
	}

	/**
	 * Requires updateInfo from showUpdateDialog. If the version and size match and the installer
	 * starts on "installurl", nothing is downloaded; otherwise the package is queued and the toast
	 * reports whether the task was newly added.
	 */
	final void startForegroundDownload() {
		String sharefile = DownloadPreferences.getInstance(context).getString(
				"downloadedversion");
		String sharesize = DownloadPreferences.getInstance(context).getString(
				"downloadedsize");
		// Downloads again unless this version is already downloaded and its package could be opened
		if (sharefile == null || sharesize == null
				|| !sharefile.equals(updateInfo.version)
				|| !sharesize.equals(String.valueOf(updateInfo.totalSize))
				|| !installApk(DownloadPreferences
						.getInstance(context).getString("installurl"))) {
			try {
				DownloadNotifier notifier = new DownloadNotifier(updateInfo,
						context);
				DownloadManager.getInstance().registerController(notifier,
						updateInfo.url);
				boolean isdownload = DownloadExecutor.getInstance().addTask(
						updateInfo, context);

				if (isdownload) {
					DownloadPreferences.getInstance(context).putBoolean(
							"shownotify", true);
					Toast.makeText(
							context,
							context.getString(R.string.Set_exit_adddownloadtask),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(
							context,
							context.getString(R.string.Set_exit_downloadtaskexist),
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private boolean installApk(String path) {
		boolean ret = false;
		File apkfile = new File(path);
		// Returns true only when the file exists and the installer activity started.
		// FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
		if (apkfile.exists()) {
			try {
				Uri uri = Uri.parse("file://" + path);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(uri,
						"application/vnd.android.package-archive");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				ret = true;
			} catch (Exception e) {
				Log.i("installer", "exception=" + e.getMessage());
				ret = false;
			}
		}
		return ret;
	}

	public void setUpdateListener(UpdateListener listener) {
		this.updateListener = listener;
	}
}
