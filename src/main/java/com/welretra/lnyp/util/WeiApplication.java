/*
 * Application subclass that sets up skins, a looper holder, the app directories and the image
 * loader at startup. It also keeps process-wide state: a static shared map, a session key and a
 * pay result. getInstance lazily creates an instance if none exists, and onCreate replaces it with
 * the framework-created one, so callers running after onCreate get the real application.
 */
package com.welretra.lnyp.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import cn.sharesdk.framework.ShareSDK;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.welretra.lnyp.R;
import com.welretra.lnyp.skin.SkinManager;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class WeiApplication extends Application {
	
	private static WeiApplication instance = null;
	
	/**
	 * A plain HashMap shared by all callers for the life of the process.
	 */
	public static HashMap<String, Object> sharedData = new HashMap<String, Object>();
	
	private static ImageCache helper = null;

	private File cacheDirectory;
	
	private List<Activity> activities;
	private int counter;
	private int state;
	
	private String sessionKey;

	public WeiApplication() {
		activities = new LinkedList<Activity>();
		counter = 0; 
		// getPayResult returns -1000 until setPayResult is called.
		state = -1000;
		sessionKey = null;		
	}

	public static synchronized WeiApplication getInstance() {
		if (null == instance) {
			instance = new WeiApplication();
		}
		
		return instance;
	}

	@Override
	public void onLowMemory() {
		// Stops ShareSDK before the default low-memory handling, then requests a garbage
		// collection.
		ShareSDK.stopSDK(this);
		super.onLowMemory();
		System.gc();
	}

	@Override
	public void onTerminate() {
		SkinManager.release();
		
		super.onTerminate();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		SkinManager.init(this);
		
		LooperHolder.getInstance().init(this);
		
		
		File rootDir = new File(AppConstants.rootDir);
		File memoDir = new File(AppConstants.memoDir);
		File selectImageDir = new File(AppConstants.selectImageDir);
		File downloadDir = new File(AppConstants.downloadDir);
		
		
		// mkdirs also creates missing parents; the exists checks skip the call on later launches.
		if (!rootDir.exists()) {
			rootDir.mkdirs();
		}
		if (!memoDir.exists()) {
			memoDir.mkdirs();
		}
		if (!downloadDir.exists()) {
			downloadDir.mkdirs();
		}
		if (!selectImageDir.exists()) {
			selectImageDir.mkdirs();
		}
		
		// This is assigned after directory setup and before initImageLoader, so getInstance
		// returns this object from here on.
		instance = this;
		initImageLoader(instance);
	}
	
	private void initImageLoader(Context context) {
        cacheDirectory = StorageUtils.getCacheDirectory(context);
        File imageCache = new File(cacheDirectory.getAbsolutePath() + "/imageCache");
        // mkdir is tried only when the folder is missing. If it fails, the plain cache directory
        // serves as the disk cache.
        if (!imageCache.exists() && !imageCache.mkdir()) {
        	imageCache = StorageUtils.getCacheDirectory(context);
        }
        
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_load_default) // 解码中显示的图片
                .cacheInMemory(true)                            // 是否内存缓存
                .cacheOnDisk(true)                              // 是否SD卡缓存
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2) // 缩放类型
                .bitmapConfig(Bitmap.Config.RGB_565)            // 图片格式
                .considerExifParams(true)                       // 是否考虑JPEG图像EXIF参数(旋转,翻转)
                .resetViewBeforeLoading(false)                  // 加载前是否重置ImageView
                .build();                                       // 配置参数
        
        // Threads run at NORM_PRIORITY - 2, which is 3, below normal priority. LIFO order loads
        // the most recently requested images first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration
                .Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)       // 线程优先级
                .diskCache(new UnlimitedDiscCache(imageCache))
                .tasksProcessingOrder(QueueProcessingType.LIFO) // 加载规则
                .defaultDisplayImageOptions(defaultOptions)     // default显示图片参数
                .writeDebugLogs()                               // Print log in console
                .build();                                       // Builds configuration.
        ImageLoader.getInstance().init(config);
    }
	
	public String getVersionName(Context context) {
		String version = "";
		
		try {
			// Prefixes "V", so versionName 1.2 yields "V1.2". The result is empty if the package
			// lookup fails.
			version = "V" + context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			version = "";
			e.printStackTrace();
		}
		
		return version;
		
	}

	public String getGoodsId() {
		return sessionKey;
	}

	/**
	 * Stores into sessionKey. GoLoginClickListener calls this, and getGoodsId returns the same
	 * value.
	 */
	public void setGoodsId(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public int getPayResult() {
		return state;
	}

	public void setPayResult(int state) {
		this.state = state;
	}
}
