/*
 * Shows one picture from its thumbnail path and offers three follow-ups: confirm and delete it,
 * crop it to a square and upload the result, or submit its server path with the host stripped.
 * onCreate must read the intent extras before loadImage, because loadImage needs thumbPath both to
 * display the image and to find the image loader's disk-cache file that cropImage later hands to
 * the crop screen. The crop result comes back in onActivityResult, is saved as a JPEG and passed
 * to uploadPicture. The loading dialog and every network task share one handler, and onDestroy
 * cancels each task still held in a field.
 */
package com.welretra.lnyp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welretra.lnyp.R;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.skin.SkinManager;
import com.welretra.lnyp.task.DeletePersonalImageTask;
import com.welretra.lnyp.task.SetStoreLogoTask;
import com.welretra.lnyp.task.UploadImageTask;
import com.welretra.lnyp.util.AppConstants;
import com.welretra.lnyp.util.BitmapLoader;
import com.welretra.lnyp.util.TipDialog;
import com.welretra.lnyp.util.UILApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.json.JSONArray;

@SuppressWarnings("deprecation")
public class PreviewPicSingleActivity extends BaseActivity {

	String picId;
	String thumbPath;
	/**
	 * Passed to LoadingManager and to every task this screen starts, so progress and results all
	 * go through the same handler.
	 */
	private Handler handler = new PreviewPicSingleHandler(this);
	private UploadImageTask uploadTask;
	private DeletePersonalImageTask deleteTask;
	TipDialog dialog;
	/**
	 * File the image loader cached for thumbPath; it is set in loadImage and used as the crop
	 * source.
	 */
	private String cachePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(SkinManager.getInstance().applySkin(this,
				R.layout.activity_preview_pic_single, SkinManager.currentSkin));
		context = this;
		initViews();
		readIntentExtras();
		loadImage();
	}

	/**
	 * 读取Intent中的参数
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		// 读取Intent
		picId = intent.getStringExtra("pic_id");
		thumbPath = intent.getStringExtra("thumb_path");
		picPath = intent.getStringExtra("path");
	}

	/**
	 * 加载图片
	 */
	private void loadImage() {
		ImageView ivPic = (ImageView) findViewById(R.id.iv_pic);
		DisplayImageOptions options = UILApplication.getDefaultImageOptions();
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(thumbPath, ivPic, options);
		// Reads the disk-cache entry right after displayImage is requested, so cropImage works on
		// the cached copy rather than on thumbPath itself.
		cachePath = imageLoader.getDiskCache().get(thumbPath).getPath();

		Button button = (Button) findViewById(R.id.bt_setlogo);
		button.setOnClickListener(this);
	}

	private void initViews() {

		TextView tvTopTitle = (TextView) findViewById(R.id.tv_top_title);
		tvTopTitle.setText(R.string.reg_btn_next);

		LinearLayout llBack = (LinearLayout) findViewById(R.id.ll_back);
		llBack.setOnClickListener(this);
		llBack.setVisibility(View.VISIBLE);

		LinearLayout llTopSearch = (LinearLayout) findViewById(R.id.ll_top_search);
		llTopSearch.setOnClickListener(this);
		llTopSearch.setVisibility(View.VISIBLE);

		ImageView ivSearch = (ImageView) findViewById(R.id.iv_search);
		ivSearch.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.ll_top_search:
		case R.id.iv_search:
			showOptionsDialog();
			break;
		case R.id.bt_setlogo:
			cropImage();
			break;
		}
	}

	/**
	 * Asks a crop activity for a 1:1 crop scaled to 150x150. Through return-data, the bitmap comes
	 * back in the result extras instead of being written to a file. Request code 4 is what
	 * onActivityResult matches.
	 */
	private void cropImage() {
		Intent intent = new Intent();
		intent.setAction("com.android.camera.action.CROP");
		Uri uri = Uri.fromFile(new File(this.cachePath));
		// On API 19 and later the file URI is resolved again through BitmapLoader.getPath before
		// it goes into the crop intent.
		if (Build.VERSION.SDK_INT >= 19) {
			String realPath = BitmapLoader.getPath(context, uri);
			File ff = new File(realPath);
			intent.setDataAndType(Uri.fromFile(ff), "image/*");
		} else {
			intent.setDataAndType(uri, "image/*");
		}
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 4);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request 4 is the crop started by cropImage; other request codes are ignored.
		case 4:
			try {
				Log.i("AddWish", "Enter Success!");
				// A cancelled crop skips everything. A null data intent throws inside the outer
				// try and is only logged.
				if (resultCode == RESULT_OK) {
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						Bitmap photo = bundle.getParcelable("data");
						new BitmapDrawable(photo);
						try {
							// The file name is the current time in milliseconds plus ".jpg", so
							// each crop gets a new file in AppConstants.imageDir rather than
							// overwriting the last one.
							String picturePath = AppConstants.imageDir
									+ Calendar.getInstance().getTime()
											.getTime() + ".jpg";
							FileOutputStream stream = new FileOutputStream(
									picturePath);
							// The bitmap is written to disk at quality 90; uploadPicture receives
							// the file path, not the bitmap.
							photo.compress(Bitmap.CompressFormat.JPEG, 90,
									stream);
							stream.close();
							uploadPicture(picturePath);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				Log.e("fish", e.toString());
			}
			break;
		}
	}

	/**
	 * 上传图片得到ID
	 */
	public void uploadPicture(String path) {
		// The loading dialog starts before the try, so it is already showing even if decoding or
		// task creation throws.
		LoadingManager.start(this, handler);

		try {
			Bitmap bitmap = BitmapLoader.decodeBitmap(path, 128, 128);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);

			// Category "10" goes in twice: as the task's only execute parameter and, parsed to an
			// int, to the constructor.
			String cate = "10";
			File f = new File(path);
			String fileName = f.getName();
			String[] params = new String[1];
			params[0] = cate;
			uploadTask = new UploadImageTask(this, handler, path, fileName, Integer.parseInt(cate));
			uploadTask.execute(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Despite its name, this only cancels the delete, logo and upload tasks; onDestroy calls it
	 * before releasing views.
	 */
	public void initImageLoader() {

		cancelDeleteTask();
		cancelImageTask();
		cancelUploadTask();
	}

	/**
	 * 取消上传任务
	 */
	final void cancelUploadTask() {
		// Cancels with interruption and drops the reference, so a second call does nothing.
		if (uploadTask != null) {
			uploadTask.cancel(true);
			uploadTask = null;
		}
	}

	private SetStoreLogoTask imageTask;
	private String picPath;

	/**
	 * 取消提交图片路径的任务
	 */
	final void cancelImageTask() {
		if (imageTask != null) {
			imageTask.cancel(true);
			imageTask = null;
		}
	}

	/**
	 * 取消删除任务
	 */
	final void cancelDeleteTask() {
		if (deleteTask != null) {
			deleteTask.cancel(true);
			deleteTask = null;
		}
	}

	/**
	 * 显示选择对话框
	 */
	private void showOptionsDialog() {
		// Only the plain content line and the two buttons stay visible. The negative button goes
		// to PreviewPicDismissListener and the positive one to DelPersonalImageClickListener.
		dialog = new TipDialog(this);
		dialog.setHeadVisibility(View.GONE);
		dialog.setContent1Visibility(View.GONE);
		dialog.setContent2Visibility(View.GONE);

		dialog.setContentVisibility(View.VISIBLE);

		dialog.setContent(getString(R.string.common_delete_pic));
		dialog.setNegativeText("取消");
		dialog.setPositiveText("确定");
		dialog.setNegativeClickListener(new PreviewPicDismissListener(this));
		dialog.setPositiveClickListener(new DelPersonalImageClickListener(this));
		dialog.show();
	}

	/**
	 * 删除图片
	 */
	final void deletePicture() {
		try {
			LoadingManager.start(this, handler);
			// The ids are sent as one JSON array string; here it always holds just picId, for
			// example ["42"].
			JSONArray picIds = new JSONArray();
			picIds.put(picId);
			String[] params = new String[1];
			params[0] = picIds.toString();
			deleteTask = new DeletePersonalImageTask(this, handler);
			deleteTask.execute(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 去掉http地址的域名部分后提交图片路径
	 */
	final void downloadPicture(String picPath) {
		try {
			LoadingManager.start(this, handler);
			String path = "";
			if (picPath.startsWith("http:")) {
				String domain = picPath.substring(8);
				// If no slash follows the host, indexOf returns -1 and substring throws; the catch
				// prints the error and no task is started.
				path = domain.substring(domain.indexOf("/"));
			} else
				path = picPath;
			String[] params = new String[1];
			params[0] = path;
			imageTask = new SetStoreLogoTask(this, handler);
			imageTask.execute(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {

		initImageLoader();
		// 释放资源
		try {
			recycleView(this.findViewById(R.id.iv_pic));
			recycleView(this.findViewById(R.id.bt_setlogo));
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
}
