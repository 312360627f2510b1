/*
 * Reads the max count (9 by default), the mode, the camera flag and the starting selection from
 * the launching intent, and passes them to the fragment as arguments. The activity keeps its own
 * resultList, which the fragment updates through the ImageSelectCallback methods. The commit
 * button shows the list's size against maxCount. Read permission is requested on creation, and
 * loader 0 is restarted once it is granted. The back view returns RESULT_CANCELED with no data.
 */
package com.welretra.lnyp.image.select;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;

import com.welretra.lnyp.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片选择页：承载 ImageSelectFragment，点“完成”（或单选、拍照后）以 "select_result" 返回所选图片的本地路径。
 */
public class ImageSelectActivity extends FragmentActivity implements ImageSelectCallback, View.OnClickListener {

    /**
     * Because this is final, the same list object goes into the fragment arguments and the result
     * intent; it is cleared and refilled but never replaced.
     */
    private final ArrayList<String> resultList = new ArrayList<String>();
    private ImageSelectFragment fragment;
    private Button commitButton;
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_select);
        Intent intent = getIntent();
        maxCount = intent.getIntExtra(ImageSelectFragment.EXTRA_MAX_COUNT, 9);
        ArrayList<String> defaults = intent.getStringArrayListExtra(ImageSelectFragment.EXTRA_DEFAULT_LIST);
        if (defaults != null) {
            resultList.addAll(defaults);
        }
        Bundle args = new Bundle();
        args.putInt(ImageSelectFragment.EXTRA_MAX_COUNT, maxCount);
        args.putInt(ImageSelectFragment.EXTRA_SELECT_MODE, intent.getIntExtra(ImageSelectFragment.EXTRA_SELECT_MODE, ImageSelectFragment.MODE_MULTI));
        args.putBoolean(ImageSelectFragment.EXTRA_SHOW_CAMERA, intent.getBooleanExtra(ImageSelectFragment.EXTRA_SHOW_CAMERA, true));
        // Passed after the defaults are added; the fragment copies the entries into its own list
        // in onCreateView.
        args.putStringArrayList(ImageSelectFragment.EXTRA_DEFAULT_LIST, resultList);
        fragment = (ImageSelectFragment) Fragment.instantiate(this, ImageSelectFragment.class.getName(), args);
        getSupportFragmentManager().beginTransaction().add(R.id.image_grid, fragment).commit();

        findViewById(R.id.ll_back).setOnClickListener(this);
        commitButton = (Button) findViewById(R.id.commit);
        commitButton.setOnClickListener(this);
        updateDoneText();

        // From API 33 on, image reads need READ_MEDIA_IMAGES instead of READ_EXTERNAL_STORAGE, so
        // the checked permission depends on the running version.
        String permission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES"
                : "android.permission.READ_EXTERNAL_STORAGE";
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry is checked, since exactly one permission is requested.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Uses restartLoader, not initLoader, because loader 0 already exists from the
            // fragment's onActivityCreated, and initLoader would just deliver its earlier result
            // again.
            getSupportLoaderManager().restartLoader(0, null, fragment.loaderCallbacks);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.commit) {
            returnResult();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void updateDoneText() {
        // For example, 2 chosen of a 3 maximum passes 2 and 3 into the format string.
        commitButton.setText(getString(R.string.image_select_done, resultList.size(), maxCount));
    }

    private void returnResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra("select_result", resultList);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onFileChosen(File file) {
        // A null file is ignored and the page stays open.
        if (file != null) {
            // The captured photo is appended to the existing selection and the page closes at
            // once; the fragment has already checked the limit before opening the camera.
            resultList.add(file.getAbsolutePath());
            returnResult();
        }
    }

    @Override
    public void onPathChosen(String path) {
        // Avoids duplicates, because the starting defaults may already hold this path.
        if (!resultList.contains(path)) {
            resultList.add(path);
        }
        updateDoneText();
    }

    @Override
    public void onPathPreviewed(String path) {
        // In single mode, the one picked path replaces any earlier selection.
        resultList.clear();
        resultList.add(path);
        returnResult();
    }

    @Override
    public void onPathDeleted(String path) {
        // Removing a path that is not in the list changes nothing, but the label is still
        // refreshed.
        resultList.remove(path);
        updateDoneText();
    }
}
