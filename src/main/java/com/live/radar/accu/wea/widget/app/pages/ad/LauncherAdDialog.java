/*
 * Builds and shows a full-screen ad dialog from static code given only a Context, rather than as a
 * fragment. show asks getAd for the least-shown uninstalled app from its own list and inflates the
 * dialog_ad layout. It then wires the taps: the image goes to the store, and the close icon or
 * background dismisses. Because the preferences file uses AdDialog's class name, this class reads
 * and writes the same per-package show counts as AdDialog. There is no cap on counts here, so an
 * uninstalled app keeps being offered.
 */
package com.live.radar.accu.wea.widget.app.pages.ad;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.live.radar.accu.wea.widget.app.R;

import java.util.Arrays;
import java.util.List;

public class LauncherAdDialog {
    /**
     * Opened on the first getAd call and reused afterwards; getShowCount depends on getAd having
     * set it.
     */
    private static SharedPreferences preferences;
    /**
     * Same name as AdDialog's file, so show counts are shared between the two dialogs.
     */
    private static final String PREFERENCES_NAME = AdDialog.class.getName();

    private static final List<Pair<String, Integer>> AD_LIST = Arrays.asList(
            new Pair<>("com.crossword.bible.cookies.find.english", R.drawable.ad_spell),
            new Pair<>("com.fruitgames.slot.machines", R.drawable.ad_slots1),
            new Pair<>("com.happysky.spider", R.drawable.ad_spider_2),
            new Pair<>("com.lemongame.klondike.solitaire", R.drawable.ad_klondike)
    );

    private static int getShowCount(String pkg) {
        return preferences.getInt(pkg, 0);
    }

    // Picks the least-shown ad whose app is not installed.
    private static Pair<String, Integer> getAd(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        }
        PackageManager packageManager = context.getPackageManager();
        int minShowCount = Integer.MAX_VALUE;
        Pair<String, Integer> result = null;
        // Same pick rule as AdDialog but without a maximum. Example: uninstalled apps with counts
        // 7, 3, 3 and 9 pick the second entry, because the third's 3 is not strictly smaller.
        for (Pair<String, Integer> ad : AD_LIST) {
            try {
                packageManager.getPackageInfo(ad.first, PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException e) {
                int showCount = getShowCount(ad.first);
                if (showCount < minShowCount) {
                    result = ad;
                    minShowCount = showCount;
                }
            }
        }
        if (result != null) {
            // Records the showing before the dialog is built, storing the chosen count plus one.
            preferences.edit().putInt(result.first, minShowCount + 1).apply();
        }
        return result;
    }

    /**
     * Returns null and shows nothing when every listed app is installed; otherwise it returns the
     * dialog already showing.
     */
    public static Dialog show(Context context) {
        Pair<String, Integer> ad = getAd(context);
        if (ad == null) {
            return null;
        }
        // The translucent, no-title theme plus the full-screen flags below make the ad overlay the
        // whole screen.
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ad, null);
        view.setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dialog.dismiss());
        ImageView ivAd = view.findViewById(R.id.iv_ad);
        ivAd.setImageResource(ad.second);
        ivAd.setOnClickListener(v -> startStore(context, dialog, ad.first));
        dialog.setContentView(view);
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return dialog;
    }

    private static void startStore(Context context, Dialog dialog, String pkg) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + pkg));
        // If no activity resolves the market link, the store's web page is used instead; that
        // fallback intent is started without a resolve check.
        List<ResolveInfo> resInfo = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (resInfo.isEmpty()) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + pkg));
        }
        context.startActivity(intent);
        // Dismissed after starting the store, so returning to the app does not show the ad again.
        dialog.dismiss();
    }
}
