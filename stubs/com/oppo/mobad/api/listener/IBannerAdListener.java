// Stand-in for the ad SDK's banner listener (the ad service is not rebuilt here).
package com.oppo.mobad.api.listener;

public interface IBannerAdListener {
    void onAdReady();

    void onAdClose();

    void onAdClick();

    void onAdFailed(String s);

    void onAdShow();
}
