// Stand-in for Google Mobile Ads' ad request: it carries nothing, as no ad is served.
package com.google.android.gms.ads;

public final class AdRequest {

    /** The id that marks the emulator as a test device. */
    public static final String DEVICE_ID_EMULATOR = "EMULATOR";

    public static final class Builder {

        /** Adds a test device; no ad is served here, so none is asked for. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
