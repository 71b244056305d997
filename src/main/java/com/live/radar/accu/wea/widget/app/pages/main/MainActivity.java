/*
 * Runs the main weather screen: a pager of per-city weather pages, a news frame placed below them
 * in one scroll view, a side drawer, banner ads and a background that changes with the weather.
 * MainPresenter loads the cities and calls renderCity, which rebuilds the pager; each page change
 * runs updateFragmentInfo, which subscribes to that page's weather to swap the backgrounds and
 * moves the shared radar WebView onto that page. Scrolling to the bottom of the scroll view
 * switches the top bar into news mode through toggleTopBar, and back presses, the close button and
 * scrollToTop switch it out again. The blurred bitmaps are pushed to currentBackground, which
 * other pages read through currentBackgroundFlowable.
 */
package com.live.radar.accu.wea.widget.app.pages.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.live.radar.accu.wea.widget.app.R;
import com.live.radar.accu.wea.widget.app.admob.AdConfig;
import com.live.radar.accu.wea.widget.app.dataweather.entity.Weather;
import com.live.radar.accu.wea.widget.app.dataweather.entity.WeatherHelper;
import com.live.radar.accu.wea.widget.app.function.FlurryEvent;
import com.live.radar.accu.wea.widget.app.function.GuideHelper;
import com.live.radar.accu.wea.widget.app.function.Setting;
import com.live.radar.accu.wea.widget.app.function.datahelper.BaseHelper;
import com.live.radar.accu.wea.widget.app.function.radar.RadarUtil;
import com.live.radar.accu.wea.widget.app.orm.OrmCity;
import com.live.radar.accu.wea.widget.app.pages.ad.AdDialog;
import com.live.radar.accu.wea.widget.app.pages.ad.LauncherAdDialog;
import com.live.radar.accu.wea.widget.app.pages.city.AddCityActivity;
import com.live.radar.accu.wea.widget.app.pages.news.NewsFragment;
import com.live.radar.accu.wea.widget.app.pages.news.NewsFragmentHost;
import com.live.radar.accu.wea.widget.app.service.WeatherNotificationService;
import com.rd.PageIndicatorView;

import ad.manager.AdManager;

import adview.Ad;
import adview.AdListener;

import jp.wasabeef.blurry.BlurHelper;
import jp.wasabeef.blurry.BlurHelper.BlurFactor;

import easylib.pages.BaseActivity;

import com.rd.animation.type.AnimationType;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import purchase.PremiumManager;

public class MainActivity extends BaseActivity implements MainContract.View, Host, NewsFragmentHost {

    private static final String TAG = MainActivity.class.getSimpleName();

    private static final String KEY_NEWS_LAST_CLICK_TIME = "key_news_last_click_time";
    private static final String KEY_FIRST_LAUNCH = "key_first_launch";

    private static final String DIALOG_TAG = "dialog";

    public static final String ACTION_SHOW_INSERT_AD = "com.live.radar.accu.wea.widget.app.ACTION_SHOW_INSERT_AD";
    public static final String ACTION_SHOW_SELF_AD = "com.live.radar.accu.wea.widget.app.ACTION_SHOW_SELF_AD";

    public static final String EXTRA_LAUNCH_FROM_NOTIFICATION = "extra_launch_from_notification";

    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;

    @BindView(R.id.vp_weather)
    ViewPager vpWeather;

    @BindView(R.id.piv_city)
    PageIndicatorView pivCity;

    @BindView(R.id.fl_news_title)
    FrameLayout flNewsTitle;

    @BindView(R.id.fl_news)
    FrameLayout flNews;

    @BindView(R.id.background)
    ImageView background;

    @BindView(R.id.blur_background)
    ImageView blurBackground;

    @BindView(R.id.fl_top_bar)
    FrameLayout flTopBar;

    @BindView(R.id.fl_banner)
    FrameLayout flBanner;

    @BindView(R.id.iv_top_navigation)
    ImageView ivTopNavigation;

    @BindView(R.id.iv_top_add_city)
    ImageView ivTopAddCity;

    @BindView(R.id.iv_top_close)
    ImageView ivTopClose;

    @BindView(R.id.iv_top_news)
    ImageView ivTopNews;

    @BindView(R.id.app_banner)
    ImageView appBanner;

    @BindView(R.id.tv_top_title)
    TextView tvTopTitle;

