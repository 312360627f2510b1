/*
 * Lets a user fill in or modify a personal profile along with a grid of photos. onCreate reads any
 * starting image paths from the "files" extra and builds the form; when the "type" extra is
 * "modify", it loads the current profile with GetMyProfileTask. Grid entries that do not start
 * with "http" count as local files: they are handed to MultiDownloader, results gathered in
 * resultJson are sent by AddPersonalImageTask, and confirming with no local images sends the text
 * fields straight to ProfileModifyTask. Every task shares one handler, and initImageLoader cancels
 * whichever tasks are still held.
 */
package com.welretra.lnyp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.welretra.lnyp.R;
import com.welretra.lnyp.adapter.WishPictureAdapter;
import com.welretra.lnyp.dialog.LoadingManager;
import com.welretra.lnyp.model.SelectState;
import com.welretra.lnyp.skin.SkinManager;
import com.welretra.lnyp.task.AddPersonalImageTask;
import com.welretra.lnyp.task.GetMyProfileTask;
import com.welretra.lnyp.task.GetPersonalImageTask2;
import com.welretra.lnyp.task.ProfileModifyTask;
import com.welretra.lnyp.util.DateFormatter;
import com.welretra.lnyp.util.MultiDownloader;
import com.welretra.lnyp.util.ViewRecycler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FillShopperInfoActivity extends BaseActivity {
	private GridView imagesGrid;
	private WishPictureAdapter imageAdapter;

	/**
	 * Grid contents shared with WishPictureAdapter, mixing remote thumbnail URLs and local file
	 * paths; the adapter is notified after each change.
	 */
	List<String> imagePaths = new ArrayList<String>();
	private ArrayList<String> selectedPaths = null;

	/**
	 * Local path appended to the grid when request code 1 returns OK.
	 */
	String cameraImagePath = "";

	private EditText nicknameInput;
	EditText birthInput;
	private EditText qqInput;
	private EditText genderInput;
	private EditText signatureInput;
	private EditText emotionInput;
	private EditText jobInput;
	private EditText companyInput;
	private EditText schoolInput;
	private EditText movieInput;
	private EditText musicInput;
	private EditText areaInput;
	private EditText introduceInput;
	private ToggleButton openToggle;

	private ProfileModifyTask saveInfoTask = null;
	GetMyProfileTask modifyInfoTask = null;
	/**
	 * Maps each thumbnail URL to its server JSON entry, so that deleting a grid item can drop the
	 * matching entry.
	 */
	Map<String, JSONObject> thumbnailJsonMap = new HashMap<String, JSONObject>();

	private MultiDownloader imageUploader;
	/**
	 * Reset to 0 each time collected results are submitted.
	 */
	int pendingUploadCount = 0;
	/**
	 * Grid position acted on when request code 5 returns "delpic"; it must still be a valid index
	 * into imagePaths at that point.
	 */
	int selectedImageIndex;

	private LinearLayout backLayout;
	private TextView topTitle;
	AddPersonalImageTask submitJsonTask;
	/**
	 * Collects upload results, and is replaced with a fresh empty array after each submit.
	 */
	JSONArray resultJson = new JSONArray();
	Handler handler = new FillShopperInfoHandler(this);
	GetPersonalImageTask2 loadImageListTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(SkinManager.getInstance().applySkin(this,
				R.layout.activity_fill_shopper_info, SkinManager.currentSkin));
		context = this;
		initTitleBar();
		readFilesFromIntent();
		initViews();
		bindListeners();
		// Runs last, because the loaded profile is written into the views that initViews looks up.
		checkModifyMode();
	}

	/**
	 * Cancels and nulls each of the four tasks if present; called first in onDestroy.
	 */
	public void initImageLoader() {
		if (saveInfoTask != null) {
			saveInfoTask.cancel(true);
			saveInfoTask = null;
		}
		if (modifyInfoTask != null) {
			modifyInfoTask.cancel(true);
			modifyInfoTask = null;
		}
		if (submitJsonTask != null) {
			submitJsonTask.cancel(true);
			submitJsonTask = null;
		}
		if (loadImageListTask != null) {
			loadImageListTask.cancel(true);
			loadImageListTask = null;
		}
	}

	/**
	 * Replaces the grid with the server's thumbnails: clears imagePaths, dropping any local
	 * entries, then adds each "thumbnail_url" and records its JSON under that URL. A malformed
	 * entry is skipped, and thumbnailJsonMap is not cleared, so older URLs stay mapped.
	 */
	protected void addImageEntries(JSONArray imgsJson) {
		imagePaths.clear();
		for (int i = 0; i < imgsJson.length(); i++) {
			try {
				JSONObject json = imgsJson.getJSONObject(i);
				imagePaths.add(json.getString("thumbnail_url"));
				thumbnailJsonMap.put(json.getString("thumbnail_url"), json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		imageAdapter.notifyDataSetChanged();
	}

	/**
	 * Unlike the other starters, this one has no guard against an already running task.
	 */
	protected void fetchImageList() {
		loadImageListTask = new GetPersonalImageTask2(this, handler);
		loadImageListTask.execute();
	}

	/**
	 * Text fields are overwritten only by non-empty values, otherwise existing text stays. Gender
	 * is shown only when it maps to 男 or 女, and a missing "gender" or "isopen" throws out to the
	 * caller.
	 */
	void fillProfile(JSONObject result) throws JSONException {

		setFieldText(result, "nickname", nicknameInput);
		setFieldText(result, "birthday", birthInput);
		setFieldText(result, "qq", qqInput);
		setFieldText(result, "note", signatureInput);
		setFieldText(result, "marry", emotionInput);
		setFieldText(result, "occupation", jobInput);
		setFieldText(result, "company", companyInput);
		setFieldText(result, "school", schoolInput);
		setFieldText(result, "hb_movie", movieInput);
		setFieldText(result, "hb_music", musicInput);
		setFieldText(result, "hb_area", areaInput);
		setFieldText(result, "personaldesc", introduceInput);

		String gender = parseGender(result);
		if (gender.equalsIgnoreCase("男") || gender.equalsIgnoreCase("女"))
			genderInput.setText(gender);

		setOpenState(result);
	}

	/**
	 * Uses the numeric "gender" as an index into the genderType array, so a value outside the
	 * array's range throws ArrayIndexOutOfBoundsException.
	 */
	private String parseGender(JSONObject result) throws JSONException {
		int genderType = result.getInt("gender");
		String gender = context.getResources().getStringArray(R.array.genderType)[genderType];
		return gender;
	}

	/**
	 * Only the exact string "1" turns the toggle on; an empty or any other value turns it off.
	 */
	private void setOpenState(JSONObject result) throws JSONException {
		String isopen = result.getString("isopen");
		if (!TextUtils.isEmpty(isopen) && isopen.equals("1")) {
			openToggle.setChecked(true);
		} else {
			openToggle.setChecked(false);
		}
	}

	/**
	 * Catches every exception, so a missing key leaves just that one field untouched.
	 */
	private void setFieldText(JSONObject result, String key, EditText editText) {
		try {
			String val = result.getString(key);
			if (!TextUtils.isEmpty(val)) {
				editText.setText(val);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void checkModifyMode() {
		String type = getIntent().getStringExtra("type");
		// Only "modify" triggers a load; any other or absent value leaves the form empty.
		if (!TextUtils.isEmpty(type) && type.equals("modify")) {
			LoadingManager.start(this, handler);
			modifyInfoTask = new GetMyProfileTask(this, handler);
			modifyInfoTask.execute();
		}
	}

	/**
	 * Copies the "files" paths into imagePaths before the adapter is built in initViews.
	 */
	private void readFilesFromIntent() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null && bundle.getStringArrayList("files") != null) {
			ArrayList<String> files = bundle.getStringArrayList("files");
			for (int i = 0; i < files.size(); i++) {
				imagePaths.add(files.get(i));
			}
		}
	}

	private void initViews() {
		imagesGrid = (GridView) findViewById(R.id.gv_add_images);
		imageAdapter = new WishPictureAdapter(context, imagePaths);
		imagesGrid.setAdapter(imageAdapter);
		((TextView) findViewById(R.id.btn_confim)).setOnClickListener(this);

		nicknameInput = (EditText) findViewById(R.id.et_nickname);
		birthInput = (EditText) findViewById(R.id.et_birth);
		birthInput.setOnClickListener(this);
		qqInput = (EditText) findViewById(R.id.et_qq);
		genderInput = (EditText) findViewById(R.id.et_gender);
		signatureInput = (EditText) findViewById(R.id.et_signature);
		emotionInput = (EditText) findViewById(R.id.et_emotion);
		jobInput = (EditText) findViewById(R.id.et_job);
		companyInput = (EditText) findViewById(R.id.et_company);
		schoolInput = (EditText) findViewById(R.id.et_school);
		movieInput = (EditText) findViewById(R.id.et_movie);
		musicInput = (EditText) findViewById(R.id.et_music);
		areaInput = (EditText) findViewById(R.id.et_area);
		introduceInput = (EditText) findViewById(R.id.et_introduce);
		openToggle = (ToggleButton) findViewById(R.id.tb_open);
	}

	private void bindListeners() {
		imagesGrid.setOnItemClickListener(new ShopperPhotoItemClickListener(
				this));
		birthInput
				.setOnFocusChangeListener(new FillShopperInfoFocusListener(this));
	}

	/**
	 * Starts at the date in the field, parsed with the yyyy/MM/dd pattern, or today when the field
	 * is empty. Calendar.MONTH is zero-based, as DatePickerDialog expects: "1990/05/20" opens on
	 * year 1990, month 4, day 20.
	 */
	final void showBirthPicker() {
		String bdayStr = birthInput.getText().toString();
		Calendar calen = Calendar.getInstance();
		if (!TextUtils.isEmpty(bdayStr)) {
			calen.setTime(DateFormatter.parseDate("yyyy/MM/dd", bdayStr));
		}
		new DatePickerDialog(context, new BirthDateSetListener(this), calen
				.get(Calendar.YEAR), calen.get(Calendar.MONTH), calen
				.get(Calendar.DAY_OF_MONTH)).show();
	}

	private void initTitleBar() {
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		topTitle = (TextView) findViewById(R.id.tv_top_title);
		backLayout.setVisibility(View.VISIBLE);
		topTitle.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(new FillShopperInfoCloseListener(this));
		topTitle.setText(R.string.fill_shopper_info);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confim:
			// The loading indicator starts before choosing a path, so both branches begin with it
			// showing.
			LoadingManager.start(this, handler);
			List<String> needUploadImg = collectLocalImages();
			if (needUploadImg.size() == 0) {
				submitProfile();
			} else {
				uploadImages();
			}
			break;
		case R.id.et_birth:
			showBirthPicker();
			break;
		}
	}

	/**
	 * Anything not starting with "http" counts as local: "/sdcard/a.jpg" is kept, while any
	 * "http..." URL is skipped.
	 */
	private List<String> collectLocalImages() {
		List<String> localImages = new ArrayList<String>();
		for (String str : imagePaths) {
			new SelectState();
			if (!str.startsWith("http")) {
				localImages.add(str);
			}
		}
		return localImages;
	}

	/**
	 * Gender is coded by its last character: text ending in 男 sends "1", text ending in 女 sends
	 * "2". Any other text shows a toast and continues with sex empty, as an empty field does.
	 */
	private void submitProfile() {

		try {
			String nickname = nicknameInput.getText().toString();
			String birth = birthInput.getText().toString();
			String qq = qqInput.getText().toString();

			String gender = genderInput.getText().toString();
			String sex = "";
			if (!TextUtils.isEmpty(gender)) {
				if (gender.endsWith("男")) {
					sex = "1";
				} else if (gender.endsWith("女")) {
					sex = "2";
				} else {
					showToast("性别请填写'男'或'女'");
				}
			}

			String autograph = signatureInput.getText().toString();
			String maritalStatus = emotionInput.getText().toString();
			String occupation = jobInput.getText().toString();
			String company = companyInput.getText().toString();
			String school = schoolInput.getText().toString();
			String film = movieInput.getText().toString();
			String music = musicInput.getText().toString();
			String region = areaInput.getText().toString();
			String personalityDesc = introduceInput.getText().toString();
			String openPublic = openValue();

			// Fourteen values in a fixed order; sex comes third, ahead of qq, which differs from
			// the order of the fields on screen.
			String[] params = {

			nickname, birth, sex, qq, autograph, maritalStatus, occupation,
					company, school, film, music, region, personalityDesc,
					openPublic };

			saveInfoTask = new ProfileModifyTask(this, handler);
			saveInfoTask.execute(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps the toggle to the "1"/"0" form that setOpenState reads back.
	 */
	private String openValue() {
		if (openToggle.isChecked())
			return "1";
		else
			return "0";
	}

	/**
	 * Lists the gallery option first and the camera option second; PhotoPickDialogListener handles
	 * the choice.
	 */
	final void showPhotoSourceDialog() {
		String[] photoSources = {
				getResources().getText(
						R.string.AddWishActivity_select_from_gallery)
						.toString(),
				getResources().getText(
						R.string.AddWishActivity_catch_from_camera).toString() };
		AlertDialog dialog = new AlertDialog.Builder(
				context).setItems(photoSources, new PhotoPickDialogListener(
				this)).create();
		dialog.show();

	}

	/**
	 * Copies the current paths into a new list passed as "files", with a selection limit of 6 and
	 * request code 0, which onActivityResult handles.
	 */
	final void pickImages() {
		selectedPaths = new ArrayList<String>();
		if (imagePaths.size() > 0) {

			for (int i = 0; i < (imagePaths.size()); i++) {
				selectedPaths.add(imagePaths.get(i));
			}
		}

		Intent intent = new Intent();
		intent.setClass(context, ImgFileListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("files", selectedPaths);
		bundle.putInt("picSelectCount", 6);
		intent.putExtras(bundle);
		startActivityForResult(intent, 0);
	}

	/**
	 * Fourteen digits from year to second, in the device's default time zone.
	 */
	public static String timestamp() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String timestamp = sdf.format(new Date(System.currentTimeMillis()));
		return timestamp;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request codes: 0 is the image picker, 1 is the camera, and 5 returns a "delpic" flag for
		// the entry at selectedImageIndex.
		switch (requestCode) {
		case 0:
			if (resultCode == Activity.RESULT_OK) {

				Bundle bundle = data.getExtras();
				if (bundle != null) {
					if (bundle.getStringArrayList("files") != null) {
						// The picker's list replaces the grid completely, and the upload then
						// starts right away for any local entries.
						imagePaths.clear();
						ArrayList<String> files = bundle.getStringArrayList("files");
						for (int i = 0; i < files.size(); i++) {
							imagePaths.add(files.get(i));
						}
					}

					imageAdapter.notifyDataSetChanged();

					uploadImages();
				}
			}
			break;
		case 1:
			try {
				Log.i("AddWish", "Enter Success!");
				if (resultCode == Activity.RESULT_OK) {

					Log.i("AddWish", cameraImagePath);
					// The camera path is appended rather than replacing the grid, then uploaded.
					imagePaths.add(cameraImagePath);
					imageAdapter.notifyDataSetChanged();
					uploadImages();
				}
				break;
			} catch (Exception e) {
				Log.e("FillShopperInfoActivity", e.toString());
				break;
			}

		case 5:
			if (resultCode == Activity.RESULT_OK) {
				if (data != null && data.getBooleanExtra("delpic", false)) {
					// The map entry is removed first because its key is the path at
					// selectedImageIndex, which no longer exists once the list entry is removed.
					thumbnailJsonMap.remove(imagePaths.get(selectedImageIndex));
					imagePaths.remove(selectedImageIndex);
					imageAdapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}

	/**
	 * Returns without showing loading when nothing is local; otherwise starts one MultiDownloader
	 * for all local paths, reporting through UploadImageCallback.
	 */
	private void uploadImages() {
		List<String> toUploadImgs = collectLocalImages();

		if (toUploadImgs.size() == 0) {
			return;
		} else {
			LoadingManager.start(this, handler);
			imageUploader = new MultiDownloader(context, handler, toUploadImgs,
					new UploadImageCallback(this));
			imageUploader.startAll();
		}

	}

	/**
	 * Sends all collected upload results as one JSON string, then resets the counter and the array
	 * for the next batch. An empty array is treated as failure: loading is dismissed and a timeout
	 * toast shows.
	 */
	protected void submitCollectedResults(String userId) {
		String json = resultJson.toString();
		Log.d("fish", "json : " +json);

		if (resultJson.length() != 0) {
			uploadShopperJson(json);
			pendingUploadCount = 0;
			resultJson = null;
			resultJson = new JSONArray();
		} else {
			LoadingManager.dismiss();
			Toast.makeText(this,
					getString(R.string.common_network_timeout),
					Toast.LENGTH_SHORT).show();
		}
	}

	public void uploadShopperJson(String json) {
		try {
			String[] params = { json };
			submitJsonTask = new AddPersonalImageTask(this, handler);
			submitJsonTask.execute(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels tasks before recycling grid images. Cleanup exceptions are only printed, so
		// super.onDestroy still runs.
		initImageLoader();
		try {
			ViewRecycler.recycleActivity(this);
			for (int i = 0; i < imagesGrid.getChildCount(); i++) {
				recycleView(imagesGrid.getChildAt(i)
						.findViewById(R.id.imageView1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.gc();
		super.onDestroy();
	}

	/**
	 * Drops the uploader's collected results and its reference; it requires imageUploader to be
	 * non-null.
	 */
	final void releaseUploader() {
		imageUploader.clearResults();
		imageUploader = null;
	}
}
