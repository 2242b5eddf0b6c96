/*
 * Covers My Collection, which lists the files in the app's save folder, and the screen that opens
 * one of them. Storage permissions are granted before each test. A saved file comes either from a
 * full gallery and editor run or is written straight into the folder. Each test reaches the
 * collection by tapping its home button and starting whatever home started.
 */
package pribenia.photobeautify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import photosbeautify.pribenia.photosbeautify.R;

/** My collection, and a saved image seen on its own. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private Activity home;

    @Before
    public void openHomeWithPermissions() {
        home = Host.home(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void savedPhotoIsListedAndOpensOnItsOwn() throws Exception {
        // The editor run leaves exactly one saved PNG in the folder, the only item the grid should
        // list.
        Host.runEditor(Host.pickFromGallery(home, Host.photo("picked.png", 30, 20)));
        home.findViewById(R.id.Btn_MyCollection).performClick();
        Activity collection = Host.next(home);
        GridView grid = collection.findViewById(R.id.Grid_Layout);
        assertEquals(1, grid.getAdapter().getCount());
        // The empty-state image stays hidden while the grid has items.
        assertEquals(View.GONE, collection.findViewById(R.id.img).getVisibility());

        // Glide draws the file into its cell off the main thread.
        ImageView cell = grid.getChildAt(0).findViewById(R.id.img_show);
        // Polls up to 500 times at 20 ms, about ten seconds, and idles the main looper each time
        // so that Glide's posted result reaches the view.
        for (int i = 0; i < 500 && cell.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(cell.getDrawable());

        // The click must store the file's plain path, not a URI, under MyCOllectionUri before the
        // viewer starts.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        String path = PreferenceManager.getDefaultSharedPreferences(app).getString("MyCOllectionUri", null);
        assertTrue(new File(path).getName().endsWith("Photo.png"));
        Activity shown = Host.next(collection);
        assertTrue(shown instanceof ShowMyCollectionImageActivity);
        Drawable image = ((ImageView) shown.findViewById(R.id.editedImageView)).getDrawable();
        assertEquals(30, image.getIntrinsicWidth());
        assertEquals(20, image.getIntrinsicHeight());

        Host.tapToolbarBack(shown);
        assertTrue(shown.isFinishing());
    }

    @Test
    public void emptyCollectionShowsTheEmptyImageInsteadOfTheGrid() {
        home.findViewById(R.id.Btn_MyCollection).performClick();
        Activity collection = Host.next(home);
        assertEquals(View.VISIBLE, collection.findViewById(R.id.img).getVisibility());
        assertEquals(View.GONE, collection.findViewById(R.id.Grid_Layout).getVisibility());
    }

    @Test
    public void fileThatIsNotAnImageClosesItsScreenWithAToast() throws Exception {
        // The same folder the editor saves into, "Pictures" with "Photo beautify" appended with no
        // separator.
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "Photo beautify");
        folder.mkdirs();
        // A text file in the folder is listed like any other, so the grid has an item 0 to click.
        Files.write(new File(folder, "notes.txt").toPath(), "not an image".getBytes());
        home.findViewById(R.id.Btn_MyCollection).performClick();
        Activity collection = Host.next(home);
        ((GridView) collection.findViewById(R.id.Grid_Layout)).performItemClick(null, 0, 0);
        Activity shown = Host.next(collection);
        // The viewer fails to open the file, toasts and finishes instead of crashing.
        assertTrue(shown.isFinishing());
        assertEquals("Image could not be opened", ShadowToast.getTextOfLatestToast());
    }
}
