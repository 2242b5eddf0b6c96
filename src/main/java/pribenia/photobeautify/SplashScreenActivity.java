/*
 * Shows a splash layout for three seconds, then opens HomeScreenActivity and finishes. onCreate
 * asks ConnectionDetector whether an internet connection is available and, if not, shows an alert
 * through showAlertDialog, storing it in alertDialog. A Handler posts the timed step on the main
 * thread; that step closes any such alert, starts the home screen and finishes the splash, so the
 * home screen opens whether or not the user has dismissed the alert.
 */
package pribenia.photobeautify;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import photosbeautify.pribenia.photosbeautify.R;

public class SplashScreenActivity extends Activity {


    // Duration of wait
    private final int splashDelayMs = 3000;
    Boolean isConnected = false;
    private ConnectionDetector connectionDetector;
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle icicle) {
        // Must come before setContentView, since window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(icicle);
        setContentView(R.layout.splashscreen);

        connectionDetector = new ConnectionDetector(getApplicationContext());
        isConnected = connectionDetector.isConnectingToInternet();

        if (isConnected != true) {
            showAlertDialog(SplashScreenActivity.this, "Photo Beautify",
                    "You Don't have internet connection", false);
        }


        // The Handler is created on the main thread, so the runnable runs there after
        // splashDelayMs, whatever state the alert is in.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Intent splashIntent = new Intent(SplashScreenActivity.this,
                        HomeScreenActivity.class);
                // A dialog still showing is closed before the splash finishes, so its window is not leaked.
                if (alertDialog != null) alertDialog.dismiss();
                SplashScreenActivity.this.startActivity(splashIntent);
                SplashScreenActivity.this.finish();

            }
        }, splashDelayMs);

    }


    private void showAlertDialog(Context context, String title, String message,
                                 Boolean status) {

            // Stored in the field so the delayed step can dismiss it; it is built on this
            // activity, not on the context argument.
            alertDialog = new AlertDialog.Builder(SplashScreenActivity.this).create();
            // Setting Dialog Title
            alertDialog.setTitle(title);
            // Setting Dialog Message
            alertDialog.setMessage(message);
            // Setting OK Button
            alertDialog.setButton("OK",
                    new DialogInterface.OnClickListener() {
                        // The listener does nothing; pressing OK only closes the dialog, which an
                        // alert button does by default.
                        @Override
                        public void onClick(
                                android.content.DialogInterface dialog,
                                int which) {
                        }
                    });
            // Showing Alert Message
            alertDialog.show();
    }

}
