/*
 * Draws an hourly temperature line with a dot and a text label on every third point. Points sit at
 * a fixed itemWidth spacing, so the chart can be wider than the view. setChartInfo stores the
 * data. updateChart runs when the view has a size, either from onSizeChanged or straight away if
 * the view is already laid out. It precomputes the line path, the dot positions and the label
 * rectangles. onDraw only shifts the canvas by drawTranslateX and paints these results, so a
 * scrolling container can move the chart with setDrawTranslateX without any recomputation.
 */
package com.live.radar.accu.wea.widget.app.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.live.radar.accu.wea.widget.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import utils.TextMetricsHelper;

/**
 * 曲线，温度，两端各放出离开item宽度的半个itemview
 */
public class HourlyChartView extends View {

    /**
     * These colors mirror the three paints. updateColorInfo changes both the fields and the
     * paints.
     */
    int pointColor, textColor, lineColor;
    float pointRadius, lineWidth, cornerRadius;
    float[] temperaturePoints;
    String[] temperatureTexts;

    /**
     * Point i is centred at itemWidth * i + itemWidth / 2, whatever the view width. With itemWidth
     * 100, the x values are 50, 150, 250 and so on.
     */
    float itemWidth;

    float drawTranslateX;

    Paint temperatureLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint temperaturePointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    TextPaint temperatureTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Both lists are filled by updateChart with one entry per temperature, in the same index order
     * as the arrays.
     */
    List<PointF> circlePointPosition = new ArrayList<>();
    List<RectF> temperatureBounds = new ArrayList<>();

    Path linePath = new Path();

    List<PointF> controlPoints = new ArrayList<>();

    public HourlyChartView(Context context) {
        super(context);
        init(context, null);
    }

    public HourlyChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HourlyChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    public HourlyChartView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * 计算控制点的位置
     *
     * @param x1 第一个点的x
     * @param y1 第一个点的y
     * @param x2 第二个点的x
     * @param y2 第二个点的y
     * @return 控制点的坐标
     */
    PointF computeControlPoint(float x1, float y1, float x2, float y2) {
        // Returns the midpoint of the two points, moved by half of dx times cos and sin of
        // atan(|dy/dx|). For (0,0) and (2,2): k is 1 and the angle is 45 degrees, so x is 1 −
        // 0.707 = 0.293 and y is 1 + 0.707 = 1.707. For (0,0) and (2,0), the result is (0,0).
        PointF controlPoint = new PointF();
        float dx = x2 - x1;
        float dy = y2 - y1;
        float k = Math.abs(dy / dx);
        double atanK = Math.atan(k);
        //计算两点的中心点

        float dividedDx = dx / 2f;

        controlPoint.x = (float) ((x2 + x1) / 2.0f - dividedDx * Math.cos(atanK));
        controlPoint.y = (float) ((y2 + y1) / 2.0f + dividedDx * Math.sin(atanK));
        return controlPoint;
    }

