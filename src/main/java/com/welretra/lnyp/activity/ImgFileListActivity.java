/*
 * Lists the phone's image folders from MediaLoader.groupByFolder, one row per folder with its
 * image count, first image and name. Tapping a row opens CheckImgsActivity with that folder plus
 * the selection state received from the caller: the current paths, the wish text and the pick
 * limit. An OK result from that screen is passed straight back to this screen's caller and this
 * screen closes.
 */
package com.welretra.lnyp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welretra.lnyp.R;
import com.welretra.lnyp.album.AlbumItem;
import com.welretra.lnyp.album.FileAdapter;
import com.welretra.lnyp.album.MediaLoader;
import com.welretra.lnyp.skin.SkinManager;
import com.welretra.lnyp.util.ViewRecycler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 显示手机里所有图片信息
 */
public class ImgFileListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private RelativeLayout topBar = null;
	private LinearLayout backLayout = null;
	private TextView titleView = null;
	private List<AlbumItem> albums;
	private ListView listView;
	private MediaLoader mediaLoader;
	private FileAdapter adapter;

	/**
	 * These defaults hold when the intent has no extras.
	 */
	private String wishDes = "";// 许愿语
	private int selectCount = 0;// 可选图片上限
	private ArrayList<String> selectedPaths = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(SkinManager.getInstance().applySkin(this, R.layout.activity_imgfilelist,
				SkinManager.SKIN_DEFAULT));
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Bundle.getString returns null when the key is missing, and getInt returns 0.
			wishDes = bundle.getString("wishdes");
			selectCount = bundle.getInt("picSelectCount");
			if (bundle.getStringArrayList("files") != null) {
				// The existing path list is replaced only when the caller supplied one.
				selectedPaths = bundle.getStringArrayList("files");
			}
		}

		initViews();
		loadAlbums();
	}

	private void loadAlbums() {
		listView = (ListView) findViewById(R.id.lv_image);
		mediaLoader = new MediaLoader(this);
		// A null result leaves the list empty.
		albums = mediaLoader.groupByFolder();
		List<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
		if (albums != null) {
			for (int i = 0; i < albums.size(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				// An album with 12 paths shows "12" followed by the phone_image string.
				map.put("filecount",
						String.valueOf(albums.get(i).paths.size())
								+ getString(R.string.phone_image));
				// Each album is expected to have at least one path; get(0) on an empty list throws
				// IndexOutOfBoundsException.
				map.put("imgpath",
						albums.get(i).paths.get(0) == null ? null : albums
								.get(i).paths.get(0));
				map.put("filename", albums.get(i).folderName);

				items.add(map);
			}
		}

		adapter = new FileAdapter(this, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onBackPressed() {
		// Closes without calling setResult, so the caller receives RESULT_CANCELED.
		closeActivity();
	}

	final void closeActivity() {
		finish();
	}

	private void initViews() {
		topBar = (RelativeLayout) findViewById(R.id.view_top_bar);
		topBar.setVisibility(View.VISIBLE);
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		backLayout.setOnClickListener(new ImgFileListClickListener(this));
		titleView = (TextView) findViewById(R.id.tv_top_title);
		titleView.setText(getString(R.string.all_images));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, CheckImgsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("files", selectedPaths);
		bundle.putString("wishdes", wishDes);
		bundle.putInt("picSelectCount", selectCount);
		// Rows were built in album order, so the position maps straight to the album.
		bundle.putParcelable("data", albums.get(position));
		intent.putExtras(bundle);
		// Request code 1 is matched in onActivityResult.
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1: {
			// Only an OK result is forwarded with its data; any other result leaves this screen
			// open.
			if (resultCode == Activity.RESULT_OK) {
				setResult(Activity.RESULT_OK, data);
				this.finish();
			}
		}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		ViewRecycler.recycleActivity(this);
		try {
			// Only rows currently attached to the list are recycled, and any error is printed and
			// skipped so super.onDestroy still runs.
			for (int i = 0; i < listView.getChildCount(); i++) {
				recycleView(listView.getChildAt(i).findViewById(
						R.id.filephoto_imgview));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.gc();
		super.onDestroy();
	}
}
