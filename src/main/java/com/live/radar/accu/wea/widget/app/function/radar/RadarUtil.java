/*
 * Sets up WebViews that show an embedded radar map for given coordinates: initBig or initSmall
 * installs a JSInjectWebClient with the matching asset script and enables JavaScript, and must run
 * before the load methods. The load methods fill latitude and longitude into FORMAT_URL and hide
 * the view; the client makes it visible after injection.
 */
package com.live.radar.accu.wea.widget.app.function.radar;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

// for windy.com radar js inject
public class RadarUtil {
  private static final String TAG = "RadarUtil";

  /**
   * The two %s take latitude and longitude; each %% becomes a single % after formatting, keeping
   * the percent-encoded tail intact.
   */
  private static final String FORMAT_URL =
      "https://embed.windy.com/embed2.html?lat=%s&lon=%s&zoom=5&level=surface&overlay=temp&menu=&message=&marker=&forecast=12&calendar=now&location=coordinates&type=map&actualGrid=&metricWind=kt&metricTemp=%%C2%%B0C";

  private RadarUtil() {

  }

  public static void initBig(WebView webView) {
    webView.setWebViewClient(new JSInjectWebClient("js/inject_radar_big"));
    webView.setWebChromeClient(new WebChromeClient());
    WebSettings setting = webView.getSettings();
    setting.setJavaScriptEnabled(true);
  }

  public static void initSmall(WebView webView) {
    webView.setWebViewClient(new JSInjectWebClient("js/inject_radar_small"));
    webView.setWebChromeClient(new WebChromeClient());
    WebSettings setting = webView.getSettings();
    setting.setJavaScriptEnabled(true);
  }

  public static void loadRadarBig(WebView webView, String lat, String lon) {
    webView.setVisibility(View.INVISIBLE);
    String url = String.format(FORMAT_URL, lat, lon);
    webView.setTag(url);
    webView.loadUrl(url);
  }

  public static void loadRadarSmall(WebView webView, String lat, String lon) {
    webView.setVisibility(View.INVISIBLE);
    // Resumes a possibly paused WebView before loading.
    webView.onResume();
    webView.loadUrl(String.format(FORMAT_URL, lat, lon));
  }
}
