/*
 * Builds a Manager from three providers: a context and two config Option values. All three are
 * fetched on every get, so each call constructs a new Manager.
 */
package app.factory;

import android.content.Context;

import config.Option;
import di.provider.ScopedProvider;
import javax.inject.Provider;

public final class ManagerFactory implements ScopedProvider {
  private final Provider contextProvider;

  private final Provider optionsProvider;

  private final Provider settingsProvider;

  public ManagerFactory(Provider contextProvider, Provider optionsProvider, Provider settingsProvider) {
    this.contextProvider = contextProvider;
    this.optionsProvider = optionsProvider;
    this.settingsProvider = settingsProvider;
  }
  
  public static ManagerFactory create(Provider contextProvider, Provider optionsProvider, Provider settingsProvider) {
    return new ManagerFactory(contextProvider, optionsProvider, settingsProvider);
  }
  
  public static Manager createInstance(Context context, Option options, Option settings) {
    return new Manager(context, options, settings);
  }
  
  @Override
  public Manager get() {
    // The casts to Context and Option fail with ClassCastException if a provider yields another
    // type; the options and settings providers are passed in that order.
    return createInstance((Context)this.contextProvider.get(), (Option)this.optionsProvider.get(), (Option)this.settingsProvider.get());
  }
}
