/*
 * Draws a semicircular sun track: a dim background arc, a coloured part up to the day's progress,
 * a round dot for the sun, and sunrise and sunset icons with time labels at the two ends.
 * setSunTime supplies the texts and the progress and then redraws, and onSizeChanged fixes the
 * centre. onDraw draws the track before the icons and text so these sit on top. All steps share
 * one Paint, and each step sets only some attributes, so the order of the steps matters.
 */
package com.live.radar.accu.wea.widget.app.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.live.radar.accu.wea.widget.app.R;

public class SunTrackView extends View {

    private Drawable sunriseDrawable;
    private Drawable sunsetDrawable;

    private Paint paint = new Paint();
    private Rect rect = new Rect();
    private RectF rectF = new RectF();
    private Point center = new Point();

    private int paddingDrawable;
    private int colorSunTrack = Color.parseColor("#fcd82e");
    private int textColorTime = Color.parseColor("#fcd82e");
    private final int colorSunTrackBackground = Color.parseColor("#4c000000");
    private int iconSize;

    /**
     * Progress in 0..1, snapped to the ends by setSunTime.
     */
    private float percent;
    private float widthSunTrack;
    private float textSizeTime;
    private boolean hour24 = true;
    private float sunSize;

    private String sunriseTime = "";
    private String sunsetTime = "";

    public SunTrackView(Context context) {
        super(context);
        init(context);
    }

    public SunTrackView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SunTrackView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SunTrackView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void drawIconAndText(Canvas canvas) {
        rect.set(0, 0, iconSize, iconSize);
        rect.offset(-iconSize / 2, -iconSize / 2);
        // Centred at the left padding on the horizontal centre line.
        rect.offset(getPadding(), center.y);
        sunriseDrawable.setBounds(rect);
        sunriseDrawable.draw(canvas);


        rect.set(0, 0, iconSize, iconSize);
        rect.offset(-iconSize / 2, -iconSize / 2);
        // Mirrors the left icon: twice the centre x less the padding is the right edge inset by
        // the same padding.
        rect.offset(center.x * 2 - getPadding(), center.y);
        sunsetDrawable.setBounds(rect);
        sunsetDrawable.draw(canvas);


        // The reset clears the round caps and stroke widths left by the track steps before the
        // text is drawn.
        paint.reset();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setTextSize(textSizeTime);
        paint.setColor(textColorTime);
        paint.setTextAlign(Paint.Align.CENTER);
        // Baselines sit a fixed distance below the centre line, under the icons.
        canvas.drawText(sunriseTime, getPadding(), center.y + paddingDrawable, paint);
        canvas.drawText(sunsetTime, center.x * 2 - getPadding(), center.y + paddingDrawable, paint);
    }

    private void drawTrack(Canvas canvas) {
        // For example, a 400x300 view with 20 px padding gives a radius of 130.
        int radius = Math.min(getWidth(), getHeight()) / 2 - getPadding();
        // Distance of the sun from the track's left end along the diameter, truncated and then
        // nudged back by a track width before the midpoint and forward after it. Radius 130,
        // progress 0.25 and width 4 give 61. At progress 0 the offset is negative, so no coloured
        // part shows.
        float offset = (int) (radius * percent * 2) + (percent < 0.5f ? -widthSunTrack : widthSunTrack);

        drawTrackBackground(canvas, radius);
        drawTrackProgress(canvas, radius, offset);
        drawTrackSun(canvas, radius, offset);
    }

    private void drawTrackBackground(Canvas canvas, int radius) {

        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(widthSunTrack);
        paint.setColor(colorSunTrackBackground);
        rectF.set(center.x - radius, center.y - radius, center.x + radius, center.y + radius);
        canvas.drawArc(rectF, 180, 180, false, paint);
    }

    private void drawTrackProgress(Canvas canvas, int radius, float offset) {

        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(colorSunTrack);

        canvas.save();

        // Clips to the left of the sun, so only the travelled part of the arc is coloured.
        rectF.set(0, 0, center.x - radius + offset, getHeight());
        canvas.clipRect(rectF);
        rectF.set(center.x - radius, center.y - radius, center.x + radius, center.y + radius);
        // Style and stroke width are inherited from the background step, so the progress arc has
        // the same thickness.
        canvas.drawArc(rectF, 180, 180, false, paint);

        canvas.restore();
    }

    private void drawTrackSun(Canvas canvas, int radius, float offset) {

        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(sunSize);
        // A round cap makes the point a disc of diameter sunSize. The colour comes from the
        // progress step.
        paint.setStrokeCap(Paint.Cap.ROUND);

        // The nudge can carry the offset past an end of the track, so the sun is kept on it.
        offset = Math.max(0, Math.min(2 * radius, offset));
        // Height of the circle above the diameter at this offset. With radius 130 and offset 61,
        // sqrt(130² − 69²) ≈ 110.
        float y = (float) Math.sqrt(Math.pow(radius, 2) - Math.pow(radius - offset, 2));
        canvas.drawPoint(center.x - radius + offset, center.y - y, paint);
    }


    private int getPadding() {
        // Both ends of the track are inset by the left padding.
        return getPaddingLeft();
    }


    private void init(Context context) {

        widthSunTrack = context.getResources().getDimension(R.dimen.mdp4);
        sunSize = context.getResources().getDimension(R.dimen.mdp10);
        textSizeTime = context.getResources().getDimension(R.dimen.mdp22);

        sunriseDrawable = context.getResources().getDrawable(R.drawable.ic_weather_detail_sunrise);
        sunsetDrawable = context.getResources().getDrawable(R.drawable.ic_weather_detail_sunset);

        iconSize = (int) context.getResources().getDimension(R.dimen.mdp56);
        paddingDrawable = (int) context.getResources().getDimension(R.dimen.mdp48);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTrack(canvas);
        drawIconAndText(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Halving the width and height sets the centre of both the track circle and the icon row.
        center.x = getWidth() / 2;
        center.y = getHeight() / 2;
    }

    public void setSunTime(String sunRise, String sunSet, float percent ) {
        sunriseTime = sunRise;
        sunsetTime = sunSet;

        // Values within 0.02 of either end snap to it, e.g. 0.99 becomes 1.
        if (percent <= 0.02f) {
            this.percent = 0;
        } else if (percent >= 0.98f) {
            this.percent = 1;
        } else {
            this.percent = percent;
        }

        invalidate();
    }
}
