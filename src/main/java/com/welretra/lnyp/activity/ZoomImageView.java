/*
 * Displays an image through a matrix so it can be fitted, pinch-zoomed, double-tap-zoomed and
 * dragged within bounds. Each touch event goes first to a scale detector (ScaleListener calls
 * zoomAt) and a gesture detector (DoubleTapListener), then onTouchEvent drags the image in DRAG
 * mode. fitImageToView sets the fitted base and records its size. zoomAt and translateImage change
 * the matrix, and fixTranslation pulls it back into the range getFixDelta computes. The parent may
 * intercept touches whenever a drag cannot move the image.
 */
package com.welretra.lnyp.activity;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

class ZoomImageView extends ImageView {

  // ScaleGestureDetector和GestureDetector是需要的两个探测器。
  private ScaleGestureDetector scaleDetector;
  private GestureDetector gestureDetector;

  /**
   * ScaleListener sets this to ZOOM; drags are applied only in DRAG mode.
   */
  TouchMode touchMode; // 当前触摸状态类型
  private Matrix imageMatrix; // 用于操作图片的缩放和位移

  private int viewWidth; //ImageView的宽和高
  private int viewHeight;

  /**
   * Image size at scale 1 after fitting, in view pixels; multiplied by currentScale to get the
   * displayed size.
   */
  private float contentWidth; // 适应显示后图片的宽和高
  private float contentHeight;

  float maxScale = 3; //允许的最大的放大倍数
  private float minScale = 1; // 不允许缩小
  /**
   * Zoom relative to the fitted size. zoomAt keeps it between minScale and maxScale, and
   * fitImageToView resets it to 1.
   */
  private float currentScale = 1; //当前的放大倍数

  // 用于存放矩阵的9个值
  private float[] matrixValues = new float[9];

  // 上一次触摸的坐标
  private PointF lastTouch = new PointF();
  /**
   * Horizontal step of the last applied drag, read by fixTranslation to choose whether the parent
   * may intercept.
   */
  private float lastTranslateX;

  Context context;

  public ZoomImageView(Context context) {
    this(context, null);
  }

  public ZoomImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
    this.context = context;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // Each measure pass takes the view size from the specs and refits a loaded image, which also
    // resets the zoom.
    viewWidth = MeasureSpec.getSize(widthMeasureSpec);
    viewHeight = MeasureSpec.getSize(heightMeasureSpec);

    if (isImageLoaded()) {
      fitImageToView();
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {

    // 将onTouchEvent方法接收到的touch事件传递给scaleDetector和gestureDetector。
    scaleDetector.onTouchEvent(event);
    gestureDetector.onTouchEvent(event);

    // 获取当前触摸点坐标
    PointF touch = new PointF(event.getX(), event.getY());

    // lastTouch is set on DOWN and moved only when a drag is applied, so each MOVE delta is
    // measured from the last applied position.
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // 记录手指按下时的位置
        lastTouch.set(touch);
        // 触碰ImageView后父布局不拦截该Touch事件
        disallowParentIntercept();
        touchMode = TouchMode.DRAG; // 切换至DRAG模式（拖动模式）
        break;

      case MotionEvent.ACTION_MOVE:
        if (touchMode == TouchMode.DRAG) {
          if (translateImage(touch)) {
            // 进行位移操作
            // 禁止父布局拦截该事件
            disallowParentIntercept();
            lastTouch.set(touch);
          } else {
            // 当前移动距离不足以产生位移，解除对事件的拦截
            allowParentIntercept();
            return false;
          }
        }
        break;

      case MotionEvent.ACTION_UP:
        touchMode = TouchMode.INIT; // 切换至INIT模式
        // 允许父布局拦截该事件
        allowParentIntercept();
        break;

      // Lifting one finger of a pinch returns to INIT, so the remaining finger does not drag until
      // a new DOWN arrives.
      case MotionEvent.ACTION_POINTER_UP:
        touchMode = TouchMode.INIT; // 切换至INIT模式
        break;
    }

    //这两句代码至关重要，即更新移动后的矩阵，同时重新绘制。
    setImageMatrix(imageMatrix);
    invalidate();

    // 表示onTouchEvent方法已对该事件进行过处理
    return true;
  }

