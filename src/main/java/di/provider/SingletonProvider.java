/*
 * Wraps a Provider so that the delegate runs at most once and its result is cached. Caching uses
 * double-checked locking on volatile fields, with a private sentinel that marks the
 * not-yet-computed state.
 */
package di.provider;

import java.util.Objects;
import javax.inject.Provider;

public final class SingletonProvider implements Provider {

  private static final Object UNINITIALIZED = new Object();

  private volatile Provider delegate;
  private volatile Object cachedValue = UNINITIALIZED;

  private SingletonProvider(Provider delegateProvider) {
    this.delegate = delegateProvider;
  }

  public static Provider of(Provider delegate) {
    Objects.requireNonNull(delegate);
    if (delegate instanceof SingletonProvider) {
      return delegate; // don't re-wrap
    }
    return new SingletonProvider(delegate);
  }

  public static Object resolveValue(Object currentValue, Object newValue) {
    // This throws only when a value is already cached and the new one differs by identity. While
    // the sentinel is still present, any new value is accepted.
    if ((currentValue != UNINITIALIZED) && (currentValue != newValue)) {
      throw new IllegalStateException(
              "Scoped provider was invoked recursively returning "
                      + "different results: "
                      + currentValue
                      + " & "
                      + newValue
                      + ". This is likely due to a circular dependency.");
    }
    return newValue;
  }

  @Override
  public Object get() {
    Object result = cachedValue;
    // A null from the delegate is cached like any other value, because only the sentinel means
    // empty.
    if (result == UNINITIALIZED) {
      synchronized (this) {
        result = cachedValue;
        if (result == UNINITIALIZED) {
          result = delegate.get();
          cachedValue = resolveValue(cachedValue, result);
          // From here on cachedValue is not the sentinel, so this delegate field is never read
          // again.
          delegate = null; // Release the reference to the delegate.
        }
      }
    }

    return result;
  }
}
