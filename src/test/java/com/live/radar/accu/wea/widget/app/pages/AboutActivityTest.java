/*
 * Drives AboutActivity under Robolectric. Clicking each settings row moves its unit in Setting to
 * the next value and updates the shown label. The share button opens a ShareGridDialog listing
 * apps that take plain text and sends the share text to the one picked, or shows a toast if
 * starting it fails. Every tap is followed by idling the main looper so posted work finishes
 * before asserting.
 */
package com.live.radar.accu.wea.widget.app.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.live.radar.accu.wea.widget.app.App;
import com.live.radar.accu.wea.widget.app.R;
import com.live.radar.accu.wea.widget.app.function.Setting;
import com.live.radar.accu.wea.widget.app.pages.share.ShareDataProvider;
import com.live.radar.accu.wea.widget.app.pages.share.ShareGridDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The settings screen: unit switches, and sharing the weather text to an installed app. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    /**
     * Seven packages that will be registered as receivers of plain-text sends; two of them get
     * ranked ahead of the rest.
     */
    private static final String[] APPS = {"com.example.notes", "com.whatsapp", "com.example.mail",
            "com.example.chat", "com.twitter.android", "com.example.photos", "com.example.sms"};

    private AboutActivity open() {
        // The share text travels as an extra under key_share_content, and the share tests expect
        // exactly this text in the sent intent.
        Intent intent = new Intent(App.getContext(), AboutActivity.class)
                .putExtra(AboutActivity.key_share_content, "Sunny, 25°");
        // setup takes the activity through create, start, resume and visible, so its views can be
        // clicked at once.
        return Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
    }

    private void click(AboutActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs the click's work posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void switchesStoreTheirValues() {
        Setting setting = Setting.instance;
        // Each unit gets a known starting value, so one click per row leads to a known next value.
        setting.setTempUnit(App.getContext().getString(R.string.unit_temperature_celsius));
        setting.setWindSpeedUnit(Setting.SPEED_UNIT_MILE);
        setting.setLengthUnit(Setting.LENGTH_UNIT_MILE);
        setting.setPressureUnit(Setting.PRESSURE_UNIT_HG);
        setting.setHourSystem(App.getContext().getString(R.string.hour_system_12));
        AboutActivity activity = open();
        assertEquals("mi", activity.setLengthUnitSTv.getText().toString());

        int[] rows = {R.id.temperatureFl, R.id.windSpeedFl, R.id.lengthFl, R.id.pressureFl, R.id.hourlyFl};
        // One click per row moves Celsius to Fahrenheit, mph to km/h, mi to km, inHg to hPa and
        // 12-hour to 24-hour.
        for (int row : rows) click(activity, row);
        assertEquals("°F", setting.getTempUnit());
        assertEquals("km/h", setting.getWindSpeedUnit());
        assertEquals("km", setting.getLengthUnit());
        assertEquals("km", activity.setLengthUnitSTv.getText().toString());
        assertEquals("hPa", setting.getPressureUnit());
        assertTrue(setting.isUse24HourSystem());

        // A second click moves pressure on from hPa to mbar and length back from km to mi, so
        // pressure has more than two steps while length toggles.
        click(activity, R.id.pressureFl);
        click(activity, R.id.lengthFl);
        assertEquals("mbar", setting.getPressureUnit());
        assertEquals("mi", setting.getLengthUnit());
    }

    private void installShareApps() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        for (String pkg : APPS) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = pkg;
            info.activityInfo.name = pkg + ".ShareActivity";
            info.activityInfo.applicationInfo = new ApplicationInfo();
            info.activityInfo.applicationInfo.packageName = pkg;
            // Every info is registered for the same ACTION_SEND text/plain intent, so a query for
            // plain-text sends resolves to all seven packages.
            shadowOf(App.getContext().getPackageManager()).addResolveInfoForIntent(send, info);
        }
    }

    private RecyclerView openShareGrid(AboutActivity activity) {
        click(activity, R.id.shareTv);
        // The dialog is found by its fragment tag "share", and its RecyclerView lives in the
        // dialog's own view tree, not the activity's.
        ShareGridDialog dialog = (ShareGridDialog) activity.getSupportFragmentManager().findFragmentByTag("share");
        return dialog.getDialog().findViewById(R.id.shareRv);
    }

    @Test
    public void shareListsKnownPlatformsFirstAndSendsTheText() {
        installShareApps();
        List<String> order = new ArrayList<>();
        for (ResolveInfo info : new ShareDataProvider(App.getContext()).getList()) {
            order.add(info.activityInfo.packageName);
        }
        // Two packages are ranked ahead of the others, and the first package of APPS then comes
        // third.
        assertEquals("com.whatsapp", order.get(0));
        assertEquals("com.twitter.android", order.get(1));
        assertEquals("com.example.notes", order.get(2));

        AboutActivity activity = open();
        RecyclerView grid = openShareGrid(activity);
        // With seven apps the grid first shows six cells, and tapping the sixth makes it list all
        // seven.
        assertEquals(6, grid.getAdapter().getItemCount());
        grid.getChildAt(5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(APPS.length, grid.getAdapter().getItemCount());

        // Tapping the first app closes the dialog and starts an ACTION_SEND aimed at that package,
        // carrying the text.
        grid.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("share"));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getComponent().getPackageName());
        assertEquals("text/plain", sent.getType());
        assertEquals("Sunny, 25°", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareThatCannotStartShowsItsMessage() {
        installShareApps();
        // The picked app has no activity that can be started (e.g. it was uninstalled meanwhile).
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AboutActivity activity = open();
        openShareGrid(activity).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No started intent is recorded, and the share_failed text appears as the latest toast
        // instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.share_failed), ShadowToast.getTextOfLatestToast());
    }
}
