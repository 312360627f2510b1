/*
 * Backs the folder popup of ImageSelectFragment, and ImageCursorCallbacks fills it through
 * setData. Position 0 is an extra all-photos row built on the fly from every folder, so each list
 * position is one more than its index in folders.
 */
package com.welretra.lnyp.image.select;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welretra.lnyp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件夹列表：第一行为“所有照片”，其后每个文件夹一行（封面、名称、张数），当前文件夹带标记。
 */
class FolderAdapter extends BaseAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    private List<FolderItem> folders = new ArrayList<FolderItem>();
    /**
     * Counts in adapter positions, so 0 marks the all-photos row, not the first folder.
     */
    private int selectIndex = 0;

    FolderAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    void setData(List<FolderItem> folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }

    void setSelectIndex(int selectIndex) {
        // Picking the row that is already marked causes no redraw.
        if (this.selectIndex != selectIndex) {
            this.selectIndex = selectIndex;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Adds one row for all-photos, so an empty folder list still gives a count of 1.
        return folders.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The all-photos row has no folder behind it, so callers get null for it.
        return position == 0 ? null : folders.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_select_folder, parent, false);
        String name = "所有照片";
        int count = 0;
        // The all-photos row borrows the first folder's cover. Because folders are built in
        // newest-first order, that cover is the newest image overall.
        ImageItem cover = folders.isEmpty() ? null : folders.get(0).cover;
        if (position == 0) {
            // Sums every folder's size: for example, folders of 3 and 5 images show 8.
            for (FolderItem f : folders) {
                count += f.images.size();
            }
        } else {
            FolderItem folder = folders.get(position - 1);
            name = folder.name;
            count = folder.images.size();
            cover = folder.cover;
        }
        ((TextView) view.findViewById(R.id.name)).setText(name);
        ((TextView) view.findViewById(R.id.size)).setText(count + "张");
        ImageView coverView = (ImageView) view.findViewById(R.id.cover);
        if (cover != null) {
            // Covers are decoded at 100x100 and center-cropped, so no full-size bitmap is loaded
            // for a thumbnail.
            Picasso.with(context).load(new File(cover.path)).placeholder(R.drawable.ic_load_default)
                    .resize(100, 100).centerCrop().into(coverView);
        }
        // INVISIBLE, unlike GONE, keeps the indicator's space, so marked and unmarked rows have
        // the same layout.
        view.findViewById(R.id.indicator).setVisibility(position == selectIndex ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
