/*
 * Shows a three-step onboarding overlay on top of an Activity's window. init stores the Activity
 * and its decor view, and it must run before showAllInfo. showAllInfo inflates the overlay into
 * that decor view, binds its views with ButterKnife and fades it in. Each tap on okTv advances
 * stepIndex: the first tap swaps the pull-refresh hint for the switch-location hint, the second
 * swaps in the up/down detail hint, and the third fades the whole overlay out and removes it.
 */
package com.live.radar.accu.wea.widget.app.function;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.live.radar.accu.wea.widget.app.R;

import utils.ScreenMetrics;

public class GuideHelper {

    private ViewGroup guideFl;
    Activity activity;
    FrameLayout decorView;

    @BindView(R.id.guidePullRefreshLl)
    LinearLayout guidePullRefreshLl;

    @BindView(R.id.switchLocationLl)
    LinearLayout switchLocationLl;

    @BindView(R.id.guideUpDownDetailLl)
    LinearLayout guideUpDownDetailLl;

    @BindView(R.id.okTv)
    TextView okTv;

    /**
     * Values 0 to 2 select the next transition; once it reaches 3, further taps do nothing.
     * Nothing here resets it.
     */
    int stepIndex = 0;

    /**
     * The overlay is removed only when the 500 ms fade ends, so it keeps covering the screen until
     * then.
     */
    void endGuide() {
        guideFl.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                decorView.removeView(guideFl);
            }
        }).start();
    }

    void guideDetails() {
        switchLocationLl.animate().alpha(0f);
        guideUpDownDetailLl.animate().alpha(1f);
    }

    void guideSwitch() {
        guidePullRefreshLl.animate().alpha(0f);
        switchLocationLl.animate().alpha(1f);
    }

    public void init(Activity activity) {
        this.activity = activity;
        // The cast requires the window's decor view to be a FrameLayout, because showAllInfo adds
        // the overlay to it.
        decorView = (FrameLayout) activity.getWindow().getDecorView();
    }

    public void showAllInfo(Rect rect) {
        guideFl = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.guide_all_info, decorView, false);
        // Binding has to follow inflation, because okTv and the hint layouts are looked up inside
        // guideFl.
        ButterKnife.bind(this, guideFl);
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stepIndex == 0) {
                    guideSwitch();
                    stepIndex += 1;
                } else if (stepIndex == 1) {
                    guideDetails();
                    stepIndex += 1;
                } else if (stepIndex == 2) {
                    endGuide();
                    stepIndex += 1;
                }
            }
        });
        decorView.addView(guideFl);
        // Child 1 of the inflated layout holds the controls, and child 0 is the mask behind them.
        final View controlGroup = guideFl.getChildAt(1);
        // The top padding becomes the existing padding plus rect.top plus the larger of mdp118 and
        // the status bar height. For example, 10 + 200 + 300 = 510.
        int statusBarHeight = Math.max(guideFl.getContext().getResources().getDimensionPixelOffset(R.dimen.mdp118), ScreenMetrics.getStatusBarHeight(guideFl.getContext()));
        controlGroup.setPadding(controlGroup.getPaddingLeft(),
                controlGroup.getPaddingTop() + rect.top + statusBarHeight,
                controlGroup.getPaddingRight(),
                controlGroup.getPaddingBottom());
        View maskView = guideFl.getChildAt(0);
        // Returning true consumes every touch on the mask, so the screen underneath cannot be used
        // while the guide is showing.
        maskView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });
        // The overlay starts fully transparent so the 800 ms animation fades it in from nothing.
        guideFl.setAlpha(0);
        guideFl.animate().alpha(1f).setDuration(800).start();
    }

    public void showLeftRightScroll(View cityList) {

    }

    public void showPullRefresh(View cityList) {

    }

    public void showUpDownScroll() {

    }
}
