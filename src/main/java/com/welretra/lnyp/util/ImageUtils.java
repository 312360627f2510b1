/*
 * Shrinks images before they are sent. decodeSampled loads a file at a power-of-two subsampling
 * aimed at 320x480. compressForUpload re-encodes the result as JPEG at falling quality until it is
 * about 100 KB. toPngBytes then turns a bitmap into lossless bytes.
 */
package com.welretra.lnyp.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class ImageUtils {
    public static byte[] toPngBytes(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bytes = baos.toByteArray();
        return bytes;
    }


    /**
     * Quality goes 100, 90, and so on down to 0. The loop stops once the length divided by 1024
     * (integer division) is 100 or less, or when it is still too large at quality 0. The returned
     * bitmap is decoded from those JPEG bytes, so its pixel size is unchanged and only the
     * compression artifacts differ.
     */
    public static Bitmap compressForUpload(Bitmap image) {
        ByteArrayOutputStream ss = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, ss);//初始压缩质量为100
        //eg:ss.toByteArray().length/1024 为压缩后的KB大小
        while (ss.toByteArray().length / 1024 > 100) {
            if (options != 0) {//每次压缩质量递减10
                options -= 10;
            } else {
                break;
            }
            ss.reset();
            Log.e("ByteArrayOutputStream", "options=====" + options);
            image.compress(Bitmap.CompressFormat.JPEG, options, ss);
        }
        ByteArrayInputStream ins = new ByteArrayInputStream(ss.toByteArray());
        Bitmap bitmap = BitmapFactory.decodeStream(ins, null, null);
        return bitmap;
    }

    public static Bitmap decodeSampled(String iconPath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen before the real decode.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(iconPath, opts);

        final int reqWidth = 320;
        final int reqHeight = 480;

        int sampleSize = calculateInSampleSize(opts, reqWidth, reqHeight);
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(iconPath, opts);
    }

    /**
     * Doubles the sample size while half of either dimension, divided by it, still exceeds the
     * request. For example, with 2000x3000: halves are 1000x1500, 1500/2=750>480, 1500/4=375 and
     * 1000/4=250 both fit, so the result is 4 and the decode is 500x750.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight
                    || (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }
}
