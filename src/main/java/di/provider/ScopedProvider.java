package di.provider;

import javax.inject.Provider;

/**
 * Marker interface for scoped {@link Provider}s.
 */
public interface ScopedProvider extends Provider {}
