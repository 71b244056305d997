/*
 * Draws a half-disc that fills from left to right as a progress value in 0..1 grows. Around it sit
 * a dashed outline and a base line through its centre, and a sun icon rides the arc at the
 * progress point. onSizeChanged derives the radius and every rectangle from the view size and
 * padding, and onDraw only reads them. setSunPercentage stores the value and redraws.
 * playSunAnimation animates from 0 up to whatever value was set before it is called, so the value
 * must be set first. The animator is ended when the view is detached.
 */
package com.live.radar.accu.wea.widget.app.widget;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.live.radar.accu.wea.widget.app.R;

public class ShorelineSunRiseSetView extends View {

    float dashLineWidth;
    float arcLineWidth;
    int bottomLineColor;


    /**
     * Progress along the arc. The fill uses it clamped to 0..1, but onDraw draws the sun icon only
     * when the raw value lies in that range.
     */
    float sunPercentage = 0f;

    //日出线
    Paint arcLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    //半弧
    Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    //海岸线
    Paint dashPaint = new Paint();

    RectF drawAreaRectF = new RectF();
    BitmapDrawable sunIcon;

    /**
     * Bounding square of the full circle, whose centre sits on the bottom of the draw area, so the
     * clip in onDraw leaves only the upper half visible.
     */
    RectF arcRectF = new RectF();
    /**
     * Slightly smaller ellipse with the same centre, used for the dashed outline.
     */
    RectF arcLineRectF = new RectF();

    ObjectAnimator sunPercentageAnimator;
    private float arcRadius;

    public ShorelineSunRiseSetView(Context context) {
        super(context);
        init();
    }

    public ShorelineSunRiseSetView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShorelineSunRiseSetView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ShorelineSunRiseSetView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    void init() {
        bottomLineColor = ContextCompat.getColor(getContext(), R.color.sun_rise_set_view_bottom_line);

        // The outline stroke, base line and radius inset all use this one dimension.
        arcLineWidth = dashLineWidth = getResources().getDimension(R.dimen.mdp4);

        sunIcon = (BitmapDrawable) ContextCompat.getDrawable(getContext(), R.mipmap.icon_sun_rise_set_sun);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        arcPaint.setStyle(Paint.Style.FILL);
        arcPaint.setColor(Color.parseColor("#ffd83c"));
        arcLinePaint.setStyle(Paint.Style.STROKE);
        arcLinePaint.setColor(Color.parseColor("#fff100"));
        arcLinePaint.setStrokeWidth(getResources().getDimension(R.dimen.mdp4));

        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(dashLineWidth);
        dashPaint.setColor(bottomLineColor);

    }

