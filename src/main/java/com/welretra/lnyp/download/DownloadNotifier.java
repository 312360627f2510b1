/*
 * Shows a single notification for a download. Each of the four notify methods builds a
 * notification from the current DownloadInfo title and byte counts. Each posts it under the
 * package-name tag with id 0, so every state replaces the previous one. DownloadManager calls
 * setInfo before each notify, so the newest counts are used. Only the finished notice has a tap
 * action, which opens the package installer on AppConstants.apkPath.
 */
package com.welretra.lnyp.download;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.welretra.lnyp.R;
import com.welretra.lnyp.util.AppConstants;
import com.welretra.lnyp.util.DownloadInfo;

import java.io.File;

/**
 * 下载通知类
 *
 */
@SuppressLint("NewApi")
public class DownloadNotifier {
    Context context = null;
    DownloadInfo info = null;
    /**
     * Holds the application context, so the notifier does not keep the creating component alive.
     */
    public DownloadNotifier(DownloadInfo info, Context context){
        this.info = info;
        this.context = context.getApplicationContext();
    }
	public void setInfo(DownloadInfo info) {
		this.info = info;
	}
	/**
	 * Shows a full bar (100 of 100), and a tap opens the installer through createInstallIntent.
	 */
	public void notifyFinished(){
        NotificationManager nm = (NotificationManager)context.getSystemService("notification");
        Notification notification = new Notification.Builder(context)
        .setProgress(100, 100, false)
        .setSmallIcon(R.drawable.ic_launcher)
        .setContentIntent(createInstallIntent(context))
        .setTicker(info.title)
        .setContentText(context.getString(R.string.DownloadNotifier_download_finish))
        .setContentTitle(info.title)
        .setWhen(0)
        .getNotification();

        // 点亮灯光
        notification.ledARGB    =

                0xFF00FF00;
        // The LED is on for 300 ms and off for 1000 ms. FLAG_SHOW_LIGHTS below is needed for these
        // LED fields to take effect.
        notification.ledOnMS    =
                300;
        notification.ledOffMS   =
                1000;
        //让开关亮灯选项生效
       notification.flags   |=
                Notification.FLAG_SHOW_LIGHTS;
        // Uses the same tag and id 0 as the other methods, so it replaces the progress notice
        // rather than adding a second one.
        nm.notify(
                context.getPackageName(), 0, notification);
    }
    public void notifyProgress(){
        NotificationManager nm = (NotificationManager)context.getSystemService("notification");
        // Multiplies before dividing, in long arithmetic. For example, 3,500,000 of 10,000,000
        // bytes gives 350,000,000 / 10,000,000 = 35. The text appends the percent and a closing
        // parenthesis to the resource string.
        final long percent = (info.downloadedSize * 100 / info.totalSize);
        Notification notification = new Notification.Builder(context)
        .setProgress(100,(int) percent, false)
        .setSmallIcon(R.drawable.ic_launcher)
        .setTicker(info.title)
        .setContentText(context.getString(R.string.DownloadNotifier_downloading)+
        (int) percent +
        "%)")
        .setContentTitle(info.title)
        .setWhen(0)
        .getNotification();

        // 点亮灯光
        notification.ledARGB    =

                0xFF00FF00;
        notification.ledOnMS    =
                300;
        notification.ledOffMS   =
                1000;
        //让开关亮灯选项生效
       notification.flags   |=
                Notification.FLAG_SHOW_LIGHTS;
        nm.notify(
                context.getPackageName(), 0, notification);
    }
    /**
     * Posted for WAIT_DOWNLOAD, showing an empty bar (0 of 100).
     */
    public void notifyPreparing(){
        NotificationManager nm = (NotificationManager)context.getSystemService("notification");
        Notification notification = new Notification.Builder(context)
        .setProgress(100, 0, false)
        .setSmallIcon(R.drawable.ic_launcher)
        .setTicker(info.title)
        .setContentText(context.getString(R.string.DownloadNotifier_download_pre))
        .setContentTitle(info.title)
        .setWhen(0)
        .getNotification();

        // 点亮灯光
        notification.ledARGB    =

                0xFF00FF00;
        notification.ledOnMS    =
                300;
        notification.ledOffMS   =
                1000;
        //让开关亮灯选项生效
       notification.flags   |=
                Notification.FLAG_SHOW_LIGHTS;
        nm.notify(
                context.getPackageName(), 0, notification);
    }
    public void notifyFailed(){
        NotificationManager nm = (NotificationManager)context.getSystemService("notification");
        // Uses the same formula as notifyProgress, so the bar stays where the download stopped.
        final int progress = (int)(info.downloadedSize * 100 / info.totalSize);
        Notification notification = new Notification.Builder(context)
        .setProgress(100,progress, false)
        .setSmallIcon(R.drawable.ic_launcher)
        .setTicker(info.title)
        .setContentText(context.getString(R.string.DownloadNotifier_download_fail))
        .setContentTitle(info.title)
        .setWhen(0)
        .getNotification();

        // 点亮灯光
        notification.ledARGB    =

                0xFF00FF00;
        notification.ledOnMS    =
                300;
        notification.ledOffMS   =
                1000;
        //让开关亮灯选项生效
       notification.flags   |=
                Notification.FLAG_SHOW_LIGHTS;
        nm.notify(
                context.getPackageName(), 0, notification);
    }
    /**
     * Builds a view intent on the APK file with the package archive MIME type. NEW_TASK is needed
     * because the intent starts from a non-activity context.
     */
    private PendingIntent createInstallIntent(Context context) {
        File file = new File(AppConstants.apkPath);
        Uri uri = Uri.parse("file://"+file.getPath());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, 0, intent, 0);
    }
}
