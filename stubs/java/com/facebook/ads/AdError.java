// Stand-in for com.facebook.ads.AdError (Facebook Audience Network ad SDK, not rebuilt): a load error and its message.
package com.facebook.ads;

public class AdError {

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
