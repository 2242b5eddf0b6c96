// Stand-in for Google Mobile Ads' banner size, under the name the app's code calls it by.
package com.google.android.gms.ads;

public final class AdSize {

    /** The banner size the app asks for. */
    public static final AdSize g = new AdSize();
}
