/*
 * A ViewPager whose height follows one child. After a normal measure, it measures the child at the
 * index equal to the current item and measures again with that height as an exact spec. An
 * internal page listener calls requestLayout on each page selection so the height is worked out
 * again. setOnPageChangeListener always installs that internal listener, whatever listener is
 * passed.
 */
package com.live.radar.accu.wea.widget.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class WrapContentViewPager extends ViewPager {

    public WrapContentViewPager(Context context) {
        super(context);
        init();
    }

    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Goes through the override, so the internal listener is installed and the null is not
        // used.
        setOnPageChangeListener(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //想让viewpager 寻找和自己一样高度的子view
        //子view是有当前的position,而这时第一次测量时，没有子view, 也就是getChildAt　返回null
        //让自己高度设置成子view的测量高度，一开始是为０，就是子view或自身为包裹内容
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        View childAt = getChildAt(getCurrentItem());
        if (childAt !=null) {
            // The child is measured with the pager's own specs, so its wrap-content height can be
            // read.
            childAt.measure(widthMeasureSpec, heightMeasureSpec);
            //此处强制要求了高度为子view的高度。
            //请确保不要在此ViewPager设置margin,padding,或设置转换动画
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(childAt.getMeasuredHeight(), MeasureSpec.EXACTLY);
            // A second pass fixes the pager to exactly the child's height.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }


    }

    /**
     * Shared by every call to setOnPageChangeListener.
     */
    private final OnPageChangeListener listener = new OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            //当前position改变了，需要重新设w,h,
            //原因是此ViewPager没有那么智能，它不能根据这个子view(position)，想要的高度来设置ViewPager自身高度
            requestLayout();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {

        // The argument is dropped in favour of the internal listener, so outside listeners set
        // this way never receive events.
        super.setOnPageChangeListener(this.listener);
    }
}
