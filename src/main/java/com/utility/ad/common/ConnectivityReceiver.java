/*
 * Every broadcast this receiver gets calls AdManager.checkConnectivity; the context and intent are
 * never read, so any action registered for it has the same effect.
 */
package com.utility.ad.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ad.manager.AdManager;

/**
 * Hands each connectivity change to AdManager.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AdManager.checkConnectivity();
    }
}
