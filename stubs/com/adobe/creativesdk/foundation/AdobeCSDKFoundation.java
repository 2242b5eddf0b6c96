// Stand-in for the image editor SDK's start-up call: the stand-in editor needs no set-up.
package com.adobe.creativesdk.foundation;

import android.content.Context;

public final class AdobeCSDKFoundation {

    /**
     * Empty here, unlike the real SDK, which sets itself up.
     */
    public static void initializeCSDKFoundation(Context context) {
    }
}
