/*
 * Connects NewsFragment's @BindView fields to views in the inflated layout, and clears them again.
 * The constructor looks up each id in the source view. ButterKnife throws if an id is missing or
 * has the wrong type. Unbinding nulls the fields, and a second unbind throws.
 */
package com.live.radar.accu.wea.widget.app.pages.news;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.live.radar.accu.wea.widget.app.R;

public class NewsFragment_ViewBinding implements Unbinder {
    private NewsFragment target;

    public NewsFragment_ViewBinding(NewsFragment target, View source) {
        this.target = target;

        target.newsWebV = Utils.findRequiredViewAsType(source, R.id.newsWebV, "field 'newsWebV'", WebView.class);
        target.loadingPb = Utils.findRequiredViewAsType(source, R.id.loadingPb, "field 'loadingPb'", ProgressBar.class);

    }

    @Override
    public void unbind() {
        NewsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.newsWebV = null;
        target.loadingPb = null;
    }
}
