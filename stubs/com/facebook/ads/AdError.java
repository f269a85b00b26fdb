// Stand-in for AdError of Facebook Audience Network (audience-network-sdk), not the real library.
// The failure value passed to onError; every load fails here with code 1001 ("No fill").
package com.facebook.ads;

/**
 * No getErrorCode or getErrorMessage here, unlike the SDK.
 */
public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + message + "}";
    }
}
