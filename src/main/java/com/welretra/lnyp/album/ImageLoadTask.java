/*
 * Decodes a thumbnail, downsampled toward 300 by 300 pixels, from a file path on a background
 * thread and hands it to an ImageCallback on the UI thread. doInBackground casts its parameters to
 * String[] and forwards them to decodeInBackground; onPostExecute passes the result to
 * deliverBitmap, which skips the callback when no bitmap was decoded.
 */
package com.welretra.lnyp.album;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;

public class ImageLoadTask extends AsyncTask
{
	ImageCallback callback;
	ImageView target;
	final MediaLoader owner;

    ImageLoadTask(MediaLoader mediaLoader, ImageView imageView, ImageCallback imagecallback)
    {
        owner = mediaLoader;
        target = imageView;
        callback = imagecallback;
    }

    protected Bitmap decodeInBackground(String... args)
    {
        Bitmap bitMap = null;
        if(args != null)
        {
            try
            {
                // With several paths each is decoded in turn and only the last bitmap is kept; a
                // missing file ends the loop and returns whatever was decoded before it.
                for(int i = 0; i < args.length; i++)
                    bitMap = owner.decodeSampledBitmap(Uri.fromFile(new File(args[i])), 300, 300);
            }
            catch(FileNotFoundException e)
            {
                e.printStackTrace();
            }
        }
        return bitMap;
    }

    protected void deliverBitmap(Bitmap result)
    {
        super.onPostExecute(result);
        if(result != null)
            callback.onImageLoaded(target, result);
    }

    @Override
    protected Object doInBackground(Object aobj[])
    {
        // The cast works only if execute was given a String[]; MediaLoader.loadImage passes its
        // String varargs array.
        return decodeInBackground((String[])(String[])aobj);
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        deliverBitmap((Bitmap)obj);
    }
}
