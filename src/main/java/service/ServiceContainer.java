package service;

import android.content.Context;

/**
 * Where the SDK's modules register the services that ServiceLocator hands out.
 */
public interface ServiceContainer {
    <T> void register(Class<T> type, ServiceFactory<T> factory);

    interface ServiceFactory<T> {
        /**
         * The factory gets the container so it can look up the other services it depends on.
         */
        T create(Context ctx, ServiceContainer container);
    }
}
