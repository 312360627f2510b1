/*
 * Runs the app's update check against the local test server in three ways: a manual check from the
 * about screen, the automatic check the main screen makes when it starts, and a manual check when
 * no newer version exists or the server is gone. Each test finds its dialogs through the shared
 * dialog() helper. offer() waits until a dialog has a confirm button and checks that its title is
 * the new-version string. The download test compares the saved file byte for byte with what the
 * server serves, then reads the finished notification.
 */
package com.welretra.lnyp.activity;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.welretra.lnyp.AppTestBase;
import com.welretra.lnyp.R;
import com.welretra.lnyp.util.PrefsHelper;

import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class AboutUsActivityTest extends AppTestBase {

	@Test
	public void checkFindsVersionDownloadsTheApkAndOpensTheInstaller() throws Exception {
		AboutUsActivity about = launch(AboutUsActivity.class);
		click(about, R.id.check_view);
		// Blocks until the update offer is showing. It fails here if the title is not the
		// new-version text.
		Dialog offer = offer();
		click(offer.getWindow().getDecorView(), R.id.btn_confirm_positive);
		assertEquals(string(R.string.Set_exit_adddownloadtask), toast());
		// The installer is started only after the download finishes, so this intent also marks the
		// end of the download.
		Intent install = nextStarted();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		InputStream served = new URL("http://127.0.0.1:18080/files/lingnanyoupin.apk").openStream();
		// The intent's data path is the downloaded file, and its bytes must equal the server's
		// copy exactly.
		assertArrayEquals(served.readAllBytes(), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		// The finished notification is looked up under the app's package name as tag, with id 0.
		Notification done = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(app.getPackageName(), 0);
		assertEquals(string(R.string.DownloadNotifier_download_finish), done.extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void mainScreenChecksByItself() throws Exception {
		PrefsHelper.getInstance(app).putInt("enter_type", 0);
		MainActivity main = launch(MainActivity.class);
		Dialog offer = offer();
		assertEquals("修复若干问题，提升稳定性。", ((TextView) offer.findViewById(R.id.tv_confirm_msg)).getText().toString());
		click(offer.getWindow().getDecorView(), R.id.btn_confirm_negative);
		assertFalse(offer.isShowing());
		assertFalse(main.isFinishing()); // an update that is not forced may be put off
	}

	@Test
	public void latestVersionTipOnAManualCheckOnlyAndAFailedCheckSaysItFailed() throws Exception {
		// With the installed version name set to 1.1, the check finds nothing newer, and the tip
		// shows this name after a "V".
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1";
		PrefsHelper.getInstance(app).putInt("enter_type", 0);
		launch(MainActivity.class);
		// The main screen's automatic check records versiontime in the EBANK preferences when it
		// finishes. Waiting for that value proves that no tip followed an automatic check.
		waitFor(() -> app.getSharedPreferences("EBANK", 0).getLong("versiontime", 0) > 0);
		assertFalse(tipShown());
		AboutUsActivity about = launch(AboutUsActivity.class);
		click(about, R.id.check_view);
		waitFor(this::tipShown);
		String tip = ((TextView) dialog().findViewById(R.id.tv_tip_dialog_content)).getText().toString();
		assertEquals(string(R.string.Set_exit_latestversion) + "V1.1", tip);
		click(dialog().getWindow().getDecorView(), R.id.btn_tip_dialog_positive);
		// With the server stopped, the next manual check can only fail. It must give the timeout
		// toast and no tip.
		server.stop();
		click(about, R.id.check_view);
		waitFor(() -> string(R.string.common_network_timeout).equals(toast()));
		assertFalse(tipShown());
	}

	/**
	 * Only the tip dialog has tv_tip_dialog_content, so the update offer, which uses the confirm
	 * layout, never counts as a tip.
	 */
	private boolean tipShown() {
		return dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.tv_tip_dialog_content) != null;
	}

	private Dialog offer() throws Exception {
		waitFor(() -> dialog() != null && dialog().findViewById(R.id.btn_confirm_positive) != null);
		assertEquals(string(R.string.Set_exit_newversion), ((TextView) dialog().findViewById(R.id.tv_confirm_title)).getText().toString());
		return dialog();
	}
}
