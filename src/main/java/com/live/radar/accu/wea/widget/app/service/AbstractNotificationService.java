/*
 * Keeps a foreground service notification on screen and refreshes it, doing the data work on a
 * private HandlerThread and the notification work on the main thread. onCreate starts the worker
 * thread and an hourly alarm that restarts this same service. Each onStartCommand shows a
 * notification right away, then queues the subclass's onRunAsyncTask on the worker. When that work
 * is done, the subclass calls finishTask, which rebuilds and reposts the notification on the main
 * thread. onDestroy cancels the alarm, drops any queued runnables and quits the worker thread.
 */
package com.live.radar.accu.wea.widget.app.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;

import java.util.Calendar;

public abstract class AbstractNotificationService extends Service {

    /**
     * Scheduling and cancelling both build their PendingIntent with this code and the same target
     * intent, so stopSchedule can match and cancel the alarm that startSchedule set.
     */
    private static final int SCHEDULE_PENDING_INTENT_REQUEST_CODE = 0;

    private final int notificationId;
    private final Runnable updateNotificationRunnable;
    private final Runnable asyncTaskRunnable;

    private HandlerThread taskThread;
    private Handler taskHandler;

    private Handler mainHandler;

    public AbstractNotificationService(int notificationId) {
        this.notificationId = notificationId;
        // Built once and kept in a field so that removeCallbacks in onDestroy can match the same
        // instance that finishTask posts.
        this.updateNotificationRunnable = () -> {
            Notification notification = onUpdateNotification();
            startForeground(notificationId, notification);
        };

        this.asyncTaskRunnable = this::onRunAsyncTask;
    }

    /**
     * From Android O the alarm uses getForegroundService, so the restarted service is allowed to
     * start in the background, since it calls startForeground at once. FLAG_UPDATE_CURRENT reuses
     * one matching PendingIntent rather than creating a new one.
     */
    private PendingIntent getPendingIntent() {
        Intent intent = new Intent(getApplicationContext(), getClass());
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return PendingIntent.getService(this, SCHEDULE_PENDING_INTENT_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            return PendingIntent.getForegroundService(this, SCHEDULE_PENDING_INTENT_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        }
    }

    private void startSchedule() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // align the first trigger to the start of the current hour
        Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        final int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // clear() zeroes the minutes, seconds and milliseconds, so set() yields an exact hour. At
        // 14:37 the first trigger is 14:00, which is already past, so the alarm fires soon and
        // then repeats about every hour. RTC does not wake a sleeping device.
        calendar.clear();

        calendar.set(year, month, day, hour, 0);
        alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), AlarmManager.INTERVAL_HOUR, getPendingIntent());
    }

    private void stopSchedule() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(getPendingIntent());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // refresh the notification on the main thread
    protected final void finishTask() {
        mainHandler.post(this.updateNotificationRunnable);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        taskThread = new HandlerThread("Notification: " + notificationId);
        taskThread.start();
        taskHandler = new Handler(taskThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());

        startSchedule();
    }

    @Override
    public void onDestroy() {
        stopSchedule();

        mainHandler.removeCallbacks(updateNotificationRunnable);
        taskHandler.removeCallbacks(asyncTaskRunnable);

        taskThread.quit();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Calling startForeground before the async work starts puts a notification up at once,
        // using whatever data the subclass already holds.
        startForeground(notificationId, onUpdateNotification());
        // Each start posts one more fetch, so alarm ticks and repeated start calls queue fetches
        // one after another on the single worker thread.
        taskHandler.post(asyncTaskRunnable);
        return super.onStartCommand(intent, flags, startId);
    }

    protected abstract void onRunAsyncTask();

    protected abstract Notification onUpdateNotification();

}
