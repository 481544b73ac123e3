package app.factory;

import android.content.Context;

import config.Option;
import di.provider.ScopedProvider;
import javax.inject.Provider;

/**
 * Builds a new Manager on every get(); nothing is cached here, so any sharing must come from the
 * caller.
 */
public final class ManagerFactory implements ScopedProvider {
  private final Provider contextProvider;

  private final Provider optionsProvider;

  private final Provider settingsProvider;

  public ManagerFactory(Provider paramProvider1, Provider paramProvider2, Provider paramProvider3) {
    this.contextProvider = paramProvider1;
    this.optionsProvider = paramProvider2;
    this.settingsProvider = paramProvider3;
  }
  
  public static ManagerFactory create(Provider paramProvider1, Provider paramProvider2, Provider paramProvider3) {
    return new ManagerFactory(paramProvider1, paramProvider2, paramProvider3);
  }
  
  /**
   * Both Option parameters have the same type, so swapping options and settings still compiles.
   */
  public static Manager createInstance(Context paramContext, Option paramOption1, Option paramOption2) {
    return new Manager(paramContext, paramOption1, paramOption2);
  }
  
  @Override
  public Manager get() {
    return createInstance((Context)this.contextProvider.get(), (Option)this.optionsProvider.get(), (Option)this.settingsProvider.get());
  }
}
