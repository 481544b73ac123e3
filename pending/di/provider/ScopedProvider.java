package di.provider;

import inject.Provider;

/**
 * Marker interface for scoped {@link Provider}s.
 */
public interface ScopedProvider extends Provider {}
