/*
 * Lets the user pick a watch-face .bin file and, in the default mode, a preview image, then copies
 * them into the external-storage skin folder of the companion app chosen by the SELECT_APPLICATION
 * preference. onClick starts a file picker with request code 1 or 2. onActivityResult stores the
 * picked path in binPath or gifPath, and checkFiles redraws the check icons and enables buttons
 * from those two fields. The add button routes by the online_method preference to
 * replaceFileOnline or replaceFileTest; each clears both paths afterwards and on success opens a
 * dialog offering to launch the companion app. PrefManager is initialised in onCreate before
 * anything reads preferences.
 */
package dev.galrolor.gts_watchface;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jetradarmobile.snowfall.SnowfallView;
import com.nbsp.materialfilepicker.filter.CompositeFilter;
import com.nbsp.materialfilepicker.filter.PatternFilter;
import com.nbsp.materialfilepicker.ui.FilePickerActivity;

import app.bottomsheet.PrefManager;
import app.dialog.ButtonMode;
import app.dialog.NativeDialog;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class UserAddActivity extends AppCompatActivity implements View.OnClickListener {

    private BottomAppBar bottomAppBar;
    private FloatingActionButton fabBtn;

    private Button chooseBin, chooseGif;

    private ImageView chekBin, chekGif;
    private Button addWatchFaceBtn;

    private AdView adView;
    private FrameLayout adContainerView;

    private SnowfallView snowView;
    /**
     * Path returned by the picker for request code 1; null until a file is picked, and reset to
     * null after every copy attempt, success or failure.
     */
    private String binPath;
    /**
     * Path returned by the picker for request code 2; cleared whenever a .bin result arrives, so
     * the image has to be chosen after the .bin.
     */
    private String gifPath;

    /**
     * Binds views and listeners. It must run after setContentView so findViewById resolves, and
     * after PrefManager.init because it reads PAY_STATUS and SNOW.
     */
    private void initView() {
        bottomAppBar = findViewById(R.id.bottom_app_bar);
        setSupportActionBar(bottomAppBar);
        fabBtn = findViewById(R.id.fabBtn);
        fabBtn.setOnClickListener(this);

        chooseBin = findViewById(R.id.chooseBin);
        chooseBin.setOnClickListener(this);
        chooseGif = findViewById(R.id.chooseGif);
        chooseGif.setOnClickListener(this);
        chekBin = findViewById(R.id.chek_bin);
        chekGif = findViewById(R.id.chek_gif);
        addWatchFaceBtn = findViewById(R.id.addWatchFaceBtn);
        addWatchFaceBtn.setOnClickListener(this);

        adContainerView = findViewById(R.id.adContainerView);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        // The ad view is always created and added to the container, but an ad is requested only
        // when PAY_STATUS is false. The container is made visible only from onAdLoaded, so for a
        // paid user or a failed load it keeps its layout visibility.
        adContainerView.addView(adView);
        boolean payed = PrefManager.getInstance().getBoolean("PAY_STATUS", false);
        if (!payed) {
            AdRequest adRequest = new AdRequest.Builder().build();
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adContainerView.setVisibility(View.VISIBLE);
                }
            });
        }

        snowView = findViewById(R.id.snowView);
        // SNOW defaults to true, so snowfall shows unless the preference was stored as false.
        boolean snow = PrefManager.getInstance().getBoolean("SNOW", true);
        if (snow) {
            snowView.setVisibility(View.VISIBLE);
        } else {
            snowView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the dialog that follows a successful default-method copy. It walks the dialog's child
     * views and wires buttons by id; views whose id matches no case are left as the layout defines
     * them.
     */
    private void openDialogNew() {
        NativeDialog nativeDialog = new NativeDialog(this, ButtonMode.NO_BUTTON);
        nativeDialog.setLayout(R.layout.splash_screen_new);
        nativeDialog.cancelable = true;
        for (View view : nativeDialog.childViews) {
            Button tempBtn;
            View.OnClickListener onClickListener;
            switch (view.getId()) {
                case R.id.openMiFitBtn1:
                    tempBtn = view.findViewById(R.id.openMiFitBtn1);
                    // The label and the target package both follow SELECT_APPLICATION; any value
                    // other than MI_FIT selects the second companion package.
                    String app_name = PrefManager.getInstance().getString("SELECT_APPLICATION", "MI_FIT");
                    if (app_name.equals("MI_FIT")) {
                        tempBtn.setText(R.string.open_mifit);
                        onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final String app_package_name = "com.xiaomi.hm.health";

                                PackageManager packageManager = getPackageManager();
                                try {
                                    Intent launchIntent = packageManager.getLaunchIntentForPackage(app_package_name);
                                    // getLaunchIntentForPackage returns null when the package is
                                    // absent or has no launchable activity. Throwing
                                    // NameNotFoundException sends that case into the same store
                                    // fallback as a lookup failure.
                                    if (launchIntent != null) {
                                        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                        startActivity(launchIntent);
                                    } else {
                                        throw new PackageManager.NameNotFoundException();
                                    }
                                } catch (PackageManager.NameNotFoundException e) {
                                    try {
                                        Toast.makeText(UserAddActivity.this, getString(R.string.mifit_is_not_installed), Toast.LENGTH_SHORT).show();
                                        // Tries the market: scheme first. If no app handles it,
                                        // startActivity throws ActivityNotFoundException and the
                                        // web store page is opened instead.
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app_package_name));
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException anf) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app_package_name)));
                                    }
                                }
                                // Dismissed after either path, including the store fallback, so
                                // the dialog never stays over the launched app.
                                nativeDialog.dismiss();
                            }
                        };
                    } else {
                        tempBtn.setText(R.string.open_amazfit);
                        onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same launch-or-store sequence as above, for the second companion
                                // package with its own not-installed message.
                                final String app_package_name = "com.huami.watch.hmwatchmanager";

                                PackageManager packageManager = getPackageManager();
                                try {
                                    Intent launchIntent = packageManager.getLaunchIntentForPackage(app_package_name);
                                    if (launchIntent != null) {
                                        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                        startActivity(launchIntent);
                                    } else {
                                        throw new PackageManager.NameNotFoundException();
                                    }
                                } catch (PackageManager.NameNotFoundException e) {
                                    try {
                                        Toast.makeText(UserAddActivity.this, getString(R.string.amazfit_is_not_installed), Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app_package_name));
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException anf) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app_package_name)));
                                    }
                                }
                                nativeDialog.dismiss();
                            }
                        };
                    }
                    tempBtn.setOnClickListener(onClickListener);
                    break;
                // Cancel only dismisses; because cancelable is set true, back or an outside touch
                // closes the dialog as well.
                case R.id.cancelBtn1:
                    tempBtn = view.findViewById(R.id.cancelBtn1);
                    onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            nativeDialog.dismiss();
                        }
                    };
                    tempBtn.setOnClickListener(onClickListener);
                    break;
            }
        }
        nativeDialog.show();
    }

    /**
     * Dialog shown after a successful online-method copy. It uses a different layout that adds an
     * instruction button and an image chosen by SELECT_APPLICATION. The launch buttons behave as
     * in openDialogNew.
     */
    private void openDialogOnline() {
        NativeDialog nativeDialog = new NativeDialog(this, ButtonMode.NO_BUTTON);
        nativeDialog.setLayout(R.layout.splash_screen_replace);
        nativeDialog.cancelable = true;
        for (View view : nativeDialog.childViews) {
            Button tempBtn;
            View.OnClickListener onClickListener;
            switch (view.getId()) {
                case R.id.openMiFitBtn1:
                    tempBtn = view.findViewById(R.id.openMiFitBtn1);
                    String app_name = PrefManager.getInstance().getString("SELECT_APPLICATION", "MI_FIT");
                    if (app_name.equals("MI_FIT")) {
                        tempBtn.setText(R.string.open_mifit);
                        onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final String app_package_name = "com.xiaomi.hm.health";

                                PackageManager packageManager = getPackageManager();
                                try {
                                    Intent launchIntent = packageManager.getLaunchIntentForPackage(app_package_name);
                                    if (launchIntent != null) {
                                        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                        startActivity(launchIntent);
                                    } else {
                                        throw new PackageManager.NameNotFoundException();
                                    }
                                } catch (PackageManager.NameNotFoundException e) {
                                    try {
                                        Toast.makeText(UserAddActivity.this, getString(R.string.mifit_is_not_installed), Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app_package_name));
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException anf) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app_package_name)));
                                    }
                                }
                                nativeDialog.dismiss();
                            }
                        };
                    } else {
                        tempBtn.setText(R.string.open_amazfit);
                        onClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final String app_package_name = "com.huami.watch.hmwatchmanager";

                                PackageManager packageManager = getPackageManager();
                                try {
                                    Intent launchIntent = packageManager.getLaunchIntentForPackage(app_package_name);
                                    if (launchIntent != null) {
                                        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                        startActivity(launchIntent);
                                    } else {
                                        throw new PackageManager.NameNotFoundException();
                                    }
                                } catch (PackageManager.NameNotFoundException e) {
                                    try {
                                        Toast.makeText(UserAddActivity.this, getString(R.string.amazfit_is_not_installed), Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app_package_name));
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException anf) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app_package_name)));
                                    }
                                }
                                nativeDialog.dismiss();
                            }
                        };
                    }
                    tempBtn.setOnClickListener(onClickListener);
                    break;
                // Opens the tutorial link in a browser. Any exception from parsing or starting the
                // activity, such as no browser being available, becomes a toast instead of a
                // crash.
                case R.id.fullInstructionBtn:
                    tempBtn = view.findViewById(R.id.fullInstructionBtn);
                    onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                String app_name = PrefManager.getInstance().getString("SELECT_APPLICATION", "MI_FIT");
                                Intent browserIntent;
                                if (app_name.equals("MI_FIT")) {
                                    browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.tutorial_video_link)));
                                } else {
                                    browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.tutorial_video_link)));
                                }
                                startActivity(browserIntent);
                            } catch (Exception e) {
                                Toast.makeText(UserAddActivity.this, R.string.cant_open_link, Toast.LENGTH_SHORT).show();
                            }
                        }
                    };
                    tempBtn.setOnClickListener(onClickListener);
                    break;
                case R.id.cancelBtn1:
                    tempBtn = view.findViewById(R.id.cancelBtn1);
                    onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            nativeDialog.dismiss();
                        }
                    };
                    tempBtn.setOnClickListener(onClickListener);
                    break;
                // app_name is the variable declared in the openMiFitBtn1 case, because all cases
                // share one switch scope. It is reassigned here since that case has not run for
                // this view.
                case R.id.faceImage:
                    ImageView faceImage = view.findViewById(R.id.faceImage);
                    app_name = PrefManager.getInstance().getString("SELECT_APPLICATION", "MI_FIT");
                    if (app_name.equals("MI_FIT")) {
                        faceImage.setImageResource(R.drawable.replace_splash_new);
                    } else {
                        faceImage.setImageResource(R.drawable.replace_splash_amazfit_new);
                    }
                    break;
            }
        }
        nativeDialog.show();
    }

    /**
     * Single listener for all four buttons. The two picker cases only build the filter and the
     * intent; the shared tail after the switch starts the picker. rCode is that request code, and
     * onActivityResult uses it to decide which path to fill.
     */
    @Override
    public void onClick(View view) {
        Integer rCode = null;
        Intent i = null;
        CompositeFilter filter = null;
        switch (view.getId()) {
            case R.id.chooseBin:
                rCode = 1;
                // Matches names ending in .bin, e.g. face.bin but not face.bin.bak. The match is
                // case-sensitive, so FACE.BIN is not offered.
                Pattern binFilter = Pattern.compile(".*\\.bin$");
                if (rCode == null) {
                    throw new RuntimeException("You must pass request code by calling withRequestCode method");
                }
                ArrayList<FileFilter> filters = new ArrayList<>();
                // Hidden files are excluded, and the CompositeFilter combines that with the
                // extension filter.
                filters.add(new com.nbsp.materialfilepicker.filter.HiddenFilter());
                if (null != binFilter) {
                    filters.add(new PatternFilter(binFilter, false));
                }
                filter = new CompositeFilter(filters);
                i = new Intent(UserAddActivity.this, FilePickerActivity.class);
                break;
            case R.id.chooseGif:
                rCode = 2;
                // Accepts names ending in gif, png or jpg, again case-sensitive, so photo.jpeg or
                // photo.PNG is not offered.
                Pattern gifFilter = Pattern.compile(".*\\.(gif|png|jpg)$");
                if (rCode == null) {
                    throw new RuntimeException("You must pass request code by calling withRequestCode method");
                }
                ArrayList<FileFilter> filters1 = new ArrayList<>();
                filters1.add(new com.nbsp.materialfilepicker.filter.HiddenFilter());
                if (null != gifFilter) {
                    filters1.add(new PatternFilter(gifFilter, false));
                }
                filter = new CompositeFilter(filters1);
                i = new Intent(UserAddActivity.this, FilePickerActivity.class);
                break;
            case R.id.addWatchFaceBtn:
                // Does nothing until a .bin is chosen. In the default method checkFiles enables
                // this button only once an image is also chosen, so replaceFileTest gets both
                // paths.
                if(binPath!=null){
                    boolean onlineMethod = PrefManager.getInstance().getBoolean("online_method", false);
                    if(onlineMethod){
                        replaceFileOnline(binPath);
                    } else {
                        replaceFileTest(binPath, gifPath);
                    }
                }
                break;
            case R.id.fabBtn:
                // The floating button acts as back navigation.
                onBackPressed();
                break;

        }
        // Only the two picker cases set i, so the add and back buttons never start an activity.
        // rCode is non-null whenever i is, so unboxing it for startActivityForResult cannot throw.
        if (i != null) {
            i.putExtra("arg_filter", filter);
            i.putExtra("arg_closeable", Boolean.TRUE);
            startActivityForResult(i, rCode);
        }
    }

    /**
     * Rebuilds the UI state from binPath and gifPath; it runs after each picker result and after
     * each copy attempt. Red icons mean missing and green means chosen.
     */
    private void checkFiles() {
        boolean onlineMethod = PrefManager.getInstance().getBoolean("online_method", false);
        if (onlineMethod) {
            // In the online method only the .bin matters. The image picker stays disabled
            // (onCreate also hides it), and both icons turn green together once a .bin is present.
            if (binPath == null) {
                chooseGif.setEnabled(false);
                chekBin.setImageResource(R.drawable.ic_check_red_24dp);
                chekGif.setImageResource(R.drawable.ic_check_red_24dp);
                addWatchFaceBtn.setEnabled(false);
            } else {
                chekGif.setImageResource(R.drawable.ic_check_green_24dp);
                chekBin.setImageResource(R.drawable.ic_check_green_24dp);
                chooseGif.setEnabled(false);
                addWatchFaceBtn.setEnabled(true);
            }
        } else {
            // Default method: the image picker unlocks only after a .bin is chosen. Order matters,
            // because the gifPath block below can overwrite both icons. Example: binPath set and
            // gifPath null ends with a green bin icon, a red image icon and the add button
            // disabled.
            if (binPath != null) {
                chekBin.setImageResource(R.drawable.ic_check_green_24dp);
                chekGif.setImageResource(R.drawable.ic_check_red_24dp);
                chooseGif.setEnabled(true);
            } else {
                chooseGif.setEnabled(false);
                chekBin.setImageResource(R.drawable.ic_check_red_24dp);
                chekGif.setImageResource(R.drawable.ic_check_red_24dp);
            }
            // gifPath is set only through the image picker, which is enabled only while binPath is
            // set, and every .bin result clears gifPath, so painting both icons green matches the
            // stored state.
            if (gifPath != null) {
                chekGif.setImageResource(R.drawable.ic_check_green_24dp);
                chekBin.setImageResource(R.drawable.ic_check_green_24dp);
                addWatchFaceBtn.setEnabled(true);
            } else {
                addWatchFaceBtn.setEnabled(false);
                chekGif.setImageResource(R.drawable.ic_check_red_24dp);
            }
        }
    }

    /**
     * Converts the screen width from pixels to density-independent units and passes it to
     * AdSize.a. Example: 1080 px at density 2.75 gives 392.7, truncated to 392.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        return AdSize.a(this, adWidth);
    }

    /**
     * Overwrites one fixed watch-face file inside the companion app's watch_skin_local directory
     * with the chosen .bin, so the .bin's own name is not used. The destination is external
     * storage, then /Android/data/<package>/files/watch_skin_local/, then a fixed folder name,
     * then the same fixed name with .bin appended.
     */
    private void replaceFileOnline(String binPath) {
        File srcBin = new File(binPath);

        String separator = File.separator;
        String skinFolder = "";
        if (PrefManager.getInstance().getString("SELECT_APPLICATION", "MI_FIT").equals("MI_FIT")) {
            // The relative path starts with a separator so that it can be appended directly to the
            // external storage root.
            skinFolder = skinFolder + separator + "Android" + separator + "data" + separator + "com.xiaomi.hm.health" + separator + "files" + separator + "watch_skin_local" + separator;
        } else {
            skinFolder = skinFolder + separator + "Android" + separator + "data" + separator + "com.huami.watch.hmwatchmanager" + separator + "files" + separator + "watch_skin_local" + separator;
        }
        skinFolder += "11a401b6f49d34cc6d5990eb2b6838dd/";
        String dstBinPath = "";
        dstBinPath += Environment.getExternalStorageDirectory().toString();
        dstBinPath = dstBinPath + skinFolder + separator + "11a401b6f49d34cc6d5990eb2b6838dd" + ".bin";
        File dstBin = new File(dstBinPath);

        try {
            // The commons-io copyFile creates missing parent directories and throws IOException if
            // the source is absent or the destination cannot be written. The dialog opens only
            // when the copy returns normally.
            org.apache.commons.io.FileUtils.copyFile(srcBin, dstBin);
            openDialogOnline();
            // Success and failure both clear the selection and refresh the UI, so every copy needs
            // a fresh pick.
            this.binPath = null;
            this.gifPath = null;
            checkFiles();
        } catch (Exception e) {
            // Any exception, such as a missing source or refused storage access, is logged and
            // shown as a generic toast.
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
            this.binPath = null;
            this.gifPath = null;
            checkFiles();
        }
    }

    /**
     * Copies the .bin and the image into a folder named after the .bin without its extension, then
     * writes the raw infos resource beside them as infos.xml. Example: face.bin and prev.gif
     * become watch_skin_local/face/face.bin, watch_skin_local/face/prev.gif and
     * watch_skin_local/face/infos.xml.
     */
    private void replaceFileTest(String binPath, String gifPath) {
        File srcBin = new File(binPath);
        // gifPath must be non-null here because new File throws on null. checkFiles keeps the add
        // button disabled until an image is chosen, which guarantees this in the default method.
        File srcGif = new File(gifPath);

        String separator = File.separator;
        String skinFolder = "";
        if (PrefManager.getInstance().getString("SELECT_APPLICATION", "MI_FIT").equals("MI_FIT")) {
            skinFolder = skinFolder + separator + "Android" + separator + "data" + separator + "com.xiaomi.hm.health" + separator + "files" + separator + "watch_skin_local" + separator;
        } else {
            skinFolder = skinFolder + separator + "Android" + separator + "data" + separator + "com.huami.watch.hmwatchmanager" + separator + "files" + separator + "watch_skin_local" + separator;
        }
        String dstBinPath;
        String dstGifPath;
        // replace drops every occurrence of .bin, not only the suffix: my.binary.bin gives the
        // folder name myary.
        dstBinPath = Environment.getExternalStorageDirectory().toString() + skinFolder + srcBin.getName().replace(".bin", "") + separator + srcBin.getName();
        dstGifPath = Environment.getExternalStorageDirectory().toString() + skinFolder + srcBin.getName().replace(".bin", "") + separator + srcGif.getName();
        File dstBin = new File(dstBinPath);
        File dstGif = new File(dstGifPath);

        try {
            org.apache.commons.io.FileUtils.copyFile(srcBin, dstBin);
            org.apache.commons.io.FileUtils.copyFile(srcGif, dstGif);
            // The resource is found by name at run time. getIdentifier returns 0 when it is
            // absent, and openRawResource then throws; the outer catch reports this after both
            // copies have already been written.
            InputStream inputStream = getResources().openRawResource(
                    getResources().getIdentifier("infos",
                            "raw", getPackageName()));
            String dstInfosPath = Environment.getExternalStorageDirectory().toString() + skinFolder + srcBin.getName().replace(".bin", "") + separator + "infos" + ".xml";
            File pathTo = new File(dstInfosPath);
            // try-with-resources closes both streams. The FileOutputStream needs the destination
            // folder, which exists because the copies above created it.
            try (InputStream in = inputStream; OutputStream outputStream = new FileOutputStream(pathTo)) {
                org.apache.commons.io.IOUtils.copy(in, outputStream);
            } catch (IOException e) {
                // a failed write of infos.xml is ignored
            }
            // Reached even when writing infos.xml failed, since that IOException is swallowed
            // above.
            openDialogNew();
            this.binPath = null;
            this.gifPath = null;
            checkFiles();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
            this.binPath = null;
            this.gifPath = null;
            checkFiles();
        }
    }

    /**
     * The request codes match those set in onClick: 1 fills binPath and 2 fills gifPath, each from
     * the picker's result_file_path extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                this.binPath = data.getStringExtra("result_file_path");
            } else {
                this.binPath = null;
            }
            // Any .bin result, including a cancel, discards the image, so it must be chosen again
            // to pair with the new .bin.
            this.gifPath = null;
            checkFiles();
        }
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                this.gifPath = data.getStringExtra("result_file_path");
            } else {
                // A cancelled image pick clears only the image and keeps the .bin.
                this.gifPath = null;
            }
            checkFiles();
        }
    }

    /**
     * PrefManager.init must come before initView, which reads preferences through
     * PrefManager.getInstance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_add);
        PrefManager.init(getApplicationContext());
        initView();
        boolean onlineMethod = PrefManager.getInstance().getBoolean("online_method", false);
        // In the online method the image picker and its icon are hidden; checkFiles never enables
        // the picker in that mode either.
        if (onlineMethod) {
            chooseGif.setVisibility(View.GONE);
            chekGif.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // initView always creates the ad view, so it is non-null here whether or not an ad was
        // requested. It is destroyed before the superclass teardown.
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pauses ad activity while the activity is in the background; onResume reverses this.
        adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        adView.resume();
        super.onResume();
    }
}
