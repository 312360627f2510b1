/*
 * Pages MainActivity's four fixed fragments by showing and hiding them rather than adding and
 * removing them. instantiateItem and destroyItem queue show and hide operations on one shared
 * FragmentTransaction, which is opened lazily. finishUpdate commits that transaction and runs it
 * at once. saveState returns null and restoreState does nothing, so the pager keeps no state of
 * its own.
 */
package com.welretra.lnyp.activity;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;

class MainPagerAdapter extends PagerAdapter {
	final MainActivity activity;
	private FragmentTransaction transaction = null;
	private final FragmentManager fragmentManager;

	public MainPagerAdapter(MainActivity activity) {
		this.activity =activity;
		fragmentManager = activity.getSupportFragmentManager();
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		if (transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}
		transaction.hide((Fragment) object);
	}

	@Override
	public void finishUpdate(View container) {
		if (transaction != null) {
			// commitAllowingStateLoss lets the commit go through even after state is saved, where
			// commit would throw. Resetting the field makes the next update open a fresh
			// transaction.
			transaction.commitAllowingStateLoss();
			transaction = null;
			// Runs the queued show and hide immediately instead of waiting for the main loop.
			fragmentManager.executePendingTransactions();
		}
	}

	@Override
	public int getCount() {
		// Matches the four positions getFragment accepts; any other position throws.
		return 4;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		if (transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}

		Fragment fragment = getFragment(position);
		transaction.show(fragment);
		return fragment;
	}

	/**
	 * @param position ViewPager当前位置
	 */
	private Fragment getFragment(int position) {
		Log.i("MainActivity", "getFragment-position=" + position);

		Fragment fragment = null;
		if (position == 0) {
			fragment = activity.recommendFragment;
		} else if (position == 1) {
			fragment = activity.myShopFragment;
		} else if (position == 2) {
			fragment = activity.mySalesFragment;
		} else if (position == 3) {
			fragment = activity.myInfoFragment;
		} else {
			throw new IllegalArgumentException("position: " + position);
		}

		return fragment;
	}

	@Override
	public boolean isViewFromObject(View container, Object object) {
		// A page matches when the fragment's root view is the view the pager passes in.
		return ((Fragment) object).getView() == container;
	}

	@Override
	public void restoreState(Parcelable parcelable, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
}
