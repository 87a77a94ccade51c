/*
 * Robolectric tests of how WatchFaceActivity shows and acts on the face stored under the
 * WATCH_FACE preference. The tests cover three behaviours: a tap in any of three list screens
 * opens it with that face, its favourite box edits the FAVORITE_ID_LIST JSON array, and a tap on
 * the author stores AUTHOR_NAME and opens the author search. Every test reaches the preferences
 * through prefs(). Each activity is built only after the preference values it must read are
 * written.
 */
package dev.galrolor.gts_watchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bottomsheet.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WatchFaceActivityTest {
    /**
     * Initialises PrefManager with the Robolectric application before fetching the instance, so
     * any test can call it first without separate setup.
     */
    private static PrefManager prefs() {
        PrefManager.init(RuntimeEnvironment.getApplication());
        return PrefManager.getInstance();
    }

    /**
     * Writes the face JSON before building, because the tests expect the activity to show the face
     * that was saved before setup() runs.
     */
    private static WatchFaceActivity open(String face) {
        prefs().saveString("WATCH_FACE", face);
        return Robolectric.buildActivity(WatchFaceActivity.class).setup().get();
    }

    @Test
    public void showsTheFaceTappedInAnyList() throws Exception {
        long now = System.currentTimeMillis();
        TestData.useFaces(TestData.face("wf01", "ann", 3, now, true), TestData.face("wf02", "bob", 9, now, true));
        // Only wf02 is a favourite and only bob is searched, so the favourites and author lists
        // each hold wf02 alone; the assertions below expect wf02 in row 0 of all three lists.
        prefs().saveString("FAVORITE_ID_LIST", "[\"wf02\"]");
        prefs().saveString("AUTHOR_NAME", "bob");
        for (Class<? extends Activity> list : List.of(TopActivity.class, FavoriteActivity.class, SearchAuthorActivity.class)) {
            // Clearing the face first means a value left from the previous loop pass cannot
            // satisfy the checks.
            prefs().deleteValue("WATCH_FACE");
            Activity screen = Robolectric.buildActivity(list).setup().get();
            TestData.idle();
            ((RecyclerView) screen.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView.performClick();
            assertEquals(list.getName(), WatchFaceActivity.class.getName(),
                    shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            // Built without the started intent, so the title and author shown can only come from
            // what the tap stored.
            WatchFaceActivity face = Robolectric.buildActivity(WatchFaceActivity.class).setup().get();
            assertEquals("Title wf02", ((TextView) face.findViewById(R.id.watchFaceTitle)).getText().toString());
            assertEquals("bob", ((TextView) face.findViewById(R.id.watchFaceAuthor)).getText().toString());
            ImageView preview = face.findViewById(R.id.watchFaceImage);
            // The preview arrives later, so this polls up to 250 times at 20 ms apart (about 5
            // seconds), letting pending work run between tries, before requiring a drawable.
            for (int i = 0; i < 250 && preview.getDrawable() == null; i++) {
                Thread.sleep(20);
                TestData.idle();
            }
            assertNotNull(preview.getDrawable());
        }
    }

    @Test
    public void favouriteBoxAddsAndRemovesTheIdInFavoriteIdList() throws Exception {
        TestData.useFaces();
        // Starting with no stored list makes the expected JSON strings exact.
        prefs().deleteValue("FAVORITE_ID_LIST");
        CheckBox a = open("{\"id\": \"a\", \"image\": \"a.png\"}").findViewById(R.id.favoriteBox);
        assertFalse(a.isChecked());
        a.performClick();
        assertEquals("[\"a\"]", prefs().getString("FAVORITE_ID_LIST", null));
        ((CheckBox) open("{\"id\": \"b\", \"image\": \"b.png\"}").findViewById(R.id.favoriteBox)).performClick();
        assertEquals("[\"a\",\"b\"]", prefs().getString("FAVORITE_ID_LIST", null));
        // Clicking a's box again unchecks it and removes only "a", leaving ["b"].
        a.performClick();
        assertEquals("[\"b\"]", prefs().getString("FAVORITE_ID_LIST", null));
        // A fresh activity for b must read the stored list and start with its box checked.
        assertTrue(((CheckBox) open("{\"id\": \"b\", \"image\": \"b.png\"}").findViewById(R.id.favoriteBox)).isChecked());
    }

    @Test
    public void tapOnTheAuthorSavesAuthorNameAndOpensTheirFaces() throws Exception {
        TestData.useFaces();
        WatchFaceActivity face = open("{\"id\": \"a\", \"author\": \"ann\", \"image\": \"a.png\"}");
        face.findViewById(R.id.watchFaceAuthor).performClick();
        assertEquals("ann", prefs().getString("AUTHOR_NAME", null));
        assertEquals(SearchAuthorActivity.class.getName(),
                shadowOf(face).getNextStartedActivity().getComponent().getClassName());
    }
}
