package com.live.radar.accu.wea.widget.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.live.radar.accu.wea.widget.app.dataremote.OkHttpHelper;

import localapi.LocalApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (README): starts the local API stand-in and the app as a phone does (App,
 * then the launcher activity of the manifest), follows the activities it starts, and for each
 * screen prints its visible texts and writes target/screens/N-Name.png. -Dlocation=lat,lon gives
 * the device a last known location. Not part of the test suite (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        LocalApiServer server = LocalApiServer.start(0);
        System.setProperty(OkHttpHelper.API_BASE, server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        String[] latLon = System.getProperty("location", "").split(",");
        if (latLon.length == 2) {
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(Double.parseDouble(latLon[0].trim()));
            location.setLongitude(Double.parseDouble(latLon[1].trim()));
            location.setTime(System.currentTimeMillis());
            shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        }
        File dir = new File("target/screens");
        dir.mkdirs();

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int screen = 1; intent != null && screen <= 10; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Until it opens another screen, or for 5 s while it loads.
            long end = System.currentTimeMillis() + 5_000;
            Idle.until(() -> shadowOf(activity).peekNextStartedActivity() != null || System.currentTimeMillis() > end);
            System.out.println("== Screen " + screen + ": " + type.getSimpleName());
            View root = activity.getWindow().getDecorView();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                root = dialog.getWindow().getDecorView();
            }
            printTexts(activity.getWindow().getDecorView());
            if (root != activity.getWindow().getDecorView()) {
                System.out.println("  [dialog]");
                printTexts(root);
            }
            if (ShadowToast.getLatestToast() != null) {
                System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
                ShadowToast.reset();
            }
            File png = new File(dir, screen + "-" + type.getSimpleName() + ".png");
            writePng(activity.getWindow().getDecorView(), png);
            System.out.println("  -> " + png);
            intent = shadowOf(activity).getNextStartedActivity();
        }
        server.stop();
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text.length() > 0) {
                System.out.println("  " + text);
            } else if (hint != null && hint.length() > 0) {
                System.out.println("  (" + hint + ")");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void writePng(View view, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
