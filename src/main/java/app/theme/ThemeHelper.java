package app.theme;

import android.content.Context;

public abstract class ThemeHelper {
    public static ThemeHelper fromContext(Context context) {
        throw new RuntimeException("Stub!");
    }
}
