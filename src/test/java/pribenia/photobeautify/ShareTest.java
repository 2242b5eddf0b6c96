/*
 * Exercises the share buttons on the two screens that show an image: the one the editor flow ends
 * on and the viewer opened from My Collection. The @Before runs one full gallery-to-editor pass,
 * so a 30x20 PNG is saved and edited is on screen; saved() reaches the second screen from the same
 * home. Apps are faked by installing bare package records. checkActivities(true) makes any start
 * that no activity resolves fail, as on a device without the app.
 */
package pribenia.photobeautify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import photosbeautify.pribenia.photosbeautify.R;

/** The shares of the edited image (ImageFileActivity) and of a saved one (ShowMyCollectionImageActivity). */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Activity home;
    /**
     * The screen after the editor, still open while saved() goes through home to the viewer.
     */
    private Activity edited;

    @Before
    public void editAPhoto() throws Exception {
        home = Host.home(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        edited = Host.runEditor(Host.pickFromGallery(home, Host.photo("picked.png", 30, 20)));
    }

    /** Opens the saved photo from My Collection. */
    private Activity saved() {
        home.findViewById(R.id.Btn_MyCollection).performClick();
        Activity collection = Host.next(home);
        ((GridView) collection.findViewById(R.id.Grid_Layout)).performItemClick(null, 0, 0);
        return Host.next(collection);
    }

    @Test
    public void editedImageReachesEachApp() {
        assertSharesReachEachApp(edited);
    }

    @Test
    public void savedImageReachesEachApp() {
        assertSharesReachEachApp(saved());
    }

    @Test
    public void missingAppsAreToldOnBothScreens() {
        // No packages are installed and no activities resolve here, so each button must toast
        // instead of starting anything.
        shadowOf(app).checkActivities(true);
        for (Activity screen : new Activity[] {edited, saved()}) {
            screen.findViewById(R.id.lin_twitter).performClick();
            assertEquals("Twitter is not installed on this device", ShadowToast.getTextOfLatestToast());
            screen.findViewById(R.id.lin_insta).performClick();
            assertEquals("Instagram is not installed on this device", ShadowToast.getTextOfLatestToast());
            screen.findViewById(R.id.lin_whatsapp).performClick();
            assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void shareWhoseGalleryCopyFailsDoesNotCrash() {
        for (Activity screen : new Activity[] {edited, saved()}) {
            // The next gallery row cannot be written, as without storage permission.
            Uri last = screen.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            shadowOf(screen.getContentResolver()).registerOutputStreamSupplier(
                    ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentUris.parseId(last) + 1),
                    () -> { throw new SecurityException("no storage permission"); });
            screen.findViewById(R.id.lin_Share).performClick();
            // A started intent shows that the share went on without the gallery copy.
            assertNotNull(shadowOf(screen).getNextStartedActivity());
        }
    }

    private void assertSharesReachEachApp(Activity screen) {
        // Package records make Twitter and Instagram count as installed.
        install("com.twitter.android");
        install("com.instagram.android");

        screen.findViewById(R.id.lin_Share).performClick();
        // The share button starts a chooser, and the ACTION_SEND intent it wraps sits in the
        // chooser's EXTRA_INTENT extra.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM));

        screen.findViewById(R.id.lin_facebook).performClick();
        List<ShadowLog.LogItem> shared = ShadowLog.getLogsForTag("ShareDialog");
        // The Facebook share is checked through the last ShareDialog log line: one photo, the
        // first one 30x20, with the caption Testing.
        assertEquals("1 photo(s), first 30x20, caption Testing", shared.get(shared.size() - 1).msg);

        screen.findViewById(R.id.lin_twitter).performClick();
        Intent twitter = shadowOf(screen).getNextStartedActivity();
        // Twitter's intent names a component in its package. Instagram's and WhatsApp's only set
        // the package, and Instagram's is wrapped in a chooser.
        assertEquals("com.twitter.android", twitter.getComponent().getPackageName());
        assertNotNull(twitter.<Uri>getParcelableExtra(Intent.EXTRA_STREAM));

        screen.findViewById(R.id.lin_insta).performClick();
        Intent instagram = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.instagram.android", instagram.getPackage());
        assertNotNull(instagram.<Uri>getParcelableExtra(Intent.EXTRA_STREAM));

        screen.findViewById(R.id.lin_whatsapp).performClick();
        Intent whatsapp = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertNotNull(whatsapp.<Uri>getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // A bare PackageInfo with its ApplicationInfo is enough for the package manager to list
        // the package as installed.
        shadowOf(app.getPackageManager()).installPackage(info);
    }
}
