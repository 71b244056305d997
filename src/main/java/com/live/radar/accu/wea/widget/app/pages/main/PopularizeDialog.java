/*
 * Shows a full-screen, frameless dialog promoting the app named by PACKAGE_NAME, and closes itself
 * whenever that app is already installed. Tapping the background or the close image dismisses it.
 * Tapping the ad image tries to open the store page and then dismisses.
 */
package com.live.radar.accu.wea.widget.app.pages.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.live.radar.accu.wea.widget.app.App;
import com.live.radar.accu.wea.widget.app.R;

public class PopularizeDialog extends DialogFragment {
    private static final String PACKAGE_NAME = "com.crossword.bible.cookies.find.english";

    /**
     * Asks PackageManager for the package's info; a NameNotFoundException is taken to mean the
     * package is absent.
     */
    public static boolean isInstall() {
        PackageManager packageManager = App.getContext().getPackageManager();
        try {
            packageManager.getPackageInfo(PACKAGE_NAME, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_popularize, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This check runs on every resume, so returning from the store after installing the app
        // closes the dialog.
        if(isInstall()) dismiss();
        else {
            Window window = getDialog().getWindow();
            if (window != null) {
                // FLAG_FULLSCREEN hides the status bar, and MATCH_PARENT in both directions makes
                // the dialog cover the whole screen.
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A tap anywhere on the root view closes the dialog, just as the close image does.
        view.setOnClickListener(v -> dismiss());
        ImageView ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(v -> dismiss());
        ImageView ivAd = view.findViewById(R.id.iv_ad);
        ivAd.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Opens the store listing for PACKAGE_NAME, when there is a store, and then dismisses
            // the dialog.
            intent.setData(Uri.parse("market://details?id="+PACKAGE_NAME));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            dismiss();
        });
    }
}
