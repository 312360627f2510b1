/*
 * Pages a fixed list of fragments owned by ActMySell and supplies per-tab icon, position and
 * badge-count values through SizeResolver. Paging never adds or removes fragments; it only shows
 * and hides them. instantiateItem and destroyItem queue show or hide operations into one shared
 * transaction, which finishUpdate commits and executes at the end of each pager update. Titles and
 * counts are read from the activity's tabItems and orderCountInfo on every call.
 */
package com.welretra.lnyp.activity;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.welretra.lnyp.R;
import com.welretra.lnyp.model.ListEntry;
import com.welretra.lnyp.ui.widget.SizeResolver;

public class MySellPagerAdapter extends PagerAdapter implements SizeResolver{
	final ActMySell sellActivity;
	private FragmentManager fragmentManager;
	/**
	 * Transaction shared by all show and hide calls between two finishUpdate calls; null when none
	 * is pending.
	 */
	private FragmentTransaction curTransaction = null;
	private final int[] iconIds = {
			R.drawable.shapes,
			R.drawable.details,
	    	R.drawable.rotation,
	    	R.drawable.ic_my_sell_return
	};
	
	@Override
	public CharSequence getPageTitle(int position) {
		return ((ListEntry) sellActivity.tabItems.get(position)).getTitle();
	}

	public MySellPagerAdapter(ActMySell sellActivity) {
		super();
		this.sellActivity = sellActivity;
		fragmentManager = sellActivity.getSupportFragmentManager();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A page's view is the fragment's root view, which is how the pager matches views to the
		// objects returned by instantiateItem.
		return ((Fragment) object).getView() == view;
	}

	@Override
	public int getCount() {
		if (sellActivity.tabItems == null) {
			return 0;
		}
		return sellActivity.tabItems.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		if (curTransaction == null) {
			curTransaction = fragmentManager.beginTransaction();
		}
		Fragment fragment = getFragmentAt(position);
		curTransaction.show(fragment);
		return fragment;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		if (curTransaction == null) {
			curTransaction = fragmentManager.beginTransaction();
		}
		curTransaction.hide((Fragment) object);
	}
	
	public Fragment getFragmentAt(int position) {
		return sellActivity.fragments.get(position);
	}
	
	@Override
	public void finishUpdate(View container) {
		if (curTransaction != null) {
			curTransaction.commitAllowingStateLoss();
			curTransaction = null;
			// executePendingTransactions applies the commit at once instead of on a later
			// main-loop pass.
			fragmentManager.executePendingTransactions();
		}
	}
	
    @Override
    public int resolveStart(int position) {
        // Position must be 0 to 3, since only four icons are defined.
        return iconIds[position];
    }
    
    @Override
    public int resolveEnd(int position) {
    	return ((ListEntry) sellActivity.tabItems.get(position)).getPosition();
    }

	@Override
	public int resolveDefault(int position) {
		// Badge count per tab. It is 0 when no counts are loaded, and also for position 2 or any
		// other position without a case.
		int count = 0;
		if(sellActivity.orderCountInfo != null){
			switch (position) {
			case 0:
				count =  sellActivity.orderCountInfo.getInteger("nopaycount");
				break;			
			case 1:
				count =  sellActivity.orderCountInfo.getInteger("shippedcount");			
				break;
			case 3:
				count =  sellActivity.orderCountInfo.getInteger("returncount");				
				break;
			}
		}	
		return count;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {

	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {

	}
}