    @Override
    protected void onDetachedFromWindow() {
        if (sunPercentageAnimator != null && sunPercentageAnimator.isRunning()) {
            // end() jumps the animator to its final value, so the sun is left at its target
            // progress rather than part way.
            sunPercentageAnimator.end();
        }
        super.onDetachedFromWindow();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        // The clip removes the padding and the icon margin above the arc, and everything below the
        // base line, which hides the lower half of the full-circle outline.
        canvas.clipRect(drawAreaRectF);

        float clamp = Math.max(Math.min(sunPercentage, 1), 0);
        // X of the sun along the diameter, e.g. left 20, width 200 and progress 0.25 give 70.
        float progressX = arcRectF.left + arcRectF.width() * clamp;

        canvas.save();
        // Only the part of the half-disc left of the sun is shown, so the filled wedge grows with
        // progress.
        canvas.clipRect(0, 0, progressX, arcRectF.bottom);
        canvas.drawArc(arcRectF, 180, 180, true, arcPaint);
        canvas.restore();
        canvas.drawArc(arcLineRectF, 0, 360, true, arcLinePaint);
        //画底部线
        canvas.drawLine(drawAreaRectF.left, arcRectF.centerY() - dashLineWidth/2, drawAreaRectF.right, arcRectF.centerY() - dashLineWidth/2, dashPaint);

        canvas.restore();

        //画阳光

        if (sunPercentage >= 0 && sunPercentage <= 1) {

            float iconCenterY;
            // At either end the sun sits on the circle's edge, where its height is 0, so it goes
            // straight onto the base line.
            if (clamp == 0 || clamp == 1) {
                iconCenterY = arcRectF.centerY();
            } else {
                //求x  y = sqrt(a² - (x-a)²);

                double sunHeight = Math.sqrt(Math.pow(arcRadius, 2) - Math.pow((progressX - arcRectF.centerX()), 2));
                // A NaN from rounding near the ends fails this test, so the icon falls back to the
                // base line. With radius 100 and dx 60, sunHeight = 80, so the icon centre is 80 px
                // above the line.
                if (sunHeight > 0) {
                    // Canvas y grows downward, so the height is subtracted from the base line.
                    iconCenterY = (float) (-sunHeight + arcRectF.centerY());
                } else {
                    iconCenterY = arcRectF.centerY();
                }

            }

            // The icon is centred on the computed point, using its intrinsic size.
            int iconL = (int) (progressX - sunIcon.getIntrinsicWidth() / 2f);
            int iconT = (int) (iconCenterY - sunIcon.getIntrinsicHeight() / 2f);
            int iconR = (int) (progressX + sunIcon.getIntrinsicWidth() / 2f);
            int iconB = (int) (iconCenterY + sunIcon.getIntrinsicHeight() / 2f);
            sunIcon.setBounds(iconL, iconT, iconR, iconB);
            sunIcon.draw(canvas);
        }


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is always half the width to fit a half-disc, and the height spec is not
        // consulted.
        setMeasuredDimension(width, width / 2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        w = getWidth();
        h = getHeight();

        sunIcon.setBounds(0,0, sunIcon.getIntrinsicWidth(), sunIcon.getIntrinsicHeight());
        // The top is lowered by half the icon height, so an icon centred on the arc's apex still
        // has room above it.
        drawAreaRectF.set(getPaddingLeft(), getPaddingTop() + sunIcon.getIntrinsicHeight()/2f, w - getPaddingRight(), h - getPaddingBottom());
        // The radius is bounded by whichever is tighter, half the width or the full height. For
        // example, width 300 and height 120 give 120, before the stroke inset.
        if (drawAreaRectF.width() < drawAreaRectF.height() * 2) {
            arcRadius = drawAreaRectF.width()/2f;
        } else {
            arcRadius = drawAreaRectF.height();
        }
        // Shrinks by the stroke width so the outline stays inside the draw area.
        arcRadius -= arcLineWidth;
        arcRectF.set(0,0, arcRadius * 2, arcRadius * 2);
        // Centres the circle horizontally and puts its centre on the bottom edge of the draw area.
        arcRectF.offset(drawAreaRectF.centerX() - arcRectF.centerX(), drawAreaRectF.bottom - arcRectF.centerY());

        // The outline is 1.6 stroke widths narrower and 0.8 shorter than the fill. With a 10 px
        // stroke that is 16 px and 8 px, so after centring its top sits 4 px below the fill's.
        arcLineRectF.set(0,0, arcRectF.width() - arcLineWidth * 1.6f, arcRectF.height() - arcLineWidth * 0.8f);
        arcLineRectF.offset(arcRectF.centerX() - arcLineRectF.centerX(), arcRectF.centerY() - arcLineRectF.centerY() );

        // Dash length scales with the view: width 320 gives 10 px dashes with 5 px gaps. The
        // effect is set on the arc outline paint.
        float dashSize = getWidth() / 32f;
        DashPathEffect pathEffect = new DashPathEffect(new float[] { dashSize, dashSize*0.5f, dashSize, dashSize*0.5f }, 1);
        arcLinePaint.setPathEffect(pathEffect);

    }

    public void playSunAnimation() {
        // A call while the animation runs is ignored, so it is not restarted.
        if (sunPercentageAnimator != null && sunPercentageAnimator.isRunning()) {
            return;
        }
        // Skipped in the layout editor preview.
        if (!isInEditMode()) {
            // The animator writes through setSunPercentage by property name, running from 0 to the
            // value held at the time of the call.
            sunPercentageAnimator = ObjectAnimator.ofFloat(this, "sunPercentage", 0, sunPercentage)
                    .setDuration(3000);
            sunPercentageAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            sunPercentageAnimator.start();
        }
    }

    public void setSunPercentage(float percentage) {
        sunPercentage = percentage;
        invalidate();
    }
}
