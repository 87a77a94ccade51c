// Stand-in for firebase-config's internal config container, which the shrinker named
// e.j.d.g0.q.f_2 (firebase-config is not served here). Written from the callers.
package e.j.d.g0.q;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

/**
 * A set of config values and when they were fetched.
 */
public class f_2 {
    /** The fetch time of default values. */
    public static final Date f = new Date(0L);

    /** The values, by key. */
    public final JSONObject b;
    /** When the values were fetched. */
    public final Date c;

    /**
     * @param abtExperiments  A/B test data; unused here
     * @param personalization personalization data; unused here
     */
    public f_2(JSONObject configs, Date fetchTime, JSONArray abtExperiments, JSONObject personalization)
            throws JSONException {
        this.b = new JSONObject(configs.toString());
        this.c = fetchTime;
    }
}
