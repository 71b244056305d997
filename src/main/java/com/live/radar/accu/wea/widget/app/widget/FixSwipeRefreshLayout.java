/*
 * Changes SwipeRefreshLayout so that it never takes over a touch stream from its children.
 * Gestures go to the child views first, and the layout only sees events that no child consumes.
 */
package com.live.radar.accu.wea.widget.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class FixSwipeRefreshLayout extends SwipeRefreshLayout {
    public FixSwipeRefreshLayout(Context context) {
        super(context);
    }

    public FixSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false means a pull gesture is never intercepted away from a child that is
        // already handling it.
        return false;
    }
}
