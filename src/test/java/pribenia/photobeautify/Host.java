/*
 * Plays the Android system's part in the tests. Under Robolectric, activities only record the
 * intents they start, so Host takes each recorded intent, builds the named activity through
 * create, start and resume, and hands results back by hand. home() also grants permissions and
 * makes AsyncTask work run in place, so it comes before any flow that needs either. The other
 * helpers chain from the activity it returns; for example, pickFromGallery gives MainActivity, and
 * runEditor on that gives the screen after the editor.
 */
package pribenia.photobeautify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import android.view.ViewGroup;
import android.widget.ImageButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import photosbeautify.pribenia.photosbeautify.R;

/** The host's part under Robolectric: it starts the activity that an intent names, as Android would. */
class Host {

    /** Starts the manifest's launcher, as a tap on the app's icon does. */
    static Activity launch() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // getLaunchIntentForPackage resolves the manifest's MAIN/LAUNCHER activity and gives an
        // intent that names its component, which start needs.
        return start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg));
    }

    /** Grants the permissions, as a user would at their prompts, and opens the home screen. Background work
     *  runs in place, so a screen has finished loading once it is up. */
    static Activity home(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        // Any AsyncTask's doInBackground then runs at once on the thread that executes it, instead
        // of on a pool thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return start(new Intent(RuntimeEnvironment.getApplication(), HomeScreenActivity.class));
    }

    /** Starts the activity that the intent names, through create, start and resume. */
    static Activity start(Intent intent) {
        try {
            // Only explicit intents work. A missing component throws a NullPointerException here,
            // and a class that is not an Activity throws a ClassCastException.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A class that an intent names but the test classpath lacks fails the test as an
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    /** Starts the activity that the given one started last. */
    static Activity next(Activity from) {
        // getNextStartedActivity consumes the intent it returns, so a second call does not start
        // the same screen again.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new IllegalStateException(from.getClass().getSimpleName() + " started no activity");
        }
        return start(intent);
    }

    /** Taps Gallery on the home screen and has the gallery return the photo; starts the screen that follows. */
    static Activity pickFromGallery(Activity home, Uri photo) {
        home.findViewById(R.id.Btn_Gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Request code 1 is the one under which the home screen expects the gallery's answer.
        assertEquals(1, pick.requestCode);
        // The photo URI rides as the result's data, where a gallery app puts it; the home screen
        // then starts MainActivity from it.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        return next(home);
    }

    /** Runs the editor that MainActivity opened and hands its result back; starts the screen that follows. */
    static Activity runEditor(Activity main) {
        ShadowActivity.IntentForResult edit = shadowOf(main).getNextStartedActivityForResult();
        // MainActivity's editor request also uses code 1.
        assertEquals(1, edit.requestCode);
        Activity editor = start(edit.intent);
        // The editor has already finished inside setup, so its stored result code and intent are
        // passed back as Android would pass them; with the stub editor, these are RESULT_OK and
        // the input URI.
        shadowOf(main).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        return next(main);
    }

    /** Taps a toolbar's navigation (back) button. */
    static void tapToolbarBack(Activity screen) {
        ViewGroup toolbar = screen.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Every direct ImageButton child is clicked; Toolbar puts its navigation button there,
            // while views nested deeper are not reached.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    /** A small red PNG file of the given size, as a gallery or camera would hold it. */
    static Uri photo(String name, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFFF0000);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect and the width and height decode
            // back exactly.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A file: URI, whose getPath() gives the cache file back, as EditFlowTest uses it.
        return Uri.fromFile(file);
    }
}
