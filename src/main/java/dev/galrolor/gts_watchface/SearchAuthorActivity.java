/*
 * Shows one author's active watch faces from the Firestore collection "GTS_WatchFaces" in a
 * two-column grid, ten per page, newest or most-downloaded first. The author name and the sort
 * field both come from PrefManager. createQuery builds the query, and getFromDB runs it, appends
 * the results to the adapter and keeps the last document as the cursor for the next page. The
 * adapter's load-more callback continues from that cursor, while a sort change clears the cursor
 * and the list and starts over. Tapping a face stores it in preferences and opens
 * WatchFaceActivity; a banner ad, a snow overlay and swipe-to-restart sit around the list.
 */
package dev.galrolor.gts_watchface;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.jetradarmobile.snowfall.SnowfallView;

import app.dialog.ButtonMode;
import app.dialog.NativeDialog;

import lib.dialog.custom.CustomAlertDialog;

import app.bottomsheet.BottomSheetFragment;
import app.bottomsheet.PrefManager;
import app.bottomsheet.WatchFace;
import app.bottomsheet.WatchFaceAdapter;
import app.bottomsheet.adapter.listener.OnItemClickListener;
import app.bottomsheet.adapter.listener.OnLoadMoreListener;

import lib.ads.setup.AdsInitializer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Also registers as a navigation listener, but onNavigationItemSelected only returns true.
 */
