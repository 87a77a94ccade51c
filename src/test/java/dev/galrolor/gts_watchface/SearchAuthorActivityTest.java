/*
 * Checks SearchAuthorActivity's grid of one author's active faces: paging by ten with a loading
 * item at the end, the sort dialog that restarts paging and stores the choice under authorSortBy,
 * the empty case, and pull-to-refresh. Each test first writes its faces and author to storage with
 * useFaces, then starts the activity and drains the looper before reading titles through
 * TestData.titles.
 */
package dev.galrolor.gts_watchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import app.bottomsheet.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchAuthorActivityTest {
    /**
     * Twelve faces of ann, "a" the oldest and most downloaded, "l" the newest; one inactive face
     * of hers and one of bob, both newer and more downloaded than all.
     */
    private static void useFaces(String author) throws Exception {
        // For ids 'a' to 'l', count is 100 - id and createDate is 1000 + id. 'a' gets count 3 and
        // createDate 1097, the most downloaded and oldest; 'l' gets 1108, the newest.
        List<String> faces = new ArrayList<>();
        for (char id = 'a'; id <= 'l'; id++) {
            faces.add(TestData.face("" + id, "ann", 100 - id, 1000 + id, true));
        }
        faces.add(TestData.face("off", "ann", 900, 2000, false));
        faces.add(TestData.face("bob", "bob", 900, 2000, true));
        TestData.useFaces(faces.toArray(new String[0]));
        // PrefManager must be initialised before saving. Deleting authorSortBy makes each test
        // start from the default order, newest first.
        PrefManager.init(RuntimeEnvironment.getApplication());
        PrefManager.getInstance().saveString("AUTHOR_NAME", author);
        PrefManager.getInstance().deleteValue("authorSortBy");
    }

    private static List<String> titles(String ids) {
        List<String> titles = new ArrayList<>();
        // For example, "lk" gives ["Title l", "Title k"].
        for (char id : ids.toCharArray()) {
            titles.add("Title " + id);
        }
        return titles;
    }

    private static SearchAuthorActivity start() {
        SearchAuthorActivity screen = Robolectric.buildActivity(SearchAuthorActivity.class).setup().get();
        TestData.idle();
        return screen;
    }

    @Test
    public void showsTenActiveFacesOfTheAuthorNewestFirstAndLoadsMoreAtTheEnd() throws Exception {
        useFaces("ann");
        RecyclerView grid = start().findViewById(R.id.recyclerView);
        assertEquals(titles("lkjihgfedc"), TestData.titles(grid));
        // Scrolling past the end appends a loading item, which binds no title and so reads as null
        // at index 10. Idling then loads the remaining two faces.
        grid.scrollBy(0, 100000);
        assertNull(TestData.titles(grid).get(10));
        TestData.idle();
        assertEquals(titles("lkjihgfedcba"), TestData.titles(grid));
    }

    @Test
    public void eachSortChoiceStartsAgainFromTheFirstPage() throws Exception {
        useFaces("ann");
        SearchAuthorActivity screen = start();
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        grid.scrollBy(0, 100000);
        TestData.idle();
        int[] choices = {R.id.downloadRadioBtn, R.id.dateRadioBtn};
        String[] shown = {"abcdefghijkl", "lkjihgfedcba"};
        for (int i = 0; i < 2; i++) {
            shadowOf(screen).clickMenuItem(R.id.app_bar_sort);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The dialog shows the current order checked: date at first, then download after the
            // first choice.
            assertTrue(((RadioButton) dialog.findViewById(choices[1 - i])).isChecked());
            dialog.findViewById(choices[i]).performClick();
            assertFalse(dialog.isShowing());
            TestData.idle();
            // Each choice shows ten faces again, from the first page: by downloads, 'a' first; by
            // date, 'l' first.
            assertEquals(titles(shown[i].substring(0, 10)), TestData.titles(grid));
            grid.scrollBy(0, 100000);
            TestData.idle();
            assertEquals(titles(shown[i]), TestData.titles(grid));
        }
        // The last choice, date, is the one persisted.
        assertEquals("createDate", PrefManager.getInstance().getString("authorSortBy", null));
    }

    @Test
    public void anAuthorWithNoFacesShowsAnEmptyList() throws Exception {
        useFaces("nobody");
        SearchAuthorActivity screen = start();
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // The progress dialog is closed even though nothing loaded.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pullToRefreshRestarts() throws Exception {
        useFaces("ann");
        // The shared helper in FavoriteActivityTest performs the pull and reports whether the
        // screen restarted.
        assertTrue(FavoriteActivityTest.pullRestarts(SearchAuthorActivity.class));
    }
}
