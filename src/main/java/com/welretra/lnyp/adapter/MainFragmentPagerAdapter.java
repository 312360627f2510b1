/*
 * Pages through a list of fragments by showing and hiding them instead of adding and removing
 * them. instantiateItem and destroyItem queue show and hide steps on one shared transaction,
 * opening it on first use. finishUpdate commits that transaction, clears it, and runs pending
 * transactions so the changes apply at once. The fragments are expected to be added to the manager
 * elsewhere, since this adapter only shows and hides them.
 */
package com.welretra.lnyp.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 
 * Class: MainFragmentPagerAdapter
 * Description: fragment填充类
 */
public class MainFragmentPagerAdapter extends PagerAdapter {

	private Context context;
	private FragmentManager fragmentManager;
	private FragmentTransaction currentTransaction = null;
	private List<Fragment> fragments;

	public MainFragmentPagerAdapter() {
		super();
	}

	public MainFragmentPagerAdapter(List<Fragment> fragments, Context cxt, FragmentManager fm) {
		this.fragments = fragments;
		this.context = cxt;
		this.fragmentManager = fm;
	}

	@Override
	public int getCount() {
		// The count is fixed at two whatever the list's size, so the list needs at least two
		// fragments.
		return 2;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A page matches when the object is the fragment whose root view is that child view.
		return ((Fragment) object).getView() == view;
	}

	/**
	 * 隐藏fragment
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (currentTransaction == null) {
			currentTransaction = fragmentManager.beginTransaction();
		}
		currentTransaction.hide((Fragment) object);
	}

	/**
	 * 填充fragment
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		if (currentTransaction == null) {
			currentTransaction = fragmentManager.beginTransaction();
		}

		// 从列表取出fragment
		Fragment fragment = fragments.get(position);
		// 显示fragment到容器
		currentTransaction.show(fragment);
		return fragment;
	}

	/**
	 * 提交挂起的事务
	 */
	@Override
	public void finishUpdate(ViewGroup container) {
		if (currentTransaction != null) {
			// Committing with state loss allowed avoids an exception when state is already saved.
			// Resetting the field makes the next update open a new transaction.
			currentTransaction.commitAllowingStateLoss();
			currentTransaction = null;
			fragmentManager.executePendingTransactions();
		}
	}
}
