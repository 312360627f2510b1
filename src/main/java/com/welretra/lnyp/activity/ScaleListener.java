/*
 * Feeds pinch gestures on a ZoomImageView into its zoom logic. The start of a pinch sets ZOOM
 * mode, and each scale step zooms by the detector's factor around the fingers' focus point.
 */
package com.welretra.lnyp.activity;

import android.view.ScaleGestureDetector;

class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
  final ZoomImageView owner;

  ScaleListener(ZoomImageView owner) {
    this.owner = owner;
  }

  @Override
  public boolean onScaleBegin(ScaleGestureDetector detector) {
    owner.touchMode = TouchMode.ZOOM;
    return true;
  }

  @Override
  public boolean onScale(ScaleGestureDetector detector) {
    // 进行缩放操作
    owner.zoomAt(detector.getFocusX(), detector.getFocusY(), detector.getScaleFactor());
    return true;
  }
}
