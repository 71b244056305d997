/*
 * Drives WeatherNotificationService under Robolectric. start() creates the service and delivers
 * one start command. Each test then reads what the service posted through its shadow, and inflates
 * the notification's RemoteViews to read its TextViews. The service fetches on a thread whose name
 * starts with "Notification: ", so fetched data shows only after finishTasks idles that looper and
 * then the main one. Settings and cities are saved before start() because the service already uses
 * them in the first notification.
 */
package com.live.radar.accu.wea.widget.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.live.radar.accu.wea.widget.app.App;
import com.live.radar.accu.wea.widget.app.R;
import com.live.radar.accu.wea.widget.app.dataremote.LocalApiCase;
import com.live.radar.accu.wea.widget.app.function.Setting;
import com.live.radar.accu.wea.widget.app.orm.OrmCity;
import com.live.radar.accu.wea.widget.app.pages.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowService;

import java.util.HashSet;
import java.util.Set;

/** The ongoing notification: default city, fetch through the stand-in server, hourly alarm, tap. */
@RunWith(RobolectricTestRunner.class)
public class WeatherNotificationServiceTest extends LocalApiCase {
    private final Context context = App.getContext();

    /**
     * Create runs before the start command, in the order the system uses; flags are 0 and the
     * start id is 1.
     */
    private ServiceController<WeatherNotificationService> start() {
        return Robolectric.buildService(WeatherNotificationService.class).create().startCommand(0, 1);
    }

    /** Waits until the task thread has run what start queued, then runs what it posted back. */
    private static void finishTasks() {
        // Only the service's task looper is idled, picked out by its thread name, so other loopers
        // keep their queues. The main looper goes last because the task thread posts the filled
        // notification back to it.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().startsWith("Notification: ")) shadowOf(looper).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(Notification notification, int id) {
        // RemoteViews.apply inflates the layout into a real View under a throwaway parent, which
        // makes the notification's texts readable.
        View view = notification.contentView.apply(context, new FrameLayout(context));
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void saveDefaultCity(String name, String woeid) {
        OrmCity city = new OrmCity();
        city.name = name;
        city.woeid = woeid;
        city.preferred = true;
        city.save();
    }

    @Test
    public void startPostsTheCityAtOnceThenTheFetchedWeather() {
        // The expected strings below depend on this unit and on the reply the inherited test
        // server gives for this woeid.
        Setting.instance.setTempUnit(context.getString(R.string.unit_temperature_fahrenheit));
        saveDefaultCity("London", "44418");
        ShadowService service = shadowOf(start().get());
        Notification first = service.getLastForegroundNotification();
        assertEquals(1, service.getLastForegroundNotificationId());
        assertEquals("London", text(first, R.id.locationTv));
        assertEquals("--", text(first, R.id.temperatureTv));

        finishTasks();
        Notification filled = service.getLastForegroundNotification();
        // The filled notification is a new object; the first one is not updated in place.
        assertNotEquals(first, filled);
        assertEquals("London", text(filled, R.id.locationTv));
        assertEquals("55°", text(filled, R.id.temperatureTv));
        assertEquals("58° / 48°", text(filled, R.id.highLowTv));
        // requests comes from LocalApiCase; exactly one call for this woeid means the start
        // fetched once.
        assertEquals(1, requests("44418"));
    }

    @Test
    public void withoutACityTheBareNotificationStaysAndNothingIsFetched() {
        ShadowService service = shadowOf(start().get());
        Notification first = service.getLastForegroundNotification();
        assertEquals("", text(first, R.id.locationTv));
        finishTasks();
        // With no preferred city nothing further is posted, so the same object is still the last
        // notification.
        assertSame(first, service.getLastForegroundNotification());
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void hourlyAlarmIsSetOnCreateAndCancelledOnDestroy() {
        ServiceController<WeatherNotificationService> controller = start();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        // One hour is 60 × 60 × 1000 = 3,600,000 ms, repeating on the wall clock (RTC), which does
        // not wake the device.
        assertEquals(60 * 60 * 1000L, alarm.getIntervalMs());
        // The alarm's PendingIntent targets this same service, so each hour restarts it.
        assertEquals(WeatherNotificationService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        controller.destroy();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void destroyEndsTheTaskThread() throws InterruptedException {
        // Loopers that exist before start are excluded, so the thread found below is the one this
        // service created.
        Set<Looper> before = new HashSet<>(ShadowLooper.getAllLoopers());
        ServiceController<WeatherNotificationService> controller = start();
        Thread task = ShadowLooper.getAllLoopers().stream().filter(l -> !before.contains(l))
                .map(Looper::getThread).filter(t -> t.getName().startsWith("Notification: ")).findFirst().get();
        controller.destroy();
        // Waits up to five seconds for the thread to end; if destroy had not stopped its looper,
        // the thread would still be alive.
        task.join(5000);
        assertFalse(task.isAlive());
    }

    @Test
    public void tapOpensTheMainScreenFromTheNotification() {
        ShadowService service = shadowOf(start().get());
        Notification notification = service.getLastForegroundNotification();
        View view = notification.contentView.apply(context, new FrameLayout(context));
        // Clicking the inflated view fires the notification's PendingIntent, which Robolectric
        // records as a started activity.
        view.findViewById(R.id.pendingLl).performClick();

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra(MainActivity.EXTRA_LAUNCH_FROM_NOTIFICATION, false));
    }
}
