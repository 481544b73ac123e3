package service;

import service.impl.DefaultServiceContainer;

/**
 * Looks up the services the SDK's modules registered; null for one that is not registered.
 */
public abstract class ServiceLocator {
    /**
     * One container for the whole process, shared by get and by everyone registering through
     * getContainer.
     */
    private static final DefaultServiceContainer container = new DefaultServiceContainer();

    public static <T> T get(Class<T> type) {
        return container.get(type);
    }

    public static ServiceContainer getContainer() {
        return container;
    }
}
