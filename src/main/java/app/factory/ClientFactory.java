package app.factory;

import android.content.Context;

import di.provider.ScopedProvider;
import javax.inject.Provider;

/**
 * Builds a new Client on every get(); nothing here caches it.
 */
public final class ClientFactory implements ScopedProvider {
  private final Provider contextProvider;

  private final Provider dependencyProvider;

  public ClientFactory(Provider paramProvider1, Provider paramProvider2) {
    this.contextProvider = paramProvider1;
    this.dependencyProvider = paramProvider2;
  }

  public static ClientFactory create(Provider paramProvider1, Provider paramProvider2) {
    return new ClientFactory(paramProvider1, paramProvider2);
  }
  
  /**
   * The dependency arrives untyped and is cast to Manager here; any other type throws
   * ClassCastException from get().
   */
  public static Client createInstance(Context paramContext, Object paramObject) {
    return new Client(paramContext, (Manager)paramObject);
  }

  @Override
  public Client get() {
    return createInstance((Context)this.contextProvider.get(), this.dependencyProvider.get());
  }

}
