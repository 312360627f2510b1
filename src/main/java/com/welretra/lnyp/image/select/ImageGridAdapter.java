/*
 * Grid adapter for picked images plus a trailing add-picture cell: each path becomes an image cell
 * loaded from its local file. Views are recycled per cell type through a ViewHolderTag, and
 * setPaths swaps the list and refreshes the grid.
 */
package com.welretra.lnyp.image.select;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.lnyp.R;
import com.welretra.lnyp.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择 Adapter
 */
public class ImageGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<String> paths;
    private ImageLoader imageLoader;

    public ImageGridAdapter(Context context, List<String> paths) {
        this.paths = paths;
        inflater = LayoutInflater.from(context);
        imageLoader = BaseActivity.imageLoader;

    }

    @Override
    public int getCount() {
        // Null paths give one cell, the add button; exactly three paths give three cells and no
        // add cell; otherwise one more than the paths, e.g. 2 paths give 3 cells with the add
        // button at index 2.
        return paths == null ? 1 : paths.size() == 3 ? 3 : paths.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // With three paths the position maps straight to the list; otherwise it is shifted down by
        // one, so position 0 and positions past the list size give null.
        return paths != null && paths.size() == 3 ? paths.get(position) : (paths == null || position - 1 < 0 || position > paths.size()) ? null : paths.get(position - 1);
    }

    public void setPaths(ArrayList<String> paths) {
        this.paths = paths;
        ImageGridAdapter.this.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;
        if (isAddButtonPosition(position)) {
            // A recycled view is reused only if its tag marks it as an add-button cell (type 0);
            // otherwise a new one is inflated and tagged.
            if (convertView == null || ((ViewHolderTag) convertView.getTag()).type != 0) {
                convertView = inflater.inflate(R.layout.layout_select_item, parent, false);
                holder = new ImageViewHolder(this);
                holder.imageView = (ImageView) convertView.findViewById(R.id.select_image);
                convertView.setTag(new ViewHolderTag(0, holder));
            } else {
                holder = (ImageViewHolder) ((ViewHolderTag) convertView.getTag()).holder;
            }
            holder.imageView.setImageResource(R.drawable.wish_add_picture);
        } else {
            if (convertView == null || ((ViewHolderTag) convertView.getTag()).type != 1) {
                convertView = inflater.inflate(R.layout.layout_select_item, parent, false);
                holder = new ImageViewHolder(this);
                holder.imageView = (ImageView) convertView.findViewById(R.id.select_image);
                convertView.setTag(new ViewHolderTag(1, holder));
            } else {
                holder = (ImageViewHolder) ((ViewHolderTag) convertView.getTag()).holder;
            }
            String url = "file://" + paths.get(position);
            imageLoader.displayImage(url, holder.imageView, new FadeInImageLoadingListener(this));
        }
        return convertView;
    }

    /**
     * 按钮 添加
     *
     * @param position 位置
     * @return 是否有按钮
     */
    private boolean isAddButtonPosition(int position) {
        // The add button sits just after the last path, or at 0 when there are no paths.
        return position == (paths == null ? 0 : paths.size());
    }
}
