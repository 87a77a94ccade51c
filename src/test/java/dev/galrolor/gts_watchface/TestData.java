package dev.galrolor.gts_watchface;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Test data for the stand-ins: faces in a Firestore data file of the test's own, and a fresh
 * Firebase for each test.
 */
public final class TestData {
    private TestData() {
    }

    /**
     * One face document; extra holds more JSON members, e.g. {@code "\"english\": true"}.
     */
    public static String face(String id, String author, long count, long createDate, boolean active, String... extra) {
        StringBuilder json = new StringBuilder("\"" + id + "\": {\"id\": \"" + id + "\", \"title\": \"Title " + id
                + "\", \"author\": \"" + author + "\", \"image\": \"previews/" + id + ".png\", \"count\": " + count
                + ", \"createDate\": " + createDate + ", \"active\": " + active);
        for (String member : extra) {
            json.append(", ").append(member);
        }
        return json.append('}').toString();
    }

    /**
     * Points the Firestore stand-in at a new file holding these faces, and forgets the Firebase
     * apps (with their sign-in and remote config) of earlier tests.
     */
    public static void useFaces(String... faces) throws IOException {
        File file = File.createTempFile("faces", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), ("{\"GTS_WatchFaces\": {" + String.join(", ", faces) + "}}")
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty("firestore.data", file.getPath());
        FirebaseApp.clearInstancesForTest();
    }

    /**
     * Runs what the stand-ins posted to the main looper, and what that posted in turn.
     */
    public static void idle() {
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * The titles of the grid's items in order, bound as the grid binds them (null for a loading item).
     */
    @SuppressWarnings("unchecked")
    public static List<String> titles(RecyclerView grid) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = grid.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(grid, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            View title = holder.itemView.findViewById(R.id.title);
            titles.add(title == null ? null : ((TextView) title).getText().toString());
        }
        return titles;
    }
}
