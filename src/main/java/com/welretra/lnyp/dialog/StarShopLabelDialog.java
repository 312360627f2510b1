/*
 * Dialog that lists shop label strings in a pull-to-refresh grid, with one acknowledge button. The
 * constructor connects a ShopLabelAdapter to the grid. setLabels hands a list to that adapter,
 * redraws the grid and ends any refresh indicator in progress.
 */
package com.welretra.lnyp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.welretra.lnyp.R;
import com.welretra.lnyp.adapter.ShopLabelAdapter;

import java.util.ArrayList;
import java.util.List;

public class StarShopLabelDialog extends Dialog {

	private Context context;

	private View contentView;

	private PullToRefreshGridView refreshView  = null;
	private GridView gridView                    = null;

	private ShopLabelAdapter adapter;
	/**
	 * Static and public, so one list is shared by every instance. Nothing in this class reads or
	 * writes it; setLabels uses its own parameter.
	 */
	public static List<String> labels = new ArrayList<String>();

	private TextView titleText; // 标题
	private Button knowButton;

	public StarShopLabelDialog(Context context) {
		super(context, R.style.Dialog_common);
		contentView = LayoutInflater.from(context).inflate(
				R.layout.dialog_star_shop_label, null);
		this.setContentView(contentView);
		this.context = context;
		titleText = (TextView) contentView.findViewById(R.id.label_title);
		knowButton = (Button) contentView.findViewById(R.id.btn_i_know_lable);
		
		// Found through the dialog rather than contentView; this works because setContentView has
		// already run.
		refreshView = (PullToRefreshGridView) this
				.findViewById(R.id.star_shop_label_list);
		adapter = new ShopLabelAdapter(context);
		// Only a pull from the bottom starts the refresh state, which setLabels then ends.
		refreshView.setMode(Mode.PULL_FROM_END);
		gridView = refreshView.getRefreshableView();
		this.registerForContextMenu(gridView);
		gridView.setAdapter(adapter);
		initViews();
	}

	private void initViews() {
		
	}

	public void setLabels(List<String> labels) {
		this.adapter.setLabels(labels);
		this.adapter.notifyDataSetChanged();
		refreshView.onRefreshComplete();
	}

	public void setKnowListener(android.view.View.OnClickListener positiveListener) {
		try{
		knowButton.setOnClickListener(positiveListener);
		}catch(Exception e) {e.printStackTrace();}
		
	}
}
