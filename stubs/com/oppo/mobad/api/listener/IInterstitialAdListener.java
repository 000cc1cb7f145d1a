// Stand-in for the ad SDK's interstitial listener (the ad service is not rebuilt here).
package com.oppo.mobad.api.listener;

public interface IInterstitialAdListener {
    void onAdReady();

    void onAdClose();

    void onAdFailed(String s);

    void onAdClick();

    void onAdShow();
}
