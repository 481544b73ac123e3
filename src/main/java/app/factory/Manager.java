package app.factory;

import android.content.Context;

import config.Option;

/**
 * Made by ManagerFactory from a context and two options.
 */
public final class Manager {
    final Context context;
    /**
     * Both arguments have the same type, so constructor order alone tells options from settings.
     */
    final Option options;
    final Option settings;

    public Manager(Context context, Option options, Option settings) {
        this.context = context;
        this.options = options;
        this.settings = settings;
    }
}
