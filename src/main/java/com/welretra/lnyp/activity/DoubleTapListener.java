/*
 * Maps taps on a ZoomImageView to view actions. A double tap returns a zoomed image to its fitted
 * view, or zooms by a factor of maxScale at the tap point, which zoomAt caps at maxScale. A
 * confirmed single tap finishes the hosting Activity with RESULT_OK.
 */
package com.welretra.lnyp.activity;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
  final ZoomImageView owner;

  DoubleTapListener(ZoomImageView owner) {
    this.owner = owner;
  }

  @Override
  public boolean onDoubleTap(MotionEvent e) {
    if (owner.isZoomed()) {
      owner.fitImageToView();
    } else {
      owner.zoomAt(e.getX(), e.getY(), owner.maxScale);
    }
    return true;
  }

  @Override
  public boolean onSingleTapConfirmed(MotionEvent e) {
    Activity mActivity = (Activity) owner.context;
    mActivity.setResult(Activity.RESULT_OK, mActivity.getIntent());
    mActivity.finish();
    return true;
  }
}
