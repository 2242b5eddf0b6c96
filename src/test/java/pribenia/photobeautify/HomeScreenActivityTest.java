/*
 * Checks the home screen on its own, opened through Host.home with no permissions granted unless a
 * test grants them. The tests cover the buttons and ad banner, whose presence follows the
 * connectivity service's active network, and the two-press back exit, timed on the paused main
 * looper. They also cover the more-apps button's Play Store search and the permission request that
 * each button issues, with its request code and the toast its answer gives.
 */
package pribenia.photobeautify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

import photosbeautify.pribenia.photosbeautify.R;

/** The home screen and its more-apps button; the permission prompts that the other buttons rest on. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenActivityTest {

    @Test
    public void homeShowsButtonsAndBannerAndMakesItsFolder() {
        Activity home = Host.home();
        for (int id : new int[] {R.id.Btn_Camera, R.id.Btn_Gallery, R.id.Btn_MyCollection, R.id.imgbtn_MoreappOpen}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        ViewGroup banner = home.findViewById(R.id.googlead);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner's AdView is a child added at runtime; the offline test checks that it is not
        // added at all.
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // The app's folder must exist as soon as home is up, before any photo is saved.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "PhotoBeautify").isDirectory());
    }

    @Test
    public void offlineHomeHidesBanner() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Cleared before the screen is built, so its network check at creation already sees no
        // network.
        shadowOf(cm).setActiveNetworkInfo(null);
        ViewGroup banner = Host.home().findViewById(R.id.googlead);
        assertEquals(View.GONE, banner.getVisibility());
        // No children at all: the ad is never added, not merely hidden.
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void backExitsOnlyWhenPressedTwiceWithinThreeSeconds() {
        Activity home = Host.home();
        home.onBackPressed();
        // The first press only toasts; it must not finish the activity.
        assertEquals("Press Back again to Exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        // Advancing the paused main looper by 3000 ms runs any task posted with a delay of up to
        // three seconds. The press at 239 is then a first press again, and the one at 241, with no
        // time passing, finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void moreAppsSearchesTheStoreOrSaysItIsMissing() {
        Activity home = Host.home();
        // With checkActivities(true), startActivity throws ActivityNotFoundException for an intent
        // that no activity resolves, as on a device without the store; the app must catch it and
        // toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        home.findViewById(R.id.imgbtn_MoreappOpen).performClick();
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        Intent search = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=PribeNia"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new android.content.pm.ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        // Registering an activity for the market search intent lets the same tap succeed, and the
        // started intent must carry the same search URI.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(search, store);
        home.findViewById(R.id.imgbtn_MoreappOpen).performClick();
        assertEquals(search.getData(), shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    public void buttonsPromptForMissingPermissionsAndToastTheAnswer() {
        Activity home = Host.home();
        home.findViewById(R.id.Btn_Gallery).performClick();
        // With nothing granted, each tap requests its permission instead of acting. Gallery and My
        // Collection share code 23, so their answers are handled alike.
        assertPrompt(home, Manifest.permission.READ_EXTERNAL_STORAGE, 23);
        home.findViewById(R.id.Btn_MyCollection).performClick();
        assertPrompt(home, Manifest.permission.READ_EXTERNAL_STORAGE, 23);
        home.findViewById(R.id.Btn_Camera).performClick();
        assertPrompt(home, Manifest.permission.CAMERA, 24);

        int[] granted = {PackageManager.PERMISSION_GRANTED};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        home.onRequestPermissionsResult(23, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, granted);
        assertEquals("Permission granted now you can read the storage", ShadowToast.getTextOfLatestToast());
        home.onRequestPermissionsResult(24, new String[] {Manifest.permission.CAMERA}, granted);
        assertEquals("Permission granted now you can capture image from camera", ShadowToast.getTextOfLatestToast());
        // Code 25 with a denial shows that a refusal is reported for that request code too.
        home.onRequestPermissionsResult(25, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, denied);
        assertEquals("Oops you just denied the permission", ShadowToast.getTextOfLatestToast());
        // An empty results array, which Android delivers when the request is interrupted, must
        // count as a denial rather than fail on index 0.
        home.onRequestPermissionsResult(23, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, new int[0]);
        assertEquals("Oops you just denied the permission", ShadowToast.getTextOfLatestToast());
    }

    /** The prompt that a tap issued. */
    private static void assertPrompt(Activity home, String permission, int requestCode) {
        // Holds only the latest request, so each call checks the tap just made.
        PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertNotNull(request);
        assertEquals(permission, request.requestedPermissions[0]);
        assertEquals(requestCode, request.requestCode);
    }
}
