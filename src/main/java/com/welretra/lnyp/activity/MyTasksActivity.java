/*
 * Hosts two task screens, NewTaskFragment and TaskManageFragment, in a FragmentTabHost whose own
 * tab strip is hidden, while two radio buttons get checked-change listeners of their own. onCreate
 * inflates a skinned layout and then wires the top bar, tabs, radio buttons and listeners in that
 * order, since bindListeners uses the buttons that bindRadioButtons finds. Views are looked up on
 * the inflated content view rather than through the activity.
 */
package com.welretra.lnyp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.welretra.lnyp.R;
import com.welretra.lnyp.skin.SkinManager;

public class MyTasksActivity extends BaseActivity {
	private TextView titleView;
	private LinearLayout backLayout;
	private RadioButton newTaskRadio;
	private RadioButton manageTaskRadio;
	/**
	 * Index of the new-task tab, matching the order tabs are added in initTabs; manageIndex names
	 * the second.
	 */
	private final int newTaskIndex = 0;
	private final int manageIndex = 1;
	FragmentTabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View contentView = SkinManager.getInstance().applySkin(this,
				R.layout.activity_my_tasks, SkinManager.SKIN_DEFAULT);
		setContentView(contentView);
		context = this;
		bindTopBar(contentView);
		initTabs(contentView);
		bindRadioButtons(contentView);
		bindListeners();
	}

	protected void bindTopBar(View contentView) {
		backLayout = (LinearLayout) contentView.findViewById(R.id.ll_back);
		titleView = (TextView) contentView.findViewById(R.id.tv_top_title);
		backLayout.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(new MyTasksClickListener(this));
		titleView.setText(R.string.my_task_title);
	}
	/**
	 * 初始化tab页面
	 */
	private void initTabs(View contentView ){
		tabHost = (FragmentTabHost) contentView
				.findViewById(android.R.id.tabhost);
		// setup must run before addTab; realtabcontent is the container the selected fragment goes
		// into.
		tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

		// With the built-in strip hidden, the radio buttons are the visible controls.
		tabHost.getTabWidget().setVisibility(View.GONE);

		tabHost.addTab(
				tabHost.newTabSpec("newTask").setIndicator(""),
				NewTaskFragment.class, null);

		tabHost.addTab(tabHost.newTabSpec("taskManage")
				.setIndicator("taskManage"),
				TaskManageFragment.class, null);

		// The screen opens on the new-task tab.
		tabHost.setCurrentTab(newTaskIndex);
	}
	/**
	 * 绑定布局
	 * @param contentView
	 */
	private void bindRadioButtons(View contentView) {
		newTaskRadio = (RadioButton) contentView.findViewById(R.id.rdo_new_task);
		manageTaskRadio = (RadioButton) contentView.findViewById(R.id.rdo_task_manage);
	}
	/**
	 * 绑定监听
	 */
	private void bindListeners() {
		newTaskRadio.setOnCheckedChangeListener(new MyTasksFirstTabListener(this));
		manageTaskRadio.setOnCheckedChangeListener(new MyTasksSecondTabListener(this));
	}
	
}
