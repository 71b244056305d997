/*
 * Shows one news web page in a WebView and reports the first load result to the hosting activity.
 * When the view is created, NewsSourceHelper picks the page address, the WebView is set up and
 * that address is loaded. WebViewClient callbacks tell the NewsFragmentHost that the load finished
 * or failed, and a WebChromeClient drives the progress bar. Resume and pause bracket the reading
 * time with FlurryEvent calls that take the same source string. Pause also saves that source, so
 * the next fragment that is created rotates on to the following one.
 */
package com.live.radar.accu.wea.widget.app.pages.news;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.live.radar.accu.wea.widget.app.R;
import com.live.radar.accu.wea.widget.app.function.FlurryEvent;

import easylib.pages.BaseFragment;

public class NewsFragment extends BaseFragment {
    private static final String TAG = "NewsFragment";
    public static boolean stayingNews = false;

    String newsSource;
    private NewsFragmentHost host;
    private boolean hostNotified = false;
    private NewsSourceHelper newsSourceHelper;

    public static NewsFragment newInstance() {
        return new NewsFragment();
    }

    @BindView(R.id.newsWebV)
    WebView newsWebV;
    @BindView(R.id.loadingPb)
    ProgressBar loadingPb;

    /**
     * Both history methods go straight to the bound WebView, so they may only be called after the
     * view has been bound.
     */
    public boolean canGoBack() {
        return newsWebV.canGoBack();
    }

    public void goBack() {
        newsWebV.goBack();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is set only when the activity implements NewsFragmentHost; otherwise it stays
        // null and the load callbacks below skip it.
        if (context instanceof NewsFragmentHost) {
            host = (NewsFragmentHost) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.news_fragment, container, false);
    }

    @Override
    public void onPause() {
        // Saving the shown source here means the next chooseNewsSource call returns the entry
        // after it in the list.
        FlurryEvent.endReadNews(newsSource);
        newsSourceHelper.setNewsSource(newsSource);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        FlurryEvent.startReadNews(newsSource);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The application context is enough for reading preferences and resources.
        newsSourceHelper = new NewsSourceHelper(getActivity().getApplicationContext());
        newsSource = newsSourceHelper.chooseNewsSource();
        newsWebV.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // hostNotified makes sure the host hears at most one of finish or error for
                // this fragment, whichever comes first. Later page loads or redirects do not call
                // the host again.
                if (NewsFragment.this.host != null && !hostNotified) {
                    hostNotified = true;
                    NewsFragment.this.host.loadNewsFinish();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (NewsFragment.this.host != null && !hostNotified) {
                    hostNotified = true;
                    NewsFragment.this.host.loadNewsError();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false lets the WebView follow every link itself instead of handing it
                // off.
                return false;
            }

        });
        newsWebV.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                loadingPb.setProgress(newProgress);
                // The bar shows while progress is below 100 and hides at 100, and it shows again
                // when a later navigation starts.
                if (newProgress == 100) {
                    loadingPb.setVisibility(View.GONE);
                } else {
                    loadingPb.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        WebSettings webSettings = newsWebV.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        // A wide viewport together with overview mode starts each page zoomed out to fit the
        // screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // This load ends in onPageFinished or onReceivedError, and whichever comes first reaches
        // the host.
        newsWebV.loadUrl(newsSource);
    }
}
