package storage;

import java.io.File;

import app.state.AppState;

/**
 * The SDK's files, under the app's files directory.
 */
public abstract class FileStorage {
    public static String getBaseDir() {
        return AppState.sApplicationContext.getFilesDir().getAbsolutePath();
    }

    public static void delete(String path) {
        // The result is ignored: a missing file or a non-empty directory stays silently.
        new File(path).delete();
    }
}
