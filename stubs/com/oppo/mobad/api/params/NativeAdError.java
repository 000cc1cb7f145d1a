// Stand-in for the ad SDK's native ad error (the ad service is not rebuilt here).
package com.oppo.mobad.api.params;

public class NativeAdError {
    public final int code;
    public final String msg;

    public NativeAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String toString() {
        return "NativeAdError{code=" + code + ", msg=" + msg + "}";
    }
}
