/*
 * Shows the user's favorite watch faces in a two-column grid. The favorite document IDs are kept
 * in preferences, and each is fetched from the GTS_WatchFaces Firestore collection. Active faces
 * are handed to the adapter at a position taken from the reversed ID list. Tapping a face stores
 * it under "WATCH_FACE" and opens WatchFaceActivity. Favorites whose documents are gone are pruned
 * from preferences, and the screen is restarted. onCreate must run initData before initView,
 * because PrefManager is initialized there and initView already reads it. A banner ad is loaded
 * unless the PAY_STATUS flag is set.
 */
package dev.galrolor.gts_watchface;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.jetradarmobile.snowfall.SnowfallView;

import app.bottomsheet.BottomSheetFragment;
import app.bottomsheet.PrefManager;
import app.bottomsheet.WatchFace;
import app.bottomsheet.WatchFaceAdapter;
import app.bottomsheet.adapter.listener.OnItemClickListener;

import com.google.android.gms.tasks.TaskExecutors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class FavoriteActivity extends AppCompatActivity {

    // UI components
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView label02,label03;
    private ImageView noneImg;
    private FloatingActionButton fabBtn;
    private BottomAppBar bottomAppBar;
    private FrameLayout adContainerView;
    private BottomSheetFragment bottomNavDrawerFragment;
    private Menu menu;
    private lib.dialog.custom.CustomAlertDialog firstStartDialog,searchDialog,alertDialog;

    // Data components
    private WatchFaceAdapter adapter;
    /**
     * favoriteIdList holds the IDs as saved in preferences; it is also edited and saved back when
     * a stored favorite turns out to be missing.
     */
    private List<WatchFace> watchFaces;
    private LinkedHashMap<String,WatchFace> watchFaceLinkedMap = new LinkedHashMap<>();
    private FirebaseFirestore db;
    private CollectionReference watchFacesCollection;
    private LinkedList<String> favoriteIdList;

    // Variable
    private SnowfallView snowView;
    private AdView adView;
    private final int LIMIT_COUNT = 10;
    private int count = 0;
    private boolean loadingFlag = true ;
    /**
     * Reversed copy of the favorite IDs; an ID's index here is the grid position its watch face is
     * asked to go to.
     */
    private ArrayList<String> tmpList = new ArrayList<>();
    private FragmentManager supportFragmentManager;
    private DocumentSnapshot tmpDocument;
    private DocumentReference query;

    private void initView(){
        //Initialize & setUp Bottom bar
        bottomAppBar =findViewById(R.id.bottom_app_bar);
        bottomAppBar.setOverflowIcon(getApplicationContext().getDrawable(R.drawable.ic_more_vert_24dp));
        setSupportActionBar(bottomAppBar);

        label02 = findViewById(R.id.label02);
        noneImg = findViewById(R.id.noneImg);
        label03 = findViewById(R.id.label03);

        // Initialize & Setup SwipeRefreshLayout
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh reloads by starting a fresh instance of this screen and finishing the
        // current one, so all favorites are fetched again.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
                Intent i = new Intent(FavoriteActivity.this,FavoriteActivity.class);
                startActivity(i);
                finish();
            }
        });
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        //Initialize AdView & Setup AdView
        adContainerView = findViewById(R.id.adContainerView);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainerView.addView(adView);
        // Paid users get no ad request; the AdView is still created and attached, so the lifecycle
        // calls below have an object to act on.
        if(!PrefManager.getInstance().getBoolean("PAY_STATUS",false)){
            AdRequest adRequest = new AdRequest.Builder().build();
            AdSize adSize = getAdSize();
            adView.setAdSize(adSize);
            adView.loadAd(adRequest);
            // The container becomes visible only once an ad has actually loaded.
            adView.setAdListener(new AdListener(){
                @Override
                public void onAdLoaded() {
                    adContainerView.setVisibility(View.VISIBLE);
                }
            });
        }

        //Fab Button Settings
        fabBtn = findViewById(R.id.fabBtn);
        fabBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        //Recyclerview and adapter Settings
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));
        adapter = new WatchFaceAdapter();
        // Called before the adapter is attached to the RecyclerView.
        adapter.endLessScrolled(recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnClickItemListener(recyclerView, new OnItemClickListener<WatchFace>() {
            @Override
            public void onClickItem(int position, WatchFace data) {
                // A null item is ignored, so only a real watch face is saved and opened.
                if(data != null ) {
                    PrefManager.getInstance().saveObject("WATCH_FACE",data);
                    startActivity(new Intent(FavoriteActivity.this,WatchFaceActivity.class));
                }
            }

            @Override
            public void onLongClickItem(int position, WatchFace data) {

            }
        });

        //Snow Controler setup
        snowView = findViewById(R.id.snowView);
        // Snowfall is shown unless the SNOW preference has been set to false.
        if(PrefManager.getInstance().getBoolean("SNOW",true))
            snowView.setVisibility(View.VISIBLE);
        else
            snowView.setVisibility(View.GONE);
    }
    private void initData(){
        // Must run before any PrefManager.getInstance() call, including the reads in initView.
        PrefManager.init(getApplicationContext());
        favoriteIdList = PrefManager.getInstance()
                .getObject("FAVORITE_ID_LIST",LinkedList.class);
        bottomNavDrawerFragment = new BottomSheetFragment(this);
        supportFragmentManager = getSupportFragmentManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        db = FirebaseFirestore.getInstance();
        watchFacesCollection = db.collection("GTS_WatchFaces");
        lib.ads.setup.AdsInitializer.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        initData();
        initView();
        //Starting loading
        if (favoriteIdList != null && favoriteIdList.size() > 0){
            loadingFavorites();
        }
        else {
            showNoneLabel();
        }
    }

    private void loadingFavorites() {
        // Reversing puts the most recently appended favorite first, e.g. stored [A, B, C] becomes
        // [C, B, A], so B's document is asked for position 1.
        tmpList.addAll(favoriteIdList);
        Collections.reverse(tmpList);
        for(int i = 0 ;i < tmpList.size(); i++){
            // One fetch per favorite; results arrive in any order, which is why each item's
            // position comes from its ID's index, not from arrival order.
            query = db.collection("GTS_WatchFaces").document(tmpList.get(i));
            query.get().addOnCompleteListener(TaskExecutors.MAIN_THREAD, new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(Task<DocumentSnapshot> task) {
                    if (task.isSuccessful()) {
                        DocumentSnapshot document = task.getResult();
                        if (document.exists()) {
                            try {
                                // Inactive faces are left out; any exception from mapping or
                                // inserting is swallowed, so a malformed document is simply not
                                // shown.
                                if(document.toObject(WatchFace.class).getActive())
                                    adapter.addItemToPosition(document.toObject(WatchFace.class),
                                            tmpList.indexOf(document.getId()));
                            }catch (Exception ignored){}
                            // Returning here keeps the activity open; only the missing-document
                            // and failed-fetch paths reach finish below.
                            return;
                        } else {
                            // The favorite no longer exists: drop it and reload the screen,
                            // once, however many favorites are gone
                            favoriteIdList.remove(document.getId());
                            PrefManager.getInstance().saveObject("FAVORITE_ID_LIST",favoriteIdList);
                            // After the first restart, finish() has run, so isFinishing() is true
                            // and later callbacks only prune and save.
                            if (!isFinishing())
                                startActivity(new Intent(FavoriteActivity.this,FavoriteActivity.class));
                        }
                    }
                    else
                        Toast.makeText(FavoriteActivity.this, getString(R.string.something_wrong),Toast.LENGTH_SHORT).show();
                    // Reached when the document is missing or the fetch failed; on failure the
                    // screen closes after the toast, without a restart.
                    finish();
                }
            });
        }
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // The width in dp is pixels over density, e.g. 1080 px at density 2.75 gives 392 dp after
        // truncation, which is passed to AdSize.a.
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.a(this, adWidth);
    }

    @Override
    public void onDestroy() {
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
        // Redraws the grid when returning here, e.g. from WatchFaceActivity.
        adapter.notifyDataSetChanged();
        adView.resume();
    }

    public void showNoneLabel(){
        recyclerView.setVisibility(View.GONE);
        label02.setVisibility(View.VISIBLE);
        noneImg.setVisibility(View.VISIBLE);
        label03.setVisibility(View.VISIBLE);
    }
    private void hideNoneLabel(){
        recyclerView.setVisibility(View.VISIBLE);
        label02.setVisibility(View.GONE);
        noneImg.setVisibility(View.GONE);
        label03.setVisibility(View.GONE);
    }
}
