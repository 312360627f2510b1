/*
 * Holds app-wide server addresses and local storage paths as static fields. Each address is read
 * once, through ConfigReader, when the class is first loaded.
 */
package com.welretra.lnyp.util;

import android.os.Environment;

import com.welretra.lnyp.config.ConfigReader;

public class AppConstants {


    public static final String httpUrl = ConfigReader.getInstance().getProperty("url_http");
    public static final String picUrlHttp = ConfigReader.getInstance().getProperty("pic_url_http");
    public static final String activityUrl = ConfigReader.getInstance().getProperty("activity_url_http");
    public static final String searchUrl = ConfigReader.getInstance().getProperty("url_search");
    public static final String wishUrl = ConfigReader.getInstance().getProperty("url_wish");
    public static final String financialUrl = ConfigReader.getInstance().getProperty("financial_url");
    public static final String taskUrl = ConfigReader.getInstance().getProperty("task_url");

    public static final String imageUrl = ConfigReader.getInstance().getProperty("url_image");
    public static final String versionUrl = ConfigReader.getInstance().getProperty("url_version");
    /**
     * extraUrl and baseUrl are the only non-final fields here, so other code can reassign them
     * while the app runs.
     */
    public static String extraUrl = "";
    public static String baseUrl = "";
    public static final String NORMALVERSION = "1.0";// 取不到版本号时使用的默认版本号
    /**
     * The storage paths below all build on rootDir, which is taken from the external storage root
     * when the class loads. Each directory path ends with a slash, so a file name can be appended
     * directly; apkPath is downloadDir plus the apk file name.
     */
    public static final String rootDir = Environment.getExternalStorageDirectory() + "/lingnanyoupin/";// app根目录
    public static final String imageDir = rootDir + "image/";// 图片保存目录
    public static final String memoDir = rootDir + "image/memo/";// 备忘录图片保存目录
    public static final String selectImageDir = rootDir + "image/Select/";// 选择图片保存目录
    public static final String downloadDir = rootDir + "download/";
    public static final String apkPath = downloadDir + "lingnanyoupin.apk";


}
