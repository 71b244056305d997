/*
 * Shows one city's weather as a detail page: current conditions, a scrolling 24-hour strip, a
 * radar preview, up to 11 daily rows, wind and a few detail values. onViewCreated reads the city
 * id from the arguments, builds the WeatherHelper and asks the presenter to load weather. The
 * presenter then calls back setWeather and the render methods. Every render method reads the
 * shared weatherHelper, so each relies on a Weather having been stored there first. Hourly and
 * daily row views are inflated once and reused on later renders, with RxJava Flowables zipping
 * each child view to the value for its index.
 */
package com.live.radar.accu.wea.widget.app.pages.main;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.transition.ChangeBounds;
import androidx.transition.TransitionManager;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.live.radar.accu.wea.widget.app.R;
import com.live.radar.accu.wea.widget.app.dataweather.entity.Weather;
import com.live.radar.accu.wea.widget.app.dataweather.entity.WeatherHelper;
import com.live.radar.accu.wea.widget.app.function.FlurryEvent;
import com.live.radar.accu.wea.widget.app.function.Setting;
import com.live.radar.accu.wea.widget.app.function.datahelper.BaseHelper;
import com.live.radar.accu.wea.widget.app.function.radar.RadarUtil;
import com.live.radar.accu.wea.widget.app.pages.RadarActivity;
import com.live.radar.accu.wea.widget.app.widget.CustomHorizontalScrollView;
import com.live.radar.accu.wea.widget.app.widget.LineChartView;
import com.live.radar.accu.wea.widget.app.widget.ProgressView;
import com.live.radar.accu.wea.widget.app.widget.SunTrackView;

import easylib.pages.BaseFragment;

import io.reactivex.Flowable;
import io.reactivex.processors.BehaviorProcessor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import utils.TimeUtils;

public class WeatherDetailFragment extends BaseFragment implements WeatherDetailContract.View {

    private static final String TAG = WeatherDetailFragment.class.getSimpleName();
    private static final String DIALOG_TAG = "dialog";
    /**
     * Key under which newInstance stores the city id; onViewCreated reads it back with a default
     * of -1 and rejects that default.
     */
    public static final String EXTRA_CITY_ID = "extra_city_id";
    /**
     * Both formatters are built lazily in renderLastUpdateTime and are static, so every instance
     * shares them and keeps the pattern and default locale from the first call.
     */
    private static SimpleDateFormat FORMAT_REFRESH_TIME_IN_12 = null;
    private static SimpleDateFormat FORMAT_REFRESH_TIME_IN_24 = null;

    /**
     * cityId is unboxed by putLong, so passing null throws a NullPointerException here rather than
     * later.
     */
    public static WeatherDetailFragment newInstance(Long cityId) {
        WeatherDetailFragment fragment = new WeatherDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_CITY_ID, cityId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.weather_detail_main)
    FrameLayout weatherDetailMain;
    // main
    @BindView(R.id.main_low_high_temp)
    TextView lowHighTemp;
    @BindView(R.id.sun_track)
    SunTrackView sunTrack;
    @BindView(R.id.main_temp)
    TextView temp;
    @BindView(R.id.temp_unit)
    TextView tempUnit;
    @BindView(R.id.main_weather)
    ImageView mainWeather;
    @BindView(R.id.main_weather_description)
    TextView mainWeatherDescription;
    @BindView(R.id.brief_wind)
    TextView briefWind;
    @BindView(R.id.brief_sendible)
    TextView briefSendible;
    @BindView(R.id.brief_rainfall)
    TextView briefRainfall;
    @BindView(R.id.weather_sendible)
    FrameLayout weatherSendible;
    @BindView(R.id.weather_rainfall)
    FrameLayout weatherRainfall;
    @BindView(R.id.refresh_time)
    TextView refreshTime;
    @BindView(R.id.unit_group)
    RadioGroup unitGroup;
    @BindView(R.id.unit_c)
    RadioButton unitC;
    @BindView(R.id.unit_f)
    RadioButton unitF;
    @BindView(R.id.app_banner)
    ImageView appBanner;

