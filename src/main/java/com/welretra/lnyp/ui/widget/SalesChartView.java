/*
 * Draws a line chart of SalesItem amounts: onDraw takes the item names as x labels, draws a
 * vertical grid line and label for each, shades alternate columns, then draws a baseline.
 * computePoints scales each amount against totalValue to get one point per label. The points are
 * joined by drawCurve or drawPolyline depending on the style, and dots are drawn on them. The last
 * point also gets a rounded value badge taken from textValues. The setters only store values,
 * which the next draw reads; salesData must be set before anything past the background appears.
 */
package com.welretra.lnyp.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.welretra.lnyp.R;
import com.welretra.lnyp.model.SalesItem;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class SalesChartView extends View {

	/**
	 * Context used for density lookups in dpToPx and spToPx; every constructor sets it.
	 */
	Context context;
	private Paint circlePaint; // 圆点画笔
	private Paint textPaint; // 绘制文本的画笔
	private Paint textBgPaint; // 绘制文本背景的画笔
	private RectF textRect; /// 绘制文本所在的矩形
	private Paint stripePaint;
	/**
	 * 文本内容
	 */
	private List<String> textValues;
	/**
	 * 文本大小
	 */
	private float textSize = 12;
	private int type = 1;

	private CurveMode style = CurveMode.Line; // 直线或曲线，默认直线

	/**
	 * Replaced on every draw with one point per label from computePoints before anything reads it.
	 */
	private Point points[] = new Point[100]; // 各个点的坐标
	int chartHeight = 0;
	// 自定义属性
	ArrayList<SalesItem> salesData;
	ArrayList<String> labels;
	/**
	 * Amount that maps to the top of the plotting area; computePoints divides by it, e.g. 30 with
	 * an amount of 15 plots halfway up.
	 */
	double totalValue = 30.00;// 默认总值30，y轴最大值
	int average = 5;// y轴的段点数
	String xAxisText, yAxisText = "";// x,y轴英文标签，默认""
	int marginTop = 15;// 默认15
	int marginBottom = 40;// 默认40
	int bgColor = 0;// 默认0，整个view的背景色
	int lineColor = Color.BLACK;// 默认黑色
	int backgroundRes = 0;// 默认0,背景图片资源
	Boolean yLineShown = false;// 默认false

	public int getLineColor() {
		return lineColor;
	}

	public void setLineColor(int lineColor) {
		this.lineColor = lineColor;
	}

	public SalesChartView(Context context) {
		this(context, null);
		this.context = context;
	}

	public SalesChartView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;

	}

	public SalesChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initPaints();

	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 背景区域可能是color，也可能是drawable图片
		setbgColor(bgColor);
		if (backgroundRes != 0)// 设置了背景图片时覆盖背景色
			setBackgroundResource(backgroundRes);

		int mHeight = this.getHeight();
		if (chartHeight == 0)
			chartHeight = mHeight - marginBottom; // 实际线条绘制区域的高度
		// Plotting height is two-thirds of the view height on each draw, e.g. 300 px gives 200.
		chartHeight = 2 * mHeight / 3;
		int mWidth = this.getWidth();
		dpToPx(context, 50f);
		int step = 0; // 间隔大小
		// Ten columns of width; labels sit at step*(i+2), so in a 1000 px view they land at 200,
		// 300 and so on, and the ninth label reaches the right edge.
		step = mWidth / 10;

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.GRAY);
		paint.setStrokeWidth(1f);
		paint.setStyle(Paint.Style.STROKE);

		paint.setColor(Color.GRAY);// 坐标轴及标记刻度颜色
		paint.setAntiAlias(true);

		ArrayList<Integer> lableXs = new ArrayList<Integer>();// 各标签对应的X坐标
		// Null salesData makes getNames return null, so nothing past the background is drawn.
		labels = getNames(salesData);
		if (labels == null)
			return;
		// 绘制x轴标签
		for (int i = 0; i < labels.size(); i++) {
			int x = step * (i + 2);// 标签所在的x坐标
			lableXs.add(x);// 保存标签对应的x坐标
			yLineShown.booleanValue();
			canvas.drawLine(x, marginTop, x, chartHeight + marginTop, paint);
			// After every second label, except the last, fills the column up to the next label
			// line, inset by 1 px; with 5 labels that is after i=1 and i=3.
			if ((i + 1) % 2 == 0 && (i + 1) < labels.size()) {
				Rect stripeRect = new Rect();
				stripeRect.left = x + 1;
				stripeRect.top = marginTop;
				stripeRect.right = step + x -1;
				stripeRect.bottom = marginTop + chartHeight;
				canvas.drawRect(stripeRect, stripePaint);
			}

			// Labels sit at eight-ninths of the view height, below the plotting area that ends at
			// marginTop plus two-thirds of the height.
			drawLabel(labels.get(i), x, mHeight * 8 / 9, canvas);
		}

		// 显示底线
		int bottomLineY = marginTop + chartHeight + 0;
		// Baseline along the bottom of the plotting area, inset 30 px from each side.
		canvas.drawLine(30, bottomLineY, getWidth() - 30, bottomLineY, paint);

		// 计算各点坐标
		points = computePoints(labels, salesData, lableXs, totalValue,
				chartHeight);

		// 绘制折线图(决定显示样式：直线或者曲线)
		paint.setColor(lineColor);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(2f);

		// Curve uses a Bézier path per segment; any other style, null included, falls back to
		// straight segments.
		if (style == CurveMode.Curve)
			drawCurve(points, canvas, paint);
		else
			drawPolyline(points, canvas, paint);

		// 绘制节点圆圈
		for (int i = 0; i < points.length; i++) {
			Point point = points[i];
			// The last point gets a 10 dp circle, every other point a 4 dp dot.
			if (i + 1 == points.length) {
				canvas.drawOval(circleBounds(point), circlePaint);
			} else {
				canvas.drawOval(dotBounds(point), circlePaint);
			}
			// Only the last point gets a value badge, read from textValues at the same index, so
			// textValues needs at least as many entries as there are labels.
			if (null != textValues && i + 1 == points.length) {
				String temValue = textValues.get(i);
				// 如果type不为1，则四舍五入
				if (type != 1) {

					// Rounds half up for non-negative values, e.g. "12.5" becomes 13; text that
					// does not parse stays unchanged because the exception is swallowed.
					try {
						double value = Double.valueOf(textValues.get(i));
						int temp = (int) (value + 0.5);
						temValue = temp + "";
					} catch (Exception e) {
					}
				}
				float tW = textPaint.measureText(temValue);

				// 绘制矩形
				RectF rectF = buildTextRect(dotBounds(point), temValue);

				canvas.drawRoundRect(rectF, textSize / 2, textSize / 2,
						textBgPaint);

				// getTextX gives the dot's left edge plus 2 dp, which with centred alignment puts
				// the text over the point's x; the baseline sits 10 dp above the dot.
				canvas.drawText(temValue, getTextX(dotBounds(point)),
						getTextY(dotBounds(point)), textPaint);
			}
		}

	}

	/**
	 * Widens the dot bounds by half the text width on each side and lifts the box above the dot:
	 * at density 2 with textSize 12 and dot top 100, top is 100-24-20=56 and bottom is
	 * 100+6-20=86, around the text baseline at 80.
	 */
	private RectF buildTextRect(RectF rectF, String value) {
		int rectHeight = (int) dpToPx(getContext(), textSize);
		float tW = textPaint.measureText(value);
		textRect = new RectF(rectF.left - tW / 2, rectF.top - rectHeight
				- (int) dpToPx(context, 10f), tW / 2 + rectF.right, rectF.top
				+ (int) dpToPx(context, 3f) - (int) dpToPx(context, 10f));
		return textRect;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTextValues(ArrayList<String> textValues) {
		this.textValues = textValues;
	}

	/**
	 * Runs from the three-argument constructor, which the other two chain to, so every paint
	 * exists before any setter; the text size is taken from textSize once, here.
	 */
	private void initPaints() {
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(dpToPx(getContext(), textSize));// dp转px
		textPaint.setTextAlign(Paint.Align.CENTER);
		textBgPaint = new Paint();
		textBgPaint.setAntiAlias(true);
		textBgPaint.setColor(Color.parseColor("#FC7676"));

		circlePaint = new Paint();
		circlePaint.setAntiAlias(true);
		circlePaint.setColor(Color.RED);

		stripePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		stripePaint.setColor(Color.TRANSPARENT);
		stripePaint.setStrokeWidth(1f);
		stripePaint.setStyle(Paint.Style.FILL);
	}

	public void setTextRectBackGroundColor(int color) {
		textBgPaint.setColor(color);
	}

	public void setRectBackGroundColor(int color) {
	}

	public void setCirclerPaintColor(int color) {
		circlePaint.setColor(color);
	}

	private float getTextX(RectF rectF) {
		return rectF.left + dpToPx(context, 4f) / 2;
	}

	private float getTextY(RectF rectF) {
		return rectF.top - (float) dpToPx(context, 10f);
	}

	private RectF circleBounds(Point point) {
		// Radius is half of the rounded 10 dp size, using integer division.
		int radius = dpToPx(context, 10) / 2;
		Log.d("aaa", point.y + "y");
		return new RectF(point.x - radius, point.y - radius, point.x + radius,
				point.y + radius);

	}

	private RectF dotBounds(Point point) {
		int radius = dpToPx(context, 4f) / 2;
		return new RectF(point.x - radius, point.y - radius, point.x + radius,
				point.y + radius);
	}

	/**
	 * 画曲线
	 */
	private void drawCurve(Point[] points, Canvas canvas, Paint paint) {
		Point mPs = new Point();
		Point mPe = new Point();
		// Each segment is a cubic from one point to the next with both control points at the
		// midpoint x, the first at the start height and the second at the end height, so the curve
		// leaves and enters each point level; fewer than two points draw nothing.
		for (int i = 0; i < points.length - 1; i++) {
			Point sp = points[i];
			Point ep = points[i + 1];
			int mx = (sp.x + ep.x) / 2;

			Point cp1 = new Point();
			Point cp2 = new Point();
			cp1.y = sp.y;
			cp1.x = mx;
			cp2.y = ep.y;
			cp2.x = mx;

			Path path = new Path();
			path.moveTo(sp.x, sp.y);
			path.cubicTo(cp1.x, cp1.y, cp2.x, cp2.y, ep.x, ep.y);
			canvas.drawPath(path, paint);
		}
	}

	/**
	 * 画直线
	 */
	private void drawPolyline(Point[] points, Canvas canvas, Paint paint) {
		Point mPs = new Point();
		Point mPe = new Point();
		// Joins consecutive points with straight lines; fewer than two points draw nothing.
		for (int i = 0; i < points.length - 1; i++) {
			Point sp = points[i];
			Point ep = points[i + 1];
			canvas.drawLine(sp.x, sp.y, ep.x, ep.y, paint);

		}
	}

	/**
	 * 计算各点的坐标
	 * 
	 * @param labels
	 *            标签列表
	 * @param salesItems
	 *            数据集
	 * @param lableXs
	 *            各标签的x坐标
	 * @param maxValue
	 *            最大值
	 * @param chartHeight
	 *            面板高度
	 * @return 各点坐标
	 */
	private Point[] computePoints(ArrayList<String> labels,
			ArrayList<SalesItem> salesItems, ArrayList<Integer> lableXs,
			double maxValue, int chartHeight) {
		Point[] ps = new Point[labels.size()];
		// Scales each amount against maxValue from the bottom of the plotting area, then shifts by
		// marginTop and 20 px up: chartHeight 200, amount 15 and maxValue 30 give 200-100=100 and
		// a y of 15+100-20=95. Amounts above maxValue land above the area. Reads salesItems and
		// lableXs at i, so both need at least as many entries as labels.
		for (int i = 0; i < labels.size(); i++) {
			// 根据最大值height得到y坐标比例值

			int y = chartHeight
					- (int) (chartHeight * salesItems.get(i).getAmount() / maxValue);
			ps[i] = new Point(lableXs.get(i), marginTop + y - 20);
		}
		return ps;
	}

	/**
	 * 绘制x轴标签值
	 * 
	 * @param label
	 *            标签内容
	 * @param x
	 *            x轴标签坐标
	 * @param y
	 *            y轴标签坐标
	 */
	@SuppressLint("ResourceAsColor")
	private void drawLabel(String label, int x, int y, Canvas canvas) {
		// A new paint on each call: 12 sp text centred on x, in the chart_text colour.
		Paint p = new Paint();
		p.setColor(getResources().getColor(R.color.chart_text));
		p.setAlpha(255);
		p.setTextSize(spToPx(context, 12));
		p.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(label, x, y, p);
	}

	public static int spToPx(Context context, float value) {

		// Rounds half up by adding 0.5 before truncating, the same way dpToPx does.
		int res = (int) (context.getResources().getDisplayMetrics().scaledDensity
				* value + 0.5f);
		return res;

	}

	public int dpToPx(Context context, float value) {

		// Example: a density of 2.625 times 4 gives 10.5; adding 0.5 gives 11.
		int res = (int) (context.getResources().getDisplayMetrics().density
				* value + 0.5f);
		return res;

	}

	/**
	 * 从数据集中得到各个需要显示的标签
	 * 
	 * @param salesDate
	 *            数据集
	 * @return ArrayList<String> list，标签列表，数据集为null时返回null
	 */
	public ArrayList<String> getNames(ArrayList<SalesItem> salesDate) {
		// Null input returns null, which makes onDraw stop; an empty list gives no labels, so only
		// the background and baseline are drawn.
		if (salesDate == null)
			return null;

		ArrayList<String> names = new ArrayList<String>();

		for (SalesItem salesItem : salesDate) {
			names.add(salesItem.getName());
		}
		return names;
	}

	public void setbgColor(int c) {
		this.setBackgroundColor(c);
	}

	public void setMap(ArrayList<SalesItem> map) {
		// Stores the list itself; the next draw reads names and amounts from it.
		this.salesData = map;
	}

	public double getTotalvalue() {
		return totalValue;
	}

	public void setTotalvalue(double totalvalue) {
		this.totalValue = totalvalue;
	}

	public int getPjvalue() {
		return average;
	}

	public void setPjvalue(int pjvalue) {
		this.average = pjvalue;
	}

	public String getXstr() {
		return xAxisText;
	}

	public void setXstr(String xstr) {
		this.xAxisText = xstr;
	}

	public String getYstr() {
		return yAxisText;
	}

	public void setYstr(String ystr) {
		this.yAxisText = ystr;
	}

	public int getMargint() {
		return marginTop;
	}

	public void setMargint(int margint) {
		// Top inset for the grid lines, stripes, baseline and points.
		this.marginTop = margint;
	}

	public Boolean getIsylineshow() {
		return yLineShown;
	}

	public void setIsylineshow(Boolean isylineshow) {
		this.yLineShown = isylineshow;
	}

	public int getMarginb() {
		return marginBottom;
	}

	public void setMarginb(int marginb) {
		this.marginBottom = marginb;
	}

	public CurveMode getMstyle() {
		return style;
	}

	public void setMstyle(CurveMode mstyle) {
		this.style = mstyle;
	}

	public int getBheight() {
		return chartHeight;
	}

	public void setBheight(int bheight) {
		this.chartHeight = bheight;
	}

	public int getC() {
		return bgColor;
	}

	public void setC(int c) {
		// Applied through setbgColor at the start of every draw.
		this.bgColor = c;
	}

	public int getResid() {
		return backgroundRes;
	}

	public void setResid(int resid) {
		// A nonzero resource replaces the background colour on each draw.
		this.backgroundRes = resid;
	}

}
