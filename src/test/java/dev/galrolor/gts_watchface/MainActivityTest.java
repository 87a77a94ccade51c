/*
 * Drives MainActivity under Robolectric and checks what it leaves behind: started intents, toasts,
 * dialogs, bottom-bar menu state and SharedPreferences. Each test resets the AppRate singleton and
 * loads three faces in setUp, seeds preferences, then calls start(), which also drains the main
 * looper so asynchronous loads have finished before any assertion. Most tests call noPromotion
 * first, which keeps the promotion dialog from opening at start. started() pops the recorded
 * intents, so calling it just before an action discards older ones. config() points remote config
 * at a JSON file through a system property, and tearDown clears that property.
 */
package dev.galrolor.gts_watchface;

import static dev.galrolor.gts_watchface.TestData.face;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.firebase.FirebaseApp;
import com.vorlonsoft.android.rate.AppRate;
import com.vorlonsoft.android.rate.StoreType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.bottomsheet.BottomSheetFragment;
import app.bottomsheet.PrefManager;
import app.bottomsheet.WatchFace;
import e.j.d.g0.o_2;
import e.j.d.g0.q.m_2;

/**
 * MainActivity's shared links, remote config, ads and purchase, promotion dialog, rating prompt
 * and menu, on the stand-ins' data.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The exact toast text the failure paths are expected to show, compared literally.
     */
    private static final String WRONG = "Something went wrong";
    /**
     * One day in milliseconds, used to back-date the rating prompt's install date and remind time.
     */
    private static final long DAY = TimeUnit.DAYS.toMillis(1);

    /**
     * The AppRate singleton is static and outlives the Robolectric application, so it is nulled by
     * reflection and each test's first start configures it afresh. Two of the three faces share
     * the author Ann.
     */
    @Before
    public void setUp() throws Exception {
        Field singleton = AppRate.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestData.useFaces(face("wf1", "Ann", 5, 100, true), face("wf2", "Bob", 9, 200, true),
                face("wf3", "Ann", 1, 300, true));
    }

    /**
     * System properties are JVM-wide, so a config file set by one test would otherwise reach the
     * next. firestore.data needs no clearing here because TestData.useFaces sets it again in every
     * setUp.
     */
    @After
    public void tearDown() {
        System.clearProperty("remoteconfig.data");
    }

    /**
     * Robolectric gives each test a new application, so these files start empty in every test.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The preferences file where the activity keeps flags such as first_start, GTS_FLAG,
     * PAY_STATUS, PAY_MONEY and AD_INDEX_REMOTE.
     */
    private static SharedPreferences prefs() {
        return prefs("gts_watchface_prefs");
    }

    /**
     * GTS_FLAG set to true stops the promotion dialog at start, as
     * promotionOpensStoreOrWebPageAndItsBoxSetsTheFlag shows when it clears the flag.
     */
    private static void noPromotion() {
        prefs().edit().putBoolean("GTS_FLAG", true).commit();
    }

    /**
     * setup() runs create, start and resume. idle() then runs the callbacks posted to the main
     * looper, so face reads and remote config are done when this returns. A null intent starts the
     * activity without a link.
     */
    private static MainActivity start(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        TestData.idle();
        return activity;
    }

    private static MainActivity start() {
        return start(null);
    }

    /**
     * The last path segment is the face id the activity looks up, e.g. "wf2".
     */
    private static Intent link(String id) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://watchfaces.example/wf/" + id));
    }

    /** Classes (or data, when no class) of the activities started since the last call. */
    private static List<String> started(Activity activity) {
        List<String> started = new ArrayList<>();
        // getNextStartedActivity hands back the newest intent first, so each one is inserted at
        // the front to restore start order. For example, opening Top and then Favorite yields
        // [Top, Favorite].
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            started.add(0, i.getComponent() != null ? i.getComponent().getClassName() : i.getDataString());
        }
        return started;
    }

    /**
     * Runs the bottom bar's menu action as a tap would, then drains the looper so any dialog or
     * activity it opens is already in place.
     */
    private static void select(MainActivity activity, int item) {
        bar(activity).getMenu().performIdentifierAction(item, 0);
        TestData.idle();
    }

    private static BottomAppBar bar(MainActivity activity) {
        return activity.findViewById(R.id.bottom_app_bar);
    }

    /** The latest shown dialog holding this view. */
    private static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searching from the end returns the dialog of the latest start when several starts have
        // shown the same layout. Returns null when no shown dialog contains the view.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).findViewById(id) != null) return shown.get(i);
        }
        return null;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * The temp file is deleted when the JVM exits, and the property stays set until tearDown.
     */
    private static void config(String json) throws Exception {
        File file = File.createTempFile("config", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("remoteconfig.data", file.getPath());
    }

    @Test
    public void sharedLinkOpensThatFace() {
        // first_start set to 1 lets the link be handled. Without it the link is ignored, as the
        // next test shows.
        prefs().edit().putInt("first_start", 1).commit();
        noPromotion();
        MainActivity activity = start(link("wf2"));
        assertEquals(Arrays.asList(WatchFaceActivity.class.getName()), started(activity));
        // The face is passed on through PrefManager under WATCH_FACE. Its title comes from
        // TestData.face, which builds it as "Title " plus the id.
        assertEquals("Title wf2", PrefManager.getInstance().getObject("WATCH_FACE", WatchFace.class).getTitle());
    }

    @Test
    public void sharedLinkIgnoredAtFirstStartUnknownFaceOpensNothingFailedReadCloses() {
        noPromotion();
        MainActivity activity = start(link("wf2"));
        assertEquals(Arrays.asList(), started(activity));
        // An id with no matching face starts nothing and leaves the activity open.
        activity = start(link("nope"));
        assertEquals(Arrays.asList(), started(activity));
        assertFalse(activity.isFinishing());
        // With a path that does not exist, every later read of face data fails.
        System.setProperty("firestore.data", "/nonexistent.json");
        int toasts = ShadowToast.shownToastCount();
        start(null);
        int gridToasts = ShadowToast.shownToastCount() - toasts;
        activity = start(link("wf2"));
        // The plain start measures how many toasts the failed grid load shows. The linked start
        // repeats those and adds one for the failed face lookup. With one grid toast, for example,
        // the total is toasts + 2 + 1.
        assertEquals(toasts + 2 * gridToasts + 1, ShadowToast.shownToastCount());
        assertEquals(WRONG, ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void remoteConfigSavesFetchedAdIndex() throws Exception {
        config("{\"ad_index_gts\": 7}");
        noPromotion();
        start();
        // The fetched value is stored as a long under AD_INDEX_REMOTE. The -1 default would show
        // that nothing was written.
        assertEquals(7L, prefs().getLong("AD_INDEX_REMOTE", -1));
    }

    @Test
    public void remoteConfigFallsBackToXmlDefaultAndKeepsOldValueWhenFetchFails() throws Exception {
        config("{}");
        noPromotion();
        start();
        // With no key in the fetched data, the saved value is 0. The next assertion checks that
        // o_2 and m_2 also yield 0 for ad_index_gts.
        assertEquals(0L, prefs().getLong("AD_INDEX_REMOTE", -1));
        assertEquals(Long.valueOf(0), m_2.b(FirebaseApp.getInstance().get(o_2.class).c().f, "ad_index_gts"));
        prefs().edit().putLong("AD_INDEX_REMOTE", 5).commit();
        config("not json");
        // Without a new Firebase app, the next start would not fetch from the unparsable file. The
        // failed fetch must then leave the stored 5 untouched.
        FirebaseApp.clearInstancesForTest();
        start();
        assertEquals(5L, prefs().getLong("AD_INDEX_REMOTE", -1));
    }

    @Test
    public void unpaidRequestsBannerAndShowsItOnceLoaded() {
        noPromotion();
        MainActivity activity = start();
        ViewGroup box = activity.findViewById(R.id.adContainerView);
        assertEquals(View.VISIBLE, box.getVisibility());
        // The banner sits as the first child of an inner group inside the container, and its text
        // is "Ad".
        assertEquals("Ad", ((TextView) ((ViewGroup) box.getChildAt(0)).getChildAt(0)).getText().toString());
        assertTrue(bar(activity).getMenu().findItem(R.id.app_bar_pay).isVisible());
    }

    @Test
    public void payingWithoutStoreEndsUnpaid() {
        noPromotion();
        MainActivity activity = start();
        select(activity, R.id.app_bar_pay);
        Dialog dialog = dialogWith(R.id.doPay);
        // With nothing stored under PAY_MONEY, the dialog shows "$1" as the price.
        assertEquals("$1 / forever", text(dialog, R.id.priceLabel));
        assertEquals(activity.getString(R.string.turn_off_ads_text), text(dialog, R.id.textView13));
        dialog.findViewById(R.id.doPay).performClick();
        TestData.idle();
        // Without a billing store, the purchase ends at once: the dialog closes, the error toast
        // shows and PAY_STATUS stays false.
        assertFalse(dialog.isShowing());
        assertEquals(WRONG, ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().getBoolean("PAY_STATUS", false));
    }

    @Test
    public void paidStatusShowsPriceAndThanksRequestsNoBannerHidesPayItem() {
        noPromotion();
        MainActivity activity = start();
        // The activity is already running, so these values only reach the pay dialog, which reads
        // them when it opens. The second start reads them at creation.
        prefs().edit().putBoolean("PAY_STATUS", true).putString("PAY_MONEY", "€2.49").commit();
        select(activity, R.id.app_bar_pay);
        Dialog dialog = dialogWith(R.id.doPay);
        assertEquals("€2.49 / forever", text(dialog, R.id.priceLabel));
        assertEquals(activity.getString(R.string.turn_off_ads_text3), text(dialog, R.id.textView13));
        assertFalse(dialog.findViewById(R.id.doPay).isEnabled());
        activity = start();
        ViewGroup box = activity.findViewById(R.id.adContainerView);
        // When paid, the container is hidden and its inner group holds no banner.
        assertEquals(View.GONE, box.getVisibility());
        assertEquals(0, ((ViewGroup) box.getChildAt(0)).getChildCount());
        assertFalse(bar(activity).getMenu().findItem(R.id.app_bar_pay).isVisible());
        assertTrue(prefs().getBoolean("PAY_STATUS", false));
    }

    @Test
    public void promotionAtStartClosesOnLater() {
        start();
        // No noPromotion here, so the promotion dialog opens at start.
        Dialog dialog = dialogWith(R.id.gts2_button);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.gts2_button).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void promotionOpensStoreOrWebPageAndItsBoxSetsTheFlag() {
        MainActivity activity = start();
        // Discards the intents from start, so only the button's intents are collected below.
        started(activity);
        Dialog dialog = dialogWith(R.id.gts2_button2);
        dialog.findViewById(R.id.gts2_button2).performClick();
        assertEquals(Arrays.asList("market://details?id=dev.example.gts2_watchface"), started(activity));
        String web = "https://play.google.com/store/apps/details?id=dev.example.gts2_watchface";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web URL gets a resolver. With checkActivities on, Robolectric throws
        // ActivityNotFoundException for intents nothing resolves, so the market link fails and the
        // web page is started instead.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(activity.getApplication()).checkActivities(true);
        dialog.findViewById(R.id.gts2_button2).performClick();
        assertEquals(Arrays.asList(web), started(activity));
        // Turned off again so later starts in this test are not checked against registered
        // resolvers.
        shadowOf(activity.getApplication()).checkActivities(false);

        CheckBox box = dialog.findViewById(R.id.GTS2checkBox);
        // The box shows checked with GTS_FLAG true, and unchecking it writes false at once.
        assertTrue(box.isChecked() && prefs().getBoolean("GTS_FLAG", false));
        box.performClick();
        assertFalse(prefs().getBoolean("GTS_FLAG", true));
        start();
        Dialog again = dialogWith(R.id.GTS2checkBox);
        // With the flag cleared, the next start shows a new promotion dialog. The start after that
        // adds none, so the latest holder of the box is still that dialog.
        assertNotEquals(dialog, again);
        assertTrue(again.isShowing());
        start();
        assertEquals(again, dialogWith(R.id.GTS2checkBox));
    }

    /**
     * Returns the first showing appcompat AlertDialog, which these tests take as the rating
     * prompt, or null when none shows.
     */
    private static Dialog rateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof androidx.appcompat.app.AlertDialog && dialog.isShowing()) return dialog;
        }
        return null;
    }

    /**
     * Writes AppRate's own preferences directly. Each later start adds one launch, so
     * rateState(11, 9) followed by start() means 11 days and 10 launches.
     */
    private static void rateState(long installedDaysAgo, int launches) {
        prefs("androidrate_pref_file").edit()
                .putLong("androidrate_install_date", System.currentTimeMillis() - installedDaysAgo * DAY)
                .putInt("androidrate_launch_times", launches).commit();
    }

    @Test
    public void ratingPromptSetUpAtEveryStart() {
        noPromotion();
        MainActivity activity = start();
        start();
        SharedPreferences rate = prefs("androidrate_pref_file");
        // Two starts count two launches, and the install date is set during the first start.
        assertEquals(2, rate.getInt("androidrate_launch_times", 0));
        assertTrue(System.currentTimeMillis() - rate.getLong("androidrate_install_date", 0) < DAY);
        assertEquals(StoreType.GOOGLEPLAY, AppRate.with(activity).getStoreType());
        assertFalse(AppRate.with(activity).isDebug());
        assertNull(rateDialog());
    }

    private static void install(MainActivity activity, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void ratingShownAfterTenDaysAndTenLaunchesUnlessPlayServicesAreMissing() {
        noPromotion();
        MainActivity activity = start();
        // Robolectric has no Play services package, so availability reads SERVICE_INVALID. The
        // prompt below still shows in that state.
        assertEquals(ConnectionResult.SERVICE_INVALID,
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity));
        // 9 days and 10 launches after start(): too recent, so no prompt.
        rateState(9, 9);
        start();
        assertNull(rateDialog());
        // 11 days but only 9 launches after start(): too few, so no prompt.
        rateState(11, 8);
        start();
        assertNull(rateDialog());
        // 11 days and 10 launches after start(): both thresholds are met and the prompt shows.
        rateState(11, 9);
        start();
        Dialog shown = rateDialog();
        assertNotNull(shown);
        shown.dismiss();
        // A Play Store package without Play services changes the status to SERVICE_MISSING, and
        // the same rate state then shows no prompt.
        install(activity, "com.android.vending");
        assertEquals(ConnectionResult.SERVICE_MISSING,
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity));
        rateState(11, 9);
        start();
        assertNull(rateDialog());
    }

    @Test
    public void ratingWaitsThreeDaysAfterLaterAndShowsThreeTimesAYear() {
        noPromotion();
        start();
        rateState(11, 10);
        start();
        ((androidx.appcompat.app.AlertDialog) rateDialog()).getButton(Dialog.BUTTON_NEUTRAL).performClick();
        TestData.idle();
        start();
        assertNull(rateDialog());
        // Back-dating the remind time by three days ends the wait.
        prefs("androidrate_pref_file").edit()
                .putLong("androidrate_remind_interval", System.currentTimeMillis() - 3 * DAY).commit();
        // The first prompt was the one answered with later, so shown counts displays 2 to 4. Only
        // displays up to the third appear.
        for (int shown = 2; shown <= 4; shown++) {
            start();
            Dialog dialog = rateDialog();
            assertEquals(shown <= 3, dialog != null);
            if (dialog != null) dialog.dismiss();
        }
    }

    @Test
    public void menuOpensTopFavouritesAndTheSheetOnce() {
        noPromotion();
        MainActivity activity = start();
        started(activity);
        // Both items start activities, read back in that order by started().
        select(activity, R.id.app_bar_top);
        select(activity, R.id.app_bar_favorite);
        assertEquals(Arrays.asList(TopActivity.class.getName(), FavoriteActivity.class.getName()),
                started(activity));
        ArrayList<View> home = new ArrayList<>();
        // The navigation icon is found by its content description, the menu string.
        bar(activity).findViewsWithText(home, activity.getString(R.string.menu), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        home.get(0).performClick();
        TestData.idle();
        // The second click must not add a second sheet, so exactly one BottomSheetFragment is
        // expected below.
        home.get(0).performClick();
        TestData.idle();
        List<BottomSheetFragment> sheets = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BottomSheetFragment) sheets.add((BottomSheetFragment) fragment);
        }
        assertEquals(1, sheets.size());
        assertTrue(sheets.get(0).getDialog().isShowing());
        // Dismissed and drained so the sheet does not stay open when the test ends.
        sheets.get(0).dismiss();
        TestData.idle();
    }
}
