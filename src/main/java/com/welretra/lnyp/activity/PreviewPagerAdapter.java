/*
 * Feeds the preview ViewPager one PreviewPageFragment per entry in the activity's imagePaths. The
 * list is read on every call, so the page count and the pages follow deletions.
 */
package com.welretra.lnyp.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

class PreviewPagerAdapter extends FragmentStatePagerAdapter {
    final PreviewPicActivity activity;

    PreviewPagerAdapter(PreviewPicActivity previewPicActivity, FragmentManager fm) {
        super(fm);
        this.activity = previewPicActivity;
    }

    @Override
    public int getCount() {
        // Read live, so after a removal followed by notifyDataSetChanged the page count shrinks.
        return this.activity.imagePaths.size();
    }

    @Override
    public Fragment getItem(int position) {
        return PreviewPageFragment.newInstance((String) this.activity.imagePaths.get(position));
    }

    // 返回 POSITION_NONE，数据变化时重建页面
    @Override
    public int getItemPosition(Object object) {
        // With POSITION_NONE returned for every page, a data change discards and rebuilds even
        // unchanged pages, so each one reloads its image.
        return -2;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        container.removeView(this.activity.viewPager);
    }
}
