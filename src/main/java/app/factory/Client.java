package app.factory;

import android.content.Context;

/**
 * Made by ClientFactory from a context and a Manager.
 */
public final class Client {
    /**
     * Package-private, so only app.factory reads these fields.
     */
    final Context context;
    final Manager manager;

    public Client(Context context, Manager manager) {
        this.context = context;
        this.manager = manager;
    }
}
