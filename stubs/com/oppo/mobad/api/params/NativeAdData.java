// Stand-in: a plain native ad that holds its values and records the views of its show and click
// reports (the ad service is not rebuilt here).
package com.oppo.mobad.api.params;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NativeAdData implements INativeAdData {
    private final String title, desc;
    private final List<INativeAdFile> iconFiles, imgFiles;
    private final boolean valid;
    public final List<View> shows = new ArrayList<>(), clicks = new ArrayList<>();

    public NativeAdData(String title, String desc, List<INativeAdFile> iconFiles, List<INativeAdFile> imgFiles, boolean valid) {
        this.title = title;
        this.desc = desc;
        this.iconFiles = iconFiles;
        this.imgFiles = imgFiles;
        this.valid = valid;
    }

    public List<INativeAdFile> getIconFiles() {
        return iconFiles;
    }

    public List<INativeAdFile> getImgFiles() {
        return imgFiles;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isAdValid() {
        return valid;
    }

    public void onAdShow(View view) {
        shows.add(view);
    }

    public void onAdClick(View view) {
        clicks.add(view);
    }
}
