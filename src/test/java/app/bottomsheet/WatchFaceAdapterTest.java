/*
 * Checks that the watch-face adapter's sortList places each incoming face by the saved sortBy
 * preference and removes the loading item added first. The helper builds faces from short strings
 * and feeds them in one at a time. It then binds the adapter to a two-column grid so the shown
 * titles can be read back.
 */
package app.bottomsheet;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dev.galrolor.gts_watchface.R;
import dev.galrolor.gts_watchface.TestData;

@RunWith(RobolectricTestRunner.class)
public class WatchFaceAdapterTest {
    /** The titles after a loading item and then faces "id count createDate" came in by sortList. */
    private static String sorted(String sortBy, String... faces) {
        // PrefManager is initialised before getInstance is used. The sortBy saved here is the key
        // the test expects sortList to order by.
        PrefManager.init(RuntimeEnvironment.getApplication());
        PrefManager.getInstance().saveString("sortBy", sortBy);
        WatchFaceAdapter adapter = new WatchFaceAdapter();
        adapter.showLoading();
        for (String face : faces) {
            // Each string splits on spaces into id (also used as the title), count and createDate,
            // so "b 5 3" means count 5 and createDate 3.
            String[] f = face.split(" ");
            adapter.sortList(new Gson().fromJson("{\"id\": \"" + f[0] + "\", \"title\": \"" + f[0] + "\", \"image\": \"x\", \"count\": "
                    + f[1] + ", \"createDate\": " + f[2] + "}", WatchFace.class));
        }
        RecyclerView grid = new RecyclerView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme_Main));
        grid.setLayoutManager(new GridLayoutManager(grid.getContext(), 2));
        grid.setAdapter(adapter);
        return String.join(" ", TestData.titles(grid));
    }

    @Test
    public void sortListKeepsTheSortByOrderAndDropsTheLoadingItem() {
        // By count, descending: c 9, then b and d tied at 5 (b added first), then a 1. By
        // createDate: a 4, b 3, d 2, c 1.
        assertEquals("c b d a", sorted("count", "a 1 4", "b 5 3", "c 9 1", "d 5 2"));
        assertEquals("a b d c", sorted("createDate", "a 1 4", "b 5 3", "c 9 1", "d 5 2"));
    }
}
