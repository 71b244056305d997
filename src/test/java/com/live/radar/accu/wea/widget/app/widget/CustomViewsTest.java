/*
 * Checks the app's custom views by measuring and laying them out directly, then drawing them onto
 * RecordingCanvas. That canvas counts circles and keeps drawn texts, points and bitmap positions
 * instead of painting them. The tests read package-visible fields of the views (point lists,
 * rects, drawables) to compare layout geometry with what was drawn.
 */
package com.live.radar.accu.wea.widget.app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.PagerAdapter;

import com.live.radar.accu.wea.widget.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AttributeSet noAttrs = Robolectric.buildAttributeSet().build();

    /** Records what a view draws. */
    static class RecordingCanvas extends Canvas {
        int circles;
        List<String> texts = new ArrayList<>();
        List<Object> bitmaps = new ArrayList<>();
        List<PointF> points = new ArrayList<>();

        RecordingCanvas() {
            super(Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            circles++;
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
        }

        @Override
        public void drawPoint(float x, float y, Paint paint) {
            points.add(new PointF(x, y));
        }

        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            bitmaps.add(new PointF(left, top));
        }
    }

    /**
     * Width is exact and height only capped, so each view's own height rule decides its measured
     * height.
     */
    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    @Test
    public void hourlyChartPlotsTheGivenTemperatures() {
        HourlyChartView chart = new HourlyChartView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.itemWidth, "100px").addAttribute(R.attr.lineWidth, "5px").build());
        // The radius is set from the attributes at construction, before any data arrives.
        assertEquals(10f, chart.pointRadius, 0f);
        chart.setChartInfo(new float[]{10, 20, 15, 12, 18, 11, 14},
                new String[]{"10", "20", "15", "12", "18", "11", "14"});
        layout(chart, 700, 400);

        // Points sit in the middle of 100px slots: index 3 gives 3 × 100 + 50 = 350.
        assertEquals(350f, chart.circlePointPosition.get(3).x, 0f);
        float bottom = chart.circlePointPosition.get(0).y;
        float top = chart.circlePointPosition.get(1).y;
        assertTrue(top < bottom);
        // 15 lies halfway between the lowest value 10 and the highest 20, so its y is halfway too;
        // the scale is linear between the extremes.
        assertEquals((top + bottom) / 2, chart.circlePointPosition.get(2).y, 0.01f);

        RecordingCanvas canvas = new RecordingCanvas();
        chart.draw(canvas);
        // Only every third point is marked: indices 0, 3 and 6 of the seven, whose labels are 10,
        // 12 and 14.
        assertEquals(3, canvas.circles);
        assertEquals(List.of("10", "12", "14"), canvas.texts);

        chart.setChartInfo(new float[]{12, 12, 12, 12}, new String[]{"12", "12", "12", "12"});
        // setChartInfo recomputes positions by itself, without a new layout. A flat series lands
        // on the same y as the earlier lowest value, and an empty series must not throw.
        assertEquals(bottom, chart.circlePointPosition.get(3).y, 0f);
        chart.setChartInfo(new float[0], new String[0]);
    }

    @Test
    public void sunTrackPutsTheSunAtEitherEnd() {
        SunTrackView view = new SunTrackView(context, noAttrs);
        view.setPadding(40, 0, 40, 0);
        layout(view, 400, 300);
        for (float percent : new float[]{0, 1}) {
            view.setSunTime("6:00", "18:00", percent);
            RecordingCanvas canvas = new RecordingCanvas();
            view.draw(canvas);
            // With 40px padding on a 400px view, the track runs from x = 90 to x = 310 (220px
            // wide, 50px inside each padding edge) at the middle height 150. Percents 0 and 1 hit
            // the two ends.
            assertEquals(new PointF(90 + 220 * percent, 150), canvas.points.get(0));
        }
    }

    @Test
    public void sunRidesTheArcOnlyWithinItsRange() {
        ShorelineSunRiseSetView view = new ShorelineSunRiseSetView(context, noAttrs);
        layout(view, 400, 1000);
        // Height follows the width (400 gives 200) and stays under the 1000 limit.
        assertEquals(200, view.getMeasuredHeight());

        view.setSunPercentage(0.5f);
        RecordingCanvas canvas = new RecordingCanvas();
        view.draw(canvas);
        assertEquals(1, canvas.bitmaps.size());
        Rect icon = view.sunIcon.getBounds();
        assertEquals(view.arcRectF.centerX(), icon.exactCenterX(), 1f);
        // At 0.5 the sun icon's centre is the top middle of the arc, within a pixel; a percentage
        // past 1 draws no sun.
        assertEquals(view.arcRectF.top, icon.exactCenterY(), 1f);

        view.setSunPercentage(1.5f);
        canvas = new RecordingCanvas();
        view.draw(canvas);
        assertTrue(canvas.bitmaps.isEmpty());
    }

    @Test
    public void lineChartMarksEveryFourthSampleToTheLast() {
        LineChartView chart = new LineChartView(context, noAttrs);
        chart.setTempList(List.of(10, 11, 12, 13, 14));
        layout(chart, 400, 400);
        RecordingCanvas canvas = new RecordingCanvas();
        chart.draw(canvas);
        // Five samples give two marked points, labelled 10° and 14°: the samples at indices 0 and
        // 4.
        assertEquals(2, canvas.points.size());
        assertEquals(List.of("10°", "14°"), canvas.texts);
    }

    @Test
    public void windLabelFitsTheRotorsOnTheStaticParts() {
        WindLabelView view = new WindLabelView(context, noAttrs);
        // Unspecified specs in both directions, so the view sizes itself from its drawables.
        view.measure(0, 0);
        int rotor = view.wind_rotate1.getIntrinsicWidth();
        int height = view.wind1.getIntrinsicHeight() + view.wind_rotate1.getIntrinsicHeight() / 2;
        // Width is the rotor's width times 1.8, truncated; height is the static part plus half a
        // rotor.
        assertEquals((int) (rotor * 1.8f), view.getMeasuredWidth());
        assertEquals(height, view.getMeasuredHeight());
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        assertEquals(height, view.wind1.getBounds().bottom);
        assertEquals(rotor / 2, view.windRotate1RectF.centerX());
        // The rotor's centre is half a rotor in from the left and from the top, where the static
        // part begins, so the whole rotor fits inside the view.
        assertEquals(height - view.wind1.getIntrinsicHeight(), view.windRotate1RectF.centerY());
    }

    @Test
    public void selectImageIsSixteenByNineAndFlagsWhenSelected() {
        SelectImageView view = new SelectImageView(context, noAttrs);
        layout(view, 360, 100);
        // Height is width × 16 / 9, so 360 gives 640, and the 100 cap is ignored.
        assertEquals(640, view.getMeasuredHeight());

        RecordingCanvas canvas = new RecordingCanvas();
        view.draw(canvas);
        // Unselected, no bitmap is drawn. Selected, the flag's corner goes to x = 360 − 1.4 × its
        // width and y = 0.4 × its height.
        assertTrue(canvas.bitmaps.isEmpty());
        view.setSelected(true);
        view.draw(canvas);
        int flag = view.flagBitmap.getWidth();
        assertEquals(new PointF(360 - 1.4f * flag, 0.4f * view.flagBitmap.getHeight()), canvas.bitmaps.get(0));
    }

    @Test
    public void thinTextUsesTheBundledFont() {
        ThinTextView a = new ThinTextView(context, noAttrs);
        ThinTextView b = new ThinTextView(context);
        assertNotEquals(Typeface.DEFAULT, a.getTypeface());
        // Both constructors end with one shared Typeface instance, not a copy each.
        assertSame(a.getTypeface(), b.getTypeface());
    }

    @Test
    public void nestPullRefreshTakesNestedScrollsOnlyFromNestedScrollView() {
        NestPullRefreshView parent = new NestPullRefreshView(context, noAttrs);
        NestedScrollView scroll = new NestedScrollView(context);
        parent.addView(scroll);
        // The nested scroll is accepted when its target is the NestedScrollView and refused for
        // another view; a pre-fling of 1000 is not consumed.
        assertTrue(parent.onStartNestedScroll(scroll, scroll, ViewCompat.SCROLL_AXIS_VERTICAL));
        assertFalse(parent.onStartNestedScroll(scroll, new View(context), ViewCompat.SCROLL_AXIS_VERTICAL));
        assertFalse(parent.onNestedPreFling(scroll, 0, 1000));
    }

    @Test
    public void fixSwipeRefreshNeverIntercepts() {
        FixSwipeRefreshLayout layout = new FixSwipeRefreshLayout(context, noAttrs);
        layout.addView(new View(context));
        layout(layout, 400, 400);
        long t = SystemClock.uptimeMillis();
        assertFalse(layout.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0)));
        // Neither the down event nor a 380px downward drag is intercepted, even though such a drag
        // is the gesture that starts a pull-to-refresh.
        assertFalse(layout.onInterceptTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 390, 0)));
    }

    @Test
    public void wrapContentPagerTakesTheCurrentPageHeight() {
        // The pager goes into a set-up activity, so it is attached to a window when measured.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WrapContentViewPager pager = new WrapContentViewPager(activity, noAttrs);
        activity.setContentView(pager);
        final int[] heights = {120, 300};
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return heights.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                FrameLayout page = new FrameLayout(context);
                page.addView(new View(context), new FrameLayout.LayoutParams(50, heights[position]));
                container.addView(page);
                return page;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        layout(pager, 400, 1000);
        // The pager measures to the current page: 120 for page 0, then 300 after jumping to page 1
        // without smooth scroll and laying out again.
        assertEquals(120, pager.getMeasuredHeight());
        pager.setCurrentItem(1, false);
        layout(pager, 400, 1000);
        assertEquals(300, pager.getMeasuredHeight());
    }
}
