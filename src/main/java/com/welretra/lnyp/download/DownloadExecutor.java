/*
 * Singleton that runs DownloadThread jobs on a three-thread pool and tracks the running ones by
 * URL, so one URL cannot be started twice. DownloadThread and DownloadManager call removeTask when
 * a job ends or fails, which frees the URL for a new addTask.
 */
package com.welretra.lnyp.download;

import android.content.Context;

import com.welretra.lnyp.util.DownloadInfo;

import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池管理类
 *
 */
public class DownloadExecutor {
    private static DownloadExecutor instance = new DownloadExecutor();
    private DownloadExecutor(){}
    public static synchronized DownloadExecutor getInstance(){
        return instance;
    }

    //线程池
    private final int         poolSize					= 3;
	private ExecutorService   executor					= Executors.newFixedThreadPool(poolSize);
	private Hashtable<String, DownloadThread> runningTasks 		= new Hashtable<String, DownloadThread>();
	
	private String name = "DownloadExcutor";    

	/**
	 * A pool that shutdown has stopped is replaced on the next task, so shutdown does not end
	 * downloading for good.
	 */
	public synchronized void execute(Runnable runnable) {
        if(executor.isShutdown()){
            executor = Executors.newFixedThreadPool(poolSize);
        }
        executor.execute(runnable);
    }
	public synchronized void shutdown(){
        executor.shutdown();
    }

	public synchronized boolean isDownloading(DownloadInfo info) {
		return runningTasks.containsKey(info.url);
	}
	
	public synchronized boolean hasTasks() {
		return runningTasks.size() > 0;
	}
	
	/**
	 * Returns false and starts nothing if the URL is already tracked. The check, the start and the
	 * put happen under one lock, so two callers with the same URL cannot both start it.
	 */
	public synchronized boolean addTask(DownloadInfo info, Context context) {
		if (runningTasks.containsKey(info.url)) {
			return false;
		}		
		DownloadThread thread = new DownloadThread(info, context);
		execute(thread);
		runningTasks.put(info.url, thread);
		return true;
	}
	
	public synchronized void removeTask(String url) {
		runningTasks.remove(url);
	}

}
