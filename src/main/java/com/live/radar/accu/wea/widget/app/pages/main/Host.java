/*
 * Declares the callbacks that pages hosted by the main screen use to reach the drawer, the blurred
 * weather background, the city selection, the current weather text and the app-banner decision.
 */
package com.live.radar.accu.wea.widget.app.pages.main;

import android.graphics.Bitmap;

import androidx.drawerlayout.widget.DrawerLayout;

import com.live.radar.accu.wea.widget.app.orm.OrmCity;

import io.reactivex.Flowable;

public interface Host {

    void toggleDrawer();

    void addDrawerListener(final DrawerLayout.DrawerListener listener);

    Flowable<Bitmap> currentBackgroundFlowable();

    void onCityChange(final OrmCity city);

    void onPreferCityChange();

    String getCurrentWeatherDescription();

    boolean showAppBanner();

}
