// Stand-in for the Facebook SDK's set-up: nothing is signed in or sent.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    /**
     * Empty here; the real call initializes the SDK.
     */
    public static void sdkInitialize(Context context) {
    }
}
