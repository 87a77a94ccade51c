/*
 * Exercises MainActivity's browsing screen with face data set through TestData: start-up, paging,
 * pull-to-refresh, categories, tri-state filters, sorting and languages. Each test sets faces and
 * saves preferences first. start then builds the activity and idles until loading settles. shown
 * reads the grid titles back, while menu and click drive the option-menu dialogs. Faces from
 * face(n) order one way by date and the opposite way by downloads, so each expected title list
 * shows which sort and page a query used.
 */
package dev.galrolor.gts_watchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.asksira.dropdownview.DropDownView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;

import it.beppi.tristatetogglebutton_library.TriStateToggleButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.bottomsheet.PrefManager;
import e.j.d.q.e0.j0;
import lib.dialog.custom.CustomAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityBrowseTest {
    /**
     * Parallel to TOGGLES: the preference key at index i is set by the toggle at the same index.
     */
    private static final String[] FILTERS = {"battery", "weather", "calories", "pulse", "steps", "distance",
            "dayOfWeek", "date", "seconds", "digital", "analog", "hour_12"};
    private static final int[] TOGGLES = {R.id.batterySwich, R.id.weatherSwich, R.id.caloriesSwich,
            R.id.pulseSwich, R.id.stepsSwich, R.id.distanceSwich, R.id.dayOfWeekSwich, R.id.dateSwich,
            R.id.secondsSwich, R.id.digitalSwich, R.id.analogSwich, R.id.hour12Swich};
    /**
     * Replaced on every start, so helpers called after a second start act on the new screen.
     */
    private MainActivity activity;

    @After
    public void forgetNightMode() {
        // The default night mode is static and process-wide, so a mode set by one test would leak
        // into the next.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
    }

    /** Face fNN: the higher n, the newer and the less downloaded. */
    private static String face(int n, String... extra) {
        // f05 gets count 95 and createDate 1005, so newest first runs by descending n and most
        // downloaded first by ascending n. Extra JSON fields such as tags or flags are passed on
        // to TestData.face.
        return TestData.face(String.format("f%02d", n), "a", 100 - n, 1000 + n, true, extra);
    }

    private static String[] faces(int from, int to) {
        List<String> faces = new ArrayList<>();
        for (int n = from; n <= to; n++) faces.add(face(n));
        return faces.toArray(new String[0]);
    }

    private static List<String> titles(int from, int to) {
        List<String> titles = new ArrayList<>();
        int step = from <= to ? 1 : -1;
        // Inclusive in either direction: titles(25, 6) lists f25 down to f06, twenty titles, which
        // is one page.
        for (int n = from; n != to + step; n += step) titles.add(String.format("Title f%02d", n));
        return titles;
    }

    private static PrefManager prefs() {
        PrefManager.init(RuntimeEnvironment.getApplication());
        // Initialises PrefManager before any read or write and sets GTS_FLAG on every call, so
        // each started screen sees it set.
        PrefManager.getInstance().saveBoolean("GTS_FLAG", true);
        return PrefManager.getInstance();
    }

    private static String pref(String key) {
        return PrefManager.getInstance().getString(key, null);
    }

    private void start() {
        prefs();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestData.idle();
    }

    private RecyclerView grid() {
        return activity.findViewById(R.id.recyclerView);
    }

    private List<String> shown() {
        return TestData.titles(grid());
    }

    private Dialog menu(int id) {
        // The dialog opened by the menu item is taken to be the latest one shown.
        shadowOf(activity).clickMenuItem(id);
        return ShadowDialog.getLatestDialog();
    }

    private static void click(Dialog dialog, int... ids) {
        for (int id : ids) {
            dialog.findViewById(id).performClick();
            // Idles after each click, so a reload one click triggers completes before the next
            // click.
            TestData.idle();
        }
    }

    private void scrollToEnd() {
        // The tests expect reaching the last position to load the next page.
        grid().scrollToPosition(grid().getAdapter().getItemCount() - 1);
        TestData.idle();
    }

    private boolean noneShown() {
        return activity.findViewById(R.id.label02).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.noneImg).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.label03).getVisibility() == View.VISIBLE
                && grid().getVisibility() == View.GONE;
    }

    @Test
    public void startAppliesNightModeSignsInAnonymouslyAndLoads() throws Exception {
        TestData.useFaces(face(1), face(2));
        prefs().saveBoolean("NIGHT_MODE", true);
        start();
        assertEquals(Configuration.UI_MODE_NIGHT_YES,
                activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        assertTrue(FirebaseAuth.getInstance().f.isAnonymous());
        assertEquals(titles(2, 1), shown());
        // The first dialog shown is the loading dialog; it must be closed once faces have arrived.
        Dialog loading = ShadowDialog.getShownDialogs().get(0);
        assertTrue(loading instanceof CustomAlertDialog);
        assertFalse(loading.isShowing());
    }

    @Test
    public void signedInUserLoadsAtOnceBehindTheLoadingDialog() throws Exception {
        TestData.useFaces(face(1));
        prefs().saveBoolean("NIGHT_MODE", false);
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        // Placed before create; assertSame below checks that start-up left this same object in
        // place.
        j0 user = new j0(false);
        FirebaseAuth.getInstance().f = user;
        // Only created at first, so the loading dialog can be seen up before start and resume let
        // the load finish.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        activity = controller.get();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, grid().getAdapter().getItemCount());
        controller.start().resume().visible();
        TestData.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Configuration.UI_MODE_NIGHT_NO,
                activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        assertSame(user, FirebaseAuth.getInstance().f);
        assertEquals(titles(1, 1), shown());
    }

    @Test
    public void browseShowsActiveFacesNewestFirstTwentyAPageThenTheNextAtTheEnd() throws Exception {
        List<String> data = new ArrayList<>(Arrays.asList(faces(1, 25)));
        // An inactive face with createDate 5000, newer than all the rest, must never appear.
        data.add(TestData.face("off", "a", 0, 5000, false));
        TestData.useFaces(data.toArray(new String[0]));
        start();
        // First page: the twenty newest active faces, f25 to f06.
        assertEquals(titles(25, 6), shown());
        scrollToEnd();
        // The first scroll adds the remaining five, f05 to f01.
        assertEquals(titles(25, 1), shown());
        scrollToEnd();
        // The second scroll adds nothing.
        assertEquals(titles(25, 1), shown());
    }

    @Test
    public void noFaceShowsTheEmptyViewsAndAFailedReadSaysSo() throws Exception {
        TestData.useFaces(TestData.face("off", "a", 0, 5000, false));
        start();
        assertTrue(noneShown());
        TestData.useFaces(face(1));
        // The next start reads from a path with no file, so the load fails: a toast, a closed
        // loading dialog and an empty grid.
        System.setProperty("firestore.data", "/nonexistent.json");
        start();
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, grid().getAdapter().getItemCount());
    }

    @Test
    public void pullToRefreshReloadsFromTheFirstPage() throws Exception {
        TestData.useFaces(faces(1, 25));
        start();
        scrollToEnd();
        grid().scrollToPosition(0);
        TestData.idle();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefreshLayout);
        // setRefreshing(true) alone does not call the listener, so the private mListener field is
        // read and called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        TestData.idle();
        // Only the first page again, f25 to f06, although two pages were loaded before.
        assertEquals(titles(25, 6), shown());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void categoryKeepsFacesWithItsTagResetsFiltersAndAllCategoriesDropsIt() throws Exception {
        TestData.useFaces(face(1, "\"tagArray\": [\"SPACE\"]", "\"battery\": true"),
                face(2, "\"tagArray\": [\"GAMES\", \"SPACE\"]"), face(3, "\"battery\": true"),
                face(4, "\"tagArray\": [\"GAMES\"]"));
        // With these two preferences as saved, start keeps the saved battery=on filter instead of
        // resetting it.
        prefs().saveString("clear_filters", "off");
        prefs().saveBoolean("need_clear_filter_160", false);
        prefs().saveString("battery", "on");
        start();
        // With battery on, only f3 and f1 carry the flag, newest first.
        assertEquals(Arrays.asList(3, 1), numbers());
        choose("Space");
        assertEquals("SPACE", pref("CATEGORY_NAME"));
        // Choosing a category puts the battery filter back to mid, so f2 shows although it lacks
        // the flag.
        assertEquals("mid", pref("battery"));
        assertEquals(titles(2, 1), shown());
        choose("All categories");
        assertEquals("ALL_CATEGORY", pref("CATEGORY_NAME"));
        assertEquals(titles(4, 1), shown());
    }

    private void choose(String category) {
        DropDownView dropDown = activity.findViewById(R.id.dropdownview);
        dropDown.getFilterTextView().performClick();
        for (TextView item : categories()) {
            if (item.getText().toString().equals(category)) item.performClick();
        }
        TestData.idle();
    }

    private List<TextView> categories() {
        // The dropdown's second child is read as the entry list, and each child is cast to
        // TextView, so a non-text child would throw ClassCastException.
        ViewGroup list = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.dropdownview)).getChildAt(1);
        List<TextView> items = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) items.add((TextView) list.getChildAt(i));
        return items;
    }

    @Test
    public void categoryListHasAllAndNewYearFirstThenTheRestSortedEachWithItsKey() throws Exception {
        TestData.useFaces(face(1));
        start();
        List<String> chosen = new ArrayList<>();
        for (TextView item : categories()) {
            choose(item.getText().toString());
            chosen.add(item.getText() + "=" + pref("CATEGORY_NAME"));
        }
        assertEquals(Arrays.asList("All categories=ALL_CATEGORY", "New Year=NEW_YEAR",
                "Abstraction=ABSTRACTION", "Animals=ANIMALS", "Animation=ANIMATION", "Anime=ANIME",
                "Apple style=APPLE", "Big numbers=BIG_NUMBERS", "Brands=BRANDS", "Cars and bikes=AUTO_MOTO",
                "For kids=CHILDISH", "Games=GAMES", "Holidays=HOLIDAYS", "Lovely=LOVELY", "Military=MILITARY",
                "Movies=MOVIES", "Nature=NATURE", "Other=OTHER", "Simple=SIMPLE", "Space=SPACE",
                "Sports=SPORTS", "Technologies=TECHNOLOGIES"), chosen);
        // The last entry chosen in the loop is Technologies, a tag f1 lacks, hence the empty
        // views.
        assertTrue(noneShown());
        choose("All categories");
        assertEquals(titles(1, 1), shown());
        assertFalse(noneShown());
    }

    /** Filter i starts as on, off or mid by i % 3; a tap moves on to off, off to mid, mid to on. */
    @Test
    public void filtersStartFromSavedValuesAndAcceptSavesEachAndFiltersOnThem() throws Exception {
        // start[i % 3] is the state saved for filter i and tapped[i % 3] the state one tap later.
        // For example, filter 4 saves off and expects mid.
        String[] start = {"on", "off", "mid"};
        String[] tapped = {"off", "mid", "on"};
        List<String> data = new ArrayList<>();
        // s matches every saved state and e every tapped state. An x face is added only where the
        // tapped state is not mid, since flipping a field that a mid filter ignores would exclude
        // nothing. Each x face matches all filters but k, so any filter not applied would let it
        // show.
        data.add(filterFace("s", start, -1));
        data.add(filterFace("e", tapped, -1));
        for (int k = 0; k < FILTERS.length; k++) {
            if (k % 3 != 1) data.add(filterFace("x" + k, tapped, k));
        }
        TestData.useFaces(data.toArray(new String[0]));
        prefs().saveString("clear_filters", "off");
        prefs().saveBoolean("need_clear_filter_160", false);
        for (int i = 0; i < FILTERS.length; i++) prefs().saveString(FILTERS[i], start[i % 3]);
        start();
        assertEquals(Arrays.asList("Title s"), shown());
        Dialog dialog = menu(R.id.app_bar_search);
        for (int i = 0; i < TOGGLES.length; i++) {
            TriStateToggleButton toggle = dialog.findViewById(TOGGLES[i]);
            // The toggle status prints as on, off or mid, the same strings as the saved values.
            assertEquals(FILTERS[i], start[i % 3], String.valueOf(toggle.getToggleStatus()));
        }
        click(dialog, TOGGLES);
        click(dialog, R.id.acceptFilterBtn);
        for (int i = 0; i < FILTERS.length; i++) assertEquals(FILTERS[i], tapped[i % 3], pref(FILTERS[i]));
        assertEquals(Arrays.asList("Title e"), shown());
    }

    /** A face matching these states (true where mid), the field at flip (if any) the other way. */
    private static String filterFace(String id, String[] states, int flip) {
        String[] fields = new String[FILTERS.length];
        for (int i = 0; i < FILTERS.length; i++) {
            // A field is true unless its state is off, and the XOR inverts it at index flip. With
            // tapped states and flip 2, calories is written false although its on state needs
            // true.
            fields[i] = "\"" + FILTERS[i] + "\": " + (!states[i % 3].equals("off") ^ i == flip);
        }
        return TestData.face(id, "a", 1, 1, true, fields);
    }

    @Test
    public void acceptAllResetsToMidAndClearToggleDecidesWhetherTheNextStartResets() throws Exception {
        TestData.useFaces(face(1, "\"battery\": true"), face(2, "\"battery\": false"));
        start();
        Dialog dialog = menu(R.id.app_bar_search);
        // One tap moves battery from mid to on, and one tap on clearSwich turns clear_filters off,
        // so the on filter survives the next start.
        click(dialog, R.id.batterySwich, R.id.clearSwich, R.id.acceptFilterBtn);
        assertEquals("off", pref("clear_filters"));
        start();
        assertEquals("on", pref("battery"));
        assertEquals(titles(1, 1), shown());
        click(menu(R.id.app_bar_search), R.id.acceptAllFilterBtn);
        for (String filter : FILTERS) assertEquals(filter, "mid", pref(filter));
        assertEquals(titles(2, 1), shown());
        // Two taps on clearSwich leave clear_filters on, so the next start resets battery to mid
        // and both faces show again.
        click(menu(R.id.app_bar_search), R.id.batterySwich, R.id.clearSwich, R.id.clearSwich, R.id.acceptFilterBtn);
        assertEquals("on", pref("clear_filters"));
        assertEquals(titles(1, 1), shown());
        start();
        assertEquals("mid", pref("battery"));
        assertEquals(titles(2, 1), shown());
    }

    @Test
    public void sortByDownloadsReloadsMostDownloadedFirst() throws Exception {
        TestData.useFaces(faces(1, 25));
        start();
        // Choosing downloads saves count and reloads the first page of the twenty most downloaded,
        // f01 to f20.
        click(menu(R.id.app_bar_sort), R.id.downloadRadioBtn);
        assertEquals("count", pref("sortBy"));
        assertEquals(titles(1, 20), shown());
    }

    @Test
    public void sortDialogShowsTheChoiceNextPagesFollowItAndDateSortsBack() throws Exception {
        TestData.useFaces(faces(1, 25));
        start();
        assertTrue(((RadioButton) menu(R.id.app_bar_sort).findViewById(R.id.dateRadioBtn)).isChecked());
        click(ShadowDialog.getLatestDialog(), R.id.downloadRadioBtn);
        scrollToEnd();
        // The next page keeps download order, giving f01 through f25.
        assertEquals(titles(1, 25), shown());
        Dialog dialog = menu(R.id.app_bar_sort);
        assertTrue(((RadioButton) dialog.findViewById(R.id.downloadRadioBtn)).isChecked());
        click(dialog, R.id.dateRadioBtn);
        assertEquals("createDate", pref("sortBy"));
        // Switching back to date reloads from the first page, f25 to f06.
        assertEquals(titles(25, 6), shown());
    }

    /**
     * JSON fields that mark a face's languages.
     */
    private static final String EN = "\"english\": true", DE = "\"deutsch\": true", FR = "\"french\": true";

    @Test
    public void twoLanguagesRunBothQueriesAndMergeThemWithoutRepeats() throws Exception {
        TestData.useFaces(face(1, DE), face(2, FR, DE), face(3, EN), face(4, FR), face(5));
        start();
        Dialog dialog = menu(R.id.app_bar_language);
        assertTrue(((CheckBox) dialog.findViewById(R.id.allLanguageRadioBtn)).isChecked());
        click(dialog, R.id.englishRadioBtn, R.id.deutschRadioBtn, R.id.frenchRadioBtn);
        // After English, Deutsch and French are tapped, English is no longer ticked, so Deutsch
        // and French are the pair accepted.
        assertFalse(((CheckBox) dialog.findViewById(R.id.englishRadioBtn)).isChecked());
        assertFalse(((CheckBox) dialog.findViewById(R.id.allLanguageRadioBtn)).isChecked());
        click(dialog, R.id.acceptLanguageBtn);
        // Faces with Deutsch or French, newest first and each once: f4, f2 (both flags) and f1. f3
        // is English only and f5 has no language.
        assertEquals(Arrays.asList(4, 2, 1), numbers());
    }

    private List<Integer> numbers() {
        List<Integer> numbers = new ArrayList<>();
        // Titles read "Title fNN", so substring(7) leaves NN; "Title f03" gives 3.
        for (String title : shown()) numbers.add(Integer.parseInt(title.substring(7)));
        return numbers;
    }

    @Test
    public void oneLanguageFiltersOnItsFlagTheLastTappedStaysAndAllDropsTheFilter() throws Exception {
        TestData.useFaces(face(1, DE), face(2, EN), face(3, EN, DE), face(4));
        start();
        Dialog dialog = menu(R.id.app_bar_language);
        // A second tap on the same box leaves it ticked.
        click(dialog, R.id.englishRadioBtn, R.id.englishRadioBtn);
        assertTrue(((CheckBox) dialog.findViewById(R.id.englishRadioBtn)).isChecked());
        click(dialog, R.id.acceptLanguageBtn);
        // English only: f3 and f2, newest first.
        assertEquals(Arrays.asList(3, 2), numbers());
        click(menu(R.id.app_bar_language), R.id.allLanguageRadioBtn, R.id.acceptLanguageBtn);
        // All languages drops the language filter, so all four show.
        assertEquals(Arrays.asList(4, 3, 2, 1), numbers());
    }

    @Test
    public void twoLanguagesPageOnInTheSortOrderAndShowTheEmptyViewsWhenNeitherHasFaces() throws Exception {
        List<String> data = new ArrayList<>();
        // f01 to f22 carry Deutsch and f23 to f25 French.
        for (int n = 1; n <= 25; n++) data.add(face(n, n <= 22 ? DE : FR));
        TestData.useFaces(data.toArray(new String[0]));
        start();
        click(menu(R.id.app_bar_sort), R.id.downloadRadioBtn);
        click(menu(R.id.app_bar_language), R.id.deutschRadioBtn, R.id.frenchRadioBtn, R.id.acceptLanguageBtn);
        // By downloads, the Deutsch query gives its first twenty, f01 to f20, and the French
        // query's three, f23 to f25, follow them.
        List<String> firstPage = titles(1, 20);
        firstPage.addAll(titles(23, 25));
        assertEquals(firstPage, shown());
        scrollToEnd();
        // The next page brings f21 and f22, which land in download order, giving f01 to f25.
        assertEquals(titles(1, 25), shown());
        // Polish and Spanish match no face, so the empty views show.
        click(menu(R.id.app_bar_language), R.id.polishRadioBtn, R.id.spanishRadioBtn, R.id.acceptLanguageBtn);
        assertTrue(noneShown());
    }
}
