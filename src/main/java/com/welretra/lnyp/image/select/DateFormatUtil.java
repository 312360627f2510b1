/*
 * Formats millisecond timestamps as date strings, by default in a Chinese year-month-day pattern,
 * including a file's last-modified time.
 */
package com.welretra.lnyp.image.select;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtil {

    /**
     * 转化时间的显示格式
     *
     * @param date 日期
     * @return 格式化后的时间
     */
    public static String formatDate(long date, String formatPattern) {
        // A new formatter per call, so callers share no formatter state.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatPattern, Locale.CHINA);
        return simpleDateFormat.format(new Date(date));
    }

    public static String formatDate(long date) {
        return formatDate(date, "yyyy年MM月dd日");
    }

    public static String formatFileModifiedDate(String filePath) {
        File file = new File(filePath);

        // A missing file yields a fixed fallback string, not a formatted date.
        return file.exists() ? formatDate(file.lastModified()) : "1970-01-01";
    }
}
