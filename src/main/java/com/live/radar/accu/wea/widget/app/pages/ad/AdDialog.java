/*
 * Shows a full-screen dialog promoting one app from a fixed list. It picks the app that is not
 * installed and has been shown the fewest times, as long as that count is below MAX_COUNT. Show
 * counts live in private SharedPreferences keyed by package name, opened in onViewCreated.
 * onResume then chooses the ad, which bumps its count, and dismisses the dialog when no app
 * qualifies. Tapping the image opens the store page; tapping the close icon or the background
 * dismisses.
 */
package com.live.radar.accu.wea.widget.app.pages.ad;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.live.radar.accu.wea.widget.app.R;

import java.util.Arrays;
import java.util.List;

public class AdDialog extends DialogFragment {
    private static final String PREFERENCES_NAME = AdDialog.class.getName();
    /**
     * Pairs of package name and drawable id. List order breaks ties in getAd, because only a
     * strictly smaller count replaces the current pick.
     */
    private static final List<Pair<String, Integer>> AD_LIST = Arrays.asList(
            new Pair<>("com.fruitgames.slot.machines", R.drawable.ad_slots1),
            new Pair<>("com.happysky.spider", R.drawable.ad_spider_2),
            new Pair<>("com.lemongame.klondike.solitaire", R.drawable.ad_klondike)
    );

    ImageView ivClose;
    ImageView ivAd;
    /**
     * Upper bound on how many times this dialog may choose any one package.
     */
    private static final int MAX_COUNT = 5;
    private SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-frame style, together with the full-screen window flags set in onResume, lets the
        // ad cover the whole screen.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_ad, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // getAd runs on every resume, so returning to the dialog counts as another showing and may
        // switch to a different ad.
        Pair<String, Integer> ad = getAd();
        if (ad == null) {
            dismiss();
            return;
        }
        ivAd.setImageResource(ad.second);
        ivAd.setOnClickListener((view) -> startStore(ad.first));
        // Window flags and size are applied only after an ad was found, so a dialog dismissed for
        // lack of ads skips this.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnClickListener(v -> dismiss());

        // preferences must be set here because onViewCreated runs before onResume, where getAd
        // reads it.
        preferences = getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(v -> dismiss());
        ivAd = view.findViewById(R.id.iv_ad);
    }

    private int getShowCount(String pkg) {
        return preferences.getInt(pkg, 0);
    }

    // Picks the least-shown ad whose app is not installed and has been shown fewer than MAX_COUNT times.
    private Pair<String, Integer> getAd() {
        PackageManager packageManager = getContext().getPackageManager();
        int minShowCount = Integer.MAX_VALUE;
        Pair<String, Integer> result = null;
        // A successful package lookup means the app is installed, so it is skipped; only the
        // NameNotFoundException path makes a candidate. Example: uninstalled apps with counts 2, 1
        // and 5 give the second, since 5 is at the cap and 1 < 2.
        for (Pair<String, Integer> ad : AD_LIST) {
            try {
                packageManager.getPackageInfo(ad.first, PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException e) {
                int showCount = getShowCount(ad.first);
                if (showCount < MAX_COUNT) {
                    if (showCount < minShowCount) {
                        result = ad;
                        minShowCount = showCount;
                    }
                }
            }
        }
        if (result != null) {
            // Stores the chosen ad's count plus one, so picking it counts as a showing before the
            // user sees it.
            preferences.edit().putInt(result.first, minShowCount + 1).apply();
        }
        return result;
    }

    private void startStore(String pkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + pkg));
        // Without an app to handle the market link, the exception is printed and swallowed; the
        // dialog still dismisses.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        dismiss();
    }
}
