/*
 * Drives LocateActivity through Robolectric and checks where it sends the user. A city found from
 * the last known location leads to MainActivity, and that city is saved as the default. No
 * location, a denied permission or a cancelled explanation dialog each lead to AddCityActivity,
 * with the matching toast where one is checked. The shared locate helper arranges the permission
 * and the location before building the activity, and answers the permission request as denied when
 * it was not granted. It then waits for the next started activity and returns that activity's
 * class name.
 */
package com.live.radar.accu.wea.widget.app.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.live.radar.accu.wea.widget.app.Idle;
import com.live.radar.accu.wea.widget.app.R;
import com.live.radar.accu.wea.widget.app.dataremote.LocalApiCase;
import com.live.radar.accu.wea.widget.app.orm.OrmCity;
import com.live.radar.accu.wea.widget.app.pages.city.AddCityActivity;
import com.live.radar.accu.wea.widget.app.pages.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocateActivityTest extends LocalApiCase {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Permission and last known location must be in place before buildActivity, because setup()
     * runs onCreate through onResume in one go. A null location leaves the GPS provider with no
     * fix at all.
     */
    private String locate(boolean granted, Location location) {
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        if (location != null) {
            shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        }
        LocateActivity activity = Robolectric.buildActivity(LocateActivity.class).setup().get();
        // When the permission is not granted, the activity must have asked with request code
        // UPDATE_LOCATION. Robolectric shows no system dialog, so the denial is delivered by hand.
        if (!granted) {
            assertEquals(LocateActivity.UPDATE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestCode);
            activity.onRequestPermissionsResult(LocateActivity.UPDATE_LOCATION,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        }
        // Routing can finish after asynchronous work, so the helper waits on the condition rather
        // than checking it once.
        assertTrue(Idle.until(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertTrue(activity.isFinishing());
        // peekNextStartedActivity above only looks at the intent; getNextStartedActivity takes it.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void foundCityIsSavedAsPreferredThenMain() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(51.5);
        location.setLongitude(-0.12);
        location.setTime(System.currentTimeMillis());

        // The test expects 51.5, -0.12 to resolve to London, and expects the saved city to keep
        // the fix's coordinates exactly (delta 0).
        assertEquals(MainActivity.class.getName(), locate(true, location));
        OrmCity city = OrmCity.getDefaultCity();
        assertEquals("London", city.name);
        assertEquals(51.5, city.lat, 0);
        assertEquals(-0.12, city.longt, 0);
    }

    @Test
    public void noLocationGoesToAddCity() {
        assertEquals(AddCityActivity.class.getName(), locate(true, null));
        assertEquals(app.getString(R.string.can_not_get_location_msg), ShadowToast.getTextOfLatestToast());
        // With no fix, nothing may be saved as the default city.
        assertNull(OrmCity.getDefaultCity());
    }

    @Test
    public void deniedPermissionGoesToAddCity() {
        assertEquals(AddCityActivity.class.getName(), locate(false, null));
        assertEquals(app.getString(R.string.locate_permission_deny_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelOnTheReasonGoesToAddCity() {
        // With the rationale flag set, the activity shows an explanation dialog before it asks for
        // the permission.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, true);
        LocateActivity activity = Robolectric.buildActivity(LocateActivity.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work posted by the negative button, which finishes the activity and starts the
        // next one.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(AddCityActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
