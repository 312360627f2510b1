/*
 * Pages MainVisitActivity's home, search, cart and service fragments by showing and hiding them
 * rather than adding or removing them. instantiateItem and destroyItem queue show and hide
 * operations on one shared, lazily opened FragmentTransaction. finishUpdate commits it and runs it
 * at once. No pager state is saved or restored.
 */
package com.welretra.lnyp.activity;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;

class MainVisitPagerAdapter extends PagerAdapter {
     final MainVisitActivity activity;
	private FragmentTransaction transaction = null;
	private final FragmentManager fragmentManager;

	public MainVisitPagerAdapter(MainVisitActivity activity) {
		this.activity =activity;
		fragmentManager = activity.getSupportFragmentManager();
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		if (transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}
		// Hiding keeps the fragment and its view alive, so showing the page again reuses it.
		transaction.hide((Fragment) object);
	}

	@Override
	public void finishUpdate(View container) {

		if (transaction != null) {
			// commitAllowingStateLoss avoids the exception commit throws after state is saved. The
			// field is cleared so the next update starts a new transaction.
			transaction.commitAllowingStateLoss();
			transaction = null;
			// Applies the queued show and hide right away, so the fragments' views are current
			// when the pager next checks isViewFromObject.
			fragmentManager.executePendingTransactions();
		}
	}

	@Override
	public int getCount() {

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

	private Fragment getFragment(int position) {

		Fragment fragment = null;
		if (position == 0) {
			fragment = activity.homeFragment;
		} else if (position == 1) {
			fragment = activity.searchFragment;
		} else if (position == 2) {
			fragment = activity.cartFragment;

		} else if (position == 3) {
			fragment = activity.serviceFragment;
		} else {
			// Positions outside 0 to 3 throw, matching getCount of 4.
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
