// Stand-in for the ad SDK's native ad data (the ad service is not rebuilt here).
package com.oppo.mobad.api.params;

import android.view.View;

import java.util.List;

public interface INativeAdData {
    List<INativeAdFile> getIconFiles();

    List<INativeAdFile> getImgFiles();

    String getTitle();

    String getDesc();

    boolean isAdValid();

    void onAdShow(View view);

    void onAdClick(View view);
}
