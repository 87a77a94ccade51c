package app.bottomsheet;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The app's preferences, kept in one SharedPreferences file. Objects are stored as JSON.
 */
public class PrefManager {
    /**
     * Name of the preferences file.
     */
    private static final String PREF_NAME = "gts_watchface_prefs";

    private static PrefManager instance;

    /**
     * The application context the preferences belong to.
     */
    private final Context context;
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private PrefManager(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Must be called before {@link #getInstance()}. Keeps the application context, so an
     * activity passed here is not leaked.
     */
    public static void init(Context context) {
        Context appContext = context.getApplicationContext();
        // A new application (as in a fresh process or test) gets its own preferences.
        if (instance == null || instance.context != appContext) {
            instance = new PrefManager(appContext);
        }
    }

    public static PrefManager getInstance() {
        return instance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void saveInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void saveLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Reads an object saved with {@link #saveObject(String, Object)}.
     *
     * @return the object, or null when nothing is stored under the key
     */
    public <T> T getObject(String key, Class<T> cls) {
        String json = preferences.getString(key, null);
        if (json == null) {
            return null;
        }
        return gson.fromJson(json, cls);
    }

    /**
     * Stores an object as JSON.
     */
    public void saveObject(String key, Object value) {
        preferences.edit().putString(key, gson.toJson(value)).apply();
    }

    public void deleteValue(String key) {
        preferences.edit().remove(key).apply();
    }
}
