/*
 * A plain holder that ImageCursorCallbacks fills while grouping gallery rows. The cover is the
 * first image seen for the folder, and images grows as more rows arrive.
 */
package com.welretra.lnyp.image.select;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片文件夹：名称、路径、封面和其中的图片
 */
public class FolderItem {
    public String name;
    public String path;
    public ImageItem cover;
    public List<ImageItem> images = new ArrayList<ImageItem>();

    public FolderItem(String name, String path, ImageItem cover) {
        this.name = name;
        this.path = path;
        this.cover = cover;
    }
}
