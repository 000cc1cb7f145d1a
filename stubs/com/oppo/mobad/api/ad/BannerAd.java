// Stand-in for the ad SDK's banner (the ad service is not rebuilt here): a plain coloured view
// with a word; a tap on it closes the banner.
package com.oppo.mobad.api.ad;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.oppo.mobad.api.listener.IBannerAdListener;

public class BannerAd {
    private final Activity activity;
    private final TextView view;
    private IBannerAdListener listener;

    public BannerAd(Activity activity, String posId) {
        this.activity = activity;
        view = new TextView(activity);
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0, 120, 60));
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                view.setVisibility(View.GONE);
                listener.onAdClose();
            }
        });
    }

    public void setAdListener(IBannerAdListener listener) {
        this.listener = listener;
    }

    public View getAdView() {
        return view;
    }

    public void loadAd() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                view.setVisibility(View.VISIBLE);
                listener.onAdReady();
                listener.onAdShow();
            }
        });
    }
}
