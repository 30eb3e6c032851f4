/*
 * Produces the Prefs binding from an Analytics, resolved through its provider and passed to the
 * module's providePrefs. Other factories in this package take a Provider<Prefs>, and this class
 * has that element type. The result must be non-null, and get() rebuilds it on every call.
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
public final class ContextModule_ProvidePrefsFactory implements Factory<Prefs> {
  private final ContextModule module;

  // Read on each get(); the Analytics it returns is forwarded to the module and not kept.
  private final Provider<Analytics> analyticsProvider;

  public ContextModule_ProvidePrefsFactory(ContextModule module,
      Provider<Analytics> analyticsProvider) {
    this.module = module;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public Prefs get() {
    return providePrefs(module, analyticsProvider.get());
  }

  public static ContextModule_ProvidePrefsFactory create(ContextModule module,
      Provider<Analytics> analyticsProvider) {
    return new ContextModule_ProvidePrefsFactory(module, analyticsProvider);
  }

  public static Prefs providePrefs(ContextModule instance, Analytics analytics) {
    // Throws NullPointerException when the module supplies no Prefs.
    return Preconditions.checkNotNullFromProvides(instance.providePrefs(analytics));
  }
}