    @BindDimen(R.dimen.mdp16)
    int newsMargin;

    @BindDimen(R.dimen.weather_detail_blur_height)
    float totalHeight;

    Ad mainAd;

    Ad newsAd;

    private WebView webView;

    private WeatherHelper weatherHelper;

    private BlurFactor blurFactor;

    private MainContract.Presenter presenter;

    /**
     * Cities in pager order; the adapter, the title, changeCity and the fragment tag lookup all
     * index into it by the pager's current item.
     */
    private final List<OrmCity> cityList = new ArrayList<>(10);

    private final PremiumManager rateManager = PremiumManager.getInstance();

    /**
     * Caches keyed by drawable resource id; updateBackground reads and fills them only on
     * Schedulers.single(), so both are touched from one thread.
     */
    private final SparseArray<Drawable> normalBackgroundCache = new SparseArray<>();

    private final SparseArray<Bitmap> blurBackgroundCache = new SparseArray<>();

    private Disposable weatherDisposable = Disposables.empty();

    /**
     * Holds the latest blurred background so a late subscriber to currentBackgroundFlowable gets
     * it at once.
     */
    private BehaviorProcessor<Bitmap> currentBackground = BehaviorProcessor.create();

    /**
     * Starts at 0 and takes the scroll view's height on each layout pass; ensureInitNewsFragment
     * uses it to size the news frame.
     */
    private BehaviorProcessor<Integer> scrollViewHeight = BehaviorProcessor.createDefault(0);

    /**
     * Defaults to true until initBanner reads the stored flag.
     */
    private boolean firstLaunch = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        AdManager.onCreate(this);

        // The ad views must exist before toggleTopBar below switches between them, and the pager
        // must have its adapter before presenter.loadCity leads to renderCity.
        initAdView();
        inflateNavigationView();
        initWeatherFragment();

        initScrollViewLayout();

        initRefreshLayout();

        presenter = new MainPresenter(this);
        presenter.loadCity();

        // Starts out of news mode, which hides the close button and shows the city controls.
        toggleTopBar(false);

        checkNewsTint();

        checkIntent();

        initBanner();

        webView = new WebView(getApplicationContext());
        weatherHelper = WeatherHelper.getWeatherHelper();
        weatherHelper.setBaseHelper(BaseHelper.getBaseHelper());

        RadarUtil.initSmall(webView);

        // Blur settings shared by every blurred background that updateBackground builds.
        blurFactor = new BlurFactor();
        blurFactor.sampling = 2;
        blurFactor.width = 1280;
        blurFactor.height = 720;

        ensureInitNewsFragment();

        // The guide runs once; the flag is set right after it is shown so it does not show again
        // on later launches.
        if (!Setting.instance.isHasShowNewHelp()) {
            GuideHelper guideHelper = new GuideHelper();
            guideHelper.init(this);
            guideHelper.showAllInfo(new Rect());
            Setting.instance.setHasShowNewHelp(true);
        }

