/*
 * Keeps the most recently started or resumed activity, fed by the application's lifecycle
 * callbacks, so code without an activity reference can fetch one. The reference is cleared when
 * that activity is destroyed, so it may be null.
 */
package ad.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    Activity currentActivity;

    public ActivityTracker(Context context) {
        if (context instanceof Activity) {
            currentActivity = (Activity) context;
        }
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Creation only fills an empty slot, while start and resume always take over, so the
        // activity now in front wins.
        if (currentActivity == null) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }


    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle saveInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is the tracked one, so destroying a background
        // activity keeps the current reference.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