    void init(Context context, AttributeSet attrs) {
        // attrs is null when the one-argument constructor is used. The dimension reads then fall
        // back to the resource defaults given below.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HourlyChartView);
        itemWidth = typedArray.getDimension(R.styleable.HourlyChartView_itemWidth, getResources().getDimension(R.dimen.forecast_item_width));
        lineWidth = typedArray.getDimension(R.styleable.HourlyChartView_lineWidth, getResources().getDimension(R.dimen.mdp3));
        typedArray.recycle();

        temperatureLinePaint.setColor(Color.BLACK);

        // The dot radius scales with the stroke: a 3 px line gives 6 px dots.
        pointRadius = lineWidth * 2;
        temperatureLinePaint.setStyle(Paint.Style.STROKE);
        temperatureLinePaint.setStrokeWidth(lineWidth);

        // cornerRadius sets the rounding of the line joints in onSizeChanged. It also sets the
        // vertex nudge in updateChart.
        cornerRadius = getResources().getDimension(R.dimen.mdp24);

        pointColor = ContextCompat.getColor(context, R.color._color_theme_chart_line);
        lineColor = ContextCompat.getColor(context, R.color._color_theme_chart_line);
        textColor = ContextCompat.getColor(context, R.color._color_theme_condition_value);
        temperaturePointPaint.setColor(pointColor);
        temperatureLinePaint.setColor(lineColor);
        temperatureTextPaint.setColor(textColor);
        temperatureTextPaint.setTextSize(getResources().getDimension(R.dimen.msp28));
        // Centre alignment makes the x passed to drawText the horizontal centre of the label.
        temperatureTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    boolean isBoundsOk(List<RectF> bounds) {
        return (bounds != null && bounds.size() > 0);
    }

    boolean isPointsOk(float[] points) {
        return (points != null && points.length > 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until data is set and updateChart has filled the label bounds at least
        // once.
        if (!isPointsOk(temperaturePoints)) {
            return;
        }
        if (!isBoundsOk(temperatureBounds)) {
            return;
        }

        //draw content area
        canvas.save();
        // The translation is undone by restore, so scrolling shifts only this chart content.
        canvas.translate(drawTranslateX, 0);

        canvas.drawPath(linePath, temperatureLinePaint);

        for (int i = 0; i < temperaturePoints.length; i++) {
            // Only indices 0, 3, 6 and so on get a dot and a label; with 8 points, that is indices
            // 0, 3 and 6. The line itself passes through every point.
            if (i % 3 == 0) {
                PointF circlePointF = circlePointPosition.get(i);
                canvas.drawCircle(circlePointF.x, circlePointF.y, pointRadius, temperaturePointPaint);
                RectF rectF = temperatureBounds.get(i);
                // drawText treats its y as the text baseline, so the label's baseline lies on its
                // rectangle's vertical centre.
                canvas.drawText(temperatureTexts[i], rectF.centerX(), rectF.centerY(), temperatureTextPaint);
            }
        }
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        //now size ok
        updateChart();

        CornerPathEffect cornerPathEffect = new CornerPathEffect(cornerRadius);
        temperatureLinePaint.setPathEffect(cornerPathEffect);
    }

    public void setChartInfo(float[] temperaturePoints, String[] temperatureTexts) {
        // The arrays are kept by reference. If the view has no width yet, the layout waits for
        // onSizeChanged.
        this.temperatureTexts = temperatureTexts;
        this.temperaturePoints = temperaturePoints;

        if (getWidth() > 0) {
            //size ok, update now
            updateChart();
        }
    }

    public void setDrawTranslateX(float drawTranslateX) {
        // Only redraws. The precomputed coordinates stay the same, and the shift is applied at
        // draw time.
        this.drawTranslateX = drawTranslateX;
        invalidate();
    }

    /**
     * Rebuilds the path, dot positions and label bounds from the current data and size. If the
     * arrays are null, empty or their lengths differ, the old results are kept.
     */
    void updateChart() {
        if (temperaturePoints == null || temperatureTexts == null) {
            return;
        }
        if (temperaturePoints.length != temperatureTexts.length || temperaturePoints.length == 0) {
            return;
        }

        //找出最大值和最小值
        float[] sortTemps = temperaturePoints.clone();
        Arrays.sort(sortTemps);
        float temperatureMin = sortTemps[0];
        float temperatureMax = sortTemps[sortTemps.length - 1];

        RectF boundsRect = new RectF(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());

        Paint.FontMetrics fontMetrics = temperatureTextPaint.getFontMetrics();
        // Each label slot is the font's full line height plus 30 percent, so a 20 px line gives a
        // 26 px slot.
        float textHeightPlusTextMargin = (fontMetrics.bottom - fontMetrics.top) * 1.3f;

        float textHeight = TextMetricsHelper.measureTextHeight(temperatureTextPaint);

        //画长曲线，出去pointradius，中间是长曲线
        RectF longRectf = new RectF(0, 0,
                boundsRect.width() - pointRadius,
                boundsRect.height() - pointRadius);
        // The line area is pointRadius smaller in each dimension and centred in the padded area,
        // leaving half a radius on every side: 400×300 with radius 6 becomes 394×294, inset 3 px.
        longRectf.offset(boundsRect.centerX() - longRectf.centerX(),
                boundsRect.centerY() - longRectf.centerY());

        //留出上方文字和下方半个pointradius的空间
        RectF contentBounds = new RectF(longRectf.left, longRectf.top + textHeightPlusTextMargin + (fontMetrics.bottom - fontMetrics.top) / 2,
                longRectf.right, longRectf.bottom - pointRadius / 2);

        //wea app temperature line
        float controlOffsetCoefficient = 0.1f, controlOffset;
        // With a 60 px corner radius, local peaks and valleys are nudged by 6 px.
        controlOffset = cornerRadius * controlOffsetCoefficient;

        // The path is cleared so repeated updates do not add to the old line.
        linePath.rewind();
        int length = temperaturePoints.length;
        float x, y, tempResult;
        temperatureBounds.clear();
        circlePointPosition.clear();
        controlPoints.clear();
        float chartHeight = contentBounds.height();
        float xOffset;
        float temperatureRange = temperatureMax - temperatureMin;
        for (int i = 0; i < length; i++) {
            xOffset = itemWidth / 2f;
            x = itemWidth * i + xOffset;
            tempResult = temperaturePoints[i];
            // Maps linearly: the minimum sits at the bottom and the maximum at the top of
            // contentBounds. With min 10, max 20 and height 200, a value of 15 lands 100 px above
            // the bottom. When all values are equal, every point sits at the bottom.
            y = contentBounds.bottom - (temperatureRange == 0 ? 0 : (tempResult - temperatureMin) / temperatureRange * chartHeight);
            PointF circlePointF = new PointF(x, y);
            circlePointPosition.add(circlePointF);
            // For inner points only, the path vertex moves up at a local peak and down at a local
            // valley. Prev 10, cur 15, next 12 gives diff 5 and diffAfter 3, so the vertex moves
            // up. Prev 10, cur 12, next 20 matches both an up branch and a down branch, so the two
            // offsets cancel. The end points and the dots keep the unshifted y.
            float yOffset = 0;
            if (i > 0 && i < length - 1) {
                float diff = tempResult - temperaturePoints[i - 1];
                float diffAfter = tempResult - temperaturePoints[i + 1];
                // up point
                if (diff > 0 && diff > diffAfter) {
                    yOffset -= controlOffset;
                } else if (diffAfter > 0 && diffAfter > diff) {
                    yOffset -= controlOffset;
                } else if (diff > 0 && diffAfter > 0) {
                    yOffset -= controlOffset;
                }
                // down point
                if (diff < 0 && diff < -diffAfter) {
                    yOffset += controlOffset;
                } else if (diffAfter < 0 && diffAfter < -diff) {
                    yOffset += controlOffset;
                } else if (diff < 0 && diffAfter < 0) {
                    yOffset += controlOffset;
                }
            }
            if (i == 0) {
                linePath.moveTo(x, y + yOffset);
            } else {
                linePath.lineTo(x, y + yOffset);
            }

            RectF textBounds = new RectF();
            // The label is centred textHeightPlusTextMargin − textHeight above the point's y, and
            // its rectangle spans one line height around that centre.
            float textY = y + textHeight - textHeightPlusTextMargin;

            float textWidth = temperatureTextPaint.measureText(temperatureTexts[i]);
            textBounds.left = x - textWidth / 2;
            textBounds.right = x + textWidth / 2;
            textBounds.top = textY - (fontMetrics.bottom - fontMetrics.top) / 2;
            textBounds.bottom = textY + (fontMetrics.bottom - fontMetrics.top) / 2;
            temperatureBounds.add(textBounds);
        }
        // Repaints with the rebuilt path, dots and labels.
        invalidate();
    }

    /**
     * The paints change but no invalidate is issued, so the new colors appear on the next redraw,
     * for example the next setDrawTranslateX or updateChart.
     */
    public void updateColorInfo(int lineColor, int pointColor, int textColor) {
        this.lineColor = lineColor;
        this.pointColor = pointColor;
        this.textColor = textColor;

        temperaturePointPaint.setColor(this.pointColor);
        temperatureLinePaint.setColor(this.lineColor);
        temperatureTextPaint.setColor(this.textColor);
    }

}
