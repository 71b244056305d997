package utils;

import android.Manifest;
import android.app.Activity;

import androidx.core.app.ActivityCompat;

/**
 * The location permission the app asks for. One permission is requested, so the result holds one
 * grant.
 */
public class LocationPermissions {

    private static final String PERMISSION = Manifest.permission.ACCESS_COARSE_LOCATION;

    /**
     * True when the user has refused before and the reason for asking should be shown first.
     */
    public static boolean hasPermission(Activity activity) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, PERMISSION);
    }

    public static void requestPermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{PERMISSION}, requestCode);
    }
}
