/*
 * Shows a two-column grid of top watch faces read from the Firestore collection "GTS_WatchFaces",
 * with a bubble tab bar that switches between last-week, last-month and all-time rankings.
 * onCreate prepares preferences, views and the banner ad, then runs the week query. Each
 * createQuery method stores a query in the shared query field and calls its matching getFromDB
 * method, which runs it. Those methods show a blocking progress dialog, turn the snapshot into
 * WatchFace objects on the main thread, and either fill the adapter or hide its loading row.
 * Tapping a tile stores that WatchFace in PrefManager and opens WatchFaceActivity.
 */
package dev.galrolor.gts_watchface;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fxn.BubbleTabBar;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.jetradarmobile.snowfall.SnowfallView;

import app.bottomsheet.PrefManager;
import app.bottomsheet.WatchFace;
import app.bottomsheet.WatchFaceAdapter;
import app.bottomsheet.adapter.listener.OnItemClickListener;

import lib.ads.setup.AdsInitializer;
import lib.bubble.OnBubbleClickListener;
import lib.dialog.custom.CustomAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TopActivity extends AppCompatActivity {

    private BubbleTabBar bubbleTabBar;
    private BottomAppBar bottomAppBar;
    private FloatingActionButton fabBtn;
    private CoordinatorLayout coordinatorLayout;
    private FrameLayout adContainerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SnowfallView snowView;
    private RecyclerView recyclerView;
    private TextView label02, label03;
    private ImageView noneImg;
    private WatchFaceAdapter adapter;
    private CustomAlertDialog alertDialog;
    private AdView adView;

    private boolean loadingFlag = true;
    private int count = 0;

    private FirebaseFirestore db;
    private CollectionReference watchFacesCollection;
    /**
     * Each createQuery method sets this field and then calls the getFromDB method that reads it,
     * so calling a getFromDB method before any createQuery leaves it null.
     */
    private Query query;

    /**
     * Replaced by a fresh list on every successful load; in the week and month paths it can end up
     * as a subList view over that list.
     */
    private List<WatchFace> watchFaces;

    /**
     * PrefManager must already be initialised (initData) because ad and snow settings are read
     * here, and this must run before any query because the query callbacks use adapter,
     * recyclerView and the label views.
     */
    private void initView() {
        bubbleTabBar = findViewById(R.id.bubbleTabBar);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        bottomAppBar = findViewById(R.id.bottom_app_bar);
        fabBtn = findViewById(R.id.fabBtn);
        adContainerView = findViewById(R.id.adContainerView);
        label02 = findViewById(R.id.label02);
        noneImg = findViewById(R.id.noneImg);
        label03 = findViewById(R.id.label03);

        // The listener switches on the tapped bubble's id; each case clears the adapter before
        // querying, so once the load completes the grid shows only the tab tapped last.
        bubbleTabBar.r = new OnBubbleClickListener() {
            @Override
            public void onBubbleClick(int id) {
                switch (id) {
                    case R.id.topWeek:
                        adapter.removeAll();
                        createQueryWeek();
                        break;
                    case R.id.topMonth:
                        adapter.removeAll();
                        createQueryMonth();
                        break;
                    case R.id.topAll:
                        adapter.removeAll();
                        createQueryAll();
                        break;
                }
            }
        };

        // The AdView is created and attached even for paying users; only the ad request below is
        // skipped for them.
        adContainerView = findViewById(R.id.adContainerView);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainerView.addView(adView);


        // PAY_STATUS defaults to false, so with no stored value an ad is requested.
        if (!PrefManager.getInstance().getBoolean("PAY_STATUS", false)) {

            AdRequest adRequest = new AdRequest.Builder().build();

            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);

            adView.loadAd(adRequest);
            // The container is only made visible once an ad has loaded; if loading fails its
            // visibility is left as the layout set it.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adContainerView.setVisibility(View.VISIBLE);
                }
            });
        }

        recyclerView = findViewById(R.id.recyclerView);
        // Two tiles per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        // Adapter
        adapter = new WatchFaceAdapter();
        adapter.endLessScrolled(recyclerView);
        recyclerView.setAdapter(adapter);

        // Open the selected watch face
        adapter.setOnClickItemListener(recyclerView, new OnItemClickListener<WatchFace>() {
            @Override
            public void onClickItem(int position, WatchFace obj) {
                // A null item is ignored rather than saved and opened.
                if (obj != null) {
                    // The selected face reaches WatchFaceActivity through PrefManager under
                    // "WATCH_FACE"; the Intent carries no extras.
                    PrefManager.getInstance().saveObject("WATCH_FACE", obj);
                    Intent it = new Intent(TopActivity.this, WatchFaceActivity.class);
                    startActivity(it);
                }
            }

            @Override
            public void onLongClickItem(int position, WatchFace obj) {

            }
        });

        fabBtn = findViewById(R.id.fabBtn);
        // The floating button acts as a back button for this screen.
        fabBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopActivity.this.onBackPressed();
            }
        });

        snowView = findViewById(R.id.snowView);
        // Snow is shown unless "SNOW" has been stored as false.
        if (PrefManager.getInstance().getBoolean("SNOW", true)) {
            snowView.setVisibility(View.VISIBLE);
        } else {
            snowView.setVisibility(View.GONE);
        }
    }

    /**
     * Only builds and shows a new dialog when none is showing, so back-to-back loads do not stack
     * dialogs; any exception from building or showing it is dropped and loading goes on without
     * it.
     */
    private void showProgressDialog() {
        Log.d("TAG", "showProgressDialog: ");
        try {
            // Prevent from opening progress dialog again if it is already shown
            if (alertDialog == null || !alertDialog.isShowing()) {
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

                // Not cancelable, so the user cannot dismiss it; only closeProgressDialog closes
                // it.
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
        } catch (Exception e) {
            // Dialog errors are ignored
        }
    }

    /**
     * 2592000000 ms is 30 × 86,400,000 ms, so only active faces created in the last 30 days match.
     * The range filter and the orderBy use the same field, createDate, as Firestore requires when
     * a range filter is combined with ordering.
     */
    public void createQueryMonth() {
        query = watchFacesCollection
                .whereEqualTo("active", true)
                .whereGreaterThan("createDate", System.currentTimeMillis() - 2592000000L)
                .orderBy("createDate", Query.Direction.DESCENDING);

        getFromDBMonth();
    }

    /**
     * 604800000 ms is 7 × 86,400,000 ms.
     */
    public void createQueryWeek() {
        // Last 7 days
        query = watchFacesCollection
                .whereEqualTo("active", true)
                .whereGreaterThan("createDate", System.currentTimeMillis() - 604800000L)
                .orderBy("createDate", Query.Direction.DESCENDING);

        getFromDBWeek();
    }

    /**
     * Unlike the week and month loads, this does no local sort or trim, because createQueryAll
     * already orders by count and limits the query to 50 documents on the server.
     */
    public void getFromDBAll() {
        showProgressDialog();
        //The result of your query.
        query
                .get()
                .addOnCompleteListener(TaskExecutors.MAIN_THREAD, new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            watchFaces = new ArrayList<>();

                            for (QueryDocumentSnapshot document : task.getResult()) {
                                WatchFace watchFace = new WatchFace();
                                watchFace = document.toObject(WatchFace.class);
                                // The document's id is copied onto the object, so the face saved
                                // on click carries its Firestore id.
                                watchFace.setId(document.getId());
                                watchFaces.add(watchFace);
                            }

                            // Only a non-empty result hides the "none" views; an empty one leaves
                            // them as they were and just removes the adapter's loading row.
                            if (!watchFaces.isEmpty()) {
                                hideNoneLabel();
                                closeProgressDialog();
                                adapter.addItems(watchFaces);

                                loadingFlag = true;

                            } else {
                                loadingFlag = true;

                                closeProgressDialog();
                                adapter.hiddenLoading();
                            }
                        } else {
                            // On failure the adapter is left untouched; after a tab switch it
                            // stays empty because removeAll already ran.
                            closeProgressDialog();
                            Toast.makeText(TopActivity.this, R.string.something_wrong, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void getFromDBMonth() {
        showProgressDialog();
        //The result of your query.
        query
                .get()
                .addOnCompleteListener(TaskExecutors.MAIN_THREAD, new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            watchFaces = new ArrayList<>();

                            for (QueryDocumentSnapshot document : task.getResult()) {
                                WatchFace watchFace = new WatchFace();
                                watchFace = document.toObject(WatchFace.class);
                                watchFace.setId(document.getId());
                                watchFaces.add(watchFace);
                            }

                            // Sorts by WatchFace's own natural order, which replaces the
                            // createDate order that Firestore returned.
                            Collections.sort(watchFaces);

                            // subList(0, 50) throws when fewer than 50 faces came back; the catch
                            // then keeps the whole list. For example, 12 results keep all 12, and
                            // 80 results keep the first 50 in sorted order.
                            try {
                                watchFaces = watchFaces.subList(0, 50);
                            } catch (IndexOutOfBoundsException e) { }

                            // Same outcome handling as getFromDBAll: non-empty results are shown,
                            // empty ones only hide the loading row, and a failure shows a toast.
                            if (!watchFaces.isEmpty()) {
                                hideNoneLabel();
                                closeProgressDialog();
                                adapter.addItems(watchFaces);

                                loadingFlag = true;

                            } else {
                                loadingFlag = true;

                                closeProgressDialog();
                                adapter.hiddenLoading();
                            }
                        } else {
                            closeProgressDialog();
                            Toast.makeText(TopActivity.this, R.string.something_wrong, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void getFromDBWeek() {
        showProgressDialog();
        //The result of your query.
        query
                .get()
                .addOnCompleteListener(TaskExecutors.MAIN_THREAD, new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            watchFaces = new ArrayList<>();

                            for (QueryDocumentSnapshot document : task.getResult()) {
                                WatchFace watchFace = new WatchFace();
                                watchFace = document.toObject(WatchFace.class);
                                watchFace.setId(document.getId());
                                watchFaces.add(watchFace);
                            }

                            // Same sort-then-trim as the month load: at most 50 faces, in
                            // WatchFace's natural order.
                            Collections.sort(watchFaces);

                            try {
                                watchFaces = watchFaces.subList(0, 50);
                            } catch (IndexOutOfBoundsException e) { }

                            if (!watchFaces.isEmpty()) {
                                hideNoneLabel();
                                closeProgressDialog();
                                adapter.addItems(watchFaces);

                                loadingFlag = true;

                            } else {
                                loadingFlag = true;

                                closeProgressDialog();
                                adapter.hiddenLoading();
                            }
                        } else {
                            closeProgressDialog();
                            Toast.makeText(TopActivity.this, R.string.something_wrong, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Safe to call when no dialog exists or it is already closed; errors while dismissing are
     * dropped.
     */
    private void closeProgressDialog() {
        Log.d("TAG", "closeProgressDialog: ");
        try {
            if (alertDialog != null && alertDialog.isShowing())
                alertDialog.dismiss();
        } catch (Exception e) {
            // Dialog errors are ignored
        }
    }

    /**
     * Converts the screen width from pixels to dp by dividing by the density. For example, 1080 px
     * at density 2.75 gives 392.7, which the int cast truncates to 392 dp, the width passed to
     * AdSize.a.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get the ad size for this width.
        return AdSize.a(this, adWidth);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: db and watchFacesCollection must exist before createQueryWeek, and
        // initData must run before initView reads PrefManager.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top);

        db = FirebaseFirestore.getInstance();
        watchFacesCollection = db.collection("GTS_WatchFaces");

        // Init Ads
        AdsInitializer.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        initData();
        initView();
        createQueryWeek();
    }

    /**
     * Called only after a non-empty load; no shown code hides the grid again or brings back the
     * "none" views.
     */
    private void hideNoneLabel() {
        recyclerView.setVisibility(View.VISIBLE);
        label02.setVisibility(View.GONE);
        noneImg.setVisibility(View.GONE);
        label03.setVisibility(View.GONE);
    }

    private void initData() {
        PrefManager.init(getApplicationContext());
    }

    /**
     * Ranks all active faces by count, highest first, and caps the result at 50 documents on the
     * server.
     */
    public void createQueryAll() {
        query = watchFacesCollection
                .whereEqualTo("active", true)
                .orderBy("count", Query.Direction.DESCENDING)
                .limit(50L);

        getFromDBAll();
    }
}
