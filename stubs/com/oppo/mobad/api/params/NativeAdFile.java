// Stand-in: a plain native ad file that holds its URL (the ad service is not rebuilt here).
package com.oppo.mobad.api.params;

public class NativeAdFile implements INativeAdFile {
    private final String url;

    public NativeAdFile(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
