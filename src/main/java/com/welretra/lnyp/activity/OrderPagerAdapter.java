/*
 * Pages through the order tabs of ActMyBuy using fragments the activity already holds in its
 * fragments list. Pages are never created or removed here: instantiateItem shows a fragment and
 * destroyItem hides it, both inside one FragmentTransaction that is opened on first use and
 * committed in finishUpdate. The SizeProvider methods supply per-tab data instead of sizes: a tab
 * icon, the tab entry's position value and an order count.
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
import com.welretra.lnyp.ui.widget.SizeProvider;

public class OrderPagerAdapter extends PagerAdapter implements SizeProvider {

    private final ActMyBuy activity;

    /**
     * Shared by the show and hide calls of one update pass; it is null between passes.
     */
    private FragmentTransaction currentTransaction = null;
    private FragmentManager fragmentManager;
    /**
     * One icon per tab. getSpacing indexes this array directly, so positions must stay below 5.
     */
    private final int[] tabIcons = {R.drawable.ic_my_sell_pay, R.drawable.ic_my_sell_ship,
            R.drawable.ic_my_sell_receive, R.drawable.ic_my_sell_finish,
            R.drawable.ic_my_sell_return};//相关订单的背景图片

    public OrderPagerAdapter(ActMyBuy activity){
        super();
        this.activity  = activity;
        fragmentManager = activity.getSupportFragmentManager();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return ((ListEntry) activity.tabItems.get(position)).getTitle();
    }
    @Override
    public int getCount() {
        // A null tab list gives zero pages.
        return activity.tabItems == null ? 0 : activity.tabItems.size();
    }

    public Fragment getFragment(int position) {
        return activity.fragments.get(position);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        if (currentTransaction == null)
            currentTransaction = fragmentManager.beginTransaction();
        currentTransaction.hide((Fragment) object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        if (currentTransaction == null)
            currentTransaction = fragmentManager.beginTransaction();

        final Fragment fragment = getFragment(position);

        currentTransaction.show(fragment);

        return fragment;
    }

    @Override
    public void finishUpdate(View container) {
        if (currentTransaction != null) {
            // commitAllowingStateLoss lets the pass commit even after the activity has saved its
            // state, and executePendingTransactions applies the shows and hides at once instead of
            // on a later main-thread pass.
            currentTransaction.commitAllowingStateLoss();
            currentTransaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page's view is its fragment's own view.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Nothing is saved, and restoreState ignores whatever it receives.
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public int getSpacing(int position) {
        return tabIcons[position];
    }

    @Override
    public int getCellWidth(int position) {
        return ((ListEntry) activity.tabItems.get(position)).getPosition();
    }

    @Override
    public int getCellHeight(int position) {
        // Tabs 0, 1, 2 and 4 each read their own key from orderCountInfo; tab 3 and a null
        // orderCountInfo give 0.
        int result = 0;
        if(null != activity.orderCountInfo) {
            switch (position) {
                case 0:
                    result = activity.orderCountInfo.getInteger("nopaycount");
                    break;
                case 1:
                    result = activity.orderCountInfo.getInteger("shippedcount");
                    break;
                case 2:
                    result = activity.orderCountInfo.getInteger("sendedcount");
                    break;
                case 4:
                    result = activity.orderCountInfo.getInteger("returncount");
                    break;
                default:
                    break;
            }
        }
        return result;
    }
}
