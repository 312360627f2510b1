/*
 * Pages through a list of image paths passed in the launching Intent as "image_list", starting at
 * the "current_img_position" extra (default 0). onPageSelected keeps currentPosition equal to the
 * visible page. The delete button shows a confirm dialog naming the path at currentPosition. Both
 * dialog listeners are built with this activity, and deleteImage removes a path by index.
 */
package com.welretra.lnyp.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.welretra.lnyp.R;

import java.util.ArrayList;
import java.util.List;

public class ActAlbum extends BaseActivity implements ViewPager.OnPageChangeListener {

	ViewPager		viewPager;		// ViewPager 对象
	AlbumPagerAdapter	adapter;
	/**
	 * Index of the page on screen; onPageSelected keeps it current and the delete button reads it.
	 */
	int			currentPosition;

	List<String>	imagePaths;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_album);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.photo_relativeLayout);
		// 0x70000000 is black with an alpha of 0x70, so the background is semi-transparent.
		layout.setBackgroundColor(0x70000000);
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.delete_btn).setOnClickListener(this);
		imagePaths = new ArrayList<String>();
		Intent intent = getIntent();
		currentPosition = intent.getIntExtra("current_img_position", 0);
		// This replaces the empty list created just above with the list carried by the Intent.
		imagePaths = (List<String>) intent.getSerializableExtra("image_list");

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setOnPageChangeListener(this);
		adapter = new AlbumPagerAdapter(this, imagePaths);
		viewPager.setAdapter(adapter);
		// The start page is set only after the adapter is attached, so the index applies to the
		// loaded list.
		viewPager.setCurrentItem(currentPosition);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.back_btn:
				finishSelf();
				break;
			case R.id.delete_btn:
				// The dialog message embeds this path between the confirm prompt and a trailing
				// question mark, each on its own line.
				String url = imagePaths.get(currentPosition);
				if (url != null) {
					AlertDialog dialog = new AlertDialog.Builder(this).setMessage("确定要删除\n" + url + "\n吗？")
					        .setNegativeButton(getString(R.string.common_confirm), new AlbumDeleteListener(this))
					        .setNeutralButton(getString(R.string.common_cancel), new AlbumDialogClickListener(this)).create();
					dialog.show();
				}

				break;
		}
	}

	void deleteImage(int index) {
		// Bounds guard: with 3 paths, index 2 passes (3 <= 3) and is removed, while index 3 fails
		// (4 > 3) and nothing changes.
		if (index + 1 <= imagePaths.size()) {
			imagePaths.remove(index);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		// Each page change updates the index that the delete action reads.
		currentPosition = arg0;
	}

}