    // 24 hour
    @BindView(R.id.weather_detail_hour24)
    LinearLayout weatherDetailHour24;
    @BindView(R.id.space_hour24)
    Space spaceHour24;
    @BindView(R.id.hour24_container)
    FrameLayout hour24Container;
    @BindView(R.id.hour24_temp)
    LineChartView hour24Temp;
    @BindView(R.id.hour24_weather_container)
    LinearLayout hour24WeatherContainer;
    @BindView(R.id.hour24_time_container)
    LinearLayout hour24TimeContainer;
    @BindView(R.id.hour24_rainfall_container)
    LinearLayout hour24RainfallContainer;
    @BindView(R.id.hour24_rainfall_text)
    TextView hour24RainfallText;
    @BindView(R.id.hour24_scroll_view)
    CustomHorizontalScrollView hour24ScrollView;

    // radar
    @BindView(R.id.weather_detail_radar)
    LinearLayout weatherDetailRadar;
    @BindView(R.id.fl_radar_wrapper)
    FrameLayout flRadarWrapper;
    @BindView(R.id.v_radar_mask)
    View vRadarMask;

    // daily
    @BindView(R.id.weather_detail_11day)
    LinearLayout weatherDetail11Day;
    @BindView(R.id.day11_weather)
    LinearLayout day11Weather;
    @BindView(R.id.day11_button)
    ImageView day11Button;

    // wind
    @BindView(R.id.weather_detail_wind)
    ConstraintLayout weatherDetailWind;
    @BindView(R.id.wind_direction)
    TextView windDirection;
    @BindView(R.id.wind_speed)
    TextView windSpeed;
    @BindView(R.id.wind_direction_point)
    ImageView windDirectionPoint;

    // detail
    @BindView(R.id.weather_detail_detail)
    LinearLayout weatherDetailDetail;
    @BindView(R.id.visibility)
    TextView visibility;
    @BindView(R.id.pressure)
    TextView pressure;
    @BindView(R.id.humidity)
    TextView humidity;

    /**
     * Loaded from the app's assets in onViewCreated and applied only to the big temperature and
     * its unit.
     */
    Typeface tempTypeface;

    /**
     * Height of one daily row; toggleDay11Weather multiplies it by seven for the collapsed list.
     */
    @BindDimen(R.dimen.weather_detail_day11_height)
    float dimenDay11Height;
    @BindColor(R.color.weather_detail_hour24_rainfall_normal)
    int colorRainfallNormal;
    @BindColor(R.color.weather_detail_hour24_rainfall_select)
    int colorRainfallSelect;

    /**
     * Created in onViewCreated; the render methods, onResume and getCurrentWeatherDescription all
     * dereference it, so they must not run before the view is created.
     */
    private WeatherHelper weatherHelper;
    /**
     * A BehaviorProcessor replays the most recent Weather to anyone who subscribes through
     * getWeather later.
     */
    private final BehaviorProcessor<Weather> weatherProcessor = BehaviorProcessor.create();

    private WeatherDetailContract.Presenter presenter = new WeatherDetailPresenter(this);

    /**
     * Fills one daily row for the given day index and returns the same view, which lets it serve
     * as the zip combiner in render11Day. The rainfall cell is shown or hidden for every row at
     * once, based on whether the helper reports any precipitation.
     */
    private View bindDailyWeather(View view, int day) {
        TextView weekText = view.findViewById(R.id.weekday);
        TextView dayText = view.findViewById(R.id.date);
        ImageView weatherIcon = view.findViewById(R.id.weather_icon);
        TextView rainfallText = view.findViewById(R.id.day11_rainfall);
        TextView highLowTempText = view.findViewById(R.id.day11_high_low_temp);

        weekText.setText(weatherHelper.getDailyWeek(day));
        dayText.setText(weatherHelper.getDailyDay(day));
        weatherIcon.setImageResource(weatherHelper.getDailyConditionResId(day));

        if (weatherHelper.hasPrecipitation()) {
            rainfallText.setVisibility(View.VISIBLE);
            rainfallText.setText(weatherHelper.getDailyRainfall(day));
        } else {
            rainfallText.setVisibility(View.GONE);
        }

        setDay11LowHighTemp(
                highLowTempText,
                weatherHelper.getDailyLowTemp(day),
                weatherHelper.getDailyHighTemp(day));

        return view;
    }

