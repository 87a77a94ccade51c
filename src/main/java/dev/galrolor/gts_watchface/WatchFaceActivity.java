package dev.galrolor.gts_watchface;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.firebase.storage.FirebaseStorage;

import app.bottomsheet.PrefManager;
import app.bottomsheet.WatchFace;

import java.util.LinkedList;

/**
 * Shows the watch face saved under "WATCH_FACE": its preview, title and author. The check box
 * keeps its id in the favourites list; a tap on the author lists that author's faces.
 */
public class WatchFaceActivity extends AppCompatActivity {

    private ImageView watchFaceImage;
    private TextView watchFaceTitle;
    private TextView watchFaceAuthor;
    private CheckBox favoriteBox;

    private WatchFace watchFace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_face);
        PrefManager.init(getApplicationContext());
        watchFace = PrefManager.getInstance().getObject("WATCH_FACE", WatchFace.class);

        watchFaceImage = findViewById(R.id.watchFaceImage);
        watchFaceTitle = findViewById(R.id.watchFaceTitle);
        watchFaceAuthor = findViewById(R.id.watchFaceAuthor);
        favoriteBox = findViewById(R.id.favoriteBox);

        Glide.with(this)
                .load(FirebaseStorage.getInstance().getReference().child(watchFace.getImage()))
                .into(watchFaceImage);
        watchFaceTitle.setText(watchFace.getTitle());
        watchFaceAuthor.setText(watchFace.getAuthor());

        favoriteBox.setChecked(readFavoriteIdList().contains(watchFace.getId()));
        favoriteBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Read again, since other screens may have changed the list meanwhile.
                LinkedList<String> favoriteIdList = readFavoriteIdList();
                if (isChecked) {
                    // New favourites go last; FavoriteActivity shows the last one first.
                    if (!favoriteIdList.contains(watchFace.getId())) {
                        favoriteIdList.addLast(watchFace.getId());
                    }
                } else {
                    favoriteIdList.remove(watchFace.getId());
                }
                PrefManager.getInstance().saveObject("FAVORITE_ID_LIST", favoriteIdList);
            }
        });

        watchFaceAuthor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrefManager.getInstance().saveString("AUTHOR_NAME", watchFace.getAuthor());
                startActivity(new Intent(WatchFaceActivity.this, SearchAuthorActivity.class));
            }
        });
    }

    /**
     * The saved favourite ids, or an empty list when none were saved.
     */
    @SuppressWarnings("unchecked")
    private LinkedList<String> readFavoriteIdList() {
        LinkedList<String> favoriteIdList =
                PrefManager.getInstance().getObject("FAVORITE_ID_LIST", LinkedList.class);
        return favoriteIdList != null ? favoriteIdList : new LinkedList<>();
    }
}
