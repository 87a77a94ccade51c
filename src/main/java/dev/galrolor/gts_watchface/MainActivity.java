/*
 * Main screen of a watch-face catalogue. It pages watch-face documents from the Firestore
 * collection GTS_WatchFaces into a two-column grid, and the user can narrow them by category,
 * feature toggles, sort order and up to two languages. Filter choices live in PrefManager. Every
 * dialog or refresh that changes them clears the paging cursors and counters, empties the adapter
 * and calls createQuery. createQuery builds one or two queries and passes them to getFromDB or to
 * getFromDBLang1 and getFromDBLang2. onCreate also sets night mode, anonymous sign-in, remote
 * config, a banner ad, a rating prompt and Play billing, whose result is kept as PAY_STATUS and
 * decides whether an ad is requested.
 */
package dev.galrolor.gts_watchface;

import android.Manifest;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.asksira.dropdownview.DropDownView;
import com.asksira.dropdownview.OnDropDownSelectionListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.jetradarmobile.snowfall.SnowfallView;
import com.vorlonsoft.android.rate.AppCompatDialogManager;
import com.vorlonsoft.android.rate.AppRate;
import com.vorlonsoft.android.rate.StoreType;
import com.vorlonsoft.android.rate.Time;

import e.b.a.a.a0;
import e.b.a.a.c_2;
import e.b.a.a.d0;
import e.b.a.a.d_2;
import e.b.a.a.e_2;
import e.b.a.a.h_2;
import e.b.a.a.q;
import e.b.a.a.r;
import e.b.a.a.u;
import e.b.a.a.w;
import e.b.a.a.z;
import e.j.b.b.g.g.gj;
import e.j.b.b.g.g.qh;
import e.j.b.b.g.g.ug;
import e.j.d.g0.g_2;
import e.j.d.g0.l_2;
import e.j.d.g0.o_2;
import e.j.d.g0.q.k_2;
import e.j.d.g0.q.m_2;
import e.j.d.q.e0.e0;
import e.j.d.q.u0;

import app.common.util.AppVersion;
import app.bottomsheet.BottomSheetFragment;
import app.bottomsheet.ByteLogger;
import app.bottomsheet.PrefManager;
import app.bottomsheet.WatchFace;
import app.bottomsheet.WatchFaceAdapter;
import app.bottomsheet.adapter.listener.OnItemClickListener;
import app.bottomsheet.adapter.listener.OnLoadMoreListener;
import app.dialog.ButtonMode;
import app.dialog.NativeDialog;

import it.beppi.tristatetogglebutton_library.TriStateToggleButton;

