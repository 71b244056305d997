/*
 * Test interstitial whose fills flag decides both readiness and the result of a show. It appends
 * "verb name" strings to a list the test shares for readiness checks, shows, pauses, resumes and
 * destroys. recorder builds a listener that logs callbacks into another list, naming a FakeAd by
 * its name and any other ad by its provider.
 */
package app.ads;

import android.app.Activity;

import java.util.List;

/**
 * Test double: an interstitial that fills or not, writing each call into a shared list.
 */
public class FakeAd extends InterstitialAdBase {
    public final String name;
    public boolean fills;
    /**
     * Tests change this to put ads at different provider levels of a PriorityAd.
     */
    public String provider = "facebook";
    public AdListener2 listener;
    private final List<String> calls;

    public FakeAd(String name, boolean fills, List<String> calls) {
        this.name = name;
        this.fills = fills;
        this.calls = calls;
    }

    @Override
    public String getProviderName() {
        return provider;
    }

    @Override
    public boolean isReady() {
        // Unlike isReadyFrom, this check leaves no record, so callers that use it never appear in
        // calls.
        return fills;
    }

    @Override
    public boolean isReadyFrom(Type adType) {
        calls.add("ready " + name);
        return fills;
    }

    @Override
    public void setListener(AdListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void onNetworkChange() {
    }

    @Override
    public void onDestroy(Activity a) {
        calls.add("destroy " + name);
    }

    @Override
    public void onPause(Activity a) {
        calls.add("pause " + name);
    }

    @Override
    public void onResume(Activity a) {
        calls.add("resume " + name);
    }

    @Override
    public boolean show() {
        // Routed through showFrom, so each show is recorded once.
        return showFrom(null);
    }

    @Override
    public boolean showFrom(Type adType) {
        calls.add("show " + name);
        return fills;
    }

    /**
     * Writes "event name" into heard for each callback.
     */
    public static AdListener2 recorder(List<String> heard) {
        return new AdListener2() {
            public void onClick(InterstitialAdBase a) { heard.add("click " + name(a)); }
            public void onDismiss(InterstitialAdBase a) { heard.add("dismiss " + name(a)); }
            public void onFailure(InterstitialAdBase a) { heard.add("failure " + name(a)); }
            public void onShow(InterstitialAdBase a, String p, String u) { heard.add("show " + name(a)); }
            public void onSuccess(InterstitialAdBase a) { heard.add("success " + name(a)); }
        };
    }

    private static String name(InterstitialAdBase a) {
        // Other ads are named by provider, so Facebook failures read "failure facebook".
        return a instanceof FakeAd ? ((FakeAd) a).name : a.getProviderName();
    }
}
