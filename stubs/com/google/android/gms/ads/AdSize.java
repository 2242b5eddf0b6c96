// Stand-in for Google Mobile Ads' banner size.
package com.google.android.gms.ads;

public final class AdSize {

    /** Full screen width, with a height that suits the screen. */
    public static final AdSize SMART_BANNER = new AdSize();
}
