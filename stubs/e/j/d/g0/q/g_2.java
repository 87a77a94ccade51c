// Stand-in for firebase-config's internal fetch step, which the shrinker named e.j.d.g0.q.g_2
// (firebase-config is not served here). Written from the callers. There is no server: values
// are read from a local JSON file, flat {"key": value}, whose path the system property
// "remoteconfig.data" gives (default stubs/sample/remote_config.json).
package e.j.d.g0.q;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Given the last fetched values, fetches new ones unless those were fetched less than the
 * minimum interval ago. Fails when the file can't be read.
 */
public class g_2 implements Continuation<f_2, Task<f_2>> {
    private final k_2 fetchHandler;
    private final long minimumFetchInterval;

    /**
     * @param minimumFetchInterval minimum time between two fetches, in seconds
     */
    public g_2(k_2 fetchHandler, long minimumFetchInterval) {
        this.fetchHandler = fetchHandler;
        this.minimumFetchInterval = minimumFetchInterval;
    }

    @Override
    public Task<f_2> then(Task<f_2> lastFetch) {
        f_2 last = lastFetch.isSuccessful() ? lastFetch.getResult() : null;
        long now = System.currentTimeMillis();
        if (last != null && last.c.getTime() + TimeUnit.SECONDS.toMillis(minimumFetchInterval) > now) {
            return Tasks.forResult(last);
        }
        try {
            File file = new File(System.getProperty("remoteconfig.data", "stubs/sample/remote_config.json"));
            String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            f_2 fetched = new f_2(new JSONObject(json), new Date(now), new JSONArray(), new JSONObject());
            return fetchHandler.e_4.c(fetched);
        } catch (Exception ex) {
            return Tasks.forException(ex);
        }
    }
}
