package com.welretra.lnyp.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.lnyp.util.BitmapLoader;
import com.welretra.lnyp.util.UILApplication;

import java.io.ByteArrayOutputStream;

public class PreviewPageFragment extends Fragment {
    /**
     * The path goes into the arguments Bundle, so a page recreated by the state pager adapter
     * still finds it.
     */
    public static PreviewPageFragment newInstance(String url) {
        PreviewPageFragment fragment = new PreviewPageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ZoomImageView imageView = new ZoomImageView(getActivity());
        String url = getArguments().getString("url");
        Bitmap bitmap;
        // This method only ever sets the flag to false. Once a remote path is seen, later pages
        // take the loader path until other code sets the flag again.
        if (url.contains("http://") || url.contains("https://")){
            PreviewPicActivity.isLocalImage = false;
        }
        if (PreviewPicActivity.isLocalImage) {
            bitmap = loadCompressedBitmap(url);
            imageView.setImageBitmap(bitmap);
            return imageView;
        }
        DisplayImageOptions options = UILApplication.getDefaultImageOptions();
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(url, imageView, options);
        return imageView;
    }

    public static Bitmap loadCompressedBitmap(String path) {
        Bitmap bitmap = BitmapLoader.loadBitmap(path);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 60 of 100. The bytes are decoded back into a new Bitmap, so the image shown is
        // the re-encoded copy, not the loaded original.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
        byte[] imageOfBytes = stream.toByteArray();
        Bitmap bitmapCompressed = decodeBytes(imageOfBytes);
        return bitmapCompressed;
    }

    public static Bitmap decodeBytes(byte[] bytes) {
        // An empty byte array yields null instead of calling the decoder.
        if (bytes.length != 0) {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        return null;
    }
}