  private void disallowParentIntercept() {
    getParent().requestDisallowInterceptTouchEvent(true);
  }

  private void allowParentIntercept() {
    getParent().requestDisallowInterceptTouchEvent(false);
  }

  private void init(Context context) {
    // 设置本ImageView不可点击，点击事件将转移给它的父布局处理
    super.setClickable(false);

    // 初始化各项参数
    imageMatrix = new Matrix();
    touchMode = TouchMode.INIT;
    scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
    gestureDetector = new GestureDetector(context, new DoubleTapListener(this));

    // 设置ImageView的ScaleType
    setScaleType(ScaleType.MATRIX);
  }

  /**
   * 使图片适应View显示，并使图片居中
   */
  public void fitImageToView() {
    // 得到缩放比值
    float scale = getMinZoom();

    // 设置缩放
    imageMatrix.setScale(scale, scale);

    // 移动至居中位置
    float translateY = (viewHeight - (scale * getDrawable().getIntrinsicHeight())) / 2;
    // Example: a 1000x500 image in a 500x500 view gives scale 0.5 and shows at 500x250. That gives
    // translateX 0 and translateY (500 - 250) / 2 = 125, so contentWidth is 500 and contentHeight
    // is 250.
    float translateX = (viewWidth - (scale * getDrawable().getIntrinsicWidth())) / 2;
    imageMatrix.postTranslate(translateX, translateY);

    // 计算适应显示后图片的宽和高
    contentWidth = viewWidth - (translateX * 2);
    contentHeight = viewHeight - (translateY * 2);

    // 更新矩阵并重绘
    setImageMatrix(imageMatrix);

    currentScale = 1;
    touchMode = TouchMode.INIT;
  }

  /** 对图片进行位移操作 */
  private boolean translateImage(PointF touch) {
    // A move whose horizontal step the bounds would cancel completely is rejected, so onTouchEvent
    // lets the parent take it.
    if (wouldHitEdge(touch)) {
      // 当前已移动至边缘，将不进行移动操作
      return false;
    }

    // 计算实际的位移距离
    float translateX = getFixedTranslation(touch.x - lastTouch.x, viewWidth,
            contentWidth * currentScale);

    float translateY = getFixedTranslation(touch.y - lastTouch.y, viewHeight,
            contentHeight * currentScale);

    lastTranslateX = translateX;
    // 进行位移操作
    imageMatrix.postTranslate(translateX, translateY);

    // 调整图片位置
    fixTranslation();
    return true;
  }


  // 判断当前移动是否会使图片移出边界
  private boolean wouldHitEdge(PointF touch) {
    // The move is tried on a copy so the check leaves imageMatrix unchanged.
    Matrix test = new Matrix();
    test.set(imageMatrix);

    float translateX = getFixedTranslation(touch.x - lastTouch.x, viewWidth,
            contentWidth * currentScale);

    float translateY = getFixedTranslation(touch.y - lastTouch.y, viewHeight,
            contentHeight * currentScale);
    test.postTranslate(translateX, translateY);

    // 获取移动后的矩阵
    test.getValues(matrixValues);

    // 计算实际的位移距离
    translateX += getFixDelta(matrixValues[2], viewWidth, contentWidth * currentScale);

    // Only the x axis is tested. Example: with the image's left edge at 0 and an image wider than
    // the view, a drag right by 20 gets a correction of -20, so the sum is 0 and the move counts
    // as hitting the edge.
    return translateX == 0;
  }

