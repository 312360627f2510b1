/*
 * onCreateView reads the arguments, builds both adapters and wires the helper listeners.
 * onActivityCreated then starts loader 0 through ImageCursorCallbacks, which fills imageAdapter
 * and, once, folderAdapter, and sets folderLoaded. The fragment keeps its own resultList, which
 * imageAdapter reads to draw check marks. Every change is also reported to the host activity
 * through ImageSelectCallback, so the host must implement that interface. The camera path first
 * inserts a MediaStore row and hands its Uri to the camera, and onActivityResult then resolves or
 * deletes that row.
 */
package com.welretra.lnyp.image.select;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListPopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.welretra.lnyp.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片选择：按时间列出本机图片（第一格为拍照），底部按钮切换文件夹，多选模式最多选 max_select_count 张，
 * 结果经 ImageSelectCallback 交给宿主页面。
 */
public class ImageSelectFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument and intent keys shared with ImageSelectActivity and BaseSelectActivity.
     */
    public static final String EXTRA_MAX_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_DEFAULT_LIST = "default_list";
    /**
     * selectImage treats any mode other than MODE_SINGLE as multi-select.
     */
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;
    /**
     * Request code that onActivityResult matches to recognize camera results.
     */
    private static final int REQUEST_CAMERA = 100;

    GridView gridView;
    SelectImageAdapter imageAdapter;
    FolderAdapter folderAdapter;
    ListPopupWindow folderPopup;
    TextView categoryText;
    TextView timeText;
    private View footer;
    /**
     * Kept as a field so the host activity can restart loader 0 with the same callbacks after
     * permission is granted.
     */
    final ImageCursorCallbacks loaderCallbacks = new ImageCursorCallbacks(this);
    /**
     * ImageCursorCallbacks sets this after the first full load; it then stays true, so later loads
     * only refresh the images.
     */
    boolean folderLoaded = false;
    /**
     * The same list object is imageAdapter's selected list, so changes here show up after
     * notifyDataSetChanged without any copying.
     */
    private ArrayList<String> resultList = new ArrayList<String>();
    private int maxCount;
    /**
     * Holds the pending MediaStore row from openCamera until onActivityResult; it is null when no
     * capture is pending.
     */
    private Uri cameraUri;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_select, container, false);
        Bundle args = getArguments();
        maxCount = args.getInt(EXTRA_MAX_COUNT, 9);
        int mode = args.getInt(EXTRA_SELECT_MODE, MODE_MULTI);
        ArrayList<String> defaults = args.getStringArrayList(EXTRA_DEFAULT_LIST);
        // In single mode the defaults are dropped, so no image starts checked.
        if (mode == MODE_MULTI && defaults != null) {
            resultList.addAll(defaults);
        }
        imageAdapter = new SelectImageAdapter(getActivity(), resultList);
        imageAdapter.setShowCamera(args.getBoolean(EXTRA_SHOW_CAMERA, true));
        folderAdapter = new FolderAdapter(getActivity());

        timeText = (TextView) view.findViewById(R.id.timeline_area);
        timeText.setVisibility(View.GONE);
        footer = view.findViewById(R.id.footer);
        footer.setOnClickListener(new ImageSelectClickListener(this));
        categoryText = (TextView) view.findViewById(R.id.category_btn);
        categoryText.setText("所有照片");
        categoryText.setOnClickListener(this);

        gridView = (GridView) view.findViewById(R.id.grid);
        gridView.setAdapter(imageAdapter);
        gridView.setOnScrollListener(new ImageSelectScrollListener(this));
        gridView.setOnItemClickListener(new ImageItemClickListener(this, mode));
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ColumnWidthLayoutListener(this));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().getSupportLoaderManager().initLoader(0, null, loaderCallbacks);
    }

    /** 底部文件夹按钮：打开或关闭文件夹列表 */
    @Override
    public void onClick(View v) {
        // The popup is built on the first click so it can use the grid's measured height: for
        // example, a 1600px grid gives a 1000px list.
        if (folderPopup == null) {
            folderPopup = new ListPopupWindow(getActivity());
            folderPopup.setAdapter(folderAdapter);
            folderPopup.setWidth(ListPopupWindow.MATCH_PARENT);
            folderPopup.setHeight(gridView.getHeight() * 5 / 8);
            folderPopup.setAnchorView(footer);
            folderPopup.setModal(true);
            folderPopup.setOnItemClickListener(new FolderItemClickListener(this));
        }
        // A second click on the same button closes the list.
        if (folderPopup.isShowing()) {
            folderPopup.dismiss();
        } else {
            folderPopup.show();
        }
    }

    /** 拍照：照片写入系统图库，拍完后作为选中的文件交给宿主 */
    void openCamera() {
        // Same limit check as in selectImage, so a photo cannot push the count past maxCount.
        if (resultList.size() >= maxCount) {
            Toast.makeText(getActivity(), getString(R.string.image_select_max, maxCount), Toast.LENGTH_SHORT).show();
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            // If the insert or the camera launch throws, the catch shows a toast and no capture
            // starts.
            cameraUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes and any result that arrives after cameraUri has been
        // cleared.
        if (requestCode != REQUEST_CAMERA || cameraUri == null) {
            return;
        }
        ContentResolver resolver = getActivity().getContentResolver();
        if (resultCode == Activity.RESULT_OK) {
            // Reads the file path MediaStore stored for the new row, because the host expects a
            // File.
            Cursor cursor = resolver.query(cameraUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    ((ImageSelectCallback) getActivity()).onFileChosen(new File(cursor.getString(0)));
                }
                cursor.close();
            }
        } else {
            // On cancel, the row inserted in openCamera is deleted, so no empty gallery entry is
            // left behind.
            resolver.delete(cameraUri, null, null);
        }
        // Cleared in both branches, so a repeated result cannot reuse the row.
        cameraUri = null;
    }

    /** 单选时直接返回；多选时切换该图片的选中状态 */
    void selectImage(ImageItem item, int mode) {
        if (item == null) {
            return;
        }
        // The host activity must implement ImageSelectCallback; otherwise this cast throws
        // ClassCastException.
        ImageSelectCallback callback = (ImageSelectCallback) getActivity();
        if (mode == MODE_SINGLE) {
            // Single mode ignores resultList and maxCount.
            callback.onPathPreviewed(item.path);
        } else if (resultList.contains(item.path)) {
            // Removes the path locally first and then tells the host, keeping both lists in step.
            resultList.remove(item.path);
            callback.onPathDeleted(item.path);
        } else if (resultList.size() >= maxCount) {
            Toast.makeText(getActivity(), getString(R.string.image_select_max, maxCount), Toast.LENGTH_SHORT).show();
        } else {
            resultList.add(item.path);
            callback.onPathChosen(item.path);
        }
        // Redraws the check marks, and runs even when the limit toast blocked the change.
        imageAdapter.notifyDataSetChanged();
    }
}
