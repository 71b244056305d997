/*
 * Defines the main screen's contract: the view renders and selects cities, toggles refresh and
 * shows rate or ad dialogs; the presenter loads cities, runs the rate and ad checks and is
 * destroyed when done.
 */
package com.live.radar.accu.wea.widget.app.pages.main;

import com.live.radar.accu.wea.widget.app.orm.OrmCity;

import java.util.List;

public interface MainContract {

    interface View {
        void renderCity(List<OrmCity> cities);

        void selectCity(OrmCity city);

        void showRateDialog();

        void setRefresh(boolean refresh);

        void showAppAdDialog();
    }

    interface Presenter {
        void loadCity();

        void checkRate();

        void destroy();

        void showInterstitialAd();

        void startRefresh();

        void updateCityLanguage();
    }

}
