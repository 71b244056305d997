/*
 * Looks up the main screen's views by resource ID inside a root view, stores them in the
 * activity's fields, wires five of them to activity methods through debounced click listeners, and
 * reads two dimension resources. The one-argument constructor searches the window's decor view, so
 * the content layout must already be set; the two-argument form accepts any root. unbind() undoes
 * all of this exactly once: it nulls every field it set and detaches each listener, and the object
 * cannot be used again afterwards.
 */
package com.live.radar.accu.wea.widget.app.pages.main;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.radar.accu.wea.widget.app.R;
import com.rd.PageIndicatorView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); a null value is how a repeated unbind() call
   * is detected.
   */
  private MainActivity target;

  /**
   * Each view-prefixed field keeps a view that was given a click listener, so unbind() can detach
   * that listener later.
   */
  private View viewIvTopNavigation;

  private View viewIvTopAddCity;

  private View viewIvTopNews;

  private View viewIvTopClose;

  private View viewAppBanner;

  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view is the search root here, so setContentView must already have run or the
    // required lookups will throw.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws IllegalStateException, quoting the field description, when the ID
    // is not found under source. The AsType form also fails when the found view is of a different
    // class.
    target.flNewsTitle = Utils.findRequiredViewAsType(source, R.id.fl_news_title, "field 'flNewsTitle'", FrameLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.background, "field 'background'", ImageView.class);
    target.blurBackground = Utils.findRequiredViewAsType(source, R.id.blur_background, "field 'blurBackground'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.flTopBar = Utils.findRequiredViewAsType(source, R.id.fl_top_bar, "field 'flTopBar'", FrameLayout.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    // Click-bound views are fetched once as a plain View so the same instance can be cast into the
    // field, kept for unbind() and given a listener.
    view = Utils.findRequiredView(source, R.id.iv_top_navigation, "field 'ivTopNavigation' and method 'navigation'");
    target.ivTopNavigation = Utils.castView(view, R.id.iv_top_navigation, "field 'ivTopNavigation'", ImageView.class);
    viewIvTopNavigation = view;
    // The debouncing listener ignores repeat clicks in quick succession, so a double tap does not
    // call navigation() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.navigation();
      }
    });
    target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tvTopTitle'", TextView.class);
    target.vpWeather = Utils.findRequiredViewAsType(source, R.id.vp_weather, "field 'vpWeather'", ViewPager.class);
    target.pivCity = Utils.findRequiredViewAsType(source, R.id.piv_city, "field 'pivCity'", PageIndicatorView.class);
    view = Utils.findRequiredView(source, R.id.iv_top_add_city, "field 'ivTopAddCity' and method 'addCity'");
    target.ivTopAddCity = Utils.castView(view, R.id.iv_top_add_city, "field 'ivTopAddCity'", ImageView.class);
    viewIvTopAddCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addCity();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_top_news, "field 'ivTopNews' and method 'showNews'");
    target.ivTopNews = Utils.castView(view, R.id.iv_top_news, "field 'ivTopNews'", ImageView.class);
    viewIvTopNews = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showNews();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_top_close, "field 'ivTopClose' and method 'closeNews'");
    target.ivTopClose = Utils.castView(view, R.id.iv_top_close, "field 'ivTopClose'", ImageView.class);
    viewIvTopClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeNews();
      }
    });
    target.flBanner = Utils.findRequiredViewAsType(source, R.id.fl_banner, "field 'flBanner'", FrameLayout.class);
    target.flNews = Utils.findRequiredViewAsType(source, R.id.fl_news, "field 'flNews'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.app_banner, "field 'appBanner' and method 'showAdDialog'");
    target.appBanner = Utils.castView(view, R.id.app_banner, "field 'appBanner'", ImageView.class);
    viewAppBanner = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showAdDialog();
      }
    });

    // Dimensions are resolved through the source view's context. totalHeight keeps the unrounded
    // float pixel value, while getDimensionPixelSize rounds newsMargin to whole pixels.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.totalHeight = res.getDimension(R.dimen.weather_detail_blur_height);
    target.newsMargin = res.getDimensionPixelSize(R.dimen.mdp16);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // this.target is copied to a local and nulled before anything is cleared, so a second call
    // fails fast here instead of touching fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flNewsTitle = null;
    target.scrollView = null;
    target.background = null;
    target.blurBackground = null;
    target.refreshLayout = null;
    target.flTopBar = null;
    target.drawerLayout = null;
    target.ivTopNavigation = null;
    target.tvTopTitle = null;
    target.vpWeather = null;
    target.pivCity = null;
    target.ivTopAddCity = null;
    target.ivTopNews = null;
    target.ivTopClose = null;
    target.flBanner = null;
    target.flNews = null;
    target.appBanner = null;

    // Each anonymous listener captures the activity, so removing them keeps views that outlive it
    // from holding the activity reachable.
    viewIvTopNavigation.setOnClickListener(null);
    viewIvTopNavigation = null;
    viewIvTopAddCity.setOnClickListener(null);
    viewIvTopAddCity = null;
    viewIvTopNews.setOnClickListener(null);
    viewIvTopNews = null;
    viewIvTopClose.setOnClickListener(null);
    viewIvTopClose = null;
    viewAppBanner.setOnClickListener(null);
    viewAppBanner = null;
  }
}
