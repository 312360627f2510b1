package com.welretra.lnyp.image.select;

/**
 * 图片项：本地图片的路径
 */
public class ImageItem {
    /**
     * Absolute file path, also the key kept in the selected lists.
     */
    public String path;

    public ImageItem(String path) {
        this.path = path;
    }
}
