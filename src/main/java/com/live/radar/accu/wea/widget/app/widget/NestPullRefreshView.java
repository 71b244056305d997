/*
 * A FrameLayout that registers as a nested-scrolling parent but only observes. It accepts nested
 * scrolls whose target is a NestedScrollView and logs the scroll callbacks without consuming any
 * distance. It lets the child fling first and then reports the fling as handled by itself. It also
 * consumes every touch event that reaches its own onTouchEvent.
 */
package com.live.radar.accu.wea.widget.app.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

/**
 * dispatchTouchEvent
 * onInterceptTouchEvent
 * onTouchEvent
 *
 * dispatchTouchEvent(ACTION_DOWN)
 * onInterceptTouchEvent(ACTION_DOWN)
 * dispatchTouchEvent(ACTION_DOWN)  -> child
 * onTouchEvent(ACTION_DOWN)
 *
 * dispatchTouchEvent(ACTION_MOVE)
 * onInterceptTouchEvent(ACTION_MOVE)  拦截后 touchEvent会变成 ACTION_CANCEL，并一直接管ACTION_MOVE
 *
 * onTouchEvent(ACTION_DOWN) -> custom
 * 只有dispatchTouchEvent(ACTION_DOWN)  -> custom
 *
 * 如果父view拦截了ACTION_DOWN,后续不会再调用onInterceptTouchEvent
 *
 * 如果父view不拦截
 * 第一次onTouchEvent进入子view,第二次走自己
 *
 * onInterceptTouchEvent(ACTION_DOWN)
 * onTouchEvent(ACTION_DOWN)
 * onInterceptTouchEvent(ACTION_MOVE)
 * onTouchEvent(ACTION_CANCEL)
 * dispatchTouchEvent(ACTION_MOVE)
 * onInterceptTouchEvent(ACTION_MOVE)
 * onTouchEvent(ACTION_MOVE)  -> 走自己
 *
 * event.getAction() & MotionEvent.ACTION_MASK 屏蔽多点触摸的标识,过滤出结果
 *
 *
 * onStartNestedScroll
 * onNestedScrollAccepted
 *
 * onNestedPreScroll
 * onNestedScroll
 * onStopNestedScroll
 *
 * onNestedPreFling
 * onNestedFling
 */
public class NestPullRefreshView extends FrameLayout implements NestedScrollingParent {
    private static final String TAG = "NestPullRefreshView";

    NestedScrollingParentHelper nestedScrollingParentHelper;

    public NestPullRefreshView(Context context) {
        // The one-argument constructor delegates to the two-argument one, which passes
        // defStyleAttr 0 to the three-argument one.
        this(context, null);
    }

    @Override
    public int getNestedScrollAxes() {
        // Reports no axis, whatever axes were accepted in onStartNestedScroll.
        return ViewCompat.SCROLL_AXIS_NONE;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // Returning true reports the fling as consumed by this parent; this runs after the
        // pre-fling, which has already left the fling to the child.
        return true;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // Returning false from the pre-fling leaves the whole fling to the child.
        return false;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // consumed is never written, so the child keeps the whole dx and dy.
        Log.d(TAG, "onNestedPreScroll");
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        Log.d(TAG, "onNestedScroll");

    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        Log.d(TAG, "onNestedScrollAccepted");

    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        // Only a NestedScrollView target starts a nested scroll, on any axis; for any other target
        // the later nested callbacks do not reach this view during that gesture.
        if (target instanceof NestedScrollView) {
            return true;
        }

        return false;
    }

    @Override
    public void onStopNestedScroll(View target) {
        Log.d(TAG, "onStopNestedScroll");

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d(TAG, "onTouchEvent");

        // Returning true claims the gesture from ACTION_DOWN, so later events of a touch that no
        // child handled keep arriving here.
        return true;
    }

    public NestPullRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestPullRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NestPullRefreshView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
