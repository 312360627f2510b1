package com.welretra.lnyp.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welretra.lnyp.R;
import com.welretra.lnyp.adapter.FaceAdapter;
import com.welretra.lnyp.model.ExpressionItem;
import com.welretra.lnyp.model.Option;
import com.welretra.lnyp.util.ExpressionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Text input with an emoji keyboard: the face button shows or hides pages of faces (one grid per
 * page of ExpressionManager, an empty page at each end, a dot per page); a tapped face goes into
 * the text as its image, the delete key removes the "[tag]" or character before the cursor. The
 * text is held to maxLength characters.
 */
public class FaceRelativeLayout extends RelativeLayout implements AdapterView.OnItemClickListener {
	Context context;
	EditText editText;
	ViewPager facePager;
	List<ImageView> pointViews = new ArrayList<ImageView>();
	/** Index of the face page shown, counted without the leading empty page. */
	int current = 0;
	int maxLength = 140;
	Toast toast;
	private View facePanel;

	public FaceRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		inflate(context, R.layout.view_face_input, this);
		editText = (EditText) findViewById(R.id.et_face_input);
		facePager = (ViewPager) findViewById(R.id.vp_face);
		facePanel = findViewById(R.id.ll_face_panel);
		editText.addTextChangedListener(new MaxLengthTextWatcher(this));
		findViewById(R.id.tv_face_switch).setOnClickListener(new FaceClickListener(this));

		List<View> pages = new ArrayList<View>();
		// The leading empty page shifts every face page up by one pager index.
		pages.add(new View(context));
		for (List<ExpressionItem> page : ExpressionManager.getInstance().expressionPages) {
			GridView grid = new GridView(context);
			// Seven faces to a row.
			grid.setNumColumns(7);
			grid.setAdapter(new FaceAdapter(context, new ArrayList<Option>(page)));
			grid.setOnItemClickListener(this);
			pages.add(grid);
		}
		pages.add(new View(context));
		LinearLayout points = (LinearLayout) findViewById(R.id.ll_face_points);
		for (int i = 0; i < pages.size(); i++) {
			ImageView point = new ImageView(context);
			// The dots are 8x8 raw pixels with 10 px on each side, not scaled by density.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(8, 8);
			params.leftMargin = params.rightMargin = 10;
			// The two empty pages get hidden dots, so the visible dots match the face pages one to
			// one.
			point.setVisibility(i == 0 || i == pages.size() - 1 ? View.GONE : View.VISIBLE);
			points.addView(point, params);
			pointViews.add(point);
		}
		facePager.setAdapter(new FacePagerAdapter(pages));
		// Index 1 is the first face page, just after the leading empty one.
		facePager.setCurrentItem(1);
		drawPoint(1);
		// With no face page the two empty pages would bounce into each other forever.
		if (pages.size() > 2) {
			facePager.setOnPageChangeListener(new FacePageListener(this));
		}
	}

	void onFaceClick() {
		facePanel.setVisibility(facePanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	/** Marks the dot of page index as the current one. */
	void drawPoint(int index) {
		// Starts at 1 because dot 0 belongs to the leading empty page and stays hidden.
		for (int i = 1; i < pointViews.size(); i++) {
			pointViews.get(i).setBackgroundResource(i == index ? R.drawable.d2 : R.drawable.d1);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Option face = (Option) parent.getItemAtPosition(position);
		if (face.getCode() == R.drawable.face_del_icon) {
			int end = editText.getSelectionStart();
			String before = editText.getText().toString().substring(0, end);
			// With the cursor at 0 there is nothing before it to delete.
			if (end > 0) {
				// Example: "ab[smile]" with the cursor at 9 deletes 2..9 as one tag. In "abc" with
				// the cursor at 3, only "c" goes. A "]" with no "[" before it removes just that
				// one character.
				int start = before.endsWith("]") && before.lastIndexOf('[') >= 0 ? before.lastIndexOf('[') : end - 1;
				editText.getText().delete(start, end);
			}
		} else if (!TextUtils.isEmpty(face.getLabel())) {
			editText.append(ExpressionManager.getInstance().createImageText(context, face.getCode(), face.getLabel()));
		}
	}
}
