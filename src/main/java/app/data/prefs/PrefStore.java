package app.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences store. Every call names the SharedPreferences file it works on;
 * {@link #getPrefName(Context)} gives the app's default file, the same one that
 * PreferenceManager.getDefaultSharedPreferences opens, so values written here under that name are
 * read back by code that uses the default preferences.
 */
public class PrefStore {

    private final Context mContext;
    /** The editor of the last write, kept so that {@link #commit()} can flush it to disk. */
    private SharedPreferences.Editor mLastEditor;

    private PrefStore(Context context) {
        // The application context is kept, so a store made from an activity never holds that
        // activity.
        mContext = context.getApplicationContext();
    }

    public static PrefStore getInstance(Context context) {
        // Every call makes a new instance. mLastEditor is per instance, so commit covers only
        // writes made through the same object.
        return new PrefStore(context);
    }

    /** The default preferences file name, "<packageName>_preferences". */
    public static String getPrefName(Context context) {
        return context.getPackageName() + "_preferences";
    }

    private SharedPreferences getPrefs(String prefName) {
        return mContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    /**
     * Puts are visible to readers at once and are written to disk in the background; call
     * {@link #commit()} to wait until the last one is on disk.
     */
    private void apply(SharedPreferences.Editor editor) {
        // Only the most recent editor is kept. An earlier apply through this instance is not
        // tracked separately.
        mLastEditor = editor;
        editor.apply();
    }

    public void putBoolean(String prefName, String key, boolean value) {
        apply(getPrefs(prefName).edit().putBoolean(key, value));
    }

    public boolean getBoolean(String prefName, String key, boolean defValue) {
        return getPrefs(prefName).getBoolean(key, defValue);
    }

    public void putInt(String prefName, String key, int value) {
        apply(getPrefs(prefName).edit().putInt(key, value));
    }

    public int getInt(String prefName, String key, int defValue) {
        return getPrefs(prefName).getInt(key, defValue);
    }

    public void putLong(String prefName, String key, long value) {
        apply(getPrefs(prefName).edit().putLong(key, value));
    }

    public long getLong(String prefName, String key, long defValue) {
        return getPrefs(prefName).getLong(key, defValue);
    }

    public void putString(String prefName, String key, String value) {
        apply(getPrefs(prefName).edit().putString(key, value));
    }

    /** The default is a string resource, read only when the key is unset. */
    public String getString(String prefName, String key, int defResId) {
        SharedPreferences prefs = getPrefs(prefName);
        // The resource is read only when the key is missing. A key holding a non-string value
        // makes getString throw ClassCastException.
        if (prefs.contains(key)) {
            return prefs.getString(key, null);
        }
        return mContext.getString(defResId);
    }

    /** Removes every value in the file. */
    public void clear(String prefName) {
        apply(getPrefs(prefName).edit().clear());
    }

    /** Blocks until the last put or clear made through this instance is written to disk. */
    public void commit() {
        if (mLastEditor != null) {
            mLastEditor.commit();
        }
    }
}
