/*
 * Builds an InAppUpdateManager from three inputs: a Context, a Prefs and an Analytics, each from
 * its own provider, through the module's provideInAppUpdateManager. The providers are read left to
 * right on every get(). In this package Prefs is itself produced from an Analytics by the Prefs
 * factory, so resolving prefsProvider can involve Analytics before analyticsProvider is read. The
 * module result must be non-null, and nothing is cached.
 */
package com.pelrafen.an4.utils;

import android.content.Context;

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
public final class ContextModule_ProvideInAppUpdateManagerFactory implements Factory<InAppUpdateManager> {
  private final ContextModule module;

  private final Provider<Context> contextProvider;

  // Second dependency read in get(); depending on its wiring, getting a Prefs may first require an
  // Analytics.
  private final Provider<Prefs> prefsProvider;

  // Read last in get(), after Context and Prefs are resolved.
  private final Provider<Analytics> analyticsProvider;

  public ContextModule_ProvideInAppUpdateManagerFactory(ContextModule module,
      Provider<Context> contextProvider, Provider<Prefs> prefsProvider,
      Provider<Analytics> analyticsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.prefsProvider = prefsProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public InAppUpdateManager get() {
    // If any of the three provider calls throws, the module method is not called and no partial
    // object is built.
    return provideInAppUpdateManager(module, contextProvider.get(), prefsProvider.get(), analyticsProvider.get());
  }

  public static ContextModule_ProvideInAppUpdateManagerFactory create(ContextModule module,
      Provider<Context> contextProvider, Provider<Prefs> prefsProvider,
      Provider<Analytics> analyticsProvider) {
    return new ContextModule_ProvideInAppUpdateManagerFactory(module, contextProvider, prefsProvider, analyticsProvider);
  }

  public static InAppUpdateManager provideInAppUpdateManager(ContextModule instance, Context context,
      Prefs prefs, Analytics analytics) {
    // The static form takes the three resolved values directly; a null result throws
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideInAppUpdateManager(context, prefs, analytics));
  }
}
