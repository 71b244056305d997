/*
 * Injects a bundled script into each https page once it finishes loading, then reveals the WebView
 * after one second unless an error was seen or a newer load has started. onPageStarted stores the
 * URL as the view's tag and clears the error flag, onReceivedError sets it, and inject compares
 * tags before revealing.
 */
package com.live.radar.accu.wea.widget.app.function.radar;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.live.radar.accu.wea.widget.app.App;

import java.io.IOException;
import java.io.InputStream;

import okio.BufferedSource;
import okio.Okio;

public class JSInjectWebClient extends WebViewClient {
  private final String fileName;
  private boolean error = false;

  JSInjectWebClient(String fileName) {
    this.fileName = fileName;
  }

  private void executeJs(WebView webView, String js) {
    webView.evaluateJavascript(js, null);
  }

  private void inject(WebView webView) {
    InputStream inputStream = null;
    try {
      inputStream = App.getContext().getAssets().open(fileName);
      BufferedSource source = Okio.buffer(Okio.source(inputStream));
      String js;
      // Each line of the asset runs as its own evaluateJavascript call, so every statement in the
      // file must be complete on one line.
      while ((js = source.readUtf8Line()) != null) {
        executeJs(webView, js);
      }

      Object tag = webView.getTag();
      // The tag captured now is checked again after the delay; a newer page start replaces it,
      // which keeps a stale page from being shown.
      webView.postDelayed(() -> {
        if (!error && Util.equals(tag, webView.getTag())) {
          webView.setVisibility(View.VISIBLE);
        }
      }, 1000);
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      Util.closeInputStream(inputStream);
    }
  }

  @Override public void onPageFinished(WebView view, String url) {
    if (url.startsWith("https://")) inject(view);
    super.onPageFinished(view, url);
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    super.onPageStarted(view, url, favicon);
    view.setTag(url);
    error = false;
  }

  @Override
  public void onReceivedError(WebView view, WebResourceRequest request,
      WebResourceError error) {
    this.error = true;
    super.onReceivedError(view, request, error);
  }
}