import lib.ads.setup.AdsInitializer;
import lib.dialog.custom.CustomAlertDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Also serves as the click listener for the language check boxes, through onClick. That selection
 * state lives in checks and selectedChecks, which openLanguageDialog rebuilds each time it opens.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    /**
     * Page size for every Firestore query. Each page resumes after the last document of the
     * previous one, so one load-more adds at most 20 faces per stream, or 40 when two languages
     * are queried.
     */
    private final int LIMIT_COUNT = 20;
    /**
     * Documents received since the last reset: count is for the single stream, countLang1 and
     * countLang2 for the two language streams. The empty-result label appears only while the
     * relevant counters are still 0.
     */
    private int count = 0, countLang1 = 0, countLang2 = 0;
    /**
     * True for a first or reset load, which shows the blocking progress dialog. onLoadMore sets it
     * false so paging relies on adapter.showLoading instead. Every fetch completion, successful or
     * not, sets it back to true.
     */
    private boolean loadingFlag = true;
    private BottomAppBar bottomAppBar;
    private BottomSheetFragment bottomNavDrawerFragment;
    private Menu menu;
    private FirebaseFirestore db;
    private FirebaseAuth mAuth;
    private CollectionReference watchFacesCollection;
    /**
     * Paging cursors: the last document of the latest page, one for the single stream and one for
     * each language stream. Null means start from the top, and every filter change sets all three
     * to null.
     */
    private DocumentSnapshot tmpDocument;
    private DocumentSnapshot tmpDocumentLang1;
    private DocumentSnapshot tmpDocumentLang2;
    private List<WatchFace> watchFaces;
    /**
     * Faces already merged from the two language streams. contains() on this list, using WatchFace
     * equality, keeps a face that matches both languages from being added twice.
     */
    private List<WatchFace> watchFacesAll = new ArrayList<>();
    private LinkedList<String> favoriteIdList;
    /**
     * Language keys that double as Firestore boolean field names, such as english, or the single
     * entry none_language meaning no language filter. Persisted as selected_language_LIST.
     */
    private ArrayList<String> selectedLanguages;
    /**
     * checks holds every language box of the open dialog in layout order. selectedChecks holds the
     * ticked ones in click order, at most two.
     */
    private ArrayList<CheckBox> checks;
    private ArrayList<CheckBox> selectedChecks;
    private TextView label02, label03;
    private ImageView noneImg;
    private RecyclerView recyclerView;
    public SnowfallView snowView;
    private WatchFaceAdapter adapter;
    private FragmentManager supportFragmentManager;
    private DropDownView dropdownview;
    private SwipeRefreshLayout swipeRefreshLayout;
    private c_2 mBillingClient;
    private boolean android11Flag = false;
    private CustomAlertDialog searchDialog, firstStartDialog, alertDialog;
    /**
     * Query under construction, shared by createQuery, createSortQuery and the three fetch
     * methods. Each fetch method reads it the moment it is called.
     */
    private Query query;
    private DocumentReference sharedQuery;
    private FrameLayout adContainerView;
    private AdView adView;
    private TriStateToggleButton batterySwich, weatherSwich,caloriesSwich, pulseSwich, stepsSwich, distanceSwich, dayOfWeekSwich,
            dateSwich,secondsSwich,digitalSwich,analogSwich,hour12Swich, clearSwich;
    private CheckBox allLanguageRadioBtn, russianRadioBtn, frenchRadioBtn, italianRadioBtn, spanishRadioBtn,
            portugueseRadioBtn, deutschRadioBtn, polishRadioBtn, englishRadioBtn, multilingualRadioBtn;
    private RadioButton amazfitRadioBtn, miFitRadioBtn, localRadioBtn, onlineRadioBtn;
    private boolean fragmentFlag;
    private LinkedHashMap<String, WatchFace> watchFaceLinkedMap = new LinkedHashMap<>();
    /**
     * SKU details keyed by the SKU string, filled by querySkuDetails. launchBilling needs the
     * sku_id_ad_off entry and shows an error toast without it.
     */
    private Map<String, SkuDetails> mSkuDetailsMap = new HashMap<>();
    /**
     * Set by getRemoteConfig and read again inside its completion listener.
     */
    private g_2 firebaseRemoteConfig;

    @Override
    public void onCreate(Bundle bundle) {
        // The theme and the default night mode are both set before super.onCreate, so the first
        // layout is built with them.
        setTheme(R.style.AppTheme_Main);
        PrefManager.init(getApplicationContext());
        // Only on API 29 (Android 10), and only while first_start is not 1, the system's current
        // day/night setting is copied into NIGHT_MODE. An undefined system night mode saves
        // nothing, so NIGHT_MODE stays at its default of false.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q && PrefManager.getInstance().getInt("first_start", 0) != 1) {
            int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (nightModeFlags == Configuration.UI_MODE_NIGHT_NO) {
                PrefManager.getInstance().saveBoolean("NIGHT_MODE", false);
            } else if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                PrefManager.getInstance().saveBoolean("NIGHT_MODE", true);
            }
            // Marks the first start here, so on API 29 openSharedLink can already open a link on
            // the very first launch. On other versions first_start is set only later, by
            // firstStartNotify, after openSharedLink has already returned early.
            PrefManager.getInstance().saveInt("first_start", 1);
        }
        if (PrefManager.getInstance().getBoolean("NIGHT_MODE", false)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        checkGTS2();
        // Firebase is initialised before the Firestore and FirebaseAuth instances are taken on the
        // next lines.
        FirebaseApp.initializeApp(this);
        db = FirebaseFirestore.getInstance();
        watchFacesCollection = db.collection("GTS_WatchFaces");
        mAuth = FirebaseAuth.getInstance();
        // The completion callback is empty; nothing below waits for the ads SDK to be ready.
        AdsInitializer.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {

            }
        });
        checkPermission();
        // Order matters. initData fills selectedLanguages and the preference defaults that
        // createQuery reads. openSharedLink needs db. initView must create the adapter and the
        // swipe layout before any fetch callback touches them. clearFilters may delete keys
        // initData just wrote; reads default to mid, so the outcome is the same.
        initData();
        openSharedLink();
        clearFilters();
        initView();
        // Without a value in mAuth.f, the first query waits for signAnonymously, whose completion
        // calls createQuery. Otherwise loading starts at once.
        if (mAuth.f == null) {
            signAnonymously();
        } else {
            createQuery();
        }
        getRemoteConfig();
        // firstStartNotify and secondStartNotify run on every launch and only write preferences.
        firstStartNotify();
        secondStartNotify();
        showRating();
        // Billing setup comes last. Its result can rewrite PAY_STATUS, which initView has already
        // read for this launch, so a change affects the banner only on the next creation.
        billingMethod();
    }

    /**
     * Creates the billing client with a purchases listener, then performs the connection steps
     * inline. It either reports a preset result straight to the setup listener, or starts a
     * service bind that returns without calling that listener directly. When setup reports code 0,
     * SKU details are requested and existing purchases are checked to set or clear PAY_STATUS.
     */
    private void billingMethod() {
        h_2 purchasesUpdatedListener = new h_2() {
            @Override
            public void onPurchasesUpdated(e.b.a.a.g_2 billingResult, List<Purchase> purchases) {
                // Only result code 0 with a non-null list is inspected. One ad-off purchase is
                // enough to store PAY_STATUS true, so the loop stops at the first match.
                if (billingResult.a == 0 && purchases != null) {
                    for (Purchase purchase : purchases) {
                        if (isAdOffPurchased(purchase)) {
                            payComplete();
                            break;
                        }
                    }
                }
            }
        };

        // mBillingClient is the field that queryPurchases, handlePurchase, querySkuDetails and
        // launchBilling later cast back to d_2.
        d_2 billingClient = new d_2(null, this, purchasesUpdatedListener);
        mBillingClient = billingClient;

        e_2 mBillingClientStateListener = new e_2() {
            @Override
            public void onBillingSetupFinished(e.b.a.a.g_2 billingResult) {
                // Any other result code leaves PAY_STATUS as stored from earlier runs.
                if (billingResult.a == 0) {
                    querySkuDetails();
                    // queryPurchases blocks the calling thread for up to 5000 ms. A null list
                    // leaves PAY_STATUS untouched, and an empty list clears it.
                    List<Purchase> purchases = queryPurchases();
                    if (purchases != null) {
                        if (purchases.size() > 0) {
                            boolean adOff = false;
                            // Every purchase goes to handlePurchase, and the flag records whether
                            // any of them is the ad-off product. For example, two purchases where
                            // only the second matches still end with PAY_STATUS true.
                            for (int i = 0; i < purchases.size(); i++) {
                                handlePurchase(purchases.get(i));
                                if (isAdOffPurchased(purchases.get(i))) {
                                    payComplete();
                                    adOff = true;
                                }
                            }
                            // With no matching purchase among the returned ones, PAY_STATUS
                            // becomes false, so the banner is requested again on the next
                            // creation.
                            if (!adOff) {
                                PrefManager.getInstance().saveBoolean("PAY_STATUS", false);
                            }

                        } else {
                            PrefManager.getInstance().saveBoolean("PAY_STATUS", false);
                        }
                    }

                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        };

        // connect to the billing service
        e.b.a.a.g_2 setupResult;
        // Already connected: no bind is attempted, and r.k goes straight to the setup listener at
        // the end.
        if (billingClient.a()) {
            e.j.b.b.g.j.a.a("BillingClient", "Service connection is valid. No need to re-initialize.");
            setupResult = r.k;
        } else {
            int clientState = billingClient.a_4;
            // States 1 and 3, as the log texts say, mean a connection in progress and a closed
            // client. Both end with a preset result instead of a second bind.
            if (clientState == 1) {
                e.j.b.b.g.j.a.b("BillingClient",
                        "Client is already in the process of connecting to billing service.");
                setupResult = r.d;
            } else if (clientState == 3) {
                e.j.b.b.g.j.a.b("BillingClient",
                        "Client was already closed and can't be reused. Please create another instance.");
                setupResult = r.l;
            } else {
                // The state is set to 1 before binding, so a repeated call takes the connecting
                // branch. It is reset to 0 further down if the bind cannot start.
                billingClient.a_4 = 1;
                e.b.a.a.v broadcastManager = billingClient.d;
                u purchasesReceiver = broadcastManager.b;
                Context receiverContext = broadcastManager.a;
                IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                // The purchase-update receiver is registered only while the flag is false, and the
                // flag is set right after, so registration happens once per receiver.
                if (!purchasesReceiver.b) {
                    receiverContext.registerReceiver(purchasesReceiver.c.b, filter);
                    purchasesReceiver.b = true;
                }
                e.j.b.b.g.j.a.a("BillingClient", "Starting in-app billing setup.");
                // The setup listener is wrapped into billingClient.h before binding, because
                // bindService below uses that object as its ServiceConnection.
                billingClient.h = new q(billingClient, mBillingClientStateListener);
                Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                serviceIntent.setPackage("com.android.vending");
                // Resolves the bind intent against the Play Store package. Only the first match is
                // used, and only if it belongs to com.android.vending and has a class name.
                List<ResolveInfo> services = billingClient.f.getPackageManager().queryIntentServices(serviceIntent, 0);
                if (services != null && !services.isEmpty()) {
                    ServiceInfo serviceInfo = services.get(0).serviceInfo;
                    if (serviceInfo != null) {
                        String packageName = serviceInfo.packageName;
                        String className = serviceInfo.name;
                        String message;
                        if ("com.android.vending".equals(packageName) && className != null) {
                            ComponentName component = new ComponentName(packageName, className);
                            Intent bindIntent = new Intent(serviceIntent);
                            bindIntent.setComponent(component);
                            bindIntent.putExtra("playBillingLibraryVersion", billingClient.b);
                            // A successful bind returns here without calling the setup listener
                            // from this method.
                            if (billingClient.f.bindService(bindIntent, billingClient.h, Context.BIND_AUTO_CREATE)) {
                                e.j.b.b.g.j.a.a("BillingClient", "Service was bonded successfully.");
                                return;
                            }
                            message = "Connection to Billing service is blocked.";
                        } else {
                            message = "The device doesn't have valid Play Store.";
                        }
                        e.j.b.b.g.j.a.b("BillingClient", message);
                    }
                }
                // Every path that fails to bind ends here. The state returns to 0 so a later call
                // can try again, and r.c is passed to the setup listener.
                billingClient.a_4 = 0;
                e.j.b.b.g.j.a.a("BillingClient", "Billing service unavailable on device.");
                setupResult = r.c;
            }
        }
        // Reached by every path except a successful bind, so in those cases the listener runs
        // synchronously on the main thread inside onCreate.
        mBillingClientStateListener.onBillingSetupFinished(setupResult);
    }

    /**
     * Adds one equality filter per feature preference on top of the query that createQuery left in
     * the field, and returns it. A value of on adds field == true and off adds field == false; mid
     * or any other text adds nothing. For example, battery on and weather off with the rest mid
     * yields two extra filters. A category other than ALL_CATEGORY adds an array-contains test on
     * tagArray.
     */
    private Query createSortQuery(){

        switch (PrefManager.getInstance().getString("battery", "mid")){
            case "on": query = query.whereEqualTo("battery", true); break;
            case "off": query = query.whereEqualTo("battery", false); break;
            default: break;
        }
        switch (PrefManager.getInstance().getString("weather", "mid")){
            case "on": query = query.whereEqualTo("weather", true); break;
            case "off": query = query.whereEqualTo("weather", false); break;
            default: break;
        }
        switch (PrefManager.getInstance().getString("calories", "mid")){
            case "on": query = query.whereEqualTo("calories", true); break;
            case "off": query = query.whereEqualTo("calories", false); break;
            default: break;
        }
        switch (PrefManager.getInstance().getString("pulse", "mid")){
            case "on": query = query.whereEqualTo("pulse", true); break;
            case "off": query = query.whereEqualTo("pulse", false); break;
            default: break;
        }
        switch (PrefManager.getInstance().getString("steps", "mid")){
            case "on": query = query.whereEqualTo("steps", true); break;
            case "off": query = query.whereEqualTo("steps", false); break;
            default: break;
        }
        switch (PrefManager.getInstance().getString("distance", "mid")){
            case "on": query = query.whereEqualTo("distance", true); break;
            case "off": query = query.whereEqualTo("distance", false); break;
            default: break;
        }
        switch (PrefManager.getInstance().getString("dayOfWeek", "mid")){
            case "on": query = query.whereEqualTo("dayOfWeek", true); break;
            case "off": query = query.whereEqualTo("dayOfWeek", false); break;
            default: break;
        }
        switch (PrefManager.getInstance().getString("date", "mid")){
            case "on": query = query.whereEqualTo("date", true); break;
            case "off": query = query.whereEqualTo("date", false); break;
            default: break;
        }
        switch (PrefManager.getInstance().getString("seconds", "mid")){
            case "on": query = query.whereEqualTo("seconds", true); break;
            case "off": query = query.whereEqualTo("seconds", false); break;
            default: break;
        }

        switch (PrefManager.getInstance().getString("digital", "mid")){
            case "on": query = query.whereEqualTo("digital", true); break;
            case "off": query = query.whereEqualTo("digital", false); break;
            default: break;
        }
        switch (PrefManager.getInstance().getString("analog", "mid")){
            case "on": query = query.whereEqualTo("analog", true); break;
            case "off": query = query.whereEqualTo("analog", false); break;
            default: break;
        }
        switch (PrefManager.getInstance().getString("hour_12", "mid")){
            case "on": query = query.whereEqualTo("hour_12", true); break;
            case "off": query = query.whereEqualTo("hour_12", false); break;
            default: break;
        }


        //category
        if (!PrefManager.getInstance().getString("CATEGORY_NAME", "ALL_CATEGORY").equals("ALL_CATEGORY")) {
            // The stored key, for example SPORTS, must appear as an element of the document's
            // tagArray.
            query = query.whereArrayContains("tagArray",
                    PrefManager.getInstance().getString("CATEGORY_NAME", "ALL_CATEGORY"));
        }

        // createQuery assigns this back to the same query field it was read from.
        return query;
    }

    /**
     * Sets up Firebase Remote Config in three steps: default settings, in-app defaults parsed from
     * R.xml.remote_config_defaults, then fetch and activate. When that chain succeeds, the Long
     * ad_index_gts is resolved from the active values, then from the defaults, then 0, and saved
     * as AD_INDEX_REMOTE.
     */
    private void getRemoteConfig() {
        FirebaseApp firebaseApp = FirebaseApp.getInstance();
        firebaseRemoteConfig = firebaseApp.get(o_2.class).c();
        l_2.b settingsBuilder = new l_2.b();
        // The settings come from an untouched builder, so only the builder's defaults are applied.
        // Tasks.call runs the update on the executor given as its first argument.
        l_2 configSettings = new l_2(settingsBuilder, null);
        Tasks.call(firebaseRemoteConfig.c, new e.j.d.g0.e_2(firebaseRemoteConfig, configSettings));

        // defaults from R.xml.remote_config_defaults
        Context configContext = firebaseRemoteConfig.a;
        HashMap<String, String> defaults = new HashMap<>();
        try {
            Resources resources = configContext.getResources();
            if (resources == null) {
                Log.e("FirebaseRemoteConfig",
                        "Could not find the resources of the current context while trying to set defaults from an XML.");
            } else {
                XmlResourceParser parser = resources.getXml(R.xml.remote_config_defaults);
                int eventType = parser.getEventType();
                String currentTag = null;
                String key = null;
                String value = null;
                // A small state machine over the pull parser. START_TAG remembers the open tag,
                // TEXT under key or value is captured, and END_TAG of entry commits the pair. For
                // <entry><key>k</key><value>v</value></entry> the map gains k=v.
                while (eventType != XmlResourceParser.END_DOCUMENT) {
                    if (eventType == XmlResourceParser.START_TAG) {
                        currentTag = parser.getName();
                    } else if (eventType == XmlResourceParser.END_TAG) {
                        // An entry missing its key or value is skipped with a warning. Both are
                        // cleared either way, so they cannot carry over into the next entry.
                        if (parser.getName().equals("entry")) {
                            if (key != null && value != null) {
                                defaults.put(key, value);
                            } else {
                                Log.w("FirebaseRemoteConfig",
                                        "An entry in the defaults XML has an invalid key and/or value tag.");
                            }
                            key = null;
                            value = null;
                        }
                        // Clearing the tag on every END_TAG means text that follows a closing tag
                        // is never taken as a key or value.
                        currentTag = null;
                    } else if (eventType == XmlResourceParser.TEXT && currentTag != null) {
                        // Text under any other open tag, including entry itself, only logs a
                        // warning.
                        switch (currentTag) {
                            case "key":
                                key = parser.getText();
                                break;
                            case "value":
                                value = parser.getText();
                                break;
                            default:
                                Log.w("FirebaseRemoteConfig",
                                        "Encountered an unexpected tag while parsing the defaults XML.");
                                break;
                        }
                    }
                    eventType = parser.next();
                }
            }
        } catch (XmlPullParserException | IOException ex) {
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", ex);
        }
        // If the map cannot become a JSONObject, defaultsConfig stays null and the defaults step
        // is skipped; the fetch below still runs.
        e.j.d.g0.q.f_2 defaultsConfig = null;
        try {
            defaultsConfig = new e.j.d.g0.q.f_2(new JSONObject(defaults), e.j.d.g0.q.f_2.f,
                    new JSONArray(), new JSONObject());
        } catch (JSONException ex) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", ex);
            Tasks.forResult(null);
        }
        if (defaultsConfig != null) {
            firebaseRemoteConfig.f.c(defaultsConfig).onSuccessTask(e.j.d.g0.f_2.a);
        }

        // fetch and activate
        k_2 fetchHandler = firebaseRemoteConfig.g;
        // The minimum fetch interval is read from stored settings under
        // minimum_fetch_interval_in_seconds, falling back to k_2.i.
        long minimumFetchInterval = fetchHandler.g.a.getLong("minimum_fetch_interval_in_seconds", k_2.i);
        // Fetch, then activate, then the completion listener. That listener is registered with
        // this activity, so it runs on the main thread and is removed if the activity stops first.
        fetchHandler.e_4.b().continueWithTask(fetchHandler.c, new e.j.d.g0.q.g_2(fetchHandler, minimumFetchInterval))
                .onSuccessTask(e.j.d.g0.d_2.a)
                .onSuccessTask(firebaseRemoteConfig.c, new e.j.d.g0.b(firebaseRemoteConfig))
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        // A failed fetch or activation leaves AD_INDEX_REMOTE as it was.
                        if (task.isSuccessful()) {
                            PrefManager prefManager = PrefManager.getInstance();
                            m_2 getHandler = firebaseRemoteConfig.h;
                            // When the active values hold the key, a task carrying the key and the
                            // active config is queued through getHandler.b for each element of
                            // getHandler.a before the value is used.
                            Long activeValue = m_2.b(getHandler.c, "ad_index_gts");
                            long adIndex;
                            if (activeValue != null) {
                                e.j.d.g0.q.f_2 activeConfig = m_2.a(getHandler.c);
                                if (activeConfig != null) {
                                    synchronized (getHandler.a) {
                                        for (e.j.b.b.d.s.b<String, e.j.d.g0.q.f_2> listener : getHandler.a) {
                                            getHandler.b.execute(
                                                    new e.j.d.g0.q.l_2(listener, "ad_index_gts", activeConfig));
                                        }
                                    }
                                }
                                adIndex = activeValue;
                            } else {
                                // Otherwise the in-app default is used, and with neither present
                                // the index is 0. For example, no active value and a default of 2
                                // stores 2.
                                Long defaultValue = m_2.b(getHandler.d, "ad_index_gts");
                                if (defaultValue != null) {
                                    adIndex = defaultValue;
                                } else {
                                    Log.w("FirebaseRemoteConfig",
                                            String.format("No value of type '%s' exists for parameter key '%s'.",
                                                    "Long", "ad_index_gts"));
                                    adIndex = 0L;
                                }
                            }
                            prefManager.saveLong("AD_INDEX_REMOTE", adIndex);
                        }
                    }
                });
    }

    private void initView() {
        bottomAppBar = findViewById(R.id.bottom_app_bar);
        // The bottom app bar acts as the action bar, which routes menu inflation and item taps to
        // onCreateOptionsMenu and onOptionsItemSelected.
        bottomAppBar.setOverflowIcon(getApplicationContext().getDrawable(R.drawable.ic_more_vert_24dp));
        setSupportActionBar(bottomAppBar);
        label02 = findViewById(R.id.label02);
        noneImg = findViewById(R.id.noneImg);
        label03 = findViewById(R.id.label03);

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh restarts paging from the top. Without nulling the cursors, the next
        // query would resume after the old last document instead of at the first page.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                tmpDocument = null;
                tmpDocumentLang1 = null;
                tmpDocumentLang2 = null;

                count = 0; countLang1 = 0; countLang2 = 0;
                adapter.removeAll();
                watchFacesAll.clear();
                createQuery();

            }
        });
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        //Ad
        adContainerView = findViewById(R.id.adContainerView);
        // The AdView is always added to its container; only the ad request is skipped when
        // PAY_STATUS is true.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainerView.addView(adView);
        if (!PrefManager.getInstance().getBoolean("PAY_STATUS", false)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            // Sized as an adaptive banner for the full screen width; see getAdSize.
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);

            // The container is made visible only once an ad has actually loaded.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adContainerView.setVisibility(View.VISIBLE);
                }
            });
        }


        //recyclerView
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new WatchFaceAdapter();
        // Scroll tracking is attached to the RecyclerView; the onLoadMore callback set below
        // drives paging.
        adapter.endLessScrolled(recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnClickItemListener(recyclerView, new OnItemClickListener<WatchFace>() {
            @Override
            public void onClickItem(int pos, WatchFace model) {
                // The tapped face reaches WatchFaceActivity through PrefManager under WATCH_FACE,
                // not as an Intent extra. A null model opens nothing.
                if (model != null) {
                    PrefManager.getInstance().saveObject("WATCH_FACE", model);
                    startActivity(new Intent(MainActivity.this, WatchFaceActivity.class));
                }
            }

            @Override
            public void onLongClickItem(int pos, WatchFace model) {

            }
        });
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
              // loadingFlag false makes the fetch skip the blocking progress dialog, because
              // adapter.showLoading is shown instead. The cursors are kept, so createQuery
              // continues after the last page.
              loadingFlag = false;
              adapter.showLoading();
              createQuery();
            }
        });

        //drop down
        dropdownview = findViewById(R.id.dropdownview);
        // The twenty category labels are sorted by text, ignoring case. All categories and New
        // year are then pinned to positions 0 and 1, giving 22 entries.
        ArrayList<String> list = new ArrayList<>();
        list.add(getString(R.string.auto_moto));
        list.add(getString(R.string.movies));
        list.add(getString(R.string.space));
        list.add(getString(R.string.games));
        list.add(getString(R.string.nature));
        list.add(getString(R.string.brands));
        list.add(getString(R.string.anime));
        list.add(getString(R.string.childish));
        list.add(getString(R.string.sports));
        list.add(getString(R.string.technologies));
        list.add(getString(R.string.abstraction));
        list.add(getString(R.string.military));
        list.add(getString(R.string.animals));
        list.add(getString(R.string.other));
        list.add(getString(R.string.animation));
        list.add(getString(R.string.holidays));
        list.add(getString(R.string.simple));
        list.add(getString(R.string.lovely));
        list.add(getString(R.string.apple));
        list.add(getString(R.string.big_numbers));

        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String s, String t1) {
                return s.compareToIgnoreCase(t1);
            }
        });

        list.add(0, getString(R.string.all_categories));
        list.add(1, getString(R.string.new_year));
        dropdownview.setDropDownListItem(list);
        // Position 0 matches the ALL_CATEGORY that initData stores on every start.
        dropdownview.setSelectingPosition(0);

        dropdownview.setOnSelectionListener(new OnDropDownSelectionListener() {
            @Override
            public void onItemSelected(DropDownView dropDownView, int position) {
                // The selected row's displayed text is compared with each localized label to pick
                // a fixed CATEGORY_NAME key. Text matching none of them leaves the previous
                // category stored.
                if (dropDownView.getFilterTextView().getText().equals(MainActivity.this.getString(R.string.all_categories)))
                    PrefManager.getInstance().saveString("CATEGORY_NAME", "ALL_CATEGORY");
                else if (dropDownView.getFilterTextView().getText().equals(MainActivity.this.getString(R.string.auto_moto)))
                    PrefManager.getInstance().saveString("CATEGORY_NAME", "AUTO_MOTO");
                else if (dropDownView.getFilterTextView().getText().equals(MainActivity.this.getString(R.string.movies)))
                    PrefManager.getInstance().saveString("CATEGORY_NAME", "MOVIES");
                else if (dropDownView.getFilterTextView().getText().equals(MainActivity.this.getString(R.string.space)))
                    PrefManager.getInstance().saveString("CATEGORY_NAME", "SPACE");
                else if (dropDownView.getFilterTextView().getText().equals(MainActivity.this.getString(R.string.games)))
                    PrefManager.getInstance().saveString("CATEGORY_NAME", "GAMES");
                else if (dropDownView.getFilterTextView().getText().equals(MainActivity.this.getString(R.string.nature)))
                    PrefManager.getInstance().saveString("CATEGORY_NAME", "NATURE");
                else if (dropDownView.getFilterTextView().getText().equals(MainActivity.this.getString(R.string.brands)))
                    PrefManager.getInstance().saveString("CATEGORY_NAME", "BRANDS");
                else if (dropDownView.getFilterTextView().getText().equals(MainActivity.this.getString(R.string.anime)))
                    PrefManager.getInstance().saveString("CATEGORY_NAME", "ANIME");
                else if (dropDownView.getFilterTextView().getText().equals(MainActivity.this.getString(R.string.childish)))
                    PrefManager.getInstance().saveString("CATEGORY_NAME", "CHILDISH");
                else if (dropDownView.getFilterTextView().getText().equals(MainActivity.this.getString(R.string.sports)))
                    PrefManager.getInstance().saveString("CATEGORY_NAME", "SPORTS");
                else if (dropDownView.getFilterTextView().getText().equals(MainActivity.this.getString(R.string.technologies)))
                    PrefManager.getInstance().saveString("CATEGORY_NAME", "TECHNOLOGIES");
                else if (dropDownView.getFilterTextView().getText().equals(MainActivity.this.getString(R.string.famous)))
                    PrefManager.getInstance().saveString("CATEGORY_NAME", "FAMOUS");
                else if (dropDownView.getFilterTextView().getText().equals(MainActivity.this.getString(R.string.abstraction)))
                    PrefManager.getInstance().saveString("CATEGORY_NAME", "ABSTRACTION");
                else if (dropDownView.getFilterTextView().getText().equals(MainActivity.this.getString(R.string.military)))
                    PrefManager.getInstance().saveString("CATEGORY_NAME", "MILITARY");
                else if (dropDownView.getFilterTextView().getText().equals(MainActivity.this.getString(R.string.animals)))
                    PrefManager.getInstance().saveString("CATEGORY_NAME", "ANIMALS");
                else if (dropDownView.getFilterTextView().getText().equals(MainActivity.this.getString(R.string.other)))
                    PrefManager.getInstance().saveString("CATEGORY_NAME", "OTHER");
                else if (dropDownView.getFilterTextView().getText().equals(MainActivity.this.getString(R.string.animation)))
                    PrefManager.getInstance().saveString("CATEGORY_NAME", "ANIMATION");
                else if (dropDownView.getFilterTextView().getText().equals(MainActivity.this.getString(R.string.holidays)))
                    PrefManager.getInstance().saveString("CATEGORY_NAME", "HOLIDAYS");
                else if (dropDownView.getFilterTextView().getText().equals(MainActivity.this.getString(R.string.humor)))
                    PrefManager.getInstance().saveString("CATEGORY_NAME", "HUMOR");
                else if (dropDownView.getFilterTextView().getText().equals(MainActivity.this.getString(R.string.new_year)))
                    PrefManager.getInstance().saveString("CATEGORY_NAME", "NEW_YEAR");
                else if (dropDownView.getFilterTextView().getText().equals(MainActivity.this.getString(R.string.simple)))
                    PrefManager.getInstance().saveString("CATEGORY_NAME", "SIMPLE");
                else if (dropDownView.getFilterTextView().getText().equals(MainActivity.this.getString(R.string.lovely)))
                    PrefManager.getInstance().saveString("CATEGORY_NAME", "LOVELY");
                else if (dropDownView.getFilterTextView().getText().equals(MainActivity.this.getString(R.string.apple)))
                    PrefManager.getInstance().saveString("CATEGORY_NAME", "APPLE");
                else if (dropDownView.getFilterTextView().getText().equals(MainActivity.this.getString(R.string.urban)))
                    PrefManager.getInstance().saveString("CATEGORY_NAME", "URBAN");
                else if (dropDownView.getFilterTextView().getText().equals(MainActivity.this.getString(R.string.big_numbers)))
                    PrefManager.getInstance().saveString("CATEGORY_NAME", "BIG_NUMBERS");

                // Choosing a category also resets every feature filter to mid, so the new category
                // is listed without the earlier toggles.
                PrefManager.getInstance().saveString("battery", "mid");
                PrefManager.getInstance().saveString("weather", "mid");
                PrefManager.getInstance().saveString("calories", "mid");
                PrefManager.getInstance().saveString("pulse", "mid");
                PrefManager.getInstance().saveString("steps", "mid");
                PrefManager.getInstance().saveString("distance", "mid");
                PrefManager.getInstance().saveString("dayOfWeek", "mid");
                PrefManager.getInstance().saveString("date", "mid");
                PrefManager.getInstance().saveString("seconds", "mid");
                PrefManager.getInstance().saveString("onlyTime", "mid");
                PrefManager.getInstance().saveString("digital", "mid");
                PrefManager.getInstance().saveString("analog", "mid");
                PrefManager.getInstance().saveString("hour_12", "mid");


                // Same paging reset as a refresh, then the first page of the new category is
                // loaded.
                tmpDocument = null;
                tmpDocumentLang1 = null;
                tmpDocumentLang2 = null;

                count = 0; countLang1 = 0; countLang2 = 0;
                adapter.removeAll();
                watchFacesAll.clear();
                createQuery();
            }
        });

        //snow
        snowView = findViewById(R.id.snowView);
        // Snow is shown unless the SNOW preference holds false.
        if (PrefManager.getInstance().getBoolean("SNOW", true)) snowView.setVisibility(View.VISIBLE);
        else snowView.setVisibility(View.GONE);
    }

    /**
     * Enforces the language selection rules. All languages excludes every other box, at most two
     * languages are kept, and the last ticked box cannot be unticked. For example, with english
     * and deutsch ticked, clicking french drops english (the oldest, index 0) and keeps deutsch
     * and french. drawResults then unticks english.
     */
    @Override
    public void onClick(View view) {
        // Only the language boxes register this listener, so the cast holds. Any other view would
        // throw ClassCastException.
        CheckBox radioBtn = (CheckBox) view;
        switch (radioBtn.getId()) {
            case R.id.allLanguageRadioBtn:
                // Choosing all empties the list. drawResults then unticks every other box, since
                // none of them is in selectedChecks.
                selectedChecks.clear();
                selectedChecks.add(radioBtn);
                allLanguageRadioBtn.setChecked(true);
                break;
            default:
                // Any specific language replaces the all choice.
                if (selectedChecks.contains(allLanguageRadioBtn)) {
                    selectedChecks.remove(allLanguageRadioBtn);
                    allLanguageRadioBtn.setChecked(false);
                }

                // A click on an already ticked box removes it.
                if (selectedChecks.contains(radioBtn)) {
                    selectedChecks.remove(radioBtn);
                } else {
                    if (selectedChecks.size() < 2) {
                        if (!selectedChecks.contains(radioBtn)) selectedChecks.add(radioBtn);

                    } else {
                        // Third pick: the oldest selection is dropped, so two remain.
                        selectedChecks.remove(0);
                        selectedChecks.add(radioBtn);
                    }
                }
                // Unticking the only selected box puts it back and re-ticks it. The method then
                // returns before drawResults, so the saved languages stay unchanged.
                if (selectedChecks.isEmpty()) {
                    Log.d("TAG", "isEmpty: " + selectedChecks.size());
                    selectedChecks.add(radioBtn);
                    radioBtn.setChecked(true);
                    return;
                } else {
                    Log.d("TAG", "onClick: " + selectedChecks.size());

                }
                break;
        }
        drawResults();
    }

    private void logByte(final byte b) {
        Log.d(this.getLocalClassName(), Byte.toString(b));
    }

    /**
     * Dismisses the bottom sheet only while it is visible.
     */
    public void dismissMenu() {
        if (bottomNavDrawerFragment.isVisible()) {
            bottomNavDrawerFragment.dismiss();

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bottomappbar_menu, menu);
        this.menu = menu;
        // When PAY_STATUS is true, the first menu item is hidden.
        if (PrefManager.getInstance().getBoolean("PAY_STATUS", false)) {
            menu.getItem(0).setVisible(false);
        }
        return true;
    }

    /**
     * Consumes every navigation item without acting on it.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // isAdded prevents showing the same fragment instance twice, which the fragment
                // manager rejects.
                if (!bottomNavDrawerFragment.isAdded()) {
                    bottomNavDrawerFragment.show(supportFragmentManager, bottomNavDrawerFragment.getTag());
                }
                break;
            case R.id.app_bar_language:
                openLanguageDialog();
                break;
            case R.id.app_bar_favorite:
                startActivity(new Intent(MainActivity.this, FavoriteActivity.class));
                break;
            case R.id.app_bar_top:
                startActivity(new Intent(MainActivity.this, TopActivity.class));
                break;
            case R.id.app_bar_search:
                searchNotify();
                break;
            case R.id.app_bar_sort:
                openSortDialog();
                break;
            case R.id.app_bar_pay:
                openAdsOffDialog();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * True when productId is sku_id_ad_off and purchaseState is anything but 4. A missing
     * purchaseState reads as 1 and passes; a null purchase fails.
     */
    private boolean isAdOffPurchased(Purchase purchase) {
        return purchase != null
                && TextUtils.equals("sku_id_ad_off", purchase.c.optString("productId"))
                && purchase.c.optInt("purchaseState", 1) != 4;
    }

    /**
     * The lasting effect is the stored PAY_STATUS. initView and onCreateOptionsMenu read it when
     * they next run.
     */
    private void payComplete() {
        PrefManager.getInstance().getBoolean("PAY_STATUS", false);
        if (1 == 0) {
            adContainerView.setVisibility(View.GONE);
        }

        PrefManager.getInstance().saveBoolean("PAY_STATUS", true);
    }

    private void initData() {
        // The saved language list is reused. When it is absent or empty, it starts with the single
        // value of selected_language (default none_language), so createQuery always has at least
        // one entry.
        selectedLanguages = PrefManager.getInstance().getObject("selected_language_LIST", ArrayList.class);
        if (selectedLanguages == null || selectedLanguages.isEmpty()) {
            selectedLanguages = new ArrayList<>();
            selectedLanguages.add(PrefManager.getInstance().getString
                    ("selected_language", "none_language"));
            PrefManager.getInstance().saveObject("selected_language_LIST", selectedLanguages);

        }

        // The bottom sheet is created once here and reused on every home tap.
        bottomNavDrawerFragment = new BottomSheetFragment(this);
        supportFragmentManager = getSupportFragmentManager();

        //favoriteList
        favoriteIdList = PrefManager.getInstance().getObject("FAVORITE_ID_LIST", LinkedList.class);
        if (favoriteIdList == null) {
            favoriteIdList = new LinkedList<>();
            PrefManager.getInstance().saveObject("FAVORITE_ID_LIST", favoriteIdList);
        }

        // Category and sort order return to their defaults on every start. The feature filters
        // reset only while clear_filters is on.
        PrefManager.getInstance().saveString("CATEGORY_NAME", "ALL_CATEGORY");
        PrefManager.getInstance().saveString("sortBy", "createDate");

        // clear_filters defaults to on, so filters reset on every start unless the filter dialog
        // switched it to off.
        if (PrefManager.getInstance().getString("clear_filters", "on").equals("on")) {
            PrefManager.getInstance().saveString("battery", "mid");
            PrefManager.getInstance().saveString("calories", "mid");
            PrefManager.getInstance().saveString("weather", "mid");
            PrefManager.getInstance().saveString("pulse", "mid");
            PrefManager.getInstance().saveString("steps", "mid");
            PrefManager.getInstance().saveString("distance", "mid");
            PrefManager.getInstance().saveString("dayOfWeek", "mid");
            PrefManager.getInstance().saveString("date", "mid");
            PrefManager.getInstance().saveString("seconds", "mid");

            PrefManager.getInstance().saveString("digital", "mid");
            PrefManager.getInstance().saveString("analog", "mid");
            PrefManager.getInstance().saveString("hour_12", "mid");
        }
    }

    private void thirdStartNotify() {
        if (!PrefManager.getInstance().getBoolean("USER_SELECTED_METHOD", false)) {
            try {
                PackageInfo miFitPI = getPackageManager().getPackageInfo("com.xiaomi.hm.health", 0);
                AppVersion miFitTargetVersion = new AppVersion("4.0.7");
                AppVersion miFitVersion = new AppVersion(miFitPI.versionName);
                if (miFitVersion.compareTo(miFitTargetVersion) == 1) {
                    PrefManager.getInstance().saveBoolean("online_method", true);
                } else {
                    PrefManager.getInstance().saveBoolean("online_method", false);
                }
            } catch (Exception ex) {
                PrefManager.getInstance().saveBoolean("online_method", true);
            }

        }
    }

    /**
     * Forces SELECT_APPLICATION to AMAZFIT and online_method to true on every launch.
     */
    private void secondStartNotify() {
        PrefManager.getInstance().saveString("SELECT_APPLICATION", "AMAZFIT");
        PrefManager.getInstance().saveBoolean("online_method", true);
    }

    /**
     * Sets first_start to 1 once; openSharedLink ignores incoming links while it is still 0.
     */
    private void firstStartNotify() {
        if (PrefManager.getInstance().getInt("first_start", 0) != 1) {
            PrefManager.getInstance().saveInt("first_start", 1);
        }
    }

    private void checkAndroid11() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) openAndroid11Dialog();
    }

    /**
     * Delegates to openGTS2Dialog, which returns early when GTS_FLAG is set.
     */
    private void checkGTS2() {
        openGTS2Dialog();
    }

    /**
     * Only the write permission is tested, but when it is missing, read and write are both
     * requested together with request code 0.
     */
    private void checkPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
    }

    /**
     * One-time deletion of the stored feature filters, guarded by need_clear_filter_160. Once it
     * runs, the flag is false and later launches skip it. Deleted keys read back as mid, because
     * every reader passes mid as its default.
     */
    private void clearFilters() {
        if (PrefManager.getInstance().getBoolean("need_clear_filter_160", true)) {
            PrefManager.getInstance().deleteValue("battery");
            PrefManager.getInstance().deleteValue("weather");
            PrefManager.getInstance().deleteValue("calories");
            PrefManager.getInstance().deleteValue("pulse");
            PrefManager.getInstance().deleteValue("steps");
            PrefManager.getInstance().deleteValue("distance");
            PrefManager.getInstance().deleteValue("dayOfWeek");
            PrefManager.getInstance().deleteValue("date");
            PrefManager.getInstance().deleteValue("seconds");
            PrefManager.getInstance().deleteValue("onlyTime");

            PrefManager.getInstance().deleteValue("digital");
            PrefManager.getInstance().deleteValue("analog");
            PrefManager.getInstance().deleteValue("hour_12");
            PrefManager.getInstance().saveBoolean("need_clear_filter_160", false);
        }
    }

    /**
     * Queries purchases of type subs and returns the list held in the result's field a, which
     * onBillingSetupFinished checks for null. A disconnected client yields r.l without waiting.
     * Otherwise the Future is awaited for at most 5000 ms: timeout or cancellation maps to r.m,
     * any other exception to r.j.
     */
    private List<Purchase> queryPurchases() {
        d_2 billingClient = (d_2) mBillingClient;
        Purchase.a purchasesResult;
        if (!billingClient.a()) {
            purchasesResult = new Purchase.a(r.l, null);
        } else if (TextUtils.isEmpty("subs")) {
            e.j.b.b.g.j.a.b("BillingClient", "Please provide a valid SKU type.");
            purchasesResult = new Purchase.a(r.f, null);
        } else {
            Future future = billingClient.d(new e.b.a.a.k_2(billingClient, "subs"), 5000L, null);
            try {
                purchasesResult = (Purchase.a) future.get(5000L, TimeUnit.MILLISECONDS);
            } catch (TimeoutException | CancellationException ex) {
                purchasesResult = new Purchase.a(r.m, null);
            } catch (Exception ex) {
                purchasesResult = new Purchase.a(r.j, null);
            }
        }
        return purchasesResult.a;
    }

    /**
     * Acknowledges a purchase whose purchaseState is not 4 and whose acknowledged field is
     * explicitly false. A missing acknowledged field reads as true and skips the work. The token
     * is read from token, falling back to purchaseToken.
     */
    public void handlePurchase(Purchase purchase) {
        if ((purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2) == 1
                && !purchase.c.optBoolean("acknowledged", true)) {
            // Acknowledge the purchase if it hasn't already been acknowledged.
            JSONObject purchaseJson = purchase.c;
            String purchaseToken = purchaseJson.optString("token", purchaseJson.optString("purchaseToken"));
            if (purchaseToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            e.b.a.a.a acknowledgePurchaseParams = new e.b.a.a.a();
            acknowledgePurchaseParams.a = purchaseToken;
            e.b.a.a.b acknowledgePurchaseResponseListener = new e.b.a.a.b() {
                @Override
                public void onAcknowledgePurchaseResponse(e.b.a.a.g_2 billingResult) {
                }
            };

            d_2 billingClient = (d_2) mBillingClient;
            e.b.a.a.g_2 result;
            // A disconnected client gives r.l, an empty token r.i, and billingClient.m false gives
            // r.b. Each of these goes to the response listener, whose body is empty.
            if (!billingClient.a()) {
                result = r.l;
            } else if (TextUtils.isEmpty(acknowledgePurchaseParams.a)) {
                e.j.b.b.g.j.a.b("BillingClient", "Please provide a valid purchase token.");
                result = r.i;
            } else if (!billingClient.m) {
                result = r.b;
            } else {
                // A non-null Future means the request was queued with a 30000 ms timeout, and the
                // method returns. With null, billingClient.b() is passed to the listener instead.
                if (billingClient.d(new z(billingClient, acknowledgePurchaseParams, acknowledgePurchaseResponseListener),
                        30000L, new a0(acknowledgePurchaseResponseListener)) != null) {
                    return;
                }
                result = billingClient.b();
            }
            acknowledgePurchaseResponseListener.onAcknowledgePurchaseResponse(result);
        }
    }

    /**
     * Requests details for the single SKU sku_id_ad_off as type subs. On result code 0, each
     * returned item is stored in mSkuDetailsMap under skuDetails.a(), and its price text is saved
     * as PAY_MONEY for openAdsOffDialog. With several items, the last price wins.
     */
    private void querySkuDetails() {
        //sku
        List<String> skuList = new ArrayList<>();
        skuList.add("sku_id_ad_off");
        List<String> skus = new ArrayList<>(skuList);

        e.b.a.a.i_2 skuDetailsResponseListener = new e.b.a.a.i_2() {
            @Override
            public void onSkuDetailsResponse(e.b.a.a.g_2 billingResult, List<SkuDetails> list) {
                if (billingResult.a == 0) {
                    for (SkuDetails skuDetails : list) {

                        mSkuDetailsMap.put(skuDetails.a(), skuDetails);
                        PrefManager.getInstance().saveString("PAY_MONEY", skuDetails.b.optString("price"));

                    }
                }
            }
        };

        d_2 billingClient = (d_2) mBillingClient;
        e.b.a.a.g_2 result;
        if (!billingClient.a()) {
            result = r.l;
        } else if (TextUtils.isEmpty("subs")) {
            e.j.b.b.g.j.a.b("BillingClient", "Please fix the input params. SKU type can't be empty.");
            result = r.f;
        } else {
            ArrayList<e.b.a.a.t> skuParams = new ArrayList<>();
            for (String sku : skus) {
                // An empty SKU string throws before anything is sent.
                if (TextUtils.isEmpty(sku)) {
                    throw new IllegalArgumentException("SKU must be set.");
                }
                skuParams.add(new e.b.a.a.t(sku));
            }
            // A queued request returns here. Otherwise the listener is called at once with
            // billingClient.b() and a null list.
            if (billingClient.d(new e.b.a.a.m_2(billingClient, "subs", skuParams, skuDetailsResponseListener),
                    30000L, new w(skuDetailsResponseListener)) != null) {
                return;
            }
            result = billingClient.b();
        }
        skuDetailsResponseListener.onSkuDetailsResponse(result, null);
    }

    /**
     * Starts the purchase flow for sku_id_ad_off when its details are cached, otherwise shows an
     * error toast. It checks the SKU list, builds flow parameters, checks client capabilities,
     * then puts the buy-intent request in a Bundle. It waits up to 5000 ms and opens
     * ProxyBillingActivity with the returned BUY_INTENT. Argument errors throw; every other
     * failure is reported through billingClient.d.b.a_4.onPurchasesUpdated.
     */
    public void launchBilling() {
        if (mSkuDetailsMap.containsKey("sku_id_ad_off")) {
            SkuDetails skuDetails = mSkuDetailsMap.get("sku_id_ad_off");
            ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
            skuDetailsList.add(skuDetails);
            if (skuDetailsList.isEmpty()) {
                throw new IllegalArgumentException("SkuDetails must be provided.");
            }
            // A null entry throws IllegalArgumentException before anything is sent.
            for (int i = 0; i < skuDetailsList.size(); i++) {
                if (skuDetailsList.get(i) == null) {
                    throw new IllegalArgumentException("SKU cannot be null.");
                }
            }
            // With several SKUs, all must share the same b() type and c() value, or
            // IllegalArgumentException is thrown.
            if (skuDetailsList.size() > 1) {
                SkuDetails firstDetails = skuDetailsList.get(0);
                String type = firstDetails.b();
                for (int i = 0; i < skuDetailsList.size(); i++) {
                    if (!type.equals(skuDetailsList.get(i).b())) {
                        throw new IllegalArgumentException("SKUs should have the same type.");
                    }
                }
                String packageName = firstDetails.c();
                for (int i = 0; i < skuDetailsList.size(); i++) {
                    if (!packageName.equals(skuDetailsList.get(i).c())) {
                        throw new IllegalArgumentException("All SKUs must have the same package name.");
                    }
                }
            }
            e.b.a.a.f_2 billingFlowParams = new e.b.a.a.f_2();
            // billingFlowParams.a is true when the first SKU's c() is non-empty. The check further
            // down then requires billingClient.l, or the flow ends with r.g.
            billingFlowParams.a = !skuDetailsList.get(0).c().isEmpty();
            billingFlowParams.b = null;
            billingFlowParams.e = null;
            billingFlowParams.c = null;
            billingFlowParams.d = null;
            billingFlowParams.f = 0;
            billingFlowParams.g = skuDetailsList;
            billingFlowParams.h = false;

            d_2 billingClient = (d_2) mBillingClient;
            e.b.a.a.g_2 result;
            if (!billingClient.a()) {
                result = r.l;
            } else {
                ArrayList<SkuDetails> flowSkuDetails = new ArrayList<>();
                flowSkuDetails.addAll(billingFlowParams.g);
                SkuDetails firstSkuDetails = flowSkuDetails.get(0);
                String skuType = firstSkuDetails.b();
                // A subs SKU on a client whose i flag is false ends with r.n before any request is
                // built.
                if (skuType.equals("subs") && !billingClient.i) {
                    e.j.b.b.g.j.a.b("BillingClient", "Current client doesn't support subscriptions.");
                    result = r.n;
                } else {
                    // billingFlowParams.c is null as built above, so this check passes and the
                    // Bundle later gets no skusToReplace.
                    String skuToReplace = billingFlowParams.c;
                    if (skuToReplace != null && !billingClient.j) {
                        e.j.b.b.g.j.a.b("BillingClient", "Current client doesn't support subscriptions update.");
                        result = r.o;
                    } else if ((billingFlowParams.h || billingFlowParams.b != null || billingFlowParams.e != null
                            || billingFlowParams.f != 0 || billingFlowParams.a) && !billingClient.l) {
                        // Reached when any of h, b, e, f or a asks for extra parameters while
                        // billingClient.l is false.
                        e.j.b.b.g.j.a.b("BillingClient", "Current client doesn't support extra params for buy intent.");
                        result = r.g;
                    } else if (flowSkuDetails.size() <= 1 || billingClient.o) {
                        // Builds the SKU list for the log, joined by comma and space with no
                        // trailing separator, e.g. "A, B" for two SKUs.
                        String skuNames = "";
                        for (int i = 0; i < flowSkuDetails.size(); i++) {
                            skuNames = String.valueOf(skuNames) + String.valueOf(flowSkuDetails.get(i));
                            if (i < flowSkuDetails.size() - 1) {
                                skuNames = String.valueOf(skuNames).concat(", ");
                            }
                        }
                        e.j.b.b.g.j.a.a("BillingClient",
                                "Constructing buy intent for " + skuNames + ", item type: " + skuType);
                        Callable buyIntentCallable;
                        // With billingClient.l, the request carries a Bundle of extras. Without
                        // it, one of two simpler callables is chosen, depending on whether a SKU
                        // to replace was given.
                        if (billingClient.l) {
                            boolean pendingPurchasesSupported = billingClient.m;
                            boolean pendingPurchasesEnabled = billingClient.q;
                            String libraryVersion = billingClient.b;
                            Bundle extraParams = new Bundle();
                            extraParams.putString("playBillingLibraryVersion", libraryVersion);
                            int prorationMode = billingFlowParams.f;
                            if (prorationMode != 0) {
                                extraParams.putInt("prorationMode", prorationMode);
                            }
                            if (!TextUtils.isEmpty(billingFlowParams.b)) {
                                extraParams.putString("accountId", billingFlowParams.b);
                            }
                            if (!TextUtils.isEmpty(billingFlowParams.e)) {
                                extraParams.putString("obfuscatedProfileId", billingFlowParams.e);
                            }
                            if (billingFlowParams.h) {
                                extraParams.putBoolean("vr", true);
                            }
                            if (!TextUtils.isEmpty(billingFlowParams.c)) {
                                extraParams.putStringArrayList("skusToReplace",
                                        new ArrayList<>(Arrays.asList(new String[]{billingFlowParams.c})));
                            }
                            if (!TextUtils.isEmpty(billingFlowParams.d)) {
                                extraParams.putString("oldSkuPurchaseToken", billingFlowParams.d);
                            }
                            if (!TextUtils.isEmpty(null)) {
                                extraParams.putString("oldSkuPurchaseId", null);
                            }
                            if (!TextUtils.isEmpty(null)) {
                                extraParams.putString("paymentsSessionData", null);
                            }
                            // enablePendingPurchases is sent only when billingClient.m and
                            // billingClient.q are both true.
                            if (pendingPurchasesSupported && pendingPurchasesEnabled) {
                                extraParams.putBoolean("enablePendingPurchases", true);
                            }
                            ArrayList<String> skuDetailsTokens = new ArrayList<>();
                            ArrayList<String> offerIdTokens = new ArrayList<>();
                            ArrayList<String> offerIds = new ArrayList<>();
                            ArrayList<Integer> offerTypes = new ArrayList<>();
                            boolean hasOfferIdTokens = false;
                            boolean hasOfferIds = false;
                            boolean hasOfferTypes = false;
                            // Collects, for each SKU, its skuDetailsToken, its offer_id_token
                            // (parsed from details.a, left empty if parsing fails), offer_id and
                            // offer_type. Each list is sent only if at least one entry is
                            // non-empty or non-zero.
                            for (int i = 0; i < flowSkuDetails.size(); i++) {
                                SkuDetails details = flowSkuDetails.get(i);
                                if (!details.b.optString("skuDetailsToken").isEmpty()) {
                                    skuDetailsTokens.add(details.b.optString("skuDetailsToken"));
                                }
                                String originalJson = details.a;
                                String offerIdToken = "";
                                try {
                                    offerIdToken = new JSONObject(originalJson).optString("offer_id_token");
                                } catch (JSONException ex) {
                                }
                                String offerId = details.b.optString("offer_id");
                                int offerType = details.b.optInt("offer_type");
                                offerIdTokens.add(offerIdToken);
                                hasOfferIdTokens |= !TextUtils.isEmpty(offerIdToken);
                                offerIds.add(offerId);
                                hasOfferIds |= !TextUtils.isEmpty(offerId);
                                offerTypes.add(Integer.valueOf(offerType));
                                hasOfferTypes |= offerType != 0;
                            }
                            if (!skuDetailsTokens.isEmpty()) {
                                extraParams.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                            }
                            if (hasOfferIdTokens) {
                                // Offer tokens on a client without billingClient.o end the flow
                                // with r.h, reported as a purchases update.
                                if (!billingClient.o) {
                                    billingClient.d.b.a_4.onPurchasesUpdated(r.h, null);
                                    return;
                                }
                                extraParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                            }
                            if (hasOfferIds) {
                                extraParams.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                            }
                            if (hasOfferTypes) {
                                extraParams.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                            }
                            boolean hasSkuPackageName;
                            if (!TextUtils.isEmpty(firstSkuDetails.c())) {
                                extraParams.putString("skuPackageName", firstSkuDetails.c());
                                hasSkuPackageName = true;
                            } else {
                                hasSkuPackageName = false;
                            }
                            if (!TextUtils.isEmpty(null)) {
                                extraParams.putString("accountName", null);
                            }
                            // SKUs after the first go under additionalSkus; the first SKU is
                            // passed to the callable itself.
                            if (flowSkuDetails.size() > 1) {
                                ArrayList<String> additionalSkus = new ArrayList<>(flowSkuDetails.size() - 1);
                                for (int i = 1; i < flowSkuDetails.size(); i++) {
                                    additionalSkus.add(flowSkuDetails.get(i).a());
                                }
                                extraParams.putStringArrayList("additionalSkus", additionalSkus);
                            }
                            // PROXY_PACKAGE is read from the Intent that launched this activity.
                            // Its version name is added, or the text package not found when the
                            // package is not installed.
                            if (!TextUtils.isEmpty(getIntent().getStringExtra("PROXY_PACKAGE"))) {
                                String proxyPackage = getIntent().getStringExtra("PROXY_PACKAGE");
                                extraParams.putString("proxyPackage", proxyPackage);
                                try {
                                    extraParams.putString("proxyPackageVersion",
                                            billingClient.e_4.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                } catch (PackageManager.NameNotFoundException ex) {
                                    extraParams.putString("proxyPackageVersion", "package not found");
                                }
                            }
                            // Picks the API level for the buy-intent call: 15 when billingClient.p
                            // is set and a SKU package name was sent, else 9 when billingClient.m
                            // is set, else 7 when h is set, else 6. With h false as built above, a
                            // client with p false and m true uses 9.
                            int apiVersion = billingClient.p && hasSkuPackageName ? 15
                                    : billingClient.m ? 9 : billingFlowParams.h ? 7 : 6;
                            buyIntentCallable = new d0(billingClient, apiVersion, firstSkuDetails, skuType,
                                    billingFlowParams, extraParams);
                        } else {
                            buyIntentCallable = skuToReplace != null
                                    ? new e.b.a.a.e0(billingClient, billingFlowParams, firstSkuDetails)
                                    : new e.b.a.a.j_2(billingClient, firstSkuDetails, skuType);
                        }
                        // The callable runs under a 5000 ms timeout, and the main thread blocks on
                        // future.get for up to the same time.
                        Future future = billingClient.d(buyIntentCallable, 5000L, null);
                        try {
                            Bundle buyIntentBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                            int responseCode = e.j.b.b.g.j.a.d(buyIntentBundle, "BillingClient");
                            e.j.b.b.g.j.a.e(buyIntentBundle, "BillingClient");
                            // A non-zero response code is wrapped in a new result object and
                            // reported as a purchases update; nothing is launched.
                            if (responseCode != 0) {
                                e.j.b.b.g.j.a.b("BillingClient",
                                        "Unable to buy item, Error response code: " + responseCode);
                                e.b.a.a.g_2 errorResult = new e.b.a.a.g_2();
                                errorResult.a = responseCode;
                                billingClient.d.b.a_4.onPurchasesUpdated(errorResult, null);
                                return;
                            }
                            // The PendingIntent found under BUY_INTENT is handed to
                            // ProxyBillingActivity to start.
                            Intent intent = new Intent(this, ProxyBillingActivity.class);
                            intent.putExtra("BUY_INTENT", (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT"));
                            startActivity(intent);
                        } catch (TimeoutException | CancellationException ex) {
                            // Timeout or cancellation reports r.m; any other exception, below,
                            // reports r.l.
                            e.j.b.b.g.j.a.b("BillingClient",
                                    "Time out while launching billing flow: ; for sku: " + skuNames
                                            + "; try to reconnect");
                            billingClient.d.b.a_4.onPurchasesUpdated(r.m, null);
                            return;
                        } catch (Exception ex) {
                            e.j.b.b.g.j.a.b("BillingClient",
                                    "Exception while launching billing flow: ; for sku: " + skuNames
                                            + "; try to reconnect");
                            billingClient.d.b.a_4.onPurchasesUpdated(r.l, null);
                            return;
                        }
                        return;
                    } else {
                        e.j.b.b.g.j.a.b("BillingClient", "Current client doesn't support multi-item purchases.");
                        result = r.p;
                    }
                }
            }
            // Capability failures from the branches above are reported here as a purchases update
            // with a null list.
            billingClient.d.b.a_4.onPurchasesUpdated(result, null);
        } else {
            // No cached SKU details, for example before querySkuDetails has answered, gives a
            // generic error toast.
            Toast.makeText(this, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        // The AdView's lifecycle follows the activity: pause, resume and destroy are forwarded.
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every item view with the adapter's current data each time the activity returns
        // to the foreground.
        adapter.notifyDataSetChanged();

        adView.resume();
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the display width from pixels to dp. For example, 1080 px at density 2.75 gives
        // 392 dp after truncation, which is passed to AdSize.a.
        int adWidth = (int) (widthPixels / density);

        return AdSize.a(this, adWidth);
    }

    private void openAndroid11Dialog() {
        NativeDialog a11Dialog = new NativeDialog(this, ButtonMode.NO_BUTTON);
        a11Dialog.setLayout(R.layout.activity_android11);
        a11Dialog.cancelable = true;

        // func for clicks
        for (View view : a11Dialog.childViews) {
            switch (view.getId()) {
                case R.id.android11button:
                    Button doLater = view.findViewById(R.id.android11button);
                    doLater.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            a11Dialog.dismiss();
                        }
                    });
                    break;
            }
        }
        // show the dialog
        a11Dialog.show();
    }

    /**
     * Shows the promotion dialog unless GTS_FLAG is true. Its views are wired by walking
     * childViews and switching on their ids, the same pattern every dialog in this class uses.
     */
    private void openGTS2Dialog() {
        if (PrefManager.getInstance().getBoolean("GTS_FLAG", false)) return;
        NativeDialog gts2Dialog = new NativeDialog(this, ButtonMode.NO_BUTTON);
        gts2Dialog.setLayout(R.layout.gts2_dialog);
        gts2Dialog.cancelable = true;

        // func for clicks
        for (View view : gts2Dialog.childViews) {
            switch (view.getId()) {
                case R.id.gts2_button:
                    Button doLater = view.findViewById(R.id.gts2_button);
                    doLater.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            gts2Dialog.dismiss();
                        }
                    });
                    break;
                case R.id.gts2_button2:
                    Button openGTS2 = view.findViewById(R.id.gts2_button2);
                    openGTS2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tries the store app first, then falls back to the web store page
                            // when no activity handles the market URI.
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=dev.example.gts2_watchface")));
                            } catch (ActivityNotFoundException ex) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=dev.example.gts2_watchface")));
                            }
                        }
                    });
                    break;
                case R.id.GTS2checkBox:
                    CheckBox checkBox = view.findViewById(R.id.GTS2checkBox);
                    // The box's starting state is saved immediately, so merely opening the dialog
                    // writes GTS_FLAG. Ticking the box skips the dialog from the next start on.
                    PrefManager.getInstance().saveBoolean("GTS_FLAG", checkBox.isChecked());
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            PrefManager.getInstance().saveBoolean("GTS_FLAG", b);
                        }
                    });
                    break;
            }
        }
        // show the dialog
        gts2Dialog.show();
    }

    private void openAdsOffDialog() {
        NativeDialog adsOffDialog = new NativeDialog(this, ButtonMode.NO_BUTTON);
        adsOffDialog.setLayout(R.layout.ads_off_dialog);
        adsOffDialog.cancelable = true;

        // func for clicks
        for (View view : adsOffDialog.childViews) {
            switch (view.getId()) {
                case R.id.priceLabel:
                    TextView priceLabel = view.findViewById(R.id.priceLabel);
                    // PAY_MONEY holds the price text saved by querySkuDetails. Before any answer
                    // has arrived, the label starts with $1.
                    priceLabel.setText(PrefManager.getInstance().getString("PAY_MONEY", "$1") +
                            getString(R.string.turn_off_ads_mes));
                    break;
                case R.id.textView13:
                    TextView textView13 = view.findViewById(R.id.textView13);
                    if (PrefManager.getInstance().getBoolean("PAY_STATUS", false)) {
                        textView13.setText(getString(R.string.turn_off_ads_text3));
                    } else {
                        textView13.setText(getString(R.string.turn_off_ads_text));
                    }
                    break;
                case R.id.doPay:
                    Button pay = view.findViewById(R.id.doPay);
                    // When PAY_STATUS is already true, the button stays visible but disabled.
                    if (PrefManager.getInstance().getBoolean("PAY_STATUS", false)) {
                        pay.setEnabled(false);
                    }
                    pay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The dialog is dismissed first, then the purchase flow starts.
                            adsOffDialog.dismiss();
                            launchBilling();
                        }
                    });
                    break;
                case R.id.cancelSub:
                    Button cancel = view.findViewById(R.id.cancelSub);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            adsOffDialog.dismiss();
                        }
                    });
                    break;
            }
        }
        // show the dialog
        adsOffDialog.show();
    }

    /**
     * Builds the language dialog. Each box is tagged with its language key, ticked if that key is
     * in selectedLanguages, added to checks in layout order and routed to onClick. checks and
     * selectedChecks are recreated here, so onClick and drawResults always work on the boxes of
     * the current dialog.
     */
    private void openLanguageDialog() {
        NativeDialog languageDialog = new NativeDialog(this, ButtonMode.NO_BUTTON);
        languageDialog.setLayout(R.layout.language_dialog);
        languageDialog.cancelable = true;
        checks = new ArrayList<>();
        selectedChecks = new ArrayList<>();

        for (View view : languageDialog.childViews) {
            switch (view.getId()) {
                case R.id.acceptLanguageBtn:
                    Button acceptLanguageBtn = view.findViewById(R.id.acceptLanguageBtn);
                    acceptLanguageBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Accept restarts paging with the languages drawResults saved. An
                            // empty list falls back to none_language, so createQuery can always
                            // read index 0.
                            languageDialog.dismiss();
                            tmpDocument = null;
                            tmpDocumentLang1 = null;
                            tmpDocumentLang2 = null;

                            count = 0; countLang1 = 0; countLang2 = 0;
                            adapter.removeAll();
                            watchFacesAll.clear();
                            if (selectedLanguages.isEmpty()) {
                                selectedLanguages.add("none_language");
                            }
                            createQuery();
                        }
                    });
                    break;
                case R.id.allLanguageRadioBtn:
                    allLanguageRadioBtn = view.findViewById(R.id.allLanguageRadioBtn);
                    // Each tag doubles as a Firestore field name, except none_language, which
                    // createQuery treats as no language filter.
                    allLanguageRadioBtn.setTag("none_language");
                    if (selectedLanguages.contains("none_language")) {
                        allLanguageRadioBtn.setChecked(true);
                        selectedChecks.add(allLanguageRadioBtn);
                    }
                    checks.add(allLanguageRadioBtn);
                    allLanguageRadioBtn.setOnClickListener(this);
                    break;
                case R.id.englishRadioBtn:
                    englishRadioBtn = view.findViewById(R.id.englishRadioBtn);
                    englishRadioBtn.setTag("english");
                    if (selectedLanguages.contains("english")) {
                        englishRadioBtn.setChecked(true);
                        selectedChecks.add(englishRadioBtn);
                    }
                    checks.add(englishRadioBtn);
                    englishRadioBtn.setOnClickListener(this);
                    break;
                case R.id.deutschRadioBtn:
                    deutschRadioBtn = view.findViewById(R.id.deutschRadioBtn);
                    deutschRadioBtn.setTag("deutsch");
                    if (selectedLanguages.contains("deutsch")) {
                        deutschRadioBtn.setChecked(true);
                        selectedChecks.add(deutschRadioBtn);
                    }
                    checks.add(deutschRadioBtn);
                    deutschRadioBtn.setOnClickListener(this);
                    break;
                case R.id.frenchRadioBtn:
                    frenchRadioBtn = view.findViewById(R.id.frenchRadioBtn);
                    frenchRadioBtn.setTag("french");
                    if (selectedLanguages.contains("french")) {
                        frenchRadioBtn.setChecked(true);
                        selectedChecks.add(frenchRadioBtn);
                    }
                    checks.add(frenchRadioBtn);
                    frenchRadioBtn.setOnClickListener(this);
                    break;
                case R.id.italianRadioBtn:
                    italianRadioBtn = view.findViewById(R.id.italianRadioBtn);
                    italianRadioBtn.setTag("italian");
                    if (selectedLanguages.contains("italian")) {
                        italianRadioBtn.setChecked(true);
                        selectedChecks.add(italianRadioBtn);
                    }
                    checks.add(italianRadioBtn);
                    italianRadioBtn.setOnClickListener(this);
                    break;
                case R.id.polishRadioBtn:
                    polishRadioBtn = view.findViewById(R.id.polishRadioBtn);
                    polishRadioBtn.setTag("polish");
                    if (selectedLanguages.contains("polish")) {
                        polishRadioBtn.setChecked(true);
                        selectedChecks.add(polishRadioBtn);
                    }
                    checks.add(polishRadioBtn);
                    polishRadioBtn.setOnClickListener(this);
                    break;
                case R.id.portugueseRadioBtn:
                    portugueseRadioBtn = view.findViewById(R.id.portugueseRadioBtn);
                    portugueseRadioBtn.setTag("portuguese");
                    if (selectedLanguages.contains("portuguese")) {
                        portugueseRadioBtn.setChecked(true);
                        selectedChecks.add(portugueseRadioBtn);
                    }
                    checks.add(portugueseRadioBtn);
                    portugueseRadioBtn.setOnClickListener(this);
                    break;
                case R.id.russianRadioBtn:
                    russianRadioBtn = view.findViewById(R.id.russianRadioBtn);
                    russianRadioBtn.setTag("russian");
                    if (selectedLanguages.contains("russian")) {
                        russianRadioBtn.setChecked(true);
                        selectedChecks.add(russianRadioBtn);
                    }
                    checks.add(russianRadioBtn);
                    russianRadioBtn.setOnClickListener(this);
                    break;
                case R.id.spanishRadioBtn:
                    spanishRadioBtn = view.findViewById(R.id.spanishRadioBtn);
                    spanishRadioBtn.setTag("spanish");
                    if (selectedLanguages.contains("spanish")) {
                        spanishRadioBtn.setChecked(true);
                        selectedChecks.add(spanishRadioBtn);
                    }
                    checks.add(spanishRadioBtn);
                    spanishRadioBtn.setOnClickListener(this);
                    break;
            }
        }

        // show the dialog
        languageDialog.show();
    }

    /**
     * Rebuilds selectedLanguages from the ticked boxes in checks order, not click order, unticks
     * the rest and saves the list. The order matters because createQuery uses the first entry for
     * stream 1 and the second for stream 2. For example, clicking french and then english stores
     * english first if english sits above french in the layout.
     */
    public void drawResults() {
        Log.d("TAG", "drawResults: " + selectedChecks.size());

        selectedLanguages.clear();
        for (CheckBox c : checks) {
            if (selectedChecks.contains(c)) {
                selectedLanguages.add((String) c.getTag());
            } else {
                c.setChecked(false);
            }
        }
        PrefManager.getInstance().saveObject("selected_language_LIST", selectedLanguages);
        Log.d("TAG", "selectedLanguages: " + selectedLanguages.toString());
    }

    /**
     * Opens the watch face named by an incoming link, but does nothing while first_start is 0. The
     * path with /wf/ removed is used as the document id in GTS_WatchFaces; for example, path
     * /wf/abc123 reads document abc123.
     */
    private void openSharedLink() {
        if (PrefManager.getInstance().getInt("first_start", 0) == 0) return;

        Uri uri = getIntent().getData();
        if (uri != null) {
            sharedQuery = db.collection("GTS_WatchFaces").document(uri.getPath().replace("/wf/", ""));

            Task<DocumentSnapshot> sharedTask = sharedQuery.get();
            sharedTask.addOnCompleteListener(TaskExecutors.MAIN_THREAD, new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(Task<DocumentSnapshot> task) {
                    // A missing document is ignored silently. A failed read shows an error toast
                    // and finishes this activity.
                    if (task.isSuccessful()) {
                        DocumentSnapshot snapshot = task.getResult();
                        if (snapshot.exists()) {
                            PrefManager.getInstance().saveObject("WATCH_FACE", snapshot.toObject(WatchFace.class));
                            startActivity(new Intent(MainActivity.this, WatchFaceActivity.class));
                        }
                    } else {
                        Toast.makeText(MainActivity.this, getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Offers two sort orders, stored in sortBy as count or createDate; createQuery uses that value
     * as the descending orderBy field. Either choice saves the value, closes the dialog and
     * restarts paging from the top.
     */
    private void openSortDialog() {
        NativeDialog sortDialog = new NativeDialog(this, ButtonMode.NO_BUTTON);
        sortDialog.setLayout(R.layout.sort_dialog);
        sortDialog.cancelable = true;

        for (View view : sortDialog.childViews) {
            switch (view.getId()) {
                case R.id.downloadRadioBtn:
                    RadioButton downloadRadioBtn = view.findViewById(R.id.downloadRadioBtn);
                    downloadRadioBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            downloadRadioBtn.setChecked(true);
                            PrefManager.getInstance().saveString("sortBy", "count");
                            sortDialog.dismiss();
                            tmpDocument = null;
                            tmpDocumentLang1 = null;
                            tmpDocumentLang2 = null;

                            count = 0; countLang1 = 0; countLang2 = 0;
                            adapter.removeAll();
                            watchFacesAll.clear();
                            createQuery();
                        }
                    });
                    break;
                case R.id.sortRadioGroup:
                    RadioGroup group = view.findViewById(R.id.sortRadioGroup);
                    // Reflects the stored order in the group; any other stored value leaves both
                    // buttons unchecked.
                    switch (PrefManager.getInstance().getString("sortBy", "createDate")) {
                        case "count":
                            group.check(R.id.downloadRadioBtn);
                            break;
                        case "createDate":
                            group.check(R.id.dateRadioBtn);
                            break;
                    }
                    // falls through: the date button inside the group gets its listener too
                case R.id.dateRadioBtn:
                    RadioButton dateRadioBtn = view.findViewById(R.id.dateRadioBtn);
                    dateRadioBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dateRadioBtn.setChecked(true);
                            PrefManager.getInstance().saveString("sortBy", "createDate");
                            sortDialog.dismiss();
                            tmpDocument = null;
                            tmpDocumentLang1 = null;
                            tmpDocumentLang2 = null;

                            count = 0; countLang1 = 0; countLang2 = 0;
                            adapter.removeAll();
                            watchFacesAll.clear();
                            createQuery();
                        }
                    });
                    break;
            }
        }

        // show the dialog
        sortDialog.show();
    }

    /**
     * Filter dialog with one three-state toggle per feature. The toggles are stored in fields
     * while the child views are walked. The accept button reads them only when clicked, after the
     * walk is done. Reset-all stores mid for every feature. Both buttons restart paging from the
     * top.
     */
    private void searchNotify() {
        NativeDialog filterDialog = new NativeDialog(this, ButtonMode.NO_BUTTON);
        filterDialog.setLayout(R.layout.filter_dialog);
        filterDialog.cancelable = true;

        for (View view : filterDialog.childViews) {
            switch (view.getId()) {
                case R.id.acceptFilterBtn:
                    Button acceptFilterBtn = view.findViewById(R.id.acceptFilterBtn);
                    acceptFilterBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Each status is saved with String.valueOf, and createSortQuery
                            // filters a feature only when that text is exactly on or off.
                            PrefManager.getInstance().saveString("battery", String.valueOf(batterySwich.getToggleStatus()));
                            PrefManager.getInstance().saveString("calories", String.valueOf(caloriesSwich.getToggleStatus()));
                            PrefManager.getInstance().saveString("weather", String.valueOf(weatherSwich.getToggleStatus()));
                            PrefManager.getInstance().saveString("pulse", String.valueOf(pulseSwich.getToggleStatus()));
                            PrefManager.getInstance().saveString("steps", String.valueOf(stepsSwich.getToggleStatus()));
                            PrefManager.getInstance().saveString("distance", String.valueOf(distanceSwich.getToggleStatus()));
                            PrefManager.getInstance().saveString("dayOfWeek", String.valueOf(dayOfWeekSwich.getToggleStatus()));
                            PrefManager.getInstance().saveString("date", String.valueOf(dateSwich.getToggleStatus()));
                            PrefManager.getInstance().saveString("seconds", String.valueOf(secondsSwich.getToggleStatus()));
                            PrefManager.getInstance().saveString("digital", String.valueOf(digitalSwich.getToggleStatus()));
                            PrefManager.getInstance().saveString("analog", String.valueOf(analogSwich.getToggleStatus()));
                            PrefManager.getInstance().saveString("hour_12", String.valueOf(hour12Swich.getToggleStatus()));
                            filterDialog.dismiss();
                            tmpDocument = null;
                            tmpDocumentLang1 = null;
                            tmpDocumentLang2 = null;

                            count = 0; countLang1 = 0; countLang2 = 0;
                            adapter.removeAll();
                            watchFacesAll.clear();
                            createQuery();
                        }
                    });

                    break;
                case R.id.acceptAllFilterBtn:
                    Button acceptAllFilterBtn = view.findViewById(R.id.acceptAllFilterBtn);
                    acceptAllFilterBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PrefManager.getInstance().saveString("battery", "mid");
                            PrefManager.getInstance().saveString("calories", "mid");
                            PrefManager.getInstance().saveString("weather", "mid");
                            PrefManager.getInstance().saveString("pulse", "mid");
                            PrefManager.getInstance().saveString("steps", "mid");
                            PrefManager.getInstance().saveString("distance", "mid");
                            PrefManager.getInstance().saveString("dayOfWeek", "mid");
                            PrefManager.getInstance().saveString("date", "mid");
                            PrefManager.getInstance().saveString("seconds", "mid");
                            PrefManager.getInstance().saveString("digital", "mid");
                            PrefManager.getInstance().saveString("analog", "mid");
                            PrefManager.getInstance().saveString("hour_12", "mid");
                            filterDialog.dismiss();
                            tmpDocument = null;
                            tmpDocumentLang1 = null;
                            tmpDocumentLang2 = null;

                            count = 0; countLang1 = 0; countLang2 = 0;
                            adapter.removeAll();
                            watchFacesAll.clear();
                            createQuery();
                        }
                    });
                    break;
                case R.id.batterySwich:
                    batterySwich = view.findViewById(R.id.batterySwich);
                    // A stored mid leaves the toggle in its initial state; on and off are applied
                    // to it. The same pattern repeats for each feature below.
                    switch (PrefManager.getInstance().getString("battery", "mid")) {
                        case "mid":
                            break;
                        case "on":
                            batterySwich.setToggleOn(true);
                            break;
                        case "off":
                            batterySwich.setToggleOff(true);
                            break;
                    }
                    break;
                case R.id.weatherSwich:
                    weatherSwich = view.findViewById(R.id.weatherSwich);
                    switch (PrefManager.getInstance().getString("weather", "mid")) {
                        case "mid":
                            break;
                        case "on":
                            weatherSwich.setToggleOn(true);
                            break;
                        case "off":
                            weatherSwich.setToggleOff(true);
                            break;
                    }
                    break;
                case R.id.caloriesSwich:
                    caloriesSwich = view.findViewById(R.id.caloriesSwich);
                    switch (PrefManager.getInstance().getString("calories", "mid")) {
                        case "mid":
                            break;
                        case "on":
                            caloriesSwich.setToggleOn(true);
                            break;
                        case "off":
                            caloriesSwich.setToggleOff(true);
                            break;
                    }
                    break;
                case R.id.pulseSwich:
                    pulseSwich = view.findViewById(R.id.pulseSwich);
                    switch (PrefManager.getInstance().getString("pulse", "mid")) {
                        case "mid":
                            break;
                        case "on":
                            pulseSwich.setToggleOn(true);
                            break;
                        case "off":
                            pulseSwich.setToggleOff(true);
                            break;
                    }
                    break;
                case R.id.stepsSwich:
                    stepsSwich = view.findViewById(R.id.stepsSwich);
                    switch (PrefManager.getInstance().getString("steps", "mid")) {
                        case "mid":
                            break;
                        case "on":
                            stepsSwich.setToggleOn(true);
                            break;
                        case "off":
                            stepsSwich.setToggleOff(true);
                            break;
                    }
                    break;
                case R.id.distanceSwich:
                    distanceSwich = view.findViewById(R.id.distanceSwich);
                    switch (PrefManager.getInstance().getString("distance", "mid")) {
                        case "mid":
                            break;
                        case "on":
                            distanceSwich.setToggleOn(true);
                            break;
                        case "off":
                            distanceSwich.setToggleOff(true);
                            break;
                    }
                    break;
                case R.id.dayOfWeekSwich:
                    dayOfWeekSwich = view.findViewById(R.id.dayOfWeekSwich);
                    switch (PrefManager.getInstance().getString("dayOfWeek", "mid")) {
                        case "mid":
                            break;
                        case "on":
                            dayOfWeekSwich.setToggleOn(true);
                            break;
                        case "off":
                            dayOfWeekSwich.setToggleOff(true);
                            break;
                    }
                    break;
                case R.id.dateSwich:
                    dateSwich = view.findViewById(R.id.dateSwich);
                    switch (PrefManager.getInstance().getString("date", "mid")) {
                        case "mid":
                            break;
                        case "on":
                            dateSwich.setToggleOn(true);
                            break;
                        case "off":
                            dateSwich.setToggleOff(true);
                            break;
                    }
                    break;
                case R.id.secondsSwich:
                    secondsSwich = view.findViewById(R.id.secondsSwich);
                    switch (PrefManager.getInstance().getString("seconds", "mid")) {
                        case "mid":
                            break;
                        case "on":
                            secondsSwich.setToggleOn(true);
                            break;
                        case "off":
                            secondsSwich.setToggleOff(true);
                            break;
                    }
                    break;
                case R.id.digitalSwich:
                    digitalSwich = view.findViewById(R.id.digitalSwich);
                    switch (PrefManager.getInstance().getString("digital", "mid")) {
                        case "mid":
                            break;
                        case "on":
                            digitalSwich.setToggleOn(true);
                            break;
                        case "off":
                            digitalSwich.setToggleOff(true);
                            break;
                    }
                    break;
                case R.id.analogSwich:
                    analogSwich = view.findViewById(R.id.analogSwich);
                    switch (PrefManager.getInstance().getString("analog", "mid")) {
                        case "mid":
                            break;
                        case "on":
                            analogSwich.setToggleOn(true);
                            break;
                        case "off":
                            analogSwich.setToggleOff(true);
                            break;
                    }
                    break;
                case R.id.hour12Swich:
                    hour12Swich = view.findViewById(R.id.hour12Swich);
                    switch (PrefManager.getInstance().getString("hour_12", "mid")) {
                        case "mid":
                            break;
                        case "on":
                            hour12Swich.setToggleOn(true);
                            break;
                        case "off":
                            hour12Swich.setToggleOff(true);
                            break;
                    }
                    break;
                // clear_filters decides whether initData resets the feature filters at the next
                // start; it defaults to on.
                case R.id.clearSwich:
                    clearSwich = view.findViewById(R.id.clearSwich);
                    switch (PrefManager.getInstance().getString("clear_filters", "on")) {
                        case "on":
                            clearSwich.setToggleOn(true);
                            break;
                        case "off":
                            clearSwich.setToggleOff(true);
                            break;
                    }

                    clearSwich.setOnToggleChanged(new TriStateToggleButton.OnToggleChanged() {
                        @Override
                        public void onToggle(TriStateToggleButton.ToggleStatus toggleStatus, boolean booleanToggleStatus, int toggleIntValue) {
                            // Ordinal 0 stores on and ordinal 2 stores off. Any other ordinal
                            // stores nothing and keeps the last value.
                            switch (toggleStatus.ordinal()) {
                                case 0:
                                    PrefManager.getInstance().saveString("clear_filters", "on");
                                    break;
                                case 2:
                                    PrefManager.getInstance().saveString("clear_filters", "off");
                                    break;
                            }

                        }
                    });
                    break;
            }

        }

        // show the dialog
        filterDialog.show();
    }

    /**
     * Shows a non-cancelable loading dialog unless one is already showing, so overlapping fetches
     * share one dialog. Any exception while showing it becomes an error toast.
     */
    private void showProgressDialog() {
        try {
            if (alertDialog != null && alertDialog.isShowing()) return;

            alertDialog = new CustomAlertDialog(
                    this,
                    0,
                    getString(R.string.loading_title),
                    getString(R.string.loading_text),
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null);

            alertDialog.setCancelable(false);

            alertDialog.show();
        } catch (Exception ex) {
            Toast.makeText(MainActivity.this, R.string.something_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Can be called when no dialog is shown; exceptions from dismiss are swallowed.
     */
    private void closeProgressDialog() {
        try {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Swaps the grid for the empty-result label and image; hideNoneLabel reverses it.
     */
    public void showNoneLabel() {
        recyclerView.setVisibility(View.GONE);
        label02.setVisibility(View.VISIBLE);
        noneImg.setVisibility(View.VISIBLE);
        label03.setVisibility(View.VISIBLE);
    }

    private void hideNoneLabel() {
        recyclerView.setVisibility(View.VISIBLE);
        label02.setVisibility(View.GONE);
        noneImg.setVisibility(View.GONE);
        label03.setVisibility(View.GONE);
    }

    /**
     * Makes sure an anonymous Firebase user exists before the first query. When auth.f is already
     * anonymous, a completed task wrapping it is built without a request. Otherwise a request
     * carrying the app and auth.i goes through auth.e_4. On success createQuery loads the first
     * page. On failure two toasts appear, and nothing loads until a refresh or filter change calls
     * createQuery.
     */
    private void signAnonymously() {
        FirebaseAuth auth = mAuth;
        FirebaseUser currentUser = auth.f;
        Task signInTask;
        if (currentUser != null && currentUser.isAnonymous()) {
            // already signed in anonymously: reuse the current user
            e.j.d.q.e0.j0 anonymousUser = (e.j.d.q.e0.j0) auth.f;
            anonymousUser.l = false;
            signInTask = Tasks.forResult(new e0(anonymousUser));
        } else {
            ug authApi = auth.e_4;
            FirebaseApp firebaseApp = auth.a;
            u0 signInCallback = new u0(auth);
            String tenantId = auth.i;
            gj signInRequest = new qh(tenantId);
            signInRequest.d(firebaseApp);
            signInRequest.f(signInCallback);
            signInTask = authApi.b(signInRequest);
        }
        // Registered with this activity, so the callback is dropped if the activity stops first.
        signInTask.addOnCompleteListener(this, new OnCompleteListener<Object>() {
            @Override
            public void onComplete(Task<Object> task) {
                if (task.isSuccessful()) {
                    createQuery();
                } else {
                    Toast.makeText(MainActivity.this,
                            "Google Services Failed", Toast.LENGTH_SHORT).show();
                    Toast.makeText(MainActivity.this,
                            "Try to use VPN", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds the page query and starts the fetch. One entry in selectedLanguages gives one stream,
     * filtered by that language field unless it is none_language. More entries give two streams,
     * for the first two languages only. Each stream is limited to LIMIT_COUNT and resumes after
     * its own cursor. Every query requires active == true and sorts descending by sortBy.
     * selectedLanguages must not be empty.
     */
    public void createQuery() {
        if (selectedLanguages.size() == 1) {
            if (selectedLanguages.get(0).equals("none_language")) {
                if (tmpDocument != null) {
                    // With a cursor, the query resumes right after the last document of the
                    // previous page; without one, it starts at the top.
                    query = watchFacesCollection.whereEqualTo("active", true)
                            .orderBy(PrefManager.getInstance().getString("sortBy", "createDate"), Query.Direction.DESCENDING)
                            .startAfter(tmpDocument);
                } else {
                    query = watchFacesCollection.whereEqualTo("active", true)
                            .orderBy(PrefManager.getInstance().getString("sortBy", "createDate"), Query.Direction.DESCENDING);
                }
            } else
            if (tmpDocument != null) {
                query = watchFacesCollection.whereEqualTo("active", true).whereEqualTo(selectedLanguages.get(0), true)
                        .orderBy(PrefManager.getInstance().getString("sortBy", "createDate"), Query.Direction.DESCENDING)
                        .startAfter(tmpDocument);
            } else {
                query = watchFacesCollection.whereEqualTo("active", true).whereEqualTo(selectedLanguages.get(0), true)
                        .orderBy(PrefManager.getInstance().getString("sortBy", "createDate"), Query.Direction.DESCENDING);
            }
            // createSortQuery extends the limited query held in the field, so the limit stays in
            // place under the added filters.
            query = query.limit(LIMIT_COUNT);
            query = createSortQuery();
            getFromDB();
        } else {
            if (tmpDocumentLang1 == null) {
                // Each language stream has its own cursor, because the two result sets page
                // independently.
                query = watchFacesCollection.whereEqualTo("active", true).whereEqualTo(selectedLanguages.get(0), true)
                        .orderBy(PrefManager.getInstance().getString("sortBy", "createDate"), Query.Direction.DESCENDING);
            } else {
                query = watchFacesCollection.whereEqualTo("active", true).whereEqualTo(selectedLanguages.get(0), true)
                        .orderBy(PrefManager.getInstance().getString("sortBy", "createDate"), Query.Direction.DESCENDING)
                        .startAfter(tmpDocumentLang1);
            }
            query = query.limit(LIMIT_COUNT);
            query = createSortQuery();
            // getFromDBLang1 calls query.get() before returning, so query can be rebuilt for the
            // second language right after without affecting the first fetch.
            getFromDBLang1();

            if (tmpDocumentLang2 == null) {
                query = watchFacesCollection.whereEqualTo("active", true).whereEqualTo(selectedLanguages.get(1), true)
                        .orderBy(PrefManager.getInstance().getString("sortBy", "createDate"), Query.Direction.DESCENDING);
            } else {
                query = watchFacesCollection.whereEqualTo("active", true).whereEqualTo(selectedLanguages.get(1), true)
                        .orderBy(PrefManager.getInstance().getString("sortBy", "createDate"), Query.Direction.DESCENDING)
                        .startAfter(tmpDocumentLang2);
            }
            query = query.limit(LIMIT_COUNT);
            query = createSortQuery();
            getFromDBLang2();
        }
    }

    /**
     * Runs the single-stream query and appends the page to the adapter. The success listener
     * stores the last document as the cursor for the next page. The completion listener converts
     * and counts the documents, then updates the empty label, progress dialog and refresh spinner.
     * For example, a first page of 20 followed by an empty page leaves count at 20, so only the
     * adapter's loading row is hidden.
     */
    public void getFromDB() {
        if (loadingFlag) showProgressDialog();

        Task<QuerySnapshot> queryTask = query.get();
        Executor mainThreadExecutor = TaskExecutors.MAIN_THREAD;
        queryTask.addOnFailureListener(mainThreadExecutor, new OnFailureListener() {
            @Override
            public void onFailure(Exception ex) {
                Log.e("TAG", "onFailure: " + ex.getMessage());
            }
        });
        queryTask.addOnSuccessListener(mainThreadExecutor, new OnSuccessListener<QuerySnapshot>() {
            @Override
            public void onSuccess(QuerySnapshot documentSnapshots) {
                // An empty page leaves the cursor unchanged, so a later load-more asks from the
                // same position again.
                if (documentSnapshots.size() > 0)
                    try {
                        tmpDocument = (documentSnapshots.getDocuments())
                                .get(documentSnapshots.size() - 1);
                    } catch (ArrayIndexOutOfBoundsException ex) {
                        Toast.makeText(MainActivity.this, getString(R.string.error_3033), Toast.LENGTH_SHORT).show();
                        ex.printStackTrace();
                    }


            }
        });
        queryTask.addOnCompleteListener(mainThreadExecutor, new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    watchFaces = new ArrayList<>();
                    for (QueryDocumentSnapshot snapshot : task.getResult()) {
                        count++;
                        watchFaces.add(snapshot.toObject(WatchFace.class));

                    }
                    if (!watchFaces.isEmpty()) {
                        hideNoneLabel();
                        closeProgressDialog();
                        adapter.addItems(watchFaces);
                        loadingFlag = true;
                    } else {
                        // The empty label appears only when nothing has loaded since the last
                        // reset, not when a later page comes back empty.
                        if (count == 0) {
                            showNoneLabel();
                        }
                        loadingFlag = true;
                        closeProgressDialog();
                        adapter.hiddenLoading();
                    }
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } else {
                    // On failure every loading indicator is reset, and loadingFlag is restored so
                    // the next load shows the dialog again.
                    loadingFlag = true;
                    closeProgressDialog();
                    adapter.hiddenLoading();
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(MainActivity.this, R.string.something_wrong, Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Same as getFromDB, but for the first language stream, and items are merged rather than
     * appended. Each face gets its document id through setId and goes to adapter.sortList only if
     * watchFacesAll holds no equal face. The cursor is tmpDocumentLang1, and the empty label
     * requires both language counters to be 0.
     */
    public void getFromDBLang1() {
        if (loadingFlag) showProgressDialog();

        Task<QuerySnapshot> queryTask = query.get();
        Executor mainThreadExecutor = TaskExecutors.MAIN_THREAD;
        queryTask.addOnFailureListener(mainThreadExecutor, new OnFailureListener() {
            @Override
            public void onFailure(Exception ex) {
                Log.e("TAG", "onFailure: " + ex.getMessage());
            }
        });
        queryTask.addOnSuccessListener(mainThreadExecutor, new OnSuccessListener<QuerySnapshot>() {
            @Override
            public void onSuccess(QuerySnapshot documentSnapshots) {
                if (documentSnapshots.size() > 0)
                    try {
                        tmpDocumentLang1 = (documentSnapshots.getDocuments())
                                .get(documentSnapshots.size() - 1);
                    } catch (ArrayIndexOutOfBoundsException ex) {
                        Toast.makeText(MainActivity.this, getString(R.string.error_3033), Toast.LENGTH_SHORT).show();
                        ex.printStackTrace();
                    }


            }
        });
        queryTask.addOnCompleteListener(mainThreadExecutor, new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    watchFaces = new ArrayList<>();
                    for (QueryDocumentSnapshot snapshot : task.getResult()) {
                        countLang1++;
                        // The copy added to watchFaces has no id set; that list only serves to
                        // test whether this page was empty.
                        watchFaces.add(snapshot.toObject(WatchFace.class));
                        WatchFace watchFace = new WatchFace();
                        watchFace = snapshot.toObject(WatchFace.class);
                        watchFace.setId(snapshot.getId());
                        if (!watchFacesAll.contains(watchFace)) {
                            watchFacesAll.add(watchFace);
                            adapter.sortList(watchFace);
                        } else {
                            Log.e("TAG", "not add! ");
                        }
                    }
                    if (!watchFaces.isEmpty()) {
                        hideNoneLabel();
                        // Whichever stream completes first closes the shared progress dialog.
                        closeProgressDialog();
                        loadingFlag = true;
                    } else {
                        // Either stream can finish first, so the label requires both counters to
                        // be zero. For example, english returning 5 and deutsch 0 keeps the grid
                        // visible.
                        if (countLang1 == 0 && countLang2 == 0) {
                            showNoneLabel();
                        }
                        loadingFlag = true;
                        closeProgressDialog();
                        adapter.hiddenLoading();
                    }
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } else {
                    loadingFlag = true;
                    closeProgressDialog();
                    adapter.hiddenLoading();
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(MainActivity.this, R.string.something_wrong, Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Mirror of getFromDBLang1 for the second language. It shares the watchFacesAll merge and uses
     * cursor tmpDocumentLang2 and counter countLang2.
     */
    public void getFromDBLang2() {
        if (loadingFlag) showProgressDialog();

        Task<QuerySnapshot> queryTask = query.get();
        Executor mainThreadExecutor = TaskExecutors.MAIN_THREAD;
        queryTask.addOnFailureListener(mainThreadExecutor, new OnFailureListener() {
            @Override
            public void onFailure(Exception ex) {
                Log.e("TAG", "onFailure: " + ex.getMessage());
            }
        });
        queryTask.addOnSuccessListener(mainThreadExecutor, new OnSuccessListener<QuerySnapshot>() {
            @Override
            public void onSuccess(QuerySnapshot documentSnapshots) {
                if (documentSnapshots.size() > 0)
                    try {
                        tmpDocumentLang2 = (documentSnapshots.getDocuments())
                                .get(documentSnapshots.size() - 1);
                    } catch (ArrayIndexOutOfBoundsException ex) {
                        Toast.makeText(MainActivity.this, getString(R.string.error_3033), Toast.LENGTH_SHORT).show();
                        ex.printStackTrace();
                    }


            }
        });
        queryTask.addOnCompleteListener(mainThreadExecutor, new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    watchFaces = new ArrayList<>();
                    for (QueryDocumentSnapshot snapshot : task.getResult()) {
                        countLang2++;
                        watchFaces.add(snapshot.toObject(WatchFace.class));
                        WatchFace watchFace = new WatchFace();
                        watchFace = snapshot.toObject(WatchFace.class);
                        watchFace.setId(snapshot.getId());
                        // A face that matches both languages arrives from both streams; the
                        // contains check keeps the second copy out.
                        if (!watchFacesAll.contains(watchFace)) {
                            watchFacesAll.add(watchFace);
                            adapter.sortList(watchFace);
                        } else {
                            Log.e("TAG", "not add! ");
                        }
                    }
                    if (!watchFaces.isEmpty()) {
                        hideNoneLabel();
                        closeProgressDialog();
                        loadingFlag = true;
                    } else {
                        if (countLang1 == 0 && countLang2 == 0) {
                            showNoneLabel();
                        }
                        loadingFlag = true;
                        closeProgressDialog();
                        adapter.hiddenLoading();
                    }
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } else {
                    loadingFlag = true;
                    closeProgressDialog();
                    adapter.hiddenLoading();
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(MainActivity.this, R.string.something_wrong, Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Configures AppRate for the Play store with these values: a 10-day wait, 10 launches, a 3-day
     * reminder wait, and at most 3 dialogs per 365 days. Button clicks are logged through
     * ByteLogger, and monitor() is called. The dialog is shown only when AppRate's own conditions
     * are met.
     */
    private void showRating() {
        AppRate appRate = AppRate.with(this);
        appRate.setDialogManagerFactory(new AppCompatDialogManager.Factory())
                .setStoreType(StoreType.GOOGLEPLAY)
                .setTimeToWait(Time.DAY, (short) 10)
                .setLaunchTimes((byte) 10)
                .setRemindTimeToWait(Time.DAY, (short) 3)
                .setRemindLaunchesNumber((byte) 0)
                .setSelectedAppLaunches((byte) 1)
                .setCancelable(true)
                .set365DayPeriodMaxNumberDialogLaunchTimes((short) 3)
                .setDebug(false)
                .setOnClickButtonListener(new ByteLogger(this)::accept)
                .monitor();

        // no rating dialog when the Play services check returns 1 (missing)
        if (appRate.getStoreType() == StoreType.GOOGLEPLAY
                && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this,
                GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE) == ConnectionResult.SERVICE_MISSING) {
            return;
        }
        AppRate.showRateDialogIfMeetsConditions(this);
    }
}
