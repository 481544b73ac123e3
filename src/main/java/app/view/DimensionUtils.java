package app.view;

import app.state.AppState;

public abstract class DimensionUtils {
    /** dp to pixels on this device. */
    public static int dp(int dp) {
        // Rounds to the nearest pixel, e.g. 3 dp at density 2.625 is 7.875, giving 8.
        return Math.round(dp * AppState.sApplicationContext.getResources().getDisplayMetrics().density);
    }
}
