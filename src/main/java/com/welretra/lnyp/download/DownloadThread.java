/*
 * Downloads the APK at DownloadInfo.url into AppConstants.apkPath and records the outcome. run
 * reports WAIT_DOWNLOAD, then prepareFile gives an empty file, and download streams the body into
 * it. On a complete read, run stores the size, version and install path and may open the
 * installer. Every state goes through DownloadManager. The finally block removes the task from
 * DownloadExecutor, so the URL can be queued again. The whole job runs while holding the
 * DownloadInfo's monitor.
 */
package com.welretra.lnyp.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.welretra.lnyp.util.AppConstants;
import com.welretra.lnyp.util.DownloadInfo;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载处理类
 *
 */
public class DownloadThread implements Runnable {
    DownloadInfo info = null;
    private RandomAccessFile outputFile;
    /**
     * Set only by download, when the bytes read equal totalSize; run checks it after closing the
     * file.
     */
    private boolean completed           = false;
    private DownloadPreferences preferences   = null;
    private Context context = null;
    private File apkFile;
    public DownloadThread(DownloadInfo info, Context context){
        this.info   = info;
        preferences = DownloadPreferences.getInstance(context);
        this.context   = context.getApplicationContext();
    }

    @Override
    public void run() {
    	
    		
        System.out.println("DownloadThread run");
        DownloadManager.getInstance().notifyController(info, DownloadState.WAIT_DOWNLOAD, context);
        try {
            // Locking the info object keeps two runs sharing it from writing the file at the same
            // time.
            synchronized (info) {
                // prepareFile always returns false, so download always runs.
                boolean hasCompleted = prepareFile();
                if (!hasCompleted){
                	download(outputFile);
                }
                    
                // Closed before success is recorded. The finally block closes the file again, and
                // closeQuietly accepts that.
                closeQuietly(
                outputFile);                // 关闭文件
                //当下载完成的时候，记录文件大小，版本号
                if (completed) {	//下载完成                	
                    // prepareFile resets these records to "0" at the start, so they hold a real
                    // size and version only after a complete download.
                    DownloadPreferences.getInstance(context).putString("downloadedsize", String.valueOf(info.totalSize));
                    DownloadPreferences.getInstance(context).putString("downloadedversion", info.version);
                    DownloadPreferences.getInstance(context).putString("installurl", apkFile.getPath());
                    // installApk runs only when shownotify is true, the same flag that gates the
                    // notifications.
                    boolean shownotification=DownloadPreferences.getInstance(context).getBoolean("shownotify");        			
        			if(shownotification)
        				//自动增加安装提示
        				installApk();
                }
            }
        } catch (Exception e) {
            
            e.printStackTrace();

        } finally {
            // Runs after success, failure or an exception, so runningTasks never keeps this URL.
            closeQuietly(outputFile);  // 关闭文件
            DownloadExecutor.getInstance().removeTask(info.url);
        }
    }

    /**
     * Creates the folder if missing, and deletes and recreates any old APK so writing starts from
     * an empty file. "rwd" mode makes each write reach storage synchronously.
     */
    Boolean prepareFile() throws IOException{
        apkFile= new File(AppConstants.apkPath);
        File folder = new File(AppConstants.downloadDir);
        if(!folder.exists()){
            folder.mkdirs();
        }
       if(apkFile.exists()){
            apkFile.delete();
            apkFile.createNewFile();	//安装包覆盖
        } 

        outputFile = new RandomAccessFile(apkFile,"rwd");
        setFilePermissions(
        );
        outputFile.seek(info.downloadedSize);
        // Clears the stored size and version before writing, so an interrupted download leaves no
        // completed record.
        DownloadPreferences.getInstance(context).putString("downloadedsize", "0");
        DownloadPreferences.getInstance(context).putString("downloadedversion", "0");
        return false;
    }
    /**
     * Uses a 30-second connect timeout and a 10-second read timeout. connect() runs here, so
     * download can read the response at once.
     */
    HttpURLConnection openConnection2(DownloadInfo info) throws IOException {
        URL url = new URL(info.url);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(30 * 1000);
        conn.setReadTimeout(10 * 1000);
        conn.setRequestMethod("GET");
        conn.setDoInput(true);
        conn.connect();
        return conn;
    }
    /**
     * Copies the body in 10 KB chunks and reports DOWNLOADING after each one. Success needs readed
     * to equal totalSize exactly: a 5,242,880-byte file takes 512 full reads and is marked
     * complete. A shorter or longer body reports DOWNLOAD_FAILED.
     */
    void download(RandomAccessFile outputFile){
        HttpURLConnection connection = null;
        InputStream input  = null;
        try {
        	connection = openConnection2(info);
            int response = connection.getResponseCode();
            input = connection.getInputStream();
            byte[] buff = new byte[10*1024];//10KB
            int cnt = input.read(buff);
            long readed = 0;
            while(cnt != -1){
                outputFile.write(buff,0,cnt);
                readed += cnt;
                // info keeps the running total used for the notification percent, while readed
                // counts only this connection.
                info.addDownloaded(cnt);
                DownloadManager.
                        getInstance(
                                ).notifyController(info, DownloadState.DOWNLOADING, context);
                cnt = input.read(buff);
            }
            if(readed == info.totalSize)    {
            	//下载完整
            	completed = true;
                
                DownloadManager.getInstance().notifyController(info, DownloadState.DOWNLOAD_VALID, context);
            }
            else  {
            	//下载不完整
            	
                DownloadManager.getInstance().notifyController(info, DownloadState.DOWNLOAD_FAILED, context);          	
            }
            System.out.println("download size="+readed);
            System.out.println("apk size="+info.totalSize);
        } catch (Exception e) {
            // Connection or read errors report failure. completed stays false, so run records
            // nothing.
            DownloadManager.getInstance().notifyController(info, DownloadState.DOWNLOAD_FAILED,context);
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            closeQuietly(
            input);
        }
    }
    private void closeQuietly(Closeable closeable){
        if(closeable != null){
            try{
                closeable.close();
            }catch(IOException e){
                e.printStackTrace();
            }
        }
    }
    private void installApk(){
    	try{
    		// Uses the same file URI and MIME type as the notifier's install intent. Any
    		// exception, such as no matching activity, is ignored.
    		Uri uri = Uri.parse("file://"+apkFile.getPath());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
    	}catch(Exception e){
    		
    	}
    }
    private void setFilePermissions(){
        try{
            // Calls android.os.FileUtils.setPermissions through reflection, with mode 0644 (owner
            // read/write, others read) and -1 for owner and group. Any failure only prints the
            // stack trace.
            Class<?> fileUtils = Class.forName ("android.os.FileUtils");
            Object fileUtilsObj = fileUtils.newInstance();
            Method methods[] = fileUtils.getDeclaredMethods();
            for(int i=0;i<methods.length;i++){
                 if(methods[i].getName().equals("setPermissions")){
                     methods[i].invoke(fileUtilsObj, apkFile.getPath(), 0644, -1, -1);
                 }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

}
