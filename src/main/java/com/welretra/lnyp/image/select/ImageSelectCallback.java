package com.welretra.lnyp.image.select;

import java.io.File;

/**
 * 图片选择回调
 */
public interface ImageSelectCallback {

    /**
     * 图片文件回调
     *
     * @param file 图片文件
     */
    public void onFileChosen(File file);

    /**
     * 选择图片回调
     *
     * @param path 图片路径
     */
    public void onPathChosen(String path);

    /**
     * 预览图片回调
     *
     * @param path 图片路径
     */
    public void onPathPreviewed(String path);


    /**
     * Reports a removed image by path, like the other path callbacks.
     */
    public void onPathDeleted(String path);
}
