/*
 * Sets the application context, then starts the ORM database, the settings, the data, weather and
 * condition helpers, and finally AdManager. AdManager gets an AdConfig read from the bundled
 * asset.
 */
package com.live.radar.accu.wea.widget.app;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.live.radar.accu.wea.widget.app.dataweather.entity.WeatherHelper;
import com.live.radar.accu.wea.widget.app.function.ConditionHelper;
import com.live.radar.accu.wea.widget.app.function.Setting;
import com.live.radar.accu.wea.widget.app.function.datahelper.BaseHelper;
import com.orm.SugarContext;

import ad.manager.AdManager;
import adconfig.AdConfig;

/**
 * Starts what every screen relies on: the database, the settings, the weather helpers, the ads.
 */
public class App extends Application {
    /**
     * Null until onCreate runs, so getContext and setThinTypeface need onCreate to have run first.
     */
    private static Context context;
    private static Typeface thinTypeface;

    public static Context getContext() {
        return context;
    }

    public static void setThinTypeface(TextView textView) {
        // The font is loaded from the assets on first use and then reused for every TextView.
        if (thinTypeface == null) {
            thinTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/roboto_thin.ttf");
        }
        textView.setTypeface(thinTypeface);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        SugarContext.init(this);
        Setting.init(this);
        BaseHelper.initBaseHelper(this);
        WeatherHelper.init(this);
        ConditionHelper.initDes(this);
        // The ad config reads ad_config.json from the assets at this point. If reading fails, the
        // config stays empty.
        AdManager.initDefault(this, new AdConfig(this));
    }
}
