// Stand-in for the utilcode library (com.blankj), whose served versions lack this package: the
// application context its helpers read.
package com.blankj.utilcode.utils;

import android.content.Context;

class Utils {

    static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
