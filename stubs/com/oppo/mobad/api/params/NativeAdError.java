// Stand-in for the ad SDK's native ad error (the ad service is not rebuilt here).
package com.oppo.mobad.api.params;

public class NativeAdError {
    public final int code;
    public final String message;

    public NativeAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String toString() {
        return "NativeAdError{code=" + code + ", message=" + message + "}";
    }
}
