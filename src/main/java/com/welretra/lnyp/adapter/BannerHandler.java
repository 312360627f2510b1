/*
 * Runs the home banner's auto-scroll through Android messages. Message 0 advances the
 * HomePageAdapter's page index and posts itself again after 4000 ms. Message 1 refreshes the
 * banner data and restarts scrolling.
 */
package com.welretra.lnyp.adapter;

import android.os.Handler;
import android.os.Message;

class BannerHandler extends Handler {

    final HomePageAdapter banner;

    BannerHandler(HomePageAdapter banner) {
        this.banner = banner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (this.banner.autoScrolling) {
                    banner.pageIndex += 1;
                    // 更新索引
                    this.banner.bannerHolder.pager.setCurrentItem(this.banner.pageIndex);
                    // The message is posted again only inside the autoScrolling check, so clearing
                    // that flag ends the loop.
                    this.banner.handler.sendEmptyMessageDelayed(0, 4000);
                }
                break;
            case 1:
                this.banner.bannerAdapter.notifyDataSetChanged();
                this.banner.startAutoScroll();
                break;
        }
    }
}
