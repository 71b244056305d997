/*
 * Callbacks through which interstitial ads report events, each naming the ad it came from.
 */
package app.ads;

public interface AdListener2 {

    void onClick(InterstitialAdBase a);

    void onDismiss(InterstitialAdBase a);

    void onFailure(InterstitialAdBase a);

    void onShow(InterstitialAdBase a, String providerName, String unitId);

    void onSuccess(InterstitialAdBase a);
}
