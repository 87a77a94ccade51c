/*
 * Robolectric tests of the bottom sheet opened from MainActivity's home button: its items start
 * screens or open links, change the theme and snow settings, and the saved values are read
 * straight from the preference file. Each test starts with one test face and GTS_FLAG saved as
 * true; the helpers open the sheet, pick an item and call TestData.idle before intents, dialogs,
 * toasts and preferences are checked.
 */
package app.bottomsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dev.galrolor.gts_watchface.FavoriteActivity;
import dev.galrolor.gts_watchface.FeedbackActivity;
import dev.galrolor.gts_watchface.MainActivity;
import dev.galrolor.gts_watchface.R;
import dev.galrolor.gts_watchface.SearchAuthorActivity;
import dev.galrolor.gts_watchface.TestData;
import dev.galrolor.gts_watchface.TopActivity;
import dev.galrolor.gts_watchface.UserAddActivity;

@RunWith(RobolectricTestRunner.class)
public class BottomSheetFragmentTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Runs before each test, so PrefManager is bound to that test's application before any screen
     * is built.
     */
    @Before
    public void start() throws Exception {
        TestData.useFaces(TestData.face("a", "Ann", 1, 1, true));
        PrefManager.init(RuntimeEnvironment.getApplication());
        PrefManager.getInstance().saveBoolean("GTS_FLAG", true);
    }

    /**
     * The default night mode is static and process-wide, so a theme applied by one test would
     * carry over to the next.
     */
    @After
    public void resetNightMode() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    private void main() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestData.idle();
        activity = controller.get();
    }

    /**
     * The home item opens the sheet; the idle call lets the fragment be added before shown() looks
     * for it.
     */
    private Menu sheet() {
        shadowOf(activity).clickMenuItem(android.R.id.home);
        TestData.idle();
        return shown();
    }

    /**
     * Searches the fragments on each call, so after a recreate it finds the restored sheet; fails
     * the test when none is attached.
     */
    private Menu shown() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BottomSheetFragment) {
                return ((NavigationView) f.getView().findViewById(R.id.navigation_view)).getMenu();
            }
        }
        throw new AssertionError("no sheet");
    }

    private void select(int id) {
        sheet().performIdentifierAction(id, 0);
        TestData.idle();
    }

    /**
     * getNextStartedActivity consumes the intent it returns, so each call sees the next one
     * started.
     */
    private String opened() {
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    /**
     * Reads from the same file PrefManager writes; String.valueOf turns an absent key into "null".
     */
    private String pref(String key) {
        return String.valueOf(RuntimeEnvironment.getApplication()
                .getSharedPreferences("gts_watchface_prefs", 0).getAll().get(key));
    }

    /**
     * dialog() requires the latest dialog to be showing.
     */
    private Dialog settings() {
        select(R.id.selectApp);
        return dialog();
    }

    private Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void settingsPreselectTheSavedThemeAndApplySavesIt() {
        main();
        Dialog settings = settings();
        // Choosing dark and cancelling must save nothing, so the reopened dialog still preselects
        // light.
        settings.findViewById(R.id.darkRadioBtn).performClick();
        settings.cancel();
        settings = settings();
        assertTrue(((RadioButton) settings.findViewById(R.id.lightRadioBtn)).isChecked());
        settings.findViewById(R.id.applySettings).performClick();
        TestData.idle();
        assertEquals("true false", pref("USER_SELECTED_METHOD") + " " + pref("NIGHT_MODE"));
        // Applying the theme already in use leaves the activity in place.
        assertSame(activity, controller.get());

        // Each pass picks the theme not saved by the step before, so its radio starts unchecked.
        for (int theme : new int[]{R.id.darkRadioBtn, R.id.lightRadioBtn}) {
            settings = settings();
            assertFalse(((RadioButton) settings.findViewById(theme)).isChecked());
            settings.findViewById(theme).performClick();
            settings.findViewById(R.id.applySettings).performClick();
            boolean dark = theme == R.id.darkRadioBtn;
            assertEquals(dark ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO,
                    AppCompatDelegate.getDefaultNightMode());
            assertEquals(String.valueOf(dark), pref("NIGHT_MODE"));
            assertFalse(settings.isShowing());
            TestData.idle();
            // The left argument is evaluated before the assignment, so the old instance is
            // compared with the recreated one, and activity is updated for the next pass.
            assertNotSame(activity, activity = controller.get());
        }
    }

    @Test
    public void anOpenSheetComesBackWithTheRecreatedScreenAndStillReachesBilling() {
        main();
        sheet();
        // The open sheet is restored with the new activity, and shown() must find it there.
        controller.recreate();
        TestData.idle();
        activity = controller.get();
        shown().performIdentifierAction(R.id.nav_ads_off, 0);
        TestData.idle();
        ShadowToast.reset();
        // The test expects the something_wrong toast after pay, as without recreation.
        dialog().findViewById(R.id.doPay).performClick();
        assertEquals(activity.getString(R.string.something_wrong), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linkItemsOpenTheirWebPages() {
        main();
        // tutorialMiFit chooses its link by the SELECT_APPLICATION value saved when the item is
        // selected.
        PrefManager.getInstance().saveString("SELECT_APPLICATION", "MI_FIT");
        select(R.id.tutorialMiFit);
        assertEquals(activity.getString(R.string.tutorial_link), opened());
        PrefManager.getInstance().saveString("SELECT_APPLICATION", "AMAZFIT");
        select(R.id.tutorialMiFit);
        assertEquals(activity.getString(R.string.tutorial_link_amazfit), opened());
        select(R.id.downgradeMiFit);
        assertEquals(activity.getString(R.string.mifit_link), opened());
        select(R.id.videoTutorial);
        assertEquals(activity.getString(R.string.tutorial_video_link), opened());
    }

    @Test
    public void linksThatNoAppOpensShowAToastAndTheStoreFallsBackToTheWeb() {
        main();
        // With checkActivities on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, so none of these links has a handler.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (int id : new int[]{R.id.tutorialMiFit, R.id.downgradeMiFit, R.id.videoTutorial}) {
            ShadowToast.reset();
            select(id);
            assertEquals(activity.getString(R.string.cant_open_link), ShadowToast.getTextOfLatestToast());
        }
        String web = "https://play.google.com/store/apps/details?id=dev.example.gts2_watchface";
        // Only the web page form resolves, so nav_gts2 has to fall back to it.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
        select(R.id.nav_gts2);
        assertEquals(web, opened());
    }

    @Test
    public void android11ItemShowsItsDialogWhoseButtonClosesIt() {
        main();
        Menu menu = sheet();
        assertFalse(menu.findItem(R.id.addWatchFace).isVisible());
        assertFalse(menu.findItem(R.id.videoTutorial).isVisible());
        assertTrue(menu.findItem(R.id.nav_android11).isVisible());
        menu.performIdentifierAction(R.id.nav_android11, 0);
        TestData.idle();
        Dialog dialog = dialog();
        dialog.findViewById(R.id.android11button).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void snowItemStopsAndRestartsTheFlakes() {
        main();
        // A non-empty w makes the loops below check at least one element.
        assertTrue(activity.snowView.w.length > 0);
        select(R.id.nav_snow_off);
        for (e.k.a.d_2 flake : activity.snowView.w) assertFalse(flake.j_4);
        assertEquals("false", pref("SNOW"));
        assertEquals(activity.getString(R.string.snow_off), ShadowToast.getTextOfLatestToast());

        activity.snowView.setVisibility(View.GONE); // as a screen started with snow off
        // Selected again, the same item sets each j_4 back to true and shows a hidden view.
        select(R.id.nav_snow_off);
        for (e.k.a.d_2 flake : activity.snowView.w) assertTrue(flake.j_4);
        assertEquals(View.VISIBLE, activity.snowView.getVisibility());
        assertEquals("true", pref("SNOW"));
        assertEquals(activity.getString(R.string.snow_on), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyScreenShowsSnowBySnowPreference() {
        Class<?>[] screens = {MainActivity.class, FavoriteActivity.class, TopActivity.class,
                SearchAuthorActivity.class, UserAddActivity.class};
        // Each screen is built after SNOW is saved, so its snowView must follow the saved value.
        for (boolean snow : new boolean[]{false, true}) {
            PrefManager.getInstance().saveBoolean("SNOW", snow);
            for (Class<?> screen : screens) {
                @SuppressWarnings("unchecked")
                Activity a = Robolectric.buildActivity((Class<Activity>) screen).setup().get();
                TestData.idle();
                assertEquals(screen + " " + snow, snow ? View.VISIBLE : View.GONE,
                        a.findViewById(R.id.snowView).getVisibility());
            }
        }
    }

    @Test
    public void otherItemsOpenTheirScreensAndTheAdsOffDialogHandsOnToBilling() {
        main();
        select(R.id.nav_ads_off);
        Dialog adsOff = dialog();
        ShadowToast.reset();
        // Pay closes the dialog and, as the test expects, shows the something_wrong toast.
        adsOff.findViewById(R.id.doPay).performClick();
        assertFalse(adsOff.isShowing());
        assertEquals(activity.getString(R.string.something_wrong), ShadowToast.getTextOfLatestToast());
        select(R.id.nav_gts2);
        // Without checkActivities the market URI opens directly.
        assertEquals("market://details?id=dev.example.gts2_watchface", opened());
        // Items and screens are paired by index; nav_all leads back to MainActivity.
        int[] items = {R.id.addWatchFace, R.id.nav_favorite, R.id.nav_feedback, R.id.nav_all};
        Class<?>[] screens = {UserAddActivity.class, FavoriteActivity.class, FeedbackActivity.class,
                MainActivity.class};
        for (int i = 0; i < items.length; i++) {
            select(items[i]);
            assertEquals(screens[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // After these selections the main screen is finishing.
        assertTrue(activity.isFinishing());
    }
}
