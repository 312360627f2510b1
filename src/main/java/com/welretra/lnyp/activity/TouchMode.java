package com.welretra.lnyp.activity;

enum TouchMode {
  /**
   * ACTION_POINTER_UP returns to INIT, so lifting a finger after a pinch does not start a drag.
   */
  INIT, // 初始化，释放手势时切换至该模式
  DRAG, // 触摸拖动
  ZOOM // 多点缩放
}
