/*
 * Prints the screen reached after the splash as an indented tree, walking the window's decor view
 * depth first from start().
 */
package pribenia.photobeautify;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric, its host here (README: the start command); not a test. It
 * launches the manifest's launcher, lets the splash's 3 s pass, starts the screen the splash started
 * and prints that screen: the activity's name and the ids and words of its shown views.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Activity splash = Host.launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Activity screen = Host.next(splash);
        System.out.println("Screen: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // A view that is not visible is skipped along with its whole subtree, even if its children
        // are visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views with no id print no id; getResourceEntryName gives the short name, such as
        // Btn_Camera.
        String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
        String words = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Only views with an id or text are printed, and only they deepen the indent, so unnamed
        // layout wrappers add no levels; a TextView with empty text still prints its empty quotes.
        if (!id.isEmpty() || !words.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + id + words);
            indent += "  ";
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
