/*
 * ImageSelectFragment creates this adapter with its own resultList as the selected list, and
 * ImageCursorCallbacks swaps in new image lists through setData. setItemSize sets the square cell
 * size; while it is zero, cells keep their inflated size and no thumbnails load. When the camera
 * cell is shown, every image position is shifted by one.
 */
package com.welretra.lnyp.image.select;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.welretra.lnyp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择页的网格：可选的拍照格在最前，其后为图片，选中的图片显示勾选标记。
 */
class SelectImageAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Holds a reference to the fragment's resultList and reads it on every bind; the selection is
     * never copied.
     */
    private final List<String> selected;
    private List<ImageItem> images = new ArrayList<ImageItem>();
    private boolean showCamera = true;
    private int itemSize;

    SelectImageAdapter(Context context, List<String> selected) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.selected = selected;
    }

    void setShowCamera(boolean showCamera) {
        // Refreshes only when the flag actually changes.
        if (this.showCamera != showCamera) {
            this.showCamera = showCamera;
            notifyDataSetChanged();
        }
    }

    boolean isShowCamera() {
        return showCamera;
    }

    void setData(List<ImageItem> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    void setItemSize(int itemSize) {
        if (this.itemSize != itemSize) {
            this.itemSize = itemSize;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep recycled camera cells and image cells from being mixed up in
        // convertView.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the camera cell, which exists only at position 0 and only when it is shown.
        return showCamera && position == 0 ? 0 : 1;
    }

    @Override
    public int getCount() {
        // For example, 10 images with the camera cell shown give 11 cells.
        return showCamera ? images.size() + 1 : images.size();
    }

    @Override
    public Object getItem(int position) {
        if (showCamera) {
            // The camera cell has no item, and images shift by one: for example, position 3 maps
            // to images[2].
            return position == 0 ? null : images.get(position - 1);
        }
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean camera = getItemViewType(position) == 0;
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(camera ? R.layout.item_select_camera : R.layout.item_select_image, parent, false);
        }
        // Compares the height first so the layout params are not replaced on every bind.
        if (itemSize > 0 && view.getLayoutParams().height != itemSize) {
            view.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
        }
        if (!camera) {
            ImageItem item = (ImageItem) getItem(position);
            ImageView image = (ImageView) view.findViewById(R.id.image);
            if (itemSize > 0) {
                // Requests are tagged with the context, so Picasso can pause, resume or cancel
                // them as a group.
                Picasso.with(context).load(new File(item.path)).placeholder(R.drawable.ic_load_default)
                        .tag(context).resize(itemSize, itemSize).centerCrop().into(image);
            }
            // Recycled views may carry an old mark, so the check mark's visibility is set again on
            // every bind.
            view.findViewById(R.id.checkmark).setVisibility(selected.contains(item.path) ? View.VISIBLE : View.GONE);
        }
        return view;
    }
}
