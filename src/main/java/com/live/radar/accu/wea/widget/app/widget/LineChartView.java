/*
 * Draws a smoothed line chart of integer temperatures. Each value becomes a point at a fixed
 * horizontal gap, and the points are joined by cubic Bézier segments. The area under the curve is
 * filled with a vertical gradient, and every fourth point gets a dot, a temperature bubble and a
 * dashed drop line. The geometry is cached in pointList, pathLine and pathFrame, which must be
 * rebuilt in that order because each is built from the one before. setTempList and onSizeChanged
 * both run that chain, and onDraw only paints the cached paths with one shared Paint that each
 * step resets before use.
 */
package com.live.radar.accu.wea.widget.app.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.live.radar.accu.wea.widget.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LineChartView extends View {
  /**
   * Before clamping, the control points sit this fraction of the segment length away from each
   * end, along the tangent; larger values round the curve more.
   */
  private static final float SMOOTHNESS = 0.3f;

  private final Paint paint = new Paint();
  private final Path pathLine = new Path();
  private final Path pathFrame = new Path();
  private final Rect rect = new Rect();

  /**
   * Vertical space kept free around the plotted range, half above and half below; the upper half
   * leaves room for the bubbles drawn above the points.
   */
  private float reservedHeight;
  private int colorLine;
  private float widthLine;
  private int colorFrame;
  private float widthFrame;
  private float pointGap;
  private float pointSize;
  private int pointColor;
  private Drawable tempDrawable;
  private int tempWidth;
  private int tempHeight;
  private int tempTextSize;
  private int tempTextColor;
  private int splitLineColor;
  private float splitLineWidth;
  private PathEffect effect;

  private Shader backgroundShader;
  private List<Integer> tempList = Collections.emptyList();
  /**
   * Pixel positions with the same indices as tempList, which drawTemp relies on to pair each point
   * with its value.
   */
  private List<PointF> pointList = Collections.emptyList();

  public LineChartView(Context context) {
    super(context);
    init(context);
  }

  public LineChartView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public LineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public LineChartView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init(context);
  }

  private void calculateFrameAfterLine() {
    pathFrame.reset();

    pathFrame.addPath(pathLine);
    // Closes the area under the curve: from the curve's end it goes down to the bottom edge (inset
    // by half a point) at the last point's x, then along the bottom to the first point's x, and
    // close() returns to the curve's start.
    pathFrame.lineTo(pointSize / 2 + (pointList.size() - 1) * pointGap, getHeight() - pointSize / 2);
    pathFrame.lineTo(pointSize / 2, getHeight() - pointSize / 2);
    pathFrame.close();
  }

  private void calculateLineAfterPoint() {
    pathLine.reset();
    smoothPath(pointList, pathLine);
  }

  /**
   * A single pass gives {min, max}; an empty list returns the MAX_VALUE and MIN_VALUE sentinels
   * unchanged.
   */
  private int[] calculateMinMaxTemp() {
    int[] minMax = new int[] { Integer.MAX_VALUE, Integer.MIN_VALUE };
    for (Integer temp : tempList) {
      if (temp < minMax[0]) {
        minMax[0] = temp;
      }
      if (temp > minMax[1]) {
        minMax[1] = temp;
      }
    }
    return minMax;
  }

  private void calculatePoint() {
    if (tempList == null) {
      pointList = Collections.emptyList();
      return;
    }
    // The plot band is the height left after half a point at the top and bottom and the reserved
    // margin; for example, height 400, pointSize 8 and reservedHeight 96 give 296.
    int maxChartHeight = (int) (getHeight() - pointSize - reservedHeight) ;
    int[] minMax = calculateMinMaxTemp();
    int tempRange = minMax[1] - minMax[0];
    pointList = new ArrayList<>(tempList.size());
    for (int i = 0; i < tempList.size(); i++) {
      int temp = tempList.get(i);
      // Integer linear scaling measured up from the minimum; if all values are equal (range 0),
      // every point sits at the bottom of the band. Continuing the example with temps 10, 15 and
      // 20, h is 0, 148 and 296, so y becomes 348, 200 and 52.
      int h = tempRange == 0? 0 : ((temp - minMax[0]) * maxChartHeight / tempRange);
      // y轴坐标需要在(pointSize / 2) 和(height - pointSize / 2)之间
      pointList.add(new PointF(pointSize / 2 + i * pointGap, pointSize / 2 + maxChartHeight - h + reservedHeight / 2));
    }
  }

  private void drawFrameAndBackground(Canvas canvas) {
    paint.reset();
    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
    paint.setStyle(Paint.Style.FILL);
    paint.setShader(backgroundShader);
    canvas.drawPath(pathFrame, paint);

    paint.reset();
    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeJoin(Paint.Join.ROUND);
    paint.setStrokeWidth(widthFrame);
    paint.setColor(colorFrame);
    canvas.drawPath(pathFrame, paint);
  }

  private void drawLine(Canvas canvas) {
    paint.reset();
    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeJoin(Paint.Join.ROUND);
    paint.setColor(colorLine);
    paint.setStrokeWidth(widthLine);
    canvas.drawPath(pathLine, paint);
  }

  /**
   * Only indices 0, 4, 8 and so on get a dot; the round cap on a stroke pointSize wide makes each
   * drawPoint a filled circle of that diameter.
   */
  private void drawPoint(Canvas canvas) {
    paint.reset();
    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeJoin(Paint.Join.ROUND);
    paint.setStrokeCap(Paint.Cap.ROUND);
    paint.setStrokeWidth(pointSize);
    paint.setColor(pointColor);

    //画实心圆
    for (int i = 0; i < pointList.size(); i=i+4) {
      PointF pointF = pointList.get(i);
      canvas.drawPoint(pointF.x, pointF.y, paint);
    }
  }

  private void drawSplitLine(Canvas canvas) {
    paint.reset();
    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
    paint.setStyle(Paint.Style.STROKE);
    paint.setColor(splitLineColor);
    paint.setStrokeWidth(splitLineWidth);
    paint.setPathEffect(effect);
    //画虚线
    for(int i=0; i< pointList.size(); i=i+4){
      PointF pointF = pointList.get(i);
      // Each dashed line runs from the point straight down to the bottom of the view, at the same
      // every-fourth indices as the dots and bubbles.
      canvas.drawLine(pointF.x, pointF.y, pointF.x, getHeight(), paint);
    }
  }

  private void drawTemp(Canvas canvas) {
    paint.reset();
    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
    paint.setTextSize(tempTextSize);
    paint.setColor(tempTextColor);
    paint.setTextAlign(Paint.Align.CENTER);

    for (int i = 0; i < pointList.size(); i=i+4) {
      PointF pointF = pointList.get(i);
      // The bubble's top-left corner sits at the point's x and tempHeight above it, so the bubble
      // hangs up and to the right of the dot. The text is centred in it horizontally.
      rect.set(0, 0, tempWidth, tempHeight);
      rect.offsetTo((int) pointF.x, (int) (pointF.y - tempHeight));
      tempDrawable.setBounds(rect);
      tempDrawable.draw(canvas);
      // The label uses the value at the point's index. Centre alignment puts its x at the bubble's
      // middle, and the baseline sits a third of the bubble height above the point.
      canvas.drawText(tempList.get(i) + "°",
          pointF.x + tempWidth/2,
          pointF.y - tempHeight/3,
          paint);
    }
  }

  /**
   * Sizes come from dimension resources, so their pixel values follow the screen density. Colours
   * are fixed here, and the constructors' AttributeSet is not read.
   */
  private void init(Context context) {
    reservedHeight = getResources().getDimension(R.dimen.mdp96);

    colorLine = Color.WHITE;
    widthLine = getResources().getDimension(R.dimen.mdp2);

    colorFrame = Color.parseColor("#33ffffff");
    widthFrame = getResources().getDimension(R.dimen.mdp2);

    //点之间的距离
    pointGap = getResources().getDimension(R.dimen.mdp52);
    pointSize = getResources().getDimensionPixelSize(R.dimen.mdp8);
    pointColor = colorLine;
    //温度背景
    tempDrawable = context.getResources().getDrawable(R.drawable.bg_weather_detail_hour24_temp);
    tempWidth = (int) getResources().getDimension(R.dimen.mdp60);
    tempHeight = (int) getResources().getDimension(R.dimen.mdp48);
    //温度字体大小
    tempTextSize = getResources().getDimensionPixelSize(R.dimen.msp24);
    tempTextColor = Color.WHITE;
    //分割虚线
    splitLineColor = Color.parseColor("#33ffffff");
    splitLineWidth = getResources().getDimension(R.dimen.mdp1);
    //虚线效果 4px实线 最后填0
    effect = new DashPathEffect(new float[] { 4, 2}, 0);
  }

  /**
   * The call order sets the layering: fill and frame at the bottom, then the line, the dots, the
   * bubbles, and the dashed drop lines on top.
   */
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    drawFrameAndBackground(canvas);
    drawLine(canvas);
    drawPoint(canvas);
    drawTemp(canvas);
    drawSplitLine(canvas);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // The y positions depend on getHeight(), so the chain runs again on every size change; a list
    // set before layout is recomputed here with the real height.
    calculatePoint();
    calculateLineAfterPoint();
    calculateFrameAfterLine();
    // The gradient runs from the top of the plot band (reservedHeight / 2) to the bottom, from one
    // colour at alpha 0x66 to the same colour at alpha 0. CLAMP keeps the end colours beyond that
    // range.
    backgroundShader =
        new LinearGradient(0, reservedHeight / 2, 0,
            h, Color.parseColor("#66a6d4ff"), Color.parseColor("#00a6d4ff"), Shader.TileMode.CLAMP);
  }

  /**
   * The list is stored by reference, so changes made to it later appear only after another
   * setTempList or size change. A null list yields no points.
   */
  public void setTempList(List<Integer> tempList) {
    this.tempList = tempList;
    calculatePoint();
    calculateLineAfterPoint();
    calculateFrameAfterLine();
    invalidate();
  }

  /**
   * 三阶贝塞尔曲线
   * @param pointList 源数据点
   * @param path 返回贝塞尔曲线
   */
  private static void smoothPath(List<PointF> pointList, Path path) {
    // Builds one cubic segment per adjacent pair of points. At each inner point the tangent is
    // parallel to the chord from the previous to the next neighbour, so the segments meeting there
    // share a direction and the join is smooth. An empty or null list leaves the path untouched,
    // and a single point gives only a moveTo.
    if (pointList != null && !pointList.isEmpty()) {
      path.moveTo(pointList.get(0).x, pointList.get(0).y);

      // tangent slopes carried over from the previous segment
      float slopeX = 0;
      float slopeY = 0;
      float cx1;
      float cy1;
      float cx2;
      float cy2;

      for (int idx = 1; idx < pointList.size(); idx++) {
        PointF current = pointList.get(idx);
        PointF previous = pointList.get(idx - 1);
        float controlLen = (float) Math.sqrt(Math.pow(current.x - previous.x, 2) + Math.pow(current.y - previous.y, 2));
        // The start control point continues the tangent saved at the end of the previous segment;
        // on the first segment both slopes are 0, so it coincides with the start point.
        cx1 = previous.x + slopeX * controlLen;
        // The first control x is clamped to at most the segment midpoint and the second to at
        // least it, which keeps the controls in x order so that, with increasing x, the segment
        // cannot bulge back horizontally.
        cx1 = Math.min(cx1, (current.x + previous.x) / 2);
        cy1 = previous.y + slopeY * controlLen;

        // The last point has no next neighbour, so next is the point itself and the end tangent
        // follows the final chord.
        int nextIdx = idx + 1;
        if (nextIdx >= pointList.size()) {
          nextIdx = idx;
        }
        PointF next = pointList.get(nextIdx);
        float nextControlLen = (float) Math.sqrt(Math.pow(next.x - previous.x, 2) + Math.pow(next.y - previous.y, 2));
        // The unit vector from previous to next, scaled by SMOOTHNESS, sets this segment's end
        // control and is kept for the next segment's start control.
        slopeX = (next.x - previous.x) / nextControlLen * SMOOTHNESS;
        slopeY = (next.y - previous.y) / nextControlLen * SMOOTHNESS;
        cx2 = current.x - slopeX * controlLen;
        cx2 = Math.max(cx2, (current.x + previous.x) / 2);
        cy2 = current.y - slopeY * controlLen;

        path.cubicTo(cx1, cy1, cx2, cy2, current.x, current.y);
      }
    }
  }
}
