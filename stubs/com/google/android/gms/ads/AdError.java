// Stand-in for AdError of AdMob (play-services-ads), not the real library. Only the failure value
// handed to failure callbacks; no ad ever fills here.
package com.google.android.gms.ads;

/**
 * No getCode, getMessage or getDomain here, unlike AdMob's AdError.
 */
public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + message + ", domain=" + domain + "}";
    }
}
