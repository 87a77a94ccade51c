/*
 * Drives FavoriteActivity under Robolectric with face data set through TestData and a JSON id list
 * saved under FAVORITE_ID_LIST. The list is saved before the activity is built, and the looper is
 * then idled so loading finishes. Each test then checks the grid titles, the rewritten preference,
 * a restart or the empty-state views. pullRestarts takes any activity type and is package-visible,
 * so the same drag gesture can be run against other screens.
 */
package dev.galrolor.gts_watchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.bottomsheet.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowView;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FavoriteActivityTest {
    /**
     * Read once when the class loads, so every face here shares one creation time and that time
     * cannot decide their order.
     */
    private static final long NOW = System.currentTimeMillis();

    private static void save(String favoriteIdList) {
        // PrefManager must be initialised before getInstance; this is safe to repeat on every
        // call.
        PrefManager.init(RuntimeEnvironment.getApplication());
        PrefManager.getInstance().saveString("FAVORITE_ID_LIST", favoriteIdList);
    }

    private static FavoriteActivity start(String favoriteIdList) {
        save(favoriteIdList);
        // setup drives the activity through to resumed and visible, and idle then lets queued
        // loading finish before views are read.
        FavoriteActivity screen = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        TestData.idle();
        return screen;
    }

    /**
     * Starts the screen, pulls its list down as a finger does and tells whether it restarted.
     * The spinner reaches its listener only when views are really drawn.
     */
    static boolean pullRestarts(Class<? extends Activity> type) {
        // The draw-traversal flag is global to Robolectric, so the finally block turns it off
        // again for later tests.
        ShadowView.setUseRealDrawTraversals(true);
        try {
            Activity screen = Robolectric.buildActivity(type).setup().get();
            TestData.idle();
            View layout = screen.findViewById(R.id.swipeRefreshLayout);
            long t = SystemClock.uptimeMillis();
            // Sends 31 events at x 100: a press at y 10, moves every 20 px and a release at y 610,
            // each with event time t plus y. That makes a 600 px downward drag.
            for (int y = 0; y <= 600; y += 20) {
                int action = y == 0 ? MotionEvent.ACTION_DOWN : y == 600 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, action, 100, 10 + y, 0));
            }
            // Two seconds of simulated time let the drag's animation and the refresh callback run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // A restart counts only when the screen is finishing and the next activity started is
            // of the same class.
            return screen.isFinishing() && type.getName().equals(
                    shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        } finally {
            ShadowView.setUseRealDrawTraversals(false);
        }
    }

    @Test
    public void showsTheSavedFacesLastAddedFirstWithoutInactiveOnes() throws Exception {
        TestData.useFaces(TestData.face("a", "ann", 1, NOW, true), TestData.face("b", "ann", 1, NOW, false),
                TestData.face("c", "ann", 1, NOW, true), TestData.face("d", "ann", 1, NOW, true));
        FavoriteActivity screen = start("[\"a\",\"b\",\"c\",\"d\"]");
        // b is inactive and dropped; the rest show in reverse of the saved order, d then c then a.
        assertEquals(List.of("Title d", "Title c", "Title a"), TestData.titles(screen.findViewById(R.id.recyclerView)));
    }

    @Test
    public void idsWhoseFacesAreGoneAreDroppedAndTheScreenRestartsOnce() throws Exception {
        TestData.useFaces(TestData.face("a", "ann", 1, NOW, true));
        FavoriteActivity screen = start("[\"gone\",\"a\",\"lost\"]");
        // Only the id whose face exists is written back.
        assertEquals("[\"a\"]", PrefManager.getInstance().getString("FAVORITE_ID_LIST", null));
        assertEquals(FavoriteActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity consumes each intent, so a null here proves exactly one restart
        // was started.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void noFavouritesShowTheEmptyViews() throws Exception {
        TestData.useFaces(TestData.face("a", "ann", 1, NOW, true));
        // A missing preference and an empty JSON array must both count as no favourites.
        for (String none : new String[] {null, "[]"}) {
            FavoriteActivity screen = start(none);
            for (int id : new int[] {R.id.label02, R.id.noneImg, R.id.label03}) {
                assertEquals(none, View.VISIBLE, screen.findViewById(id).getVisibility());
            }
            assertEquals(View.GONE, screen.findViewById(R.id.recyclerView).getVisibility());
        }
    }

    @Test
    public void pullToRefreshRestarts() throws Exception {
        TestData.useFaces(TestData.face("a", "ann", 1, NOW, true));
        // Only saves the list, because pullRestarts builds the activity itself.
        save("[\"a\"]");
        assertTrue(pullRestarts(FavoriteActivity.class));
    }

    @Test
    public void roundButtonGoesBack() throws Exception {
        TestData.useFaces();
        // With no faces and no saved list, the button must still finish the screen.
        FavoriteActivity screen = start(null);
        screen.findViewById(R.id.fabBtn).performClick();
        assertTrue(screen.isFinishing());
    }
}
