/*
 * Shows the default city's weather in an ongoing notification with a custom layout, built on the
 * refresh cycle of AbstractNotificationService. On the worker thread, onRunAsyncTask fetches
 * complete weather data for the default city's woeid and stores it in a volatile field. It then
 * calls finishTask, and the main thread rebuilds the notification from that field. Until a fetch
 * succeeds, the notification shows at most the city name and the layout's default weather views.
 * The static start and stop helpers only send an intent for this class to the system.
 */
package com.live.radar.accu.wea.widget.app.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.live.radar.accu.wea.widget.app.R;
import com.live.radar.accu.wea.widget.app.dataremote.ShorelineYahooPrivateApi;
import com.live.radar.accu.wea.widget.app.dataweather.complate.CompleteWeatherData;
import com.live.radar.accu.wea.widget.app.dataweather.entity.Weather;
import com.live.radar.accu.wea.widget.app.dataweather.entity.WeatherHelper;
import com.live.radar.accu.wea.widget.app.dataweather.simple.SimpleWeatherData;
import com.live.radar.accu.wea.widget.app.function.datahelper.BaseHelper;
import com.live.radar.accu.wea.widget.app.orm.OrmCity;
import com.live.radar.accu.wea.widget.app.pages.main.MainActivity;

import java.util.Calendar;

import utils.TimeFormatter;

public class WeatherNotificationService extends AbstractNotificationService {

    /**
     * Written on the worker thread and read on the main thread when the notification is built.
     * volatile makes the latest fetch visible there.
     */
    private volatile CompleteWeatherData completeWeatherData;
    private volatile SimpleWeatherData simpleWeatherData;

    public WeatherNotificationService() {
        // Notification id 1 is used by both startForeground calls in the base class, so each
        // refresh replaces the same notification.
        super(1);
    }

    private Notification createDefaultCityWeatherNotification() {
        RemoteViews notificationLayout = new RemoteViews(getPackageName(), R.layout.notification_weather);

        // Weather views are filled only when the data has at least one hourly or one daily entry.
        // A null field (no fetch yet, no default city, or a failed fetch) leaves the layout's
        // defaults.
        if (completeWeatherData != null && (completeWeatherData.hourly.size() > 0 || completeWeatherData.daily.size() > 0)) {
            Weather weather = new Weather();
            weather.set(completeWeatherData);

            WeatherHelper weatherHelper = new WeatherHelper(getApplicationContext());
            weatherHelper.setBaseHelper(BaseHelper.getBaseHelper());
            weatherHelper.setWeather(weather);

            notificationLayout.setImageViewResource(R.id.conditionIv, weatherHelper.getConditionResId());

            notificationLayout.setTextViewText(R.id.appNameTv, getString(R.string.app_name));
            // Shows the time this notification was built, not the time the data was fetched.
            notificationLayout.setTextViewText(R.id.updateTimeTv, TimeFormatter.format(Calendar.getInstance()));
            notificationLayout.setTextViewText(R.id.temperatureTv, weatherHelper.getTemperature());
            notificationLayout.setTextViewText(R.id.highLowTv, weatherHelper.getHighLowTemperature());
        }

        OrmCity defaultCity = OrmCity.getDefaultCity();
        if (defaultCity != null) {
            notificationLayout.setTextViewText(R.id.locationTv, defaultCity.name);
        }

        // Tapping the pendingLl view opens MainActivity with the notification flag extra.
        // FLAG_CANCEL_CURRENT discards any earlier activity PendingIntent with request code 0
        // before creating this one.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra(MainActivity.EXTRA_LAUNCH_FROM_NOTIFICATION, true);
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE);
        notificationLayout.setOnClickPendingIntent(R.id.pendingLl, pendingIntent);

        // On Android O and later, a notification needs an existing channel. The builder below uses
        // the same "notification" id that prepareChannel registers.
        prepareChannel();

        // The same layout is used for the collapsed and expanded views. Ongoing keeps the user
        // from swiping the notification away.
        return new NotificationCompat.Builder(getApplicationContext(), "notification")
                .setTicker(getString(R.string.ticker_new_weather))
                .setOngoing(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setCustomContentView(notificationLayout)
                .setCustomBigContentView(notificationLayout)
                .build();
    }

    /**
     * Runs on every rebuild. Creating a channel whose id already exists does not add a second one,
     * so repeated calls are harmless.
     */
    private void prepareChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        Context context = getApplicationContext();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String name = context.getString(R.string.weather_notification);
        NotificationChannel notificationChannel = new NotificationChannel("notification", name, NotificationManager.IMPORTANCE_DEFAULT);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    public static void start(Context context) {
        Intent startIntent = new Intent(context, WeatherNotificationService.class);
        context.startService(startIntent);
    }

    public static void stop(Context context) {
        Intent stopIntent = new Intent(context, WeatherNotificationService.class);
        context.stopService(stopIntent);
    }

    @Override
    protected void onRunAsyncTask() {
        OrmCity defaultCity = OrmCity.getDefaultCity();
        // With no default city, nothing is fetched and finishTask is not called, so the
        // notification stays as it was posted in onStartCommand.
        if (defaultCity == null) {
            return;
        }

        try {
            completeWeatherData = ShorelineYahooPrivateApi.getWeatherData(defaultCity.woeid);
            finishTask();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Notification onUpdateNotification() {
        return createDefaultCityWeatherNotification();
    }

}