    /**
     * The value is divided by 100 to get the progress fraction, so 35 gives 0.35. The raw value is
     * also kept as the view's tag, which updateHour24Rainfall reads back to label the selected bar
     * "35%".
     */
    private View bindHour24Rainfall(View view, int value) {
        ProgressView progressView = view.findViewById(R.id.hour24_rainfall);
        progressView.setPrimaryProgress(value / 100f);
        view.setTag(value);
        return view;
    }

    private View bindHour24Time(View view, String time) {
        TextView textView = view.findViewById(R.id.hour24_time);
        textView.setText(time);
        return view;
    }

    private View bindHour24Weather(View view, int resId) {
        ImageView imageView = view.findViewById(R.id.hour24_weather);
        imageView.setImageResource(resId);
        return view;
    }

    /**
     * Copies the scroll view's horizontal offset onto the chart, the icon row and the rainfall row
     * so the three stay aligned with it, then recomputes which rainfall bar is highlighted.
     */
    private void bindScrollBy24HourScrollView() {
        hour24ScrollView.setOnScrollChangeListener(
                (CustomHorizontalScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                    hour24Temp.setScrollX(scrollX);
                    hour24WeatherContainer.setScrollX(scrollX);
                    hour24RainfallContainer.setScrollX(scrollX);
                    updateHour24Rainfall();
                });
    }

    /**
     * Inflating with the parent but attachToRoot false gives the row the parent's layout params,
     * while the caller adds it itself.
     */
    private View createDailyWeather() {
        return LayoutInflater.from(getContext())
                .inflate(R.layout.item_weather_detail_11day, day11Weather, false);
    }

    private View createHour24RainfallView() {
        return LayoutInflater.from(getContext())
                .inflate(R.layout.item_weather_detail_24hour_rainfall, hour24RainfallContainer, false);
    }

    private View createHour24TimeView() {
        return LayoutInflater.from(getContext())
                .inflate(R.layout.item_weather_detail_24hour_time, hour24TimeContainer, false);
    }

    private View createHour24WeatherView() {
        return LayoutInflater.from(getContext())
                .inflate(R.layout.item_weather_detail_24hour_weather, hour24WeatherContainer, false);
    }

    /**
     * Builds the 24 rainfall bars only when the container is empty, so later renders rebind the
     * same views. Flowable.range here runs synchronously on the calling thread, and each
     * subscription replays 0 to 23.
     */
    private void render24HourRainfall() {
        // 0 ~ 23
        Flowable<Integer> hour24Flowable = Flowable.range(0, 24);

        // add if need create views
        if (hour24RainfallContainer.getChildCount() == 0) {
            hour24Flowable
                    .map(integer -> createHour24RainfallView())
                    .subscribe(hour24RainfallContainer::addView);
        }

        // getChildAt runs only when zip subscribes, after the creation step above has added the
        // children, so index i always finds bar i.
        Flowable<View> viewFlowable = hour24Flowable.map(integer -> hour24RainfallContainer.getChildAt(integer));
        Flowable<Integer> valueFlowable = hour24Flowable.map(integer -> weatherHelper.getHourlyRainfall(integer));

        Flowable.zip(
                viewFlowable,
                valueFlowable,
                this::bindHour24Rainfall)
                .subscribe();

        // Refreshes the highlighted bar and label after the new values are bound.
        updateHour24Rainfall();
    }

