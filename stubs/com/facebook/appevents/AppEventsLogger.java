// Stand-in for the Facebook SDK's app-event logger: no event is sent.
package com.facebook.appevents;

import android.app.Application;

public final class AppEventsLogger {

    /**
     * Empty here; the real call logs app activation.
     */
    public static void activateApp(Application application) {
    }
}
