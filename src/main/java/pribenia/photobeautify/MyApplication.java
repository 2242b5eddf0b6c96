package pribenia.photobeautify;

import android.app.Application;

import com.adobe.creativesdk.aviary.c;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.FacebookSdk;

public class MyApplication extends Application implements c{
    @Override
    public void onCreate() {
        // This runs once per process, before any activity's onCreate, so the setup here precedes
        // every screen.
        super.onCreate();
        FacebookSdk.sdkInitialize(this.getApplicationContext());
        AppEventsLogger.activateApp(this);
        com.adobe.creativesdk.foundation.a_2.a(getApplicationContext());

    }
    @Override
    public String a() {
        return "YOUR_CLIENT_ID";
    }

    @Override
    public String b() {
        return "YOUR_CLIENT_SECRET";
    }

    @Override
    public String c() {
        return "";
    }
}
