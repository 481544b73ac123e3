/*
 * Builds a Client from a context provider and a dependency provider, fetching both on every get,
 * so each call constructs a new Client.
 */
package app.factory;

import android.content.Context;

import di.provider.ScopedProvider;
import javax.inject.Provider;

public final class ClientFactory implements ScopedProvider {
  private final Provider contextProvider;

  private final Provider dependencyProvider;

  public ClientFactory(Provider contextProvider, Provider dependencyProvider) {
    this.contextProvider = contextProvider;
    this.dependencyProvider = dependencyProvider;
  }

  public static ClientFactory create(Provider contextProvider, Provider dependencyProvider) {
    return new ClientFactory(contextProvider, dependencyProvider);
  }
  
  public static Client createInstance(Context context, Object dependency) {
    // The dependency is cast to Manager, so a provider that yields anything else fails here with a
    // ClassCastException.
    return new Client(context, (Manager)dependency);
  }

  @Override
  public Client get() {
    return createInstance((Context)this.contextProvider.get(), this.dependencyProvider.get());
  }

}