public class SearchAuthorActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private WatchFaceAdapter adapter;
    private CollectionReference watchFacesCollection;
    private Query query;
    /**
     * Paging cursor: the last document of the most recent non-empty page, or null when the next
     * query must start from the first page.
     */
    private DocumentSnapshot tmpDocument;
    private List<WatchFace> watchFaces;

    /**
     * Page size passed to limit() on every query.
     */
    private final int LIMIT_COUNT = 10;
    /**
     * Running total of documents read across all pages; it is only incremented and logged.
     */
    private int count = 0;

    private BottomSheetFragment bottomNavDrawerFragment;
    private FragmentManager supportFragmentManager;

    private LinkedHashMap<String, WatchFace> watchFaceLinkedMap = new LinkedHashMap<>();

    /**
     * When true, the next getFromDB shows the blocking progress dialog. Load-more sets it false
     * because the adapter shows its own loading row, and each completed fetch sets it back to
     * true.
     */
    private boolean loadingFlag = true;

    private FirebaseFirestore db;
    private Menu menu;
    private BottomAppBar bottomAppBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private FloatingActionButton fabBtn;
    private RecyclerView recyclerView;
    private TextView label02;
    private ImageView noneImg;
    private TextView label03;
    private CustomAlertDialog alertDialog, firstStartDialog, searchDialog;
    private AdView adView;
    private SnowfallView snowView;
    private FrameLayout adContainerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_author);

        db = FirebaseFirestore.getInstance();
        watchFacesCollection = db.collection("GTS_WatchFaces");

        AdsInitializer.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Must run before initView and createQuery, because both read PrefManager, which initData
        // initializes.
        initData();

        initView();
        createQuery();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bottomappbar_second_menu, menu);
        this.menu = menu;
        return true;
    }

    private void initView() {
        bottomAppBar = findViewById(R.id.bottom_app_bar);
        setSupportActionBar(bottomAppBar);

        label02 = findViewById(R.id.label02);
        noneImg = findViewById(R.id.noneImg);
        label03 = findViewById(R.id.label03);

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

        // Refresh starts a new instance of this activity and finishes the current one, so the
        // cursor, the adapter's items and count all start fresh instead of being refetched in
        // place.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            swipeRefreshLayout.setRefreshing(false);
            startActivity(new Intent(SearchAuthorActivity.this, SearchAuthorActivity.class));
            finish();
        });

        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light
        );

        adContainerView = findViewById(R.id.adContainerView);

        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainerView.addView(adView);

        // The ad is requested only when PAY_STATUS is false (the default). The AdView is still
        // created and added either way, so the pause, resume and destroy calls below always have
        // an object.
        boolean purchased = PrefManager.getInstance().getBoolean("PAY_STATUS", false);
        if (!purchased) {
            final AdRequest adRequest = new AdRequest.Builder().build();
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

        recyclerView = findViewById(R.id.recyclerView);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(SearchAuthorActivity.this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new WatchFaceAdapter();
        adapter.endLessScrolled(recyclerView);
        recyclerView.setAdapter(adapter);

        // Long clicks are accepted but do nothing.
        adapter.setOnClickItemListener(recyclerView, new OnItemClickListener<WatchFace>() {
            @Override
            public void onClickItem(int pos, WatchFace aDataset) {
                if (aDataset != null) {
                    // The chosen face is handed over by saving it under the preference key
                    // "WATCH_FACE", not as an intent extra; null items are ignored.
                    PrefManager.getInstance().saveObject("WATCH_FACE", aDataset);
                    startActivity(new Intent(SearchAuthorActivity.this, WatchFaceActivity.class));
                }
            }

            @Override
            public void onLongClickItem(int pos, WatchFace aDataset) {

            }
        });

        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Keeps tmpDocument, so createQuery adds startAfter and fetches the following page
                // rather than the first one.
                loadingFlag = false;
                adapter.showLoading();
                createQuery();
            }
        });

        fabBtn = findViewById(R.id.fabBtn);
        fabBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        snowView = findViewById(R.id.snowView);
        // The snow overlay is shown unless the SNOW preference has been set to false.
        boolean snow = PrefManager.getInstance().getBoolean("SNOW", true);
        if (snow) {
            snowView.setVisibility(View.VISIBLE);
        } else {
            snowView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Even after the sort dialog opens, the item is still passed on to super.
        if (id == R.id.app_bar_sort) {
            openSortDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    private void openSortDialog() {
        // No-button dialog; each child view of the inflated layout is matched by id so its radio
        // buttons can get listeners.
        NativeDialog sortDialog = new NativeDialog(this, ButtonMode.NO_BUTTON);
        sortDialog.setLayout(R.layout.sort_dialog);
        sortDialog.cancelable = true;
        for (View v : sortDialog.childViews) {
            String sortString = "";
            switch (v.getId()) {
                case R.id.downloadRadioBtn:
                    RadioButton downloadRadioBtn = v.findViewById(R.id.downloadRadioBtn);
                    // Choosing downloads saves "count" as the sort field, then clears the cursor
                    // and the list so createQuery reloads from the first page in the new order.
                    downloadRadioBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            downloadRadioBtn.setChecked(true);
                            PrefManager.getInstance().saveString("authorSortBy", "count");
                            sortDialog.dismiss();
                            tmpDocument = null;
                            adapter.removeAll();
                            createQuery();
                        }
                    });
                    break;
                case R.id.sortRadioGroup:
                    RadioGroup group = v.findViewById(R.id.sortRadioGroup);
                    // Preselects the button for the stored sort field (default "createDate"); any
                    // other stored value leaves nothing checked.
                    sortString = PrefManager.getInstance().getString("authorSortBy", "createDate");
                    switch (sortString) {
                        case "createDate":
                            group.check(R.id.dateRadioBtn);
                            break;

                        case "count":
                            group.check(R.id.downloadRadioBtn);
                            break;
                    }
                    // no break: the date button inside the group gets its listener here as well
                case R.id.dateRadioBtn:
                    // v is either the radio group (reached by fall-through) or the date button
                    // itself; View.findViewById returns the view itself when its own id matches,
                    // so both cases find the button.
                    RadioButton dateRadioBtn = v.findViewById(R.id.dateRadioBtn);
                    dateRadioBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Same reset as the download button, but with "createDate" as the sort
                            // field.
                            dateRadioBtn.setChecked(true);
                            PrefManager.getInstance().saveString("authorSortBy", "createDate");
                            sortDialog.dismiss();
                            tmpDocument = null;
                            adapter.removeAll();
                            createQuery();
                        }
                    });
                    break;

            }
        }
        sortDialog.show();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        return true;
    }

    private void showProgressDialog() {
        Log.d("TAG", "showProgressDialog: ");
        try {
            // A new dialog is built only if none is showing, so overlapping fetches do not stack
            // dialogs.
            if (alertDialog == null || !alertDialog.isShowing()) {

                alertDialog = new CustomAlertDialog(this, 0, getString(R.string.loading_title),
                        getString(R.string.loading_text), null, null, null, null, null, null,
                        null, null, null, null, null, null, null);
                alertDialog.setCancelable(false);
                alertDialog.show();

            }
        } catch (Exception e) {
            //if exception ignore it
        }
    }

    private void closeProgressDialog() {
        Log.d("TAG", "closeProgressDialog: ");
        try {
            // Safe to call when no dialog was ever shown, because of the null check.
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        } catch (Exception e) {
            //if exception ignore it
        }
    }

    /**
     * Swaps the grid for the empty-state image and labels; hideNoneLabel reverses the swap.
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


    private void initData() {
        // Initialized with the application context, so it is not tied to this activity instance.
        PrefManager.init(getApplicationContext());

        // Both fields are set here but not used by any other code in this class.
        bottomNavDrawerFragment = new BottomSheetFragment(this);
        supportFragmentManager = getSupportFragmentManager();
    }

    public void createQuery() {
        Log.d("TAG", "createQuery: " + tmpDocument);
        // Both branches use the same filters (active, author from AUTHOR_NAME) and a descending
        // order on the stored sort field. For example, the first call returns up to 10 documents;
        // if it gets 10, the tenth becomes tmpDocument and the next load-more asks for the 10
        // after it.
        if (tmpDocument == null) {
            query = watchFacesCollection
                    .whereEqualTo("active", true)
                    .whereEqualTo("author", PrefManager.getInstance().getString("AUTHOR_NAME", ""))
                    .orderBy(PrefManager.getInstance().getString("authorSortBy", "createDate"), Query.Direction.DESCENDING)
                    .limit(LIMIT_COUNT);
        } else {
            // next page, positioned by the last document of the previous one
            query = watchFacesCollection
                    .whereEqualTo("active", true)
                    .whereEqualTo("author", PrefManager.getInstance().getString("AUTHOR_NAME", ""))
                    .orderBy(PrefManager.getInstance().getString("authorSortBy", "createDate"), Query.Direction.DESCENDING)
                    .startAfter(tmpDocument)
                    .limit(LIMIT_COUNT);
        }
        // getFromDB runs whatever is in the query field at the time it is called, so it must come
        // after the assignment above.
        getFromDB();
    }

    public void getFromDB() {

        // Only first loads and sort changes block with the dialog; load-more leaves the flag
        // false.
        if (loadingFlag) {
            showProgressDialog();
        }

        // A sort change starts a new query; the answer to one it replaced is dropped.
        final Query current = query;
        query.get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot snapshot) {
                        if (current != query) return;
                        // An empty page leaves the cursor where it was.
                        if (snapshot.size() > 0) {
                            try {
                                // The last document of the page becomes the startAfter cursor for
                                // the next createQuery.
                                tmpDocument = snapshot.getDocuments().get(snapshot.size() - 1);
                            } catch (ArrayIndexOutOfBoundsException e) {
                                Toast.makeText(SearchAuthorActivity.this, getString(R.string.error_3033), Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (current != query) return;
                        if (task.isSuccessful()) {
                            // A fresh list is built for each page; addItems appends it to what the
                            // adapter already holds.
                            watchFaces = new ArrayList<>();
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                count++;
                                Log.d("TAG", "onComplete: " + count);
                                WatchFace watchFace = new WatchFace();
                                // toObject's result replaces the empty instance, and the Firestore
                                // document id is then copied into it.
                                watchFace = document.toObject(WatchFace.class);
                                watchFace.setId(document.getId());
                                watchFaces.add(watchFace);
                            }

                            // Non-empty page: show the grid, close the dialog, append the items
                            // and re-enable the dialog for the next full load. An empty page only
                            // clears the loading state.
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

                            // Stops the swipe spinner if a refresh gesture is still marked as
                            // running.
                            if (swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        } else {
                            // Failure resets the same state as an empty page and shows a toast;
                            // the cursor is unchanged, so a later load-more asks for the same page
                            // again.
                            loadingFlag = true;
                            closeProgressDialog();
                            adapter.hiddenLoading();
                            Toast.makeText(SearchAuthorActivity.this, R.string.something_wrong, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // The width in pixels is converted to density-independent units, e.g. 1080 px at density
        // 3.0 gives 360.
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Passes the activity and the computed width to AdSize.a.
        return AdSize.a(this, adWidth);
    }

    @Override
    public void onPause() {
        // The ad is paused before super.onPause here, resumed after super.onResume, and destroyed
        // before super.onDestroy.
        adView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        adView.resume();
    }

    @Override
    public void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }
}
