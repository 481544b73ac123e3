/*
 * Runnable that, when run, reports a TIME_OUT error through its OneLoader's reportError, using the
 * context given at construction.
 */
package adloader;

import android.content.Context;

import errors.AdError2;

public class LoadTimeoutTask implements Runnable {

    public final Context context;
    public final OneLoader loader;

    public LoadTimeoutTask(OneLoader singleAdLoader, Context context) {
        this.loader = singleAdLoader;
        this.context = context;
    }

    @Override
    public void run() {
        AdError2 error = AdError2.TIME_OUT;
        loader.reportError(context, error.code, error.message);
    }
}