        // From Android 13 the notification service starts only after the user grants
        // POST_NOTIFICATIONS; below that no runtime permission is needed, so it starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                    new ActivityResultCallback<Boolean>() {
                        @Override
                        public void onActivityResult(Boolean result) {
                            if (result) {
                                WeatherNotificationService.start(MainActivity.this);
                            }
                        }
                    }).launch(Manifest.permission.POST_NOTIFICATIONS);

        } else {

            WeatherNotificationService.start(MainActivity.this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        AdManager.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.onResume(this);
        // Checked on each resume, since the result of PopularizeDialog.isInstall() can change
        // while the screen is in the background.
        appBanner.setVisibility(showAppBanner() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AdManager.onStop(this);
    }

    /**
     * Logs whether the launch came from the notification, then acts on the launch action once. The
     * action is cleared on the held intent so a later read of getIntent() sees no ad request. The
     * insert-ad action opens the launcher dialog only if the launcher ad has not been shown, while
     * the self-ad action always opens it.
     */
    private void checkIntent() {
        if (getIntent().getBooleanExtra(EXTRA_LAUNCH_FROM_NOTIFICATION, false)) {
            FlurryEvent.enterFromNotification();
        } else {
            FlurryEvent.enterFromHome();
        }

        Intent intent = getIntent();
        String action = intent.getAction();
        intent.setAction(null);

        if (ACTION_SHOW_INSERT_AD.equals(action)) {
            if (!AdConfig.getLauncherAd().isShown()) {
                LauncherAdDialog.show(this);
            }
        } else if (ACTION_SHOW_SELF_AD.equals(action)) {
            LauncherAdDialog.show(this);
        }
    }

    /**
     * Marks the news button as selected (tinted) when more than 24 hours have passed since the
     * last news visit. With no stored time the default 0 gives a limit of 24 hours after the
     * epoch, so the button is tinted; with a visit at 09:00 yesterday it stays plain until 09:00
     * today.
     */
    private void checkNewsTint() {
        SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
        long lastClickTime = sharedPreferences.getLong(KEY_NEWS_LAST_CLICK_TIME, 0);

        Calendar nowCalender = Calendar.getInstance();

        Calendar lastCalendar = Calendar.getInstance();
        lastCalendar.setTimeInMillis(lastClickTime);

        lastCalendar.add(Calendar.HOUR, 24);

        boolean tint = nowCalender.after(lastCalendar);
        ivTopNews.setSelected(tint);
    }

    /**
     * Hides all news views until loadNewsFinish shows them. It also ties the news frame's height
     * to the scroll view's height, so a scroll to the bottom fills the screen with news. The
     * height subscription is made before the early return, so it is also set up when a
     * NewsFragment was restored from saved state. distinctUntilChanged skips layout passes that
     * keep the same height.
     */
    private void ensureInitNewsFragment() {
        flNewsTitle.setVisibility(View.GONE);
        flNews.setVisibility(View.GONE);
        ivTopNews.setVisibility(View.GONE);

        FragmentManager fragmentManager = getSupportFragmentManager();

        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_news);

        scrollViewHeight.distinctUntilChanged().subscribe((height) -> {
            ViewGroup.LayoutParams params = flNews.getLayoutParams();
            params.height = height;
            flNews.setLayoutParams(params);
        });

        if (fragment != null) {
            return;
        }

        fragmentManager.beginTransaction()
                .replace(R.id.fl_news, NewsFragment.newInstance())
                .commit();
    }

    /**
     * Re-enables the scroll view that toggleTopBar disables in news mode, and the jump to the top
     * leaves news mode through the scroll listener.
     */
    public void scrollToTop() {
        scrollView.setEnabled(true);
        scrollView.scrollTo(0, 0);
    }

    @Override
    public void loadNewsFinish() {
        flNewsTitle.setVisibility(View.VISIBLE);
        flNews.setVisibility(View.VISIBLE);
        ivTopNews.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadNewsError() {
        flNewsTitle.setVisibility(View.GONE);
        flNews.setVisibility(View.GONE);
        ivTopNews.setVisibility(View.GONE);
    }

    /**
     * Premium users get no ad views, so mainAd and newsAd stay null; toggleTopBar checks mainAd
     * for that case. Both ads share flBanner, which stays hidden until either ad loads.
     */
    private void initAdView() {
        if (PremiumManager.getInstance().isPremium()) return;

        mainAd = AdManager.getAdView("weather");
        newsAd = AdManager.getAdView("news");

        mainAd.attachTo(flBanner);
        newsAd.attachTo(flBanner);

        AdListener listener = new AdListener() {
            @Override
            public void onSuccess(final Ad ad) {
                flBanner.setVisibility(View.VISIBLE);

                FlurryEvent.showBannerAd(ad.getId());
            }

            @Override
            public void onFailure(final Ad ad) {

            }

            @Override
            public void onClick(final Ad ad) {
                FlurryEvent.openBannerAd(ad.getId());
            }
        };

        mainAd.setListener(listener);
        newsAd.setListener(listener);

        flBanner.setVisibility(View.GONE);
    }

    private void inflateNavigationView() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.navigation_view, SettingAndCityFragment.newInstance())
                .commitAllowingStateLoss();
    }

    private void initWeatherFragment() {
        WeatherPagerAdapter adapter = new WeatherPagerAdapter(getSupportFragmentManager());

        // Keeps up to ten pages on each side alive, so getCurrentWeatherFragment can still find
        // them by tag.
        vpWeather.setOffscreenPageLimit(10);
        vpWeather.setAdapter(adapter);
        vpWeather.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                updateFragmentInfo();
            }

            @Override
            public void onPageScrollStateChanged(final int state) {

            }
        });

        pivCity.setDynamicCount(true);
        pivCity.setAnimationType(AnimationType.THIN_WORM);
    }

    /**
     * On each scroll the blur and the top-bar shade follow the offset. News mode turns on once the
     * view reaches its bottom: with content 3000 px tall in a 1800 px viewport, that happens at
     * scrollY 1200 or more.
     */
    private void initScrollViewLayout() {
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            View content = v.getChildAt(0);
            if (content == null) return;

            updateBackgroundAlpha();
            updateTopBarBackground();
            toggleTopBar(scrollY >= (content.getHeight() - v.getHeight()));
        });

        scrollView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            scrollViewHeight.onNext(bottom - top);
        });
    }

    /**
     * The spinner shows from the start for the first load; setRefresh turns it off.
     */
    private void initRefreshLayout() {
        refreshLayout.setOnRefreshListener(() -> {
            getCurrentWeatherFragment().refresh();
            presenter.startRefresh();
        });
        refreshLayout.setRefreshing(true);
    }

    /**
     * Reads the first-launch flag and writes false right away, so only the very first run sees
     * true. showAppBanner hides the banner on that run.
     */
    private void initBanner() {
        SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
        firstLaunch = sharedPreferences.getBoolean(KEY_FIRST_LAUNCH, true);
        sharedPreferences.edit().putBoolean(KEY_FIRST_LAUNCH, false).apply();
    }

    /**
     * Assumes cityList holds an entry for the current pager item. The old weather subscription is
     * dropped first, so only the visible page drives the background.
     */
    private void updateFragmentInfo() {
        int position = vpWeather.getCurrentItem();

        OrmCity city = cityList.get(position);

        tvTopTitle.setText(city.name);

        weatherDisposable.dispose();

        WeatherDetailFragment fragment = getCurrentWeatherFragment();

        if (fragment != null) {
            weatherDisposable = fragment.getWeather()
                    .subscribe((weather) -> updateBackground(weather));

            // detach the shared webView from its old page before handing it to the current one
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((FrameLayout) parent).removeView(webView);
            }
            fragment.loadRadar(webView);
        }
    }

    /**
     * Loads the plain and the blurred background for the weather's condition, each through its
     * cache. On a cache miss SparseArray.get returns null, and RxJava's map turns that null into
     * an error. onErrorReturn catches that error, loads the image, caches it and returns it, so
     * the first use of an id decodes it and later uses reuse the cached object. The work runs on
     * the single scheduler, and the views are set on the main thread.
     */
    private void updateBackground(Weather weather) {
        weatherHelper.setWeather(weather);
        final int backgroundId = weatherHelper.getConditionBackground();

        Single.just(backgroundId)
                .map(normalBackgroundCache::get)
                .onErrorReturn((e) -> {
                    @SuppressWarnings("deprecation")
                    Drawable drawable = getResources().getDrawable(backgroundId);
                    normalBackgroundCache.put(backgroundId, drawable);
                    return drawable;
                })
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(background::setImageDrawable);

        Single.just(backgroundId)
                .map(blurBackgroundCache::get)
                .onErrorReturn((e) -> {
                    Bitmap raw = BitmapFactory.decodeResource(getResources(), backgroundId);

                    Bitmap bitmap = BlurHelper.blur(this, raw, blurFactor);
                    blurBackgroundCache.put(backgroundId, bitmap);
                    return bitmap;
                })
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    blurBackground.setImageBitmap(bitmap);
                    // Passing the cached Bitmap lets currentBackgroundFlowable drop repeats of the
                    // same condition.
                    currentBackground.onNext(bitmap);

                    // Applies the current scroll's blur alpha right away, without waiting for the
                    // next scroll.
                    updateBackgroundAlpha();
                });
    }

    /**
     * Fades the blurred copy in over the first totalHeight pixels of scroll. With totalHeight 600,
     * a scrollY of 300 gives alpha 0.5, and 900 is clamped to 1.
     */
    private void updateBackgroundAlpha() {
        float scrollY = scrollView.getScrollY();
        float percent = Math.max(0.0f, Math.min(1.0f, scrollY / totalHeight));

        blurBackground.setAlpha(percent);
    }

    /**
     * Darkens the top bar from alpha 0.02 to 0.30 over the same distance as the blur. At the top
     * (percent 0) that is 255 × 0.02 = 5, and fully scrolled (percent 1) it is 255 × 0.30 = 76, on
     * black.
     */
    private void updateTopBarBackground() {
        float scrollY = scrollView.getScrollY();
        float percent = Math.max(0.0f, Math.min(1.0f, scrollY / totalHeight));

        float alpha = 0.02f + 0.28f * percent;
        int alphaInt = (int) (255 * alpha);

        flTopBar.setBackgroundColor(Color.argb(alphaInt, 0, 0, 0));
    }

    /**
     * The scroll target puts the news frame, which is as tall as the viewport, exactly in view.
     * Reaching the bottom then switches to news mode through the scroll listener.
     */
    @OnClick(R.id.iv_top_news)
    void showNews() {
        View content = scrollView.getChildAt(0);
        if (content == null) return;

        presenter.showInterstitialAd();
        scrollView.smoothScrollTo(0, content.getHeight() - flNews.getHeight());
    }

    @OnClick(R.id.iv_top_close)
    void closeNews() {
        scrollToTop();
    }

    /**
     * The navigation icon is selected only in news mode, where it acts as back; otherwise it opens
     * the city drawer.
     */
    @OnClick(R.id.iv_top_navigation)
    void navigation() {
        if (ivTopNavigation.isSelected()) {
            onBackPressed();
        } else {
            drawerLayout.openDrawer(GravityCompat.START);

            FlurryEvent.showCityList();
        }
    }

    @OnClick(R.id.iv_top_add_city)
    void addCity() {
        FlurryEvent.entryAddCityPagerFrom("topBar");

        AddCityActivity.start(this);
    }

    @OnClick(R.id.app_banner)
    void showAdDialog() {
        PopularizeDialog popularizeDialog = new PopularizeDialog();
        popularizeDialog.show(getSupportFragmentManager(), DIALOG_TAG);
    }

    @Override
    public void showAppAdDialog() {
        new AdDialog().show(getSupportFragmentManager(), DIALOG_TAG);
    }

    /**
     * Switches the top bar, ads and news frame between the weather mode and the news mode. News
     * mode is refused while the news frame is hidden, for example before the news has loaded or
     * after it failed. The scroll view is disabled in news mode, and scrollToTop enables it again.
     * Side margins are dropped in news mode so the news fills the full width.
     */
    private void toggleTopBar(boolean top) {
        boolean showingNews = flNews.getVisibility() == View.VISIBLE;
        if (!showingNews) {
            top = false;
        }

        scrollView.setEnabled(!top);

        // Entering news mode clears the news tint and stores the current time as the last news
        // click.
        if (top && !ivTopNavigation.isSelected()) {
            ivTopNews.setSelected(false);
            getPreferences(MODE_PRIVATE)
                    .edit()
                    .putLong(KEY_NEWS_LAST_CLICK_TIME, System.currentTimeMillis())
                    .apply();
        }

        // Leaving news mode puts back the current city's name, but only when there is a city to
        // index.
        if (top) {
            tvTopTitle.setText(R.string.weather_detail_bottom_news);
        } else if (!cityList.isEmpty()) {
            tvTopTitle.setText(cityList.get(vpWeather.getCurrentItem()).name);
        }
        // Premium users have no ads to switch.
        if (mainAd != null) {
            newsAd.setVisibility(top ? View.VISIBLE : View.GONE);
            mainAd.setVisibility(top ? View.GONE : View.VISIBLE);
        }

        ivTopNavigation.setSelected(top);

        ivTopAddCity.setVisibility(top ? View.GONE : View.VISIBLE);
        pivCity.setVisibility(top ? View.GONE : View.VISIBLE);
        ivTopNews.setVisibility(top || !showingNews ? View.GONE : View.VISIBLE);
        ivTopClose.setVisibility(top ? View.VISIBLE : View.GONE);

        flBanner.setBackgroundColor(top ? Color.WHITE : Color.TRANSPARENT);

        int margin = (top ? 0 : newsMargin);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) flNews.getLayoutParams();
        params.setMargins(margin, 0, margin, 0);
        flNews.setLayoutParams(params);
    }

    /**
     * A back press first closes the drawer. In news mode it steps back through the news history,
     * and only when that is empty does it return to the weather. Outside both cases the activity
     * handles back as usual.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }

        if (ivTopNavigation.isSelected()) {
            // navigation selected
            NewsFragment newsFragment = (NewsFragment) getSupportFragmentManager().findFragmentById(R.id.fl_news);
            if (newsFragment.canGoBack()) {
                newsFragment.goBack();
            } else {
                scrollToTop();
            }
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        AdManager.onDestroy(this);

        presenter.destroy();
        // The WebView was created here and handed between pages, so the activity destroys it.
        webView.destroy();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void renderCity(final List<OrmCity> cities) {
        cityList.clear();
        cityList.addAll(cities);

        vpWeather.getAdapter().notifyDataSetChanged();
        // Posted so the pager can first build its pages after the change; before that,
        // updateFragmentInfo could not find the current fragment by tag.
        vpWeather.post(() -> updateFragmentInfo());
    }

    @Override
    public void setRefresh(final boolean refresh) {
        this.refreshLayout.setRefreshing(refresh);
    }

    @Override
    public void selectCity(final OrmCity city) {
        changeCity(city);
    }

    @Override
    public boolean showAppBanner() {
        // The banner shows from the second launch on, and only while PopularizeDialog.isInstall()
        // is false.
        return !firstLaunch && !PopularizeDialog.isInstall();
    }

    @Override
    public void showRateDialog() {
        rateManager.showRateDialog(this);
        rateManager.setRateEnabled(true);
    }

    @Override
    public void onCityChange(final OrmCity city) {
        changeCity(city);
        drawerLayout.closeDrawers();
    }

    /**
     * A null city selects the first page. A city that is not in the list, matched by
     * OrmCity.equals, is ignored, and in that case the scroll position is also left as it is.
     */
    private void changeCity(final OrmCity city) {
        int targetPosition = city == null ? 0 : this.cityList.indexOf(city);
        if (targetPosition == -1) {
            return;
        }

        vpWeather.setCurrentItem(targetPosition, true);

        scrollToTop();
    }

    @Override
    public void onPreferCityChange() {
        this.presenter.loadCity();
    }

    @Override
    public String getCurrentWeatherDescription() {
        WeatherDetailFragment currentWeatherFragment = getCurrentWeatherFragment();

        // An empty string is returned while the current page's fragment has not been created yet.
        return currentWeatherFragment == null ? "" : currentWeatherFragment.getCurrentWeatherDescription();
    }

    @Override
    public void addDrawerListener(final DrawerLayout.DrawerListener listener) {
        this.drawerLayout.addDrawerListener(listener);
    }

    @Override
    public void toggleDrawer() {
        if (this.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            this.drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            this.drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /**
     * Builds the tag that FragmentPagerAdapter gives its fragments, in the form
     * "android:switcher:" + pager id + ":" + item id. Here the item id is the city id, from
     * getItemId, so a fragment keeps its tag when cities are reordered. The method returns null if
     * the page has not been created.
     */
    private WeatherDetailFragment getCurrentWeatherFragment() {
        OrmCity city = cityList.get(vpWeather.getCurrentItem());
        String tag = "android:switcher:" + vpWeather.getId() + ":" + city.getId();

        return (WeatherDetailFragment) getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Override
    public Flowable<Bitmap> currentBackgroundFlowable() {
        // Repeats of the same cached bitmap are not emitted again.
        return currentBackground.distinctUntilChanged();
    }

    /**
     * Gives each page a fragment keyed by its city's id rather than by its position, so a page
     * stays tied to its city when the list changes.
     */
    private class WeatherPagerAdapter extends FragmentPagerAdapter {

        WeatherPagerAdapter(final FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(final int position) {
            return WeatherDetailFragment.newInstance(cityList.get(position).getId());
        }

        @Override
        public int getCount() {
            return cityList.size();
        }

        @Override
        public long getItemId(final int position) {
            return cityList.get(position).getId();
        }

        /**
         * Looks up the page's new position by the city id stored in its arguments under
         * "extra_city_id". A city that was removed gives POSITION_NONE, so its page is destroyed
         * on notifyDataSetChanged; a city that moved keeps its fragment at the new index.
         */
        @Override
        public int getItemPosition(final Object object) {
            Fragment fragment = (Fragment) object;

            long cityId = fragment.getArguments().getLong("extra_city_id");

            for (int i = 0; i < cityList.size(); i++) {
                if (cityList.get(i).getId() == cityId) {
                    return i;
                }
            }

            return POSITION_NONE;
        }

    }
}
