package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import storage.Storage;

/**
 * Keeps the SDK's values in shared preferences, each key stored as "m_" + key.
 */
public class PrefsEditor extends Storage {
    /**
     * The file "sdk_kv" in private mode. Every key inside it carries the "m_" prefix.
     */
    public SharedPreferences prefs = SharedPrefsCache.INSTANCE.getPrefs("sdk_kv", Context.MODE_PRIVATE);

    public String getString(String key, String defaultValue) {
        return prefs.getString("m_" + key, defaultValue);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk later, so a read right after sees the
        // new value.
        prefs.edit().putString("m_" + key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong("m_" + key, value).apply();
    }
}
