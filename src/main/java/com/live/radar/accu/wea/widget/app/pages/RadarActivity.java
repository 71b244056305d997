/*
 * Full-screen radar map: a WebView built in code is set up by RadarUtil and loads the radar for
 * the two coordinate strings passed through start.
 */
package com.live.radar.accu.wea.widget.app.pages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.live.radar.accu.wea.widget.app.App;
import com.live.radar.accu.wea.widget.app.R;
import com.live.radar.accu.wea.widget.app.function.radar.RadarUtil;

import easylib.pages.BaseActivity;

public class RadarActivity extends BaseActivity {
    public static final String EXTRA_COORD = "extra_coord";

    private WebView webView;

    public static void start(Context context, String[] coord) {
        Intent intent = new Intent(context, RadarActivity.class);
        intent.putExtra(EXTRA_COORD, coord);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radar);

        // The WebView is created with the application context, not this activity, and added to the
        // container from the layout.
        webView = new WebView(App.getContext());
        RadarUtil.initBig(webView);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.container);
        frameLayout.addView(webView);
        // Expects the extra to hold at least two strings; a missing extra or a shorter array
        // throws here. Elements 0 and 1 are passed to loadRadarBig in that order.
        String[] coord = getIntent().getStringArrayExtra(EXTRA_COORD);
        RadarUtil.loadRadarBig(webView, coord[0], coord[1]);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.exit(0);
    }
}
