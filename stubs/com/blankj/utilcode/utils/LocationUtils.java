// Stand-in for the utilcode library (com.blankj), whose served versions lack this package: the
// called member only, asking Android's LocationManager.
package com.blankj.utilcode.utils;

import android.content.Context;
import android.location.LocationManager;

public class LocationUtils {

    /**
     * True when the GPS or the network location provider is switched on.
     */
    public static boolean isLocationEnabled() {
        LocationManager lm = (LocationManager) Utils.getContext().getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                || lm.isProviderEnabled(LocationManager.GPS_PROVIDER));
    }
}
