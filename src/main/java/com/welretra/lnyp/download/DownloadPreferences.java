/*
 * Process-wide wrapper around the private "DOWNLOAD" SharedPreferences file. It holds the
 * downloaded size, version, install path and the shownotify flag. The first getInstance call fixes
 * the context, and later contexts are ignored.
 */
package com.welretra.lnyp.download;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 共享文件类
 *
 */
public class DownloadPreferences {
    private SharedPreferences sharedPreferences;
    private static DownloadPreferences instance= null;
    private SharedPreferences.Editor editor;
    private DownloadPreferences(Context context){
        sharedPreferences = context.getSharedPreferences("DOWNLOAD", Context.MODE_PRIVATE);
        editor=sharedPreferences.edit();
    }
    public static DownloadPreferences getInstance(Context context){
        if(instance == null){
            instance = new DownloadPreferences(context);
        }
        return instance;
    }
    /**
     * Each put takes a fresh editor and commits synchronously, so the value is stored when the
     * call returns.
     */
    public void putString(String key, String value){
    	editor=sharedPreferences.edit();
    	editor.putString(key, value);
        editor.commit();
    }
    public void putBoolean(String key,Boolean value){
    	
    	editor=sharedPreferences.edit();
    	editor.putBoolean(key, value);
    	editor.commit();
    	
    }
    /**
     * A missing key reads as false, so notifications stay off until shownotify is stored as true.
     */
    public Boolean getBoolean(String key){
    	return sharedPreferences.getBoolean(key, false);
    }
    
    /**
     * A missing key reads as null.
     */
    public String getString(String key){
        return sharedPreferences.getString(key, null);
    }
}
