/*
 * Lazily creates one shared PrefsEditor store on first call, guarded by the class lock.
 */
package storage;

import prefs.PrefsEditor;

/**
 * The SDK's key-value store.
 */
public abstract class Storage {
    private static Storage prefs;

    public static synchronized Storage getPrefs() {
        if (prefs == null) {
            prefs = new PrefsEditor();
        }
        return prefs;
    }
}
