/*
 * Deletes the app's image directory, with everything in it, on a background thread. Any exception
 * from the deletion is caught and dropped, so the thread simply ends.
 */
package com.welretra.lnyp.activity;

import com.welretra.lnyp.util.AppConstants;
import com.welretra.lnyp.util.FileUtils;

class SplashPrefetchThread extends Thread {
    final SplashActivity activity;
    SplashPrefetchThread(SplashActivity activity){
        this.activity=activity;
    }
    @Override
    public void run() {
        try {
            FileUtils.deleteRecursively(AppConstants.imageDir);
            super.run();
        } catch (Exception ex) {

        }
    }
}
