/*
 * On page selection, stores the position in ActMySell's payState and marks only the fragment at
 * that index as visible. This assumes the fragments list is in page order. For example, selecting
 * page 2 of 4 sets fragment 2 to true and fragments 0, 1 and 3 to false.
 */
package com.welretra.lnyp.activity;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class SellPageChangeListener implements OnPageChangeListener
{
    final ActMySell activity;

    SellPageChangeListener(ActMySell activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0)
    {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        activity.payState = position;
        for (int i = 0; i < activity.fragments.size(); i++)
        {
            activity.fragments.get(i).setUserVisibleHint(i == position);
        }
    }

}