    /**
     * Passes 25 values, indexes 0 through 24, to the chart: one more than the 24 icon and rainfall
     * columns.
     */
    private void render24HourTemp() {
        // 0 ~ 24
        Flowable.range(0, 25)
                .map(integer -> weatherHelper.getHourlyTempWithoutUnit(integer))
                .toList()
                .subscribe(hour24Temp::setTempList);
    }

    /**
     * Only even hours get a label, so there are 12 time views. Hour h maps to child h / 2; for
     * example, hour 14 binds to child 7.
     */
    private void render24HourTime() {
        Flowable<Integer> hour24Flowable = Flowable
                .range(0, 24)
                .filter(integer -> integer % 2 == 0);

        // add if need create views
        if (hour24TimeContainer.getChildCount() == 0) {
            hour24Flowable
                    .map(integer -> createHour24TimeView())
                    .subscribe(hour24TimeContainer::addView);
        }

        Flowable<View> viewFlowable = hour24Flowable.map(integer -> hour24TimeContainer.getChildAt(integer / 2));
        Flowable<String> valueFlowable = hour24Flowable.map(integer -> weatherHelper.getHourlyTimeBySetting(integer));

        Flowable.zip(
                viewFlowable,
                valueFlowable,
                this::bindHour24Time)
                .subscribe();
    }

    /**
     * Same create-once-then-rebind pattern as the rainfall row, binding each hour's condition icon
     * to child i.
     */
    private void render24HourWeather() {

        // 0 ~ 23
        Flowable<Integer> hour24Flowable = Flowable.range(0, 24);

        // add if need create views
        if (hour24WeatherContainer.getChildCount() == 0) {
            hour24Flowable
                    .map(integer -> createHour24WeatherView())
                    .subscribe(hour24WeatherContainer::addView);
        }

        Flowable<View> viewFlowable = hour24Flowable.map(integer -> hour24WeatherContainer.getChildAt(integer));
        Flowable<Integer> valueFlowable = hour24Flowable.map(integer -> weatherHelper.getHourlyConditionResId(integer));

        Flowable.zip(
                viewFlowable,
                valueFlowable,
                this::bindHour24Weather)
                .subscribe();
    }

    /**
     * Picks the 24-hour or 12-hour pattern from the setting on every call, so a change to that
     * setting shows on the next render.
     */
    private void renderLastUpdateTime() {
        if (FORMAT_REFRESH_TIME_IN_12 == null) {
            FORMAT_REFRESH_TIME_IN_12 =
                    new SimpleDateFormat(getString(R.string.weather_detail_format_refresh_time_12), Locale.getDefault());
        }
        if (FORMAT_REFRESH_TIME_IN_24 == null) {
            FORMAT_REFRESH_TIME_IN_24 =
                    new SimpleDateFormat(getString(R.string.weather_detail_format_refresh_time_24), Locale.getDefault());
        }

        // The parsed value is used as epoch milliseconds for Date, and the formatter renders it in
        // the device's default time zone.
        long time = TimeUtils.parseUtcTime(weatherHelper.getWeather().lastUpdateUtcTime);
        String s = Setting.instance.isUse24HourSystem() ?
                FORMAT_REFRESH_TIME_IN_24.format(new Date(time)) :
                FORMAT_REFRESH_TIME_IN_12.format(new Date(time));

        refreshTime.setText(s);
    }

