// Stand-in for the ad SDK's native ad (the ad service is not rebuilt here): loadAd serves, on the
// UI thread, the ads that whoever runs it has put in QUEUE, and fails when there are none.
package com.oppo.mobad.api.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.oppo.mobad.api.listener.INativeAdListener;
import com.oppo.mobad.api.params.INativeAdData;
import com.oppo.mobad.api.params.NativeAdError;

import java.util.ArrayList;
import java.util.List;

public class NativeAd {
    public static final List<INativeAdData> QUEUE = new ArrayList<>();
    private final INativeAdListener listener;

    public NativeAd(Context context, String posId, INativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final List<INativeAdData> ads = new ArrayList<>(QUEUE);
        QUEUE.clear();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (ads.isEmpty()) {
                    listener.onAdFailed(new NativeAdError(-1, "no ad queued"));
                } else {
                    listener.onAdSuccess(ads);
                }
            }
        });
    }
}
