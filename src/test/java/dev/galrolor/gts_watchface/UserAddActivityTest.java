/*
 * Checks UserAddActivity, which copies a chosen watch-face bin file, and in local mode an image
 * plus infos.xml, into the selected app's watch_skin_local folder in external storage, then offers
 * to open that app. Each test sets online_method and SELECT_APPLICATION, writes files to the
 * storage root, picks them through the real FilePickerActivity, and clicks add. Icons turn green
 * as files are picked; the add button is enabled only once every required file is chosen.
 * Afterwards a dialog opens the app's launcher activity when installed, otherwise its store
 * listing or the web page. A failed copy toasts and resets the choices.
 */
package dev.galrolor.gts_watchface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.nbsp.materialfilepicker.ui.FilePickerActivity;

import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserAddActivityTest {
    /**
     * Drawable ids the check icons are compared with: red while a file is missing, green once
     * picked.
     */
    private static final int RED = R.drawable.ic_check_red_24dp, GREEN = R.drawable.ic_check_green_24dp;
    /**
     * Package names of the two target apps. Each sets the folder under Android/data and the
     * package that is opened or looked up in the store.
     */
    private static final String MIFIT = "com.xiaomi.hm.health", AMAZFIT = "com.huami.watch.hmwatchmanager";
    /**
     * Robolectric's external storage root, where picked files are written and the target folders
     * are created.
     */
    private final File root = Environment.getExternalStorageDirectory();

    /**
     * Empty face data resets Firebase. The two preferences are committed before the build, because
     * the activity reads them while it is being created.
     */
    private UserAddActivity start(boolean online, String app) throws IOException {
        TestData.useFaces();
        RuntimeEnvironment.getApplication().getSharedPreferences("gts_watchface_prefs", 0).edit()
                .putBoolean("online_method", online).putString("SELECT_APPLICATION", app).commit();
        return Robolectric.buildActivity(UserAddActivity.class).setup().get();
    }

    private byte[] make(String name) throws IOException {
        // Distinct contents per name let copies be compared byte for byte with their source.
        byte[] bytes = ("bytes of " + name).getBytes();
        Files.write(new File(root, name).toPath(), bytes);
        return bytes;
    }

    private static byte[] read(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    /** Clicks the button, picks the named file in the picker it starts, returns the rows listed. */
    private static List<String> pick(Activity activity, int button, String name) {
        activity.findViewById(button).performClick();
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FilePickerActivity.class.getName(), started.intent.getComponent().getClassName());
        assertNotNull(started.intent.getSerializableExtra("arg_filter"));
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, started.intent).setup().get();
        TestData.idle();
        // The picker's file list is the second child of the first view inside the content root.
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) rows.add((String) list.getItemAtPosition(i));
        int at = rows.indexOf(name);
        // A name missing from the list backs out, so the activity receives the picker's cancelled
        // result.
        if (at < 0) picker.onBackPressed();
        else assertTrue(list.performItemClick(list.getChildAt(at), at, at) && list.getChildAt(at).isShown());
        // Hands the picker's result code and intent back to the activity as onActivityResult would
        // receive them.
        shadowOf(activity).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return rows;
    }

    private static void assertIcons(Activity a, int bin, int image, boolean imageEnabled, boolean addEnabled) {
        assertEquals(bin, shadowOf(((ImageView) a.findViewById(R.id.chek_bin)).getDrawable()).getCreatedFromResId());
        assertEquals(image, shadowOf(((ImageView) a.findViewById(R.id.chek_gif)).getDrawable()).getCreatedFromResId());
        assertEquals(imageEnabled, a.findViewById(R.id.chooseGif).isEnabled());
        assertEquals(addEnabled, a.findViewById(R.id.addWatchFaceBtn).isEnabled());
    }

    /**
     * Registers a launcher activity pkg.Main, so the package manager resolves a launch intent for
     * the package.
     */
    private static void install(String pkg) {
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).addActivityIfNotPresent(main);
        shadowOf(pm).addIntentFilterForActivity(main, filter);
    }

    /** Clicks the dialog's open button and returns what it started; the dialog closes. */
    private static Intent openApp(Activity a, String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The same button is used for both apps; only its label changes.
        Button open = dialog.findViewById(R.id.openMiFitBtn1);
        assertEquals(label, open.getText().toString());
        open.performClick();
        assertFalse(dialog.isShowing());
        return shadowOf(a).getNextStartedActivity();
    }

    private File folder(String pkg) {
        // For example, folder(MIFIT) is Android/data/com.xiaomi.hm.health/files/watch_skin_local
        // under the root.
        return new File(root, "Android/data/" + pkg + "/files/watch_skin_local");
    }

    @Test
    public void localAddPlacesBinImageAndInfosThenOpensTheStoreForMiFit() throws Exception {
        UserAddActivity a = start(false, "MI_FIT");
        byte[] bin = make("face.bin"), image = make("prev.png");
        // A hidden bin file and a text file are not offered by the bin picker, so only face.bin is
        // listed.
        make(".hidden.bin");
        make("notes.txt");
        assertIcons(a, RED, RED, false, false);
        assertEquals(Arrays.asList("face.bin"), pick(a, R.id.chooseBin, "face.bin"));
        assertIcons(a, GREEN, RED, true, false);
        assertEquals(Arrays.asList("prev.png"), pick(a, R.id.chooseGif, "prev.png"));
        assertIcons(a, GREEN, GREEN, true, true);

        a.findViewById(R.id.addWatchFaceBtn).performClick();
        // Local mode names the subfolder after the bin file without its extension: face.bin goes
        // into "face".
        File dir = new File(folder(MIFIT), "face");
        assertArrayEquals(bin, read(new File(dir, "face.bin")));
        assertArrayEquals(image, read(new File(dir, "prev.png")));
        // infos.xml is copied from the raw resource unchanged.
        assertArrayEquals(IOUtils.toByteArray(a.getResources().openRawResource(R.raw.infos)), read(new File(dir, "infos.xml")));
        // After a successful add, both icons and both buttons return to their starting state.
        assertIcons(a, RED, RED, false, false);
        Intent store = openApp(a, "Open Mi Fit");
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // MIFIT is not installed here, so opening it falls back to its store listing.
        assertEquals("market://details?id=" + MIFIT, store.getDataString());
    }

    @Test
    public void onlineAddPlacesOnlyTheBinUnderTheFixedNameAndShowsInstructions() throws Exception {
        UserAddActivity a = start(true, "MI_FIT");
        byte[] bin = make("mine.bin");
        install(MIFIT);
        // Online mode asks for no image, so the image controls are hidden.
        assertEquals(View.GONE, a.findViewById(R.id.chooseGif).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.chek_gif).getVisibility());
        pick(a, R.id.chooseBin, "mine.bin");
        assertTrue(a.findViewById(R.id.addWatchFaceBtn).isEnabled());

        a.findViewById(R.id.addWatchFaceBtn).performClick();
        String fixed = "11a401b6f49d34cc6d5990eb2b6838dd";
        // Online mode ignores the picked name: the bin is copied into a folder and file both named
        // by this fixed string.
        assertArrayEquals(bin, read(new File(folder(MIFIT), fixed + "/" + fixed + ".bin")));
        assertFalse(a.findViewById(R.id.addWatchFaceBtn).isEnabled());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(R.drawable.replace_splash_new,
                shadowOf(((ImageView) dialog.findViewById(R.id.faceImage)).getDrawable()).getCreatedFromResId());
        dialog.findViewById(R.id.fullInstructionBtn).performClick();
        assertEquals(a.getString(R.string.tutorial_video_link), shadowOf(a).getNextStartedActivity().getDataString());
        // The installed app is opened at its launcher component.
        assertEquals(new ComponentName(MIFIT, MIFIT + ".Main"), openApp(a, "Open Mi Fit").getComponent());
    }

    @Test
    public void amazfitGetsItsFolderPictureAndButton() throws Exception {
        UserAddActivity a = start(true, "AMAZFIT");
        byte[] bin = make("face.bin");
        make("prev.gif");
        pick(a, R.id.chooseBin, "face.bin");
        a.findViewById(R.id.addWatchFaceBtn).performClick();
        assertTrue(new File(folder(AMAZFIT), "11a401b6f49d34cc6d5990eb2b6838dd/11a401b6f49d34cc6d5990eb2b6838dd.bin").isFile());
        assertEquals(R.drawable.replace_splash_amazfit_new, shadowOf(((ImageView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.faceImage)).getDrawable()).getCreatedFromResId());
        // With checkActivities on, only the registered web URL resolves, so opening AMAZFIT's
        // store link fails and the web page is started instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + AMAZFIT));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = shadowOf(a.getPackageManager()).addActivityIfNotPresent(new ComponentName("web", "web.Main"));
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(web, browser);
        assertTrue(web.filterEquals(openApp(a, "Open Amazfit")));

        // Local mode with AMAZFIT installed: the same folder layout as MIFIT, and the app is
        // launched directly.
        a = start(false, "AMAZFIT");
        install(AMAZFIT);
        pick(a, R.id.chooseBin, "face.bin");
        pick(a, R.id.chooseGif, "prev.gif");
        a.findViewById(R.id.addWatchFaceBtn).performClick();
        assertArrayEquals(bin, read(new File(folder(AMAZFIT), "face/face.bin")));
        assertEquals(new ComponentName(AMAZFIT, AMAZFIT + ".Main"), openApp(a, "Open Amazfit").getComponent());
    }

    @Test
    public void imagePickerListsImagesOnlyAndANewBinClearsTheImage() throws Exception {
        UserAddActivity a = start(false, "MI_FIT");
        make("face.bin");
        make("b.gif");
        make("c.jpg");
        make("d.jpeg");
        make("a.png");
        pick(a, R.id.chooseBin, "face.bin");
        // Only png, gif and jpg are listed, sorted by name. The .jpeg and .bin files are left out.
        assertEquals(Arrays.asList("a.png", "b.gif", "c.jpg"), pick(a, R.id.chooseGif, "a.png"));
        // Picking a bin again clears the chosen image, so add is disabled until an image is picked
        // again.
        pick(a, R.id.chooseBin, "face.bin");
        assertIcons(a, GREEN, RED, true, false);
        pick(a, R.id.chooseGif, "a.png");
        // Cancelling the bin picker clears the bin too, and image picking is disabled again.
        pick(a, R.id.chooseBin, "none");
        assertIcons(a, RED, RED, false, false);
    }

    @Test
    public void aFailedCopyShowsSomethingWrongAndResets() throws Exception {
        // The same failure is checked in local mode and in online mode.
        for (boolean online : new boolean[]{false, true}) {
            UserAddActivity a = start(online, "MI_FIT");
            make("face.bin");
            make("prev.png");
            pick(a, R.id.chooseBin, "face.bin");
            if (!online) pick(a, R.id.chooseGif, "prev.png");
            // Deleting the source after picking makes the copy fail when add is clicked.
            assertTrue(new File(root, "face.bin").delete());
            Dialog before = ShadowDialog.getLatestDialog();
            int toasts = ShadowToast.shownToastCount();
            a.findViewById(R.id.addWatchFaceBtn).performClick();
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals(a.getString(R.string.something_wrong), ShadowToast.getTextOfLatestToast());
            // No result dialog opens on failure, and the bin choice is reset.
            assertEquals(before, ShadowDialog.getLatestDialog());
            assertFalse(a.findViewById(R.id.addWatchFaceBtn).isEnabled());
            assertEquals(RED, shadowOf(((ImageView) a.findViewById(R.id.chek_bin)).getDrawable()).getCreatedFromResId());
        }
    }
}
