/*
 * Drives the edit flow end to end through Host. Each test opens the home screen with storage and
 * camera permissions granted, feeds in a photo the way the gallery or the camera returns one, and
 * follows the recorded intents screen by screen. The prefs field reads back what the app stores on
 * the way (selectedImage, editedImageUri), so the assertions cover both the intents and the stored
 * URIs. The stub editor hands its input back unedited, so the shown and saved images keep the
 * source photo's size.
 */
package pribenia.photobeautify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import photosbeautify.pribenia.photosbeautify.R;

/** A photo from the gallery or the camera, through the editor, to the shown and saved PNG. */
@RunWith(RobolectricTestRunner.class)
public class EditFlowTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Default preferences, where the app stores the picked and edited URIs that these tests read
     * back.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private Activity home;

    /**
     * Runs before every test, so no permission prompt gets in the way of the button taps; the
     * grants are on the application and also cover screens built later.
     */
    @Before
    public void openHomeWithPermissions() {
        home = Host.home(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
    }

    @Test
    public void galleryPhotoOpensTheEditorOnIt() throws Exception {
        Uri photo = Host.photo("picked.png", 30, 20);
        Activity main = Host.pickFromGallery(home, photo);
        assertTrue(main instanceof MainActivity);
        assertEquals(photo.toString(), prefs.getString("selectedImage", null));
        // peek, unlike get, leaves the editor request queued; here the check is only that it
        // carries the same photo URI.
        assertEquals(photo, shadowOf(main).peekNextStartedActivityForResult().intent.getData());
        assertNotNull(shadowOf(main).getNextStartedService());
    }

    @Test
    public void cameraPhotoOpensTheEditorOnIt() throws Exception {
        home.findViewById(R.id.Btn_Camera).performClick();
        IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // Request code 0 marks the camera; the recreate test below sends 0 back by hand for the
        // same reason.
        assertEquals(0, capture.requestCode);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output is a new MediaStore images row, not a file, and the result at 103 carries a
        // null intent. So the app must remember this URI itself.
        assertTrue(output.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));

        // The camera writes its photo to the row it was handed.
        File taken = new File(Host.photo("taken.png", 40, 10).getPath());
        // From here on, the shadow resolver serves the PNG's bytes whenever the app opens that
        // content URI.
        shadowOf(app.getContentResolver()).registerInputStream(output, new FileInputStream(taken));
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, null);
        Activity main = Host.next(home);
        assertEquals(output.toString(), prefs.getString("selectedImage", null));

        ImageView shown = Host.runEditor(main).findViewById(R.id.editedImageView);
        // A width of 40 shows that the image read back through the content row is the one on
        // screen.
        assertEquals(40, shown.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void cameraPhotoIsKeptWhenTheHomeScreenIsRecreatedMeanwhile() {
        // Built through a controller rather than Host.home so that it can be recreated; the
        // @Before grants still hold for it.
        ActivityController<HomeScreenActivity> controller = Robolectric.buildActivity(HomeScreenActivity.class).setup();
        controller.get().findViewById(R.id.Btn_Camera).performClick();
        Uri output = shadowOf(controller.get()).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // recreate destroys the activity and builds a new instance. The result below finds the
        // output URI only if the first instance kept it across the recreation.
        controller.recreate();
        // Called directly with no data, since the recreated instance has no recorded request for a
        // shadow result to match.
        controller.get().onActivityResult(0, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(output.toString(), prefs.getString("selectedImage", null));
    }

    @Test
    public void cancelledCaptureSaysPictureWasNotTaken() {
        home.findViewById(R.id.Btn_Camera).performClick();
        IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Picture was not taken", ShadowToast.getTextOfLatestToast());
        // Nothing was started after the camera.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void editedPhotoIsShownAndSavedAsPng() throws Exception {
        Uri photo = Host.photo("picked.png", 30, 20);
        Activity screen = Host.runEditor(Host.pickFromGallery(home, photo));
        assertTrue(screen instanceof ImageFileActivity);
        assertEquals(photo.toString(), prefs.getString("editedImageUri", null));
        Drawable shown = ((ImageView) screen.findViewById(R.id.editedImageView)).getDrawable();
        assertEquals(30, shown.getIntrinsicWidth());
        assertEquals(20, shown.getIntrinsicHeight());

        // The loading dialog must have been shown and then dismissed. Host.home runs AsyncTask
        // work in place, so this has already happened by the time the screen is returned.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Loading...", shadowOf(loading).getMessage().toString());
        assertTrue(shadowOf(loading).hasBeenDismissed());
        // "Photo beautify" is appended to DIRECTORY_PICTURES with no separator, so the folder is
        // "PicturesPhoto beautify", next to Pictures rather than inside it.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "Photo beautify").listFiles();
        assertEquals(1, saved.length);
        // Exactly one PNG is saved, with a Photo.png suffix and no colon in its name, and it
        // decodes back to the source's 30x20.
        assertTrue(saved[0].getName().endsWith("Photo.png"));
        assertFalse(saved[0].getName().contains(":"));
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(30, png.getWidth());
        assertEquals(20, png.getHeight());

        // The toolbar's navigation button must finish the screen.
        Host.tapToolbarBack(screen);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void editorResultOtherThanOkGoesHomeInAClearedTask() throws Exception {
        Activity main = Host.pickFromGallery(home, Host.photo("picked.png", 30, 20));
        IntentForResult edit = shadowOf(main).getNextStartedActivityForResult();
        // The editor's result is faked as cancelled; MainActivity must react by restarting the
        // home screen.
        shadowOf(main).receiveResult(edit.intent, Activity.RESULT_CANCELED, null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeScreenActivity.class.getName(), next.getComponent().getClassName());
        int cleared = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with both flags checks that both are set and ignores any others; flags with only
        // NEW_TASK set would mask to NEW_TASK alone and fail.
        assertEquals(cleared, next.getFlags() & cleared);
    }
}