  /**
   * 对图片进行缩放操作
   * @param focusX 缩放的中心点坐标x
   * @param focusY 缩放的中心点坐标y
   * @param scaleFactor　缩放的比例
   */
  final void zoomAt(float focusX, float focusY, float scaleFactor) {
    // 超出数值范围，重新设定scaleFactor
    float preScale = currentScale;
    currentScale *= scaleFactor;

    // Example: currentScale 2.5 with a factor of 1.5 gives 3.75, which is capped to 3, so the
    // applied factor becomes 3 / 2.5 = 1.2.
    if (currentScale > maxScale) {
      currentScale = maxScale;
      scaleFactor = maxScale / preScale;
    } else if (currentScale < minScale) {
      currentScale = minScale;
      scaleFactor = minScale / preScale;
    }

    // When either displayed side fits within the view, scaling is centred on the view instead of
    // the focus point.
    if (isImageSmallerThanView()) {
      // 对图片进行等比缩放操作，焦点为View中心
      imageMatrix.postScale(scaleFactor, scaleFactor, viewWidth / 2.0F, viewHeight / 2.0F);
    } else {
      // 对图片进行等比缩放操作，焦点为缩放中心点
      imageMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
    }

    // 调整图片位置
    fixTranslation();
  }

  private void fixTranslation() {
    // 获取移动后的矩阵数值
    imageMatrix.getValues(matrixValues);

    // 获取当前图片坐标
    float transX = matrixValues[2];
    float transY = matrixValues[5];

    // 计算需要进行调整的位移量
    float fixTransX = getFixDelta(transX, viewWidth, contentWidth * currentScale);
    float fixTransY = getFixDelta(transY, viewHeight, contentHeight * currentScale);
    // When the correction exactly undoes the last drag step, the image is pinned at an edge and
    // the parent may intercept; otherwise this view keeps the gesture.
    if (lastTranslateX + fixTransX == 0) {
      allowParentIntercept();
    } else {
      disallowParentIntercept();
    }
    imageMatrix.postTranslate(fixTransX, fixTransY);
  }

  /**
   * Returns the shift that moves a position back into its allowed range: [0, view - content] for a
   * smaller image and [view - content, 0] for a larger one. Example: view 500, content 800 and
   * position -350 give the range [-300, 0], so the result is 50.
   */
  private float getFixDelta(

          float curPosition, // 当前的坐标（currentX, currentY）
          float viewSize, // View的大小（viewWidth, viewHeight）
          float contentSize // 图片显示的大小（contentWidth, contentHeight）
  ) {
    float minPosition;
    float maxPosition;

    // 图片在缩放后宽或高是否达到View的大小
    if (contentSize <= viewSize) {
      minPosition = 0;
      maxPosition = viewSize - contentSize;
    } else {
      minPosition = viewSize - contentSize;
      maxPosition = 0;
    }

    if (curPosition < minPosition) { // 坐标小于最小坐标值时的处理
      return -curPosition + minPosition;
    }
    if (curPosition > maxPosition) { // 坐标大于最大坐标值时的处理
      return -curPosition + maxPosition;
    }

    return 0;
  }

  // 获取实际的移动距离
  private float getFixedTranslation(float delta, float viewSize, float contentSize) {
    // An axis on which the displayed image fits within the view gets no drag.
    if (contentSize <= viewSize) { // 进行调整的条件：是否有一边大于View
      return 0;
    }

    return delta;
  }

  /** 获取图片能够适应View显示时的缩放比值 */
  private float getMinZoom() {
    // Taking the smaller ratio makes the whole image fit. This needs a drawable and a measured
    // view.
    float scaleX = (float) viewWidth / getDrawable().getIntrinsicWidth();
    float scaleY = (float) viewHeight / getDrawable().getIntrinsicHeight();
    return Math.min(scaleX, scaleY);
  }

  /** 判断图片是否加载完毕 */
  public boolean isImageLoaded() {
    return (getDrawable() != null) && (getDrawable().getIntrinsicWidth() != 0)
            && (getDrawable().getIntrinsicHeight() != 0);
  }

  // 判断当前显示的图片是否小于View的大小
  private boolean isImageSmallerThanView() {
    return (contentWidth * currentScale <= viewWidth || contentHeight * currentScale <= viewHeight);
  }

  final boolean isZoomed() {
    return currentScale != 1;
  }
}
