/*
 * Draws two fixed wind images at the lower left and lower right of the content area, each with a
 * rotor spinning about the top of it. Attaching to a window starts an endless linear animator that
 * drives windRotateDegree from 0 to 360 every 3.6 seconds through setWindRotateDegree, and
 * detaching cancels it. onMeasure grows the view to fit the images, and onSizeChanged places each
 * rectangle through updateSize. onDraw then draws the fixed images first and each rotor turned
 * about its own centre.
 */
package com.live.radar.accu.wea.widget.app.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.live.radar.accu.wea.widget.app.R;

public class WindLabelView extends View {
    ObjectAnimator rotateAnimator;

    Drawable wind1;
    Drawable wind2;
    /**
     * One drawable serves both rotors, drawn twice with different bounds.
     */
    Drawable wind_rotate1;

    Rect drawAreaRectF = new Rect();

    Rect wind1RectF = new Rect();
    Rect wind2RectF = new Rect();

    Rect windRotate1RectF = new Rect();
    Rect windRotate2RectF = new Rect();

    float windRotateDegree;



    public WindLabelView(Context context) {
        super(context);
        init();
    }

    public WindLabelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WindLabelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public WindLabelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    void init() {
        wind1 = ContextCompat.getDrawable(getContext(), R.mipmap.wind_1);
        wind2 = ContextCompat.getDrawable(getContext(), R.mipmap.wind_2);
        wind_rotate1 = ContextCompat.getDrawable(getContext(), R.mipmap.wind_rotate1);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            // A new animator is built on each attach, and it finds setWindRotateDegree by this
            // property name.
            rotateAnimator = ObjectAnimator.ofFloat(this, "windRotateDegree",
                    0, 360);

            rotateAnimator.setDuration(3600);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            // Restarting jumps from 360 back to 0, which is the same angle, so the spin shows no
            // jump.
            rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (rotateAnimator !=null && rotateAnimator.isRunning()) {
            // Cancelling leaves the rotors at their current angle.
            rotateAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // These bounds come from updateSize and are not changed here.
        wind1.draw(canvas);
        wind2.draw(canvas);

        canvas.save();
        // Rotates about the rotor's centre, so it spins in place.
        canvas.rotate(windRotateDegree, windRotate1RectF.centerX(), windRotate1RectF.centerY());
        // Bounds are set before each draw because the two rotors share the drawable.
        wind_rotate1.setBounds(windRotate1RectF);
        wind_rotate1.draw(canvas);
        canvas.restore();

        canvas.save();
        canvas.rotate(windRotateDegree, windRotate2RectF.centerX(), windRotate2RectF.centerY());
        wind_rotate1.setBounds(windRotate2RectF);
        wind_rotate1.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each size is the larger of the spec size and what the images need, whatever the spec
        // mode: width 1.8 rotor widths plus padding, height one post plus half a rotor plus
        // padding. For example, a 50 px rotor with no padding and a 60 px spec gives width 90.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        //宽度和高度取中心需要的宽高
        setMeasuredDimension(
                (int) Math.max(wind_rotate1.getIntrinsicWidth() * 1.8f + getPaddingLeft() + getPaddingRight(), widthSize),
                (int) Math.max(wind1.getIntrinsicHeight() + wind_rotate1.getIntrinsicHeight()/2f + getPaddingTop() + getPaddingBottom(), heightSize)
        );
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateSize();
    }


    public void setWindRotateDegree(float windRotateDegree) {
        this.windRotateDegree = windRotateDegree;
        invalidate();
    }

    void updateSize() {
        // Size the area by the padding, then centre it. Width 200 with left 10 and right 30 gives
        // a 160 px area starting at 20.
        drawAreaRectF.set(0, 0, getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        drawAreaRectF.offset(
                (getWidth() - drawAreaRectF.width()) / 2,
                (getHeight() - drawAreaRectF.height()) / 2
        );

        wind1RectF.set(0,0, wind1.getIntrinsicWidth(), wind1.getIntrinsicHeight());
        wind2RectF.set(0,0, wind2.getIntrinsicWidth(), wind2.getIntrinsicHeight());
        windRotate1RectF.set(0,0, wind_rotate1.getIntrinsicWidth(), wind_rotate1.getIntrinsicHeight());
        windRotate2RectF.set(0,0, wind_rotate1.getIntrinsicWidth(), wind_rotate1.getIntrinsicHeight());

        // Each post and rotor share an x inset half a rotor width from its side, so the spinning
        // rotor stays inside the area horizontally.
        int wind1X = drawAreaRectF.left + windRotate1RectF.width()/2;
        int wind2X = drawAreaRectF.right - windRotate2RectF.width()/2;

        // Y of each post's top edge, where its rotor is centred.
        int wind1Y = drawAreaRectF.bottom - wind1RectF.height();
        int wind2Y = drawAreaRectF.bottom - wind2RectF.height();

        // Posts are centred on their x and stand on the bottom of the area.
        wind1RectF.offset(wind1X - wind1RectF.centerX(), drawAreaRectF.bottom - wind1RectF.bottom);
        wind2RectF.offset(wind2X - wind2RectF.centerX(), drawAreaRectF.bottom - wind2RectF.bottom);

        // Rotors are centred on the top of their posts.
        windRotate1RectF.offset(wind1X - windRotate1RectF.centerX(), wind1Y - windRotate1RectF.centerY());
        windRotate2RectF.offset(wind2X - windRotate2RectF.centerX(), wind2Y - windRotate2RectF.centerY());

        wind1.setBounds(wind1RectF);
        wind2.setBounds(wind2RectF);
    }
}
