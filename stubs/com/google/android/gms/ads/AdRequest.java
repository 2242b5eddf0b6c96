// Stand-in for Google Mobile Ads' ad request, under the names the app's code calls it by.
package com.google.android.gms.ads;

public final class AdRequest {

    /** The id that marks the emulator as a test device. */
    public static final String a = "EMULATOR";

    public static final class Builder {

        /** Adds a test device; no ad is served here, so none is asked for. */
        public Builder b(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
