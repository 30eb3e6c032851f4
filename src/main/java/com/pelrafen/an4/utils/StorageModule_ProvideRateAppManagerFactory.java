/*
 * Supplies a RateAppManager built by StorageModule.INSTANCE.provideRateAppManager from Prefs and
 * Analytics, both resolved through stored providers whenever get runs. The constructor and create
 * only keep the providers, so neither dependency is touched until the first get. Later get calls
 * resolve both again.
 */
package com.pelrafen.an4.utils;

import com.pelrafen.utils.Analytics;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class StorageModule_ProvideRateAppManagerFactory implements Factory<RateAppManager> {
  private final Provider<Prefs> prefsProvider;

  private final Provider<Analytics> analyticsProvider;

  public StorageModule_ProvideRateAppManagerFactory(Provider<Prefs> prefsProvider,
      Provider<Analytics> analyticsProvider) {
    this.prefsProvider = prefsProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public RateAppManager get() {
    return provideRateAppManager(prefsProvider.get(), analyticsProvider.get());
  }

  public static StorageModule_ProvideRateAppManagerFactory create(Provider<Prefs> prefsProvider,
      Provider<Analytics> analyticsProvider) {
    return new StorageModule_ProvideRateAppManagerFactory(prefsProvider, analyticsProvider);
  }

  public static RateAppManager provideRateAppManager(Prefs prefs, Analytics analytics) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so callers
    // of get receive a non-null manager or an exception.
    return Preconditions.checkNotNullFromProvides(StorageModule.INSTANCE.provideRateAppManager(prefs, analytics));
  }
}
