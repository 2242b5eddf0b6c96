/*
 * Asks the system ConnectivityManager on every call, not once at construction, whether an active
 * network exists and is connected or connecting.
 */
package pribenia.photobeautify;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells the splash screen whether a network is up. "Connecting" also counts, as in the activities'
 * own hasInternetConnection().
 */
public class ConnectionDetector {

    private Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // A null NetworkInfo means no active network, and it gives false rather than throwing.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
}
