/*
 * Keeps one factory per service type and builds each service lazily on its first lookup, caching
 * the result; register and get share the instance lock, so both maps are changed under it.
 */
package service.impl;

import java.util.HashMap;
import java.util.Map;

import app.state.AppState;
import service.ServiceContainer;

/**
 * Builds each registered service once, on its first lookup.
 */
public class DefaultServiceContainer implements ServiceContainer {
    private final Map<Class<?>, ServiceFactory<?>> factories = new HashMap<>();
    private final Map<Class<?>, Object> services = new HashMap<>();

    @Override
    public synchronized <T> void register(Class<T> type, ServiceFactory<T> factory) {
        factories.put(type, factory);
        // Dropping the cached instance makes the next get build a new one from the new factory.
        services.remove(type);
    }

    public synchronized <T> T get(Class<T> type) {
        Object service = services.get(type);
        ServiceFactory<?> factory = factories.get(type);
        // A factory that returned null leaves null stored, so it runs again on every lookup; an
        // unregistered type has no factory and yields null.
        if (service == null && factory != null) {
            service = factory.create(AppState.sApplicationContext, this);
            services.put(type, service);
        }
        return type.cast(service);
    }
}
