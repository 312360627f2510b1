/*
 * Shows one album's images in a grid for picking, keeping picked paths in selectedPaths and their
 * thumbnails in imageViews. loadImages reads the album, any earlier files and the pick limit from
 * the intent, and works out how many more picks are allowed. finishWithResult returns the earlier
 * files followed by the new picks, together with the wish text, as RESULT_OK.
 */
package com.welretra.lnyp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welretra.lnyp.R;
import com.welretra.lnyp.album.AlbumItem;
import com.welretra.lnyp.album.ImageCallback;
import com.welretra.lnyp.album.ItemAdapter;
import com.welretra.lnyp.album.ItemClickListener;
import com.welretra.lnyp.album.MediaLoader;
import com.welretra.lnyp.skin.SkinManager;
import com.welretra.lnyp.util.ViewRecycler;

import java.util.ArrayList;
import java.util.HashMap;

public class CheckImgsActivity extends BaseActivity {
	private RelativeLayout topBar = null;
	private LinearLayout rightImageLayout = null;
	private int selectCount = 0;
	private LinearLayout backLayout = null;
	private TextView titleView = null;
	TextView finishView = null;
	private GridView gridView;
	private ItemAdapter gridAdapter;
	private String wishDes = "";
	private MediaLoader imageHelper;
	/**
	 * Number of picks still allowed after counting the files passed in; computed once in
	 * loadImages.
	 */
	int remaining = 0;
	private ArrayList<String> initialFiles = null;
	private RelativeLayout selectedBar;
	ArrayList<String> selectedPaths;
	HashMap<Integer, ImageView> imageViews;
	Bundle extras;
	AlbumItem imageData;
	LinearLayout selectedLayout;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(SkinManager.getInstance().applySkin(this, R.layout.activity_photogrally,
				SkinManager.currentSkin));
		// Calls this class's private method, which binds the top bar and its listeners; it is
		// separate from the base class's loader setup.
		initImageLoader();

		loadImages();
	};

	private void initImageLoader() {
		topBar = (RelativeLayout) findViewById(R.id.view_top_bar);
		topBar.setVisibility(View.VISIBLE);
		rightImageLayout = (LinearLayout) findViewById(R.id.ll_right_image);
		rightImageLayout.setVisibility(View.GONE);
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		backLayout.setOnClickListener(new CheckImgsCloseListener(this));
		titleView = (TextView) findViewById(R.id.tv_top_title);
		titleView.setText(getString(R.string.choise_image));
		finishView = (TextView) findViewById(R.id.et_title_text);
		finishView.setVisibility(View.VISIBLE);
		finishView.setText(getString(R.string.common_finish));
		finishView.setOnClickListener(new CheckImgsSubmitListener(this));

	}

	private void loadImages() {

		gridView = (GridView) findViewById(R.id.gridView1);

		extras = getIntent().getExtras();
		initialFiles = new ArrayList<String>();
		if (extras != null) {
			// imageData supplies the paths shown in the grid below.
			imageData = (AlbumItem) extras
					.getParcelable("data");
			wishDes = extras.getString("wishdes");
			selectCount = extras.getInt("picSelectCount");
			if (extras.getStringArrayList("files") != null) {
				Log.i("wh", "bundle:" + extras.getStringArrayList("files"));
				initialFiles = extras.getStringArrayList("files");
				remaining = initialFiles.size();
			}
		}
		// Example: 3 files and picCount 9 leaves 6 picks; when the files already reach or exceed
		// the limit, remaining is set to zero.
		if (remaining >= selectCount) {
			remaining = 0;
		} else {
			remaining = selectCount - remaining;
		}

		gridAdapter = new ItemAdapter(this, imageData.paths, itemListener);
		gridView.setAdapter(gridAdapter);

		selectedLayout = (LinearLayout) findViewById(R.id.selected_image_layout);
		selectedBar = (RelativeLayout) findViewById(R.id.relativeLayout2);
		selectedBar.setVisibility(View.GONE);
		imageViews = new HashMap<Integer, ImageView>();
		selectedPaths = new ArrayList<String>();
		imageHelper = new MediaLoader(CheckImgsActivity.this);
	}

	/**
	 * Field initializers run when the activity is constructed, so itemListener already exists when
	 * loadImages passes it to the adapter during onCreate.
	 */
	ImageCallback imageListener = new CheckImgsImageCallback(this);
	ItemClickListener itemListener = new CheckImgsChoiceListener(this);

	@SuppressLint("NewApi")
	public ImageView createSelectedImage(String path, final int id,
			CheckBox box) throws java.io.FileNotFoundException {
		// Each thumbnail is a square five pixels smaller than the selected bar's measured height;
		// for example, a height of 80 gives 75 by 75.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(selectedBar.getMeasuredHeight()
				- 5, selectedBar.getMeasuredHeight() - 5);
		ImageView image = new ImageView(this);
		image.setLayoutParams(param);
		image.setBackgroundResource(R.drawable.ic_logo);
		image.setAlpha(100.0F);
		imageHelper.loadImage(image, imageListener, path);

		image.setOnClickListener(new CheckImgsRemoveListener(this, path, box));
		return image;

	}

	public void tobreak(View v) {
		finish();
	}

	/**
	 * Earlier files come first, then new picks in their order in selectedPaths. The copy leaves
	 * initialFiles unchanged.
	 */
	final void finishWithResult() {
		ArrayList<String> arr = new ArrayList<String>();
		if (initialFiles.size() > 0) {
			for (int i = 0; i < initialFiles.size(); i++) {
				arr.add(initialFiles.get(i));
			}
		}
		for (int i = 0; i < selectedPaths.size(); i++) {
			arr.add(selectedPaths.get(i));
		}
		Intent result = new Intent();
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("files", arr);
		bundle.putString("wishdes", wishDes);
		result.putExtras(bundle);
		setResult(RESULT_OK, result);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Activity-level recycling runs first, then the grid thumbnails and the selected previews
		// are recycled. Errors are printed, and super.onDestroy still runs.
		ViewRecycler.recycleActivity(CheckImgsActivity.this);
		try{
			for (int i=0;i<gridView.getChildCount();i++){
				recycleView(gridView.getChildAt(i).findViewById(R.id.imageView1));
			}
			for (ImageView value : imageViews.values()) {
				recycleView(value);
			}
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
		System.gc();
		super.onDestroy();
	};
}
