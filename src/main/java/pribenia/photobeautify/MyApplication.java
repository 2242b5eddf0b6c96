/*
 * Initializes the Facebook SDK, its app event logging and the Adobe foundation once per process,
 * and supplies the editor SDK with the client id, secret and billing key it asks for.
 */
package pribenia.photobeautify;

import android.app.Application;

import com.adobe.creativesdk.aviary.IAviaryClientCredentials;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.FacebookSdk;

public class MyApplication extends Application implements IAviaryClientCredentials{
    @Override
    public void onCreate() {
        super.onCreate();
        FacebookSdk.sdkInitialize(this.getApplicationContext());
        AppEventsLogger.activateApp(this);
        com.adobe.creativesdk.foundation.AdobeCSDKFoundation.initializeCSDKFoundation(getApplicationContext());

    }
    @Override
    public String getClientID() {
        return "YOUR_CLIENT_ID";
    }

    @Override
    public String getClientSecret() {
        return "YOUR_CLIENT_SECRET";
    }

    @Override
    public String getBillingKey() {
        return "";
    }
}