    /**
     * Colors the "low/" part with one color and the high value with another. For low "12°" and
     * high "20°", the text "12°/20°" has length 7 and index is 7 - 3 = 4, so characters 0 to 3
     * take the first span and 4 to 6 take the second.
     */
    private void setDay11LowHighTemp(TextView textView, String low, String high) {
        String text = String.format(Locale.getDefault(), "%s/%s", low, high);
        SpannableString ss = new SpannableString(text);
        int index = text.length() - high.length();
        ss.setSpan(new ForegroundColorSpan(Color.WHITE), 0, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#fee96d")), index, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        textView.setText(ss);
    }

    /**
     * Measures every row's text first and applies the widest width only afterwards, because
     * setting minWidth during the first loop would inflate later measurements. With no rows,
     * neither loop runs and MIN_VALUE is never applied.
     */
    private void setDay11TextViewSameWidth(int id) {
        int max = Integer.MIN_VALUE;
        int count = day11Weather.getChildCount();
        for (int i = 0; i < count; i++) {
            TextView textView = day11Weather.getChildAt(i).findViewById(id);
            // Unspecified specs give each text its unconstrained width. The widest one then becomes
            // every row's minimum width so the columns line up.
            textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

            int width = textView.getMeasuredWidth();
            max = Math.max(max, width);
        }
        for (int i = 0; i < count; i++) {
            TextView textView = day11Weather.getChildAt(i).findViewById(id);
            textView.setMinWidth(max);
        }
    }

    /**
     * When selected, the list wraps all its rows. Otherwise its height is fixed to seven rows'
     * worth, truncated to an int; for example, a 60.5 px row gives 423 px.
     */
    private void toggleDay11Weather() {
        ViewGroup.LayoutParams layoutParams = day11Weather.getLayoutParams();
        layoutParams.height = day11Button.isSelected() ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (7 * dimenDay11Height);
        day11Weather.setLayoutParams(layoutParams);
    }

    /**
     * Until the scroll view has been laid out its width is 0, so the method reposts itself and
     * retries after layout.
     */
    private void updateHour24Rainfall() {
        if (hour24ScrollView.getWidth() == 0) {
            hour24ScrollView.post(this::updateHour24Rainfall);
            return;
        }

        View child = hour24ScrollView.getChildAt(0);
        if (child == null) {
            return;
        }

        // The fraction is scroll position over the maximum scroll. If the content is 2400 px wide
        // in a 1000 px view, endScrollX is 1400, and scrollX 700 gives 0.5. When the content is no
        // wider than the view, endScrollX is 0 or negative; at scrollX 0 this gives NaN or -0.0,
        // and both end up as index 0 and margin 0.
        int endScrollX = child.getMeasuredWidth() - hour24ScrollView.getWidth();
        float percent = Math.min(hour24ScrollView.getScrollX() / ((float) endScrollX), 1);
        percent = Math.max(percent, 0);

        int count = hour24RainfallContainer.getChildCount();

        // With 24 bars, 0.5 selects bar 12. At 1.0 the product is 24, which is clamped to the last
        // index, 23.
        int index = Math.min(count - 1, (int) (count * percent));
        index = Math.max(0, index);
        for (int i = 0; i < count; i++) {
            View view = hour24RainfallContainer.getChildAt(i);
            ProgressView progressView = view.findViewById(R.id.hour24_rainfall);

            if (i == index) {
                progressView.setPrimaryColor(colorRainfallSelect);
                hour24RainfallText.setText(String.valueOf(view.getTag()) + "%");
            } else {
                progressView.setPrimaryColor(colorRainfallNormal);
            }
        }

        // Slides the label across the free width in step with the scroll. With a 1000 px view, an
        // 80 px label and 0.5, the left margin becomes 460.
        hour24RainfallText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int value = (int) ((hour24ScrollView.getWidth() - hour24RainfallText.getMeasuredWidth()) * percent);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) hour24RainfallText.getLayoutParams();
        layoutParams.leftMargin = value;
        hour24RainfallText.setLayoutParams(layoutParams);
    }

    // region --- WeatherDetailContract.View

    @Override
    public void changeTempUnit(boolean tempFahrenheit) {
        if (tempFahrenheit) {
            unitF.setChecked(true);
        } else {
            unitC.setChecked(true);
        }
    }

    /**
     * Returns an empty string until a Weather has been stored, so callers can use it before
     * loading finishes.
     */
    public String getCurrentWeatherDescription() {
        if (weatherHelper.getWeather() == null) {
            return "";
        }
        return weatherHelper.getWeatherShareString();
    }

    public Flowable<Weather> getWeather() {
        return weatherProcessor;
    }

