/*
 * Binds the views of the weather detail fragment's layout to fields of a WeatherDetailFragment,
 * attaches its two click handlers, and reads two colours and one dimension into the fragment. The
 * constructor looks up every view from the given root, casts it and assigns it to the target. It
 * also wires the app banner and the 11-day toggle wrapper to fragment methods. unbind reverses
 * this by clearing those fields and removing both listeners, and it may run only once per binding.
 */
package com.live.radar.accu.wea.widget.app.pages.main;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.radar.accu.wea.widget.app.R;
import com.live.radar.accu.wea.widget.app.widget.CustomHorizontalScrollView;
import com.live.radar.accu.wea.widget.app.widget.LineChartView;
import com.live.radar.accu.wea.widget.app.widget.SunTrackView;

/**
 * Holds the fragment from construction until unbind; the two View fields exist only so unbind can
 * detach the click listeners it added.
 */
public class WeatherDetailFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from the constructor until unbind; unbind sets it to null, which is how a second
     * unbind call is detected.
     */
    private WeatherDetailFragment target;

    private View viewAppBanner;
    /**
     * The wrapper is bound for its click only, so this field is the sole reference to it; the
     * fragment gets no field for it.
     */
    private View viewDay11ButtonWrapper;

    /**
     * source is the root of the inflated layout, and every lookup searches under it. With Butter
     * Knife's Utils, a missing view or one of the wrong class raises an exception whose message
     * includes the quoted description, so the layout must contain every id listed here.
     */
    public WeatherDetailFragment_ViewBinding(final WeatherDetailFragment target, View source) {
        this.target = target;

        target.weatherDetailMain = Utils.findRequiredViewAsType(source, R.id.weather_detail_main, "field 'weatherDetailMain'", FrameLayout.class);
        target.weatherDetail11Day = Utils.findRequiredViewAsType(source, R.id.weather_detail_11day, "field 'weatherDetail11Day'", LinearLayout.class);
        target.weatherDetailWind = Utils.findRequiredViewAsType(source, R.id.weather_detail_wind, "field 'weatherDetailWind'", ConstraintLayout.class);
        target.weatherDetailRadar = Utils.findRequiredViewAsType(source, R.id.weather_detail_radar, "field 'weatherDetailRadar'", LinearLayout.class);
        target.weatherDetailDetail = Utils.findRequiredViewAsType(source, R.id.weather_detail_detail, "field 'weatherDetailDetail'", LinearLayout.class);
        target.sunTrack = Utils.findRequiredViewAsType(source, R.id.sun_track, "field 'sunTrack'", SunTrackView.class);
        target.lowHighTemp = Utils.findRequiredViewAsType(source, R.id.main_low_high_temp, "field 'lowHighTemp'", TextView.class);
        target.temp = Utils.findRequiredViewAsType(source, R.id.main_temp, "field 'temp'", TextView.class);
        target.mainWeather = Utils.findRequiredViewAsType(source, R.id.main_weather, "field 'mainWeather'", ImageView.class);
        target.mainWeatherDescription = Utils.findRequiredViewAsType(source, R.id.main_weather_description, "field 'mainWeatherDescription'", TextView.class);
        target.briefWind = Utils.findRequiredViewAsType(source, R.id.brief_wind, "field 'briefWind'", TextView.class);
        target.briefSendible = Utils.findRequiredViewAsType(source, R.id.brief_sendible, "field 'briefSendible'", TextView.class);
        target.briefRainfall = Utils.findRequiredViewAsType(source, R.id.brief_rainfall, "field 'briefRainfall'", TextView.class);
        target.weatherSendible = Utils.findRequiredViewAsType(source, R.id.weather_sendible, "field 'weatherSendible'", FrameLayout.class);
        target.weatherRainfall = Utils.findRequiredViewAsType(source, R.id.weather_rainfall, "field 'weatherRainfall'", FrameLayout.class);
        target.refreshTime = Utils.findRequiredViewAsType(source, R.id.refresh_time, "field 'refreshTime'", TextView.class);
        target.weatherDetailHour24 = Utils.findRequiredViewAsType(source, R.id.weather_detail_hour24, "field 'weatherDetailHour24'", LinearLayout.class);
        target.spaceHour24 = Utils.findRequiredViewAsType(source, R.id.space_hour24, "field 'spaceHour24'", Space.class);
        target.unitGroup = Utils.findRequiredViewAsType(source, R.id.unit_group, "field 'unitGroup'", RadioGroup.class);
        target.hour24ScrollView = Utils.findRequiredViewAsType(source, R.id.hour24_scroll_view, "field 'hour24ScrollView'", CustomHorizontalScrollView.class);
        target.hour24TimeContainer = Utils.findRequiredViewAsType(source, R.id.hour24_time_container, "field 'hour24TimeContainer'", LinearLayout.class);
        target.hour24WeatherContainer = Utils.findRequiredViewAsType(source, R.id.hour24_weather_container, "field 'hour24WeatherContainer'", LinearLayout.class);
        target.hour24RainfallContainer = Utils.findRequiredViewAsType(source, R.id.hour24_rainfall_container, "field 'hour24RainfallContainer'", LinearLayout.class);
        target.hour24RainfallText = Utils.findRequiredViewAsType(source, R.id.hour24_rainfall_text, "field 'hour24RainfallText'", TextView.class);
        target.hour24Container = Utils.findRequiredViewAsType(source, R.id.hour24_container, "field 'hour24Container'", FrameLayout.class);
        target.hour24Temp = Utils.findRequiredViewAsType(source, R.id.hour24_temp, "field 'hour24Temp'", LineChartView.class);
        target.day11Weather = Utils.findRequiredViewAsType(source, R.id.day11_weather, "field 'day11Weather'", LinearLayout.class);
        target.day11Button = Utils.findRequiredViewAsType(source, R.id.day11_button, "field 'day11Button'", ImageView.class);
        target.windDirection = Utils.findRequiredViewAsType(source, R.id.wind_direction, "field 'windDirection'", TextView.class);
        target.windSpeed = Utils.findRequiredViewAsType(source, R.id.wind_speed, "field 'windSpeed'", TextView.class);
        target.windDirectionPoint = Utils.findRequiredViewAsType(source, R.id.wind_direction_point, "field 'windDirectionPoint'", ImageView.class);
        target.visibility = Utils.findRequiredViewAsType(source, R.id.visibility, "field 'visibility'", TextView.class);
        target.pressure = Utils.findRequiredViewAsType(source, R.id.pressure, "field 'pressure'", TextView.class);
        target.humidity = Utils.findRequiredViewAsType(source, R.id.humidity, "field 'humidity'", TextView.class);
        target.unitF = Utils.findRequiredViewAsType(source, R.id.unit_f, "field 'unitF'", RadioButton.class);
        target.unitC = Utils.findRequiredViewAsType(source, R.id.unit_c, "field 'unitC'", RadioButton.class);
        target.flRadarWrapper = Utils.findRequiredViewAsType(source, R.id.fl_radar_wrapper, "field 'flRadarWrapper'", FrameLayout.class);
        View view;
        // One lookup serves both a field and a click method, so the description names both and any
        // failure message covers each use. castView then narrows the same view to ImageView.
        view = Utils.findRequiredView(source, R.id.app_banner, "field 'appBanner' and method 'showAdDialog'");
        target.appBanner = Utils.castView(view, R.id.app_banner, "field 'appBanner'", ImageView.class);
        viewAppBanner = view;
        // DebouncingOnClickListener ignores repeat taps that arrive before the previous click has
        // been handled, so a quick double tap opens showAdDialog once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.showAdDialog();
            }
        });
        // The radar mask is kept as a plain View with no cast, so any view class is accepted at
        // that id.
        target.vRadarMask = Utils.findRequiredView(source, R.id.v_radar_mask, "field 'vRadarMask'");
        target.tempUnit = Utils.findRequiredViewAsType(source, R.id.temp_unit, "field 'tempUnit'", TextView.class);
        view = Utils.findRequiredView(source, R.id.day11_button_wrapper, "method 'toggleDay11WeatherList'");
        viewDay11ButtonWrapper = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.toggleDay11WeatherList();
            }
        });

        // Resources come from the root view's context, so the colours and dimension match the
        // configuration the layout was inflated with.
        Context context = source.getContext();
        Resources resources = context.getResources();

        // ContextCompat.getColor returns a resolved ARGB int on every API level. The fragment
        // stores it as a plain value, not a resource id.
        target.colorRainfallNormal = ContextCompat.getColor(context, R.color.weather_detail_hour24_rainfall_normal);
        target.colorRainfallSelect = ContextCompat.getColor(context, R.color.weather_detail_hour24_rainfall_select);
        // getDimension returns pixels as a float, scaled by screen density and not rounded; for
        // example, 48dp on a density-2 screen gives 96.0.
        target.dimenDay11Height = resources.getDimension(R.dimen.weather_detail_day11_height);
    }

    @Override
    public void unbind() {
        // Copying target to a local and nulling the field before any other step makes a repeat
        // call fail with a clear message instead of a NullPointerException partway through.
        WeatherDetailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each view field assigned in the constructor is cleared so the fragment stops holding
        // views that are no longer shown. The colour and dimension fields are primitives and are
        // left as they are.
        target.weatherDetailMain = null;
        target.weatherDetail11Day = null;
        target.weatherDetailWind = null;
        target.weatherDetailRadar = null;
        target.weatherDetailDetail = null;
        target.sunTrack = null;
        target.lowHighTemp = null;
        target.temp = null;
        target.mainWeather = null;
        target.mainWeatherDescription = null;
        target.briefWind = null;
        target.briefSendible = null;
        target.briefRainfall = null;
        target.weatherSendible = null;
        target.weatherRainfall = null;
        target.refreshTime = null;
        target.weatherDetailHour24 = null;
        target.spaceHour24 = null;
        target.unitGroup = null;
        target.hour24ScrollView = null;
        target.hour24TimeContainer = null;
        target.hour24WeatherContainer = null;
        target.hour24RainfallContainer = null;
        target.hour24RainfallText = null;
        target.hour24Container = null;
        target.hour24Temp = null;
        target.day11Weather = null;
        target.day11Button = null;
        target.windDirection = null;
        target.windSpeed = null;
        target.windDirectionPoint = null;
        target.visibility = null;
        target.pressure = null;
        target.humidity = null;
        target.unitF = null;
        target.unitC = null;
        target.flRadarWrapper = null;
        target.appBanner = null;
        target.vRadarMask = null;
        target.tempUnit = null;

        // Both listener views were set in the constructor, so they are non-null here. Removing the
        // listeners drops the anonymous classes that hold the fragment.
        viewAppBanner.setOnClickListener(null);
        viewAppBanner = null;
        viewDay11ButtonWrapper.setOnClickListener(null);
        viewDay11ButtonWrapper = null;
    }
}
