/*
 * Routes download states to the DownloadNotifier registered for a URL. DownloadThread reports each
 * state through notifyController. Waiting and progress only update the notification, while failure
 * and success also unregister the notifier and drop the task from DownloadExecutor. Notifications
 * appear only when the stored "shownotify" flag is true, and it reads false when unset.
 */
package com.welretra.lnyp.download;

import android.content.Context;

import com.welretra.lnyp.util.DownloadInfo;

import java.util.Hashtable;

/**
 * 下载管理类
 *
 */
public class DownloadManager {
	private String tag                   = "DownloadDatabaseHelper";

	private DownloadManager(){}
    private static DownloadManager instance = new DownloadManager();

	private final Hashtable<String, DownloadNotifier> controllers = new Hashtable<String, DownloadNotifier>();
	
    public static DownloadManager getInstance(){
        return instance;
    }
    /**
     * Maps every given path to the same notifier, replacing any earlier entry. A null or empty
     * argument does nothing.
     */
    public synchronized void registerController(DownloadNotifier notifier, String... path){
        if (path == null || path.length == 0) {
			return;
		}
        for (String p : path) 	controllers.put(p, notifier);
    }
    public synchronized void unregisterController(String... path) {
    	if (path == null || path.length == 0) {
    		return;
		}
    	for (String p : path) 	controllers.remove(p);
	}
    /**
     * Not synchronized, but Hashtable.get takes the table's own lock.
     */
    public DownloadNotifier getController(String path){
    	return controllers.get(path);
    }
    /**
     * Called after every 10 KB chunk during a download, so the progress branch reads the
     * preference on each chunk. The notifier gets the latest info before any branch runs. With no
     * notifier registered for the URL, nothing happens at all.
     */
    public synchronized void notifyController(DownloadInfo info, DownloadState state, Context context){
    	DownloadNotifier controller = getController(info.url);
    	if(controller != null){
    		controller.setInfo(info);
    		if(state == DownloadState.WAIT_DOWNLOAD){
    			System.out.println("notifyController WAIT_DOWNLOAD");
    			boolean shownotification=DownloadPreferences.getInstance(context).getBoolean("shownotify");
    			if(shownotification)
    				controller.notifyPreparing();
    		}else if(state == DownloadState.DOWNLOADING){  			
    			boolean shownotification=DownloadPreferences.getInstance(context).getBoolean("shownotify");
    			if(shownotification)
    				controller.notifyProgress();
    			
    		}else if(state == DownloadState.DOWNLOAD_FAILED){
    			System.out.println("notifyController DOWNLOAD_FAILED");
    			// Unregistering first means any later report for this URL finds no controller and
    			// is ignored.
    			getInstance().unregisterController(info.url);
    			//移除下载任务
    			DownloadExecutor.getInstance().removeTask(info.url);
    			//通知NotificationBar
    			boolean shownotification=DownloadPreferences.getInstance(context).getBoolean("shownotify");
    			if(shownotification)
    				controller.notifyFailed();
    		}else if(state == DownloadState.DOWNLOAD_VALID){
    			System.out.println("notifyController DOWNLOAD_VALID");
    			getInstance().unregisterController(info.url);
    			// 删除正在下载的线程
    			DownloadExecutor.getInstance().removeTask(info.url);
    			//通知NotificationBar
    			boolean shownotification=DownloadPreferences.getInstance(context).getBoolean("shownotify");
    			if(shownotification)
    				controller.notifyFinished();
    		}     		
    	}
    }
}