    /**
     * The WebView goes in at index 0 and stays invisible for now. renderRadar loads it only when
     * the wrapper then holds exactly two children, and it treats child 0 as this WebView.
     */
    public void loadRadar(WebView webView) {
        webView.setVisibility(View.INVISIBLE);
        flRadarWrapper.addView(webView, 0);
        presenter.loadLatLng();
    }

    @Override
    public void render11Day() {
        weatherDetail11Day.setVisibility(View.VISIBLE);
        // At most 11 days; take limits the range further when the helper reports fewer days.
        Flowable<Integer> day11Flowable = Flowable.range(0, 11)
                .take(weatherHelper.getMaxDay());
        // Rows are rebuilt only when their count differs from the day count. doOnSubscribe clears
        // the old rows before the first new one is added.
        if (day11Weather.getChildCount() != weatherHelper.getMaxDay()) {
            day11Flowable
                    .map(integer -> createDailyWeather())
                    // clear existing child views when the subscription starts, before new ones are added
                    .doOnSubscribe(subscription -> day11Weather.removeAllViews())
                    .subscribe(day11Weather::addView);
        }

        Flowable<View> viewFlowable = day11Flowable.map(integer -> day11Weather.getChildAt(integer));

        // After every row is bound, each of the four text columns is given the width of its widest
        // entry so the columns line up.
        Flowable.zip(
                viewFlowable,
                day11Flowable,
                this::bindDailyWeather)
                .toList()
                .doOnSuccess(objects -> setDay11TextViewSameWidth(R.id.weekday))
                .doOnSuccess(objects -> setDay11TextViewSameWidth(R.id.date))
                .doOnSuccess(objects -> setDay11TextViewSameWidth(R.id.day11_rainfall))
                .doOnSuccess(objects -> setDay11TextViewSameWidth(R.id.day11_high_low_temp))
                .subscribe();

        // Reapplies the collapsed or expanded height to match the button's current state.
        toggleDay11Weather();
    }

    @Override
    public void render24Hour() {
        // Without hourly data, both the section and its spacer are removed from the layout, and no
        // hourly views are built.
        if (!weatherHelper.hasHourly()) {
            weatherDetailHour24.setVisibility(View.GONE);
            spaceHour24.setVisibility(View.GONE);
            return;
        }
        weatherDetailHour24.setVisibility(View.VISIBLE);
        spaceHour24.setVisibility(View.VISIBLE);

        render24HourTime();
        render24HourTemp();
        render24HourWeather();
        render24HourRainfall();

        // The scroll listener is set again on every render, after all rows exist.
        bindScrollBy24HourScrollView();
    }

    @Override
    public void renderDetail() {
        weatherDetailDetail.setVisibility(View.VISIBLE);
        visibility.setText(weatherHelper.getVisibility());
        pressure.setText(weatherHelper.getPressure());
        humidity.setText(weatherHelper.getHumidity());
    }

    @Override
    public void renderMain() {
        weatherDetailMain.setVisibility(View.VISIBLE);

        // The app banner's visibility is decided only when the host is MainActivity.
        if (getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            appBanner.setVisibility(mainActivity.showAppBanner() ? View.VISIBLE : View.GONE);
        }

        // The sun track gets sunrise, sunset and the helper's percentage in one call.
        sunTrack.setSunTime(weatherHelper.getSunRise(), weatherHelper.getSunSet(), weatherHelper.getSunPercentage());

        lowHighTemp.setText(weatherHelper.getLowHighTemp());
        temp.setText(weatherHelper.getTemperatureWithoutUnit());
        mainWeather.setImageResource(weatherHelper.getConditionResId());
        mainWeatherDescription.setText(weatherHelper.getConditionDescription());

        briefWind.setText(weatherHelper.getWindDirectionDescription());
        briefSendible.setText(weatherHelper.getFeelsLikeTemperature());
        weatherSendible.setVisibility(weatherHelper.hasFeelsLikeTemperature() ? View.VISIBLE : View.GONE);
        briefRainfall.setText(weatherHelper.getPrecipitation());
        weatherRainfall.setVisibility(weatherHelper.hasPrecipitation() ? View.VISIBLE : View.GONE);

        // Runs last and dereferences the stored Weather's update time.
        renderLastUpdateTime();
    }

