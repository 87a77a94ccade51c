/*
 * Checks TopActivity's three tabs, week, month and all time, which each replace the grid with the
 * fifty most downloaded active faces of their period. The tests also check that a failed read
 * shows one error toast per tab. The shown helper clicks a tab, drains the looper and reduces the
 * grid to a summary string.
 */
package dev.galrolor.gts_watchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TopActivityTest {
    private static final long DAY = 86400000L;

    /**
     * Tab 0 keeps the current tab without clicking. The result is the item count, the first two
     * titles and the last, e.g. "50 Title w51, Title w50 .. Title w02".
     */
    private static String shown(TopActivity screen, int tab) {
        if (tab != 0) {
            screen.findViewById(tab).performClick();
            TestData.idle();
        }
        List<String> titles = TestData.titles((RecyclerView) screen.findViewById(R.id.recyclerView));
        return titles.size() + " " + titles.get(0) + ", " + titles.get(1) + " .. " + titles.get(titles.size() - 1);
    }

    @Test
    public void weekAtStartMonthAndAllShowTheFiftyMostDownloadedEachReplacingTheList() throws Exception {
        long now = System.currentTimeMillis();
        List<String> faces = new ArrayList<>();
        // Face wNN has count NN and was created one day plus NN minutes ago. All 52 fall within
        // the week, with w51 the most downloaded.
        for (int i = 0; i < 52; i++) {
            faces.add(TestData.face(String.format("w%02d", i), "ann", i, now - DAY - i * 60000L, true));
        }
        faces.add(TestData.face("month", "ann", 1000, now - 20 * DAY, true));
        faces.add(TestData.face("old", "ann", 500, now - 100 * DAY, true));
        // Inactive, so it never appears despite the highest count.
        faces.add(TestData.face("off", "ann", 5000, now - DAY, false));
        TestData.useFaces(faces.toArray(new String[0]));
        TopActivity screen = Robolectric.buildActivity(TopActivity.class).setup().get();
        TestData.idle();
        // The week tab is active at start: 50 of the 52 weekly faces, w51 down to w02.
        assertEquals("50 Title w51, Title w50 .. Title w02", shown(screen, 0));
        // The month adds "month" (1000 downloads) at the top, pushing w02 out.
        assertEquals("50 Title month, Title w51 .. Title w03", shown(screen, R.id.topMonth));
        // All time also adds "old" (500 downloads), so the list ends at w04.
        assertEquals("50 Title month, Title old .. Title w04", shown(screen, R.id.topAll));
        assertEquals("50 Title w51, Title w50 .. Title w02", shown(screen, R.id.topWeek));
    }

    @Test
    public void aFailedReadShowsSomethingWrongOnEveryTab() throws Exception {
        // useFaces resets Firebase, and the property is then pointed at a path that does not
        // exist, so every read fails.
        TestData.useFaces();
        System.setProperty("firestore.data", "/nonexistent.json");
        TopActivity screen = Robolectric.buildActivity(TopActivity.class).setup().get();
        TestData.idle();
        screen.findViewById(R.id.topMonth).performClick();
        TestData.idle();
        screen.findViewById(R.id.topAll).performClick();
        TestData.idle();
        // One toast per tab: week at start, then month, then all.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(screen.getString(R.string.something_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
