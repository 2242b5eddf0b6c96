/*
 * Launches the app as its icon would and checks the splash screen. With a network, it shows no
 * dialog and starts home only once three seconds of main-looper time have passed. With no active
 * network, it shows an alert first and still moves on. Time is advanced by hand on the paused main
 * looper, never by the wall clock.
 */
package pribenia.photobeautify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start, from the application through the splash to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void splashOpensHomeAfterThreeSeconds() {
        // The test application is the manifest's MyApplication.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        Activity splash = Host.launch();
        assertTrue(splash instanceof SplashScreenActivity);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // 2900 ms is not enough and the next 100 ms are, which pins the splash delay at exactly
        // 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(Host.next(splash) instanceof HomeScreenActivity);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineSplashTellsSoAndStillOpensHome() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Cleared before launch, so the splash's check at creation sees no network.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity splash = Host.launch();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Photo Beautify", shadowOf(dialog).getTitle().toString());
        assertEquals("You Don't have internet connection", shadowOf(dialog).getMessage().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(Host.next(splash) instanceof HomeScreenActivity);
    }
}