    @Override
    public void renderRadar(String latitude, String longitude) {
        weatherDetailRadar.setVisibility(View.VISIBLE);
        // Exactly two children means loadRadar has already inserted the WebView, so a call before
        // that changes nothing. Tapping the mask opens the full radar screen with the same
        // coordinates.
        if (flRadarWrapper.getChildCount() == 2) {
            RadarUtil.loadRadarSmall((WebView) flRadarWrapper.getChildAt(0), latitude, longitude);
            vRadarMask.setOnClickListener(view -> RadarActivity.start(getContext(), new String[]{latitude, longitude}));
        }
    }

    @Override
    public void renderWind() {
        weatherDetailWind.setVisibility(View.VISIBLE);
        windDirection.setText(weatherHelper.getWindDirectionDescription());
        windSpeed.setText(weatherHelper.getWindSpeedDescription());
        // The arrow's rotation is set straight from the Weather's windDirection value.
        windDirectionPoint.setRotation(weatherHelper.getWeather().windDirection);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The presenter is restarted each time the fragment becomes visible to the user, not only
        // the first time.
        if (isVisibleToUser) {
            presenter.start();
        }
    }

    @Override
    public void setWeather(Weather weather) {
        // The helper is updated before the emission, so any subscriber that reads through the
        // helper sees the new Weather.
        weatherHelper.setWeather(weather);
        weatherProcessor.onNext(weather);
    }

    // endregion

    // region --- View lifecycle events

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        return inflater.inflate(R.layout.fragemnt_weather_detail, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView");
        // The presenter is destroyed together with the view, while the fragment instance may
        // outlive it.
        presenter.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (weatherHelper.getWeather() != null) {
            // The banner is refreshed on every resume, but only once a Weather has been stored.
            appBanner.setVisibility(((MainActivity) getActivity()).showAppBanner() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated");

        // The listener reports only whether Fahrenheit is checked, so Celsius arrives as false.
        unitGroup.setOnCheckedChangeListener((group, checkedId) -> presenter.setTempUnit(unitF.isChecked()));

        // The helper is built before the city id is validated, so it exists even when the check
        // below throws.
        weatherHelper = new WeatherHelper(getContext());
        weatherHelper.setBaseHelper(BaseHelper.getBaseHelper());

        // A missing argument yields the -1 default, which is rejected immediately instead of
        // loading an unknown city.
        long cityId = getArguments().getLong(EXTRA_CITY_ID, -1L);
        if (cityId == -1L) {
            throw new IllegalArgumentException("invalid city id");
        }

        tempTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/roboto_thin.ttf");

        temp.setTypeface(tempTypeface);
        tempUnit.setTypeface(tempTypeface);

        // The city is set before loadWeather so the load targets this fragment's city.
        presenter.setCity(cityId);
        presenter.loadWeather();
    }

    // endregion

    // region --- OnClick callback

    @OnClick(R.id.app_banner)
    void showAdDialog() {
        new PopularizeDialog().show(getFragmentManager(), DIALOG_TAG);
    }

    @OnClick(R.id.day11_button)
    void toggleDay11WeatherList() {
        // The transition starts before the height changes, so ChangeBounds animates the list
        // expanding or collapsing.
        day11Button.setSelected(!day11Button.isSelected());
        FlurryEvent.toggleDailyWeather(day11Button.isSelected());
        TransitionManager.beginDelayedTransition((ViewGroup) getView(), new ChangeBounds());
        toggleDay11Weather();
    }
    // endregion

    public void refresh() {
        // Reloads weather for the city set in onViewCreated; the presenter then drives a new round
        // of render calls.
        presenter.loadWeather();
    }
}
