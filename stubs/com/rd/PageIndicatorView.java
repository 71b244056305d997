// Stand-in for the PageIndicatorView library's view (the library is not served here): one dot per
// page of the ViewPager in its window, the selected page's dot filled. With a dynamic count it
// follows the pager adapter's changes. Its state is saved as the app's com.rd.PositionSavedState.
package com.rd;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rd.animation.type.AnimationType;

public class PageIndicatorView extends View implements ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius = 3 * getResources().getDisplayMetrics().density;
    private final float gap = 8 * getResources().getDisplayMetrics().density;
    private final DataSetObserver countObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateCount();
        }
    };
    private ViewPager viewPager;
    private AnimationType animationType;
    private boolean dynamicCount;
    private int count;
    private int selectedPosition;
    private int lastSelectedPosition;
    private int scrollState;

    public PageIndicatorView(Context context) {
        super(context);
    }

    /**
     * The attributes only reach View. The library's view reads its own indicator attributes
     * (radius, colours, pager id) from them, while this stub reads none and uses a fixed size and
     * colours.
     */
    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDynamicCount(boolean dynamicCount) {
        this.dynamicCount = dynamicCount;
    }

    /**
     * The animation type is only stored and nothing reads it, so dot changes are never animated;
     * the library animates the switch in the chosen style.
     */
    public void setAnimationType(AnimationType animationType) {
        this.animationType = animationType;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        viewPager = findViewPager(getRootView());
        if (viewPager == null) return;
        viewPager.addOnPageChangeListener(this);
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null && dynamicCount) adapter.registerDataSetObserver(countObserver);
        updateCount();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null && dynamicCount) adapter.unregisterDataSetObserver(countObserver);
            viewPager = null;
        }
        super.onDetachedFromWindow();
    }

    private static ViewPager findViewPager(View view) {
        if (view instanceof ViewPager) return (ViewPager) view;
        if (!(view instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            ViewPager pager = findViewPager(group.getChildAt(i));
            if (pager != null) return pager;
        }
        return null;
    }

    private void updateCount() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        count = adapter == null ? 0 : adapter.getCount();
        selectedPosition = viewPager == null ? 0 : Math.min(viewPager.getCurrentItem(), Math.max(count - 1, 0));
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (count * 2 * radius + Math.max(count - 1, 0) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float x = (getWidth() - (count * 2 * radius + Math.max(count - 1, 0) * gap)) / 2f + radius;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selectedPosition ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + gap;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        lastSelectedPosition = selectedPosition;
        selectedPosition = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        PositionSavedState state = new PositionSavedState(super.onSaveInstanceState());
        state.setSelectedPosition(selectedPosition);
        state.setLastSelectedPosition(lastSelectedPosition);
        state.setScrollState(scrollState);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof PositionSavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        PositionSavedState positionState = (PositionSavedState) state;
        super.onRestoreInstanceState(positionState.getSuperState());
        selectedPosition = positionState.getSelectedPosition();
        lastSelectedPosition = positionState.getLastSelectedPosition();
        scrollState = positionState.getScrollState();
        invalidate();
    }
}
