/*
 * Supplies the Analytics binding by calling the module's provideAnalytics method each time get()
 * runs, and rejects a null result. Nothing is cached here, so the Singleton scope recorded in the
 * metadata is not enforced by this class.
 */
package com.pelrafen.an4.utils;

import com.pelrafen.utils.Analytics;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ContextModule_ProvideAnalyticsFactory implements Factory<Analytics> {
  // Module that produces every value; it is fixed at construction and never replaced.
  private final ContextModule module;

  public ContextModule_ProvideAnalyticsFactory(ContextModule module) {
    this.module = module;
  }

  @Override
  public Analytics get() {
    return provideAnalytics(module);
  }

  public static ContextModule_ProvideAnalyticsFactory create(ContextModule module) {
    return new ContextModule_ProvideAnalyticsFactory(module);
  }

  public static Analytics provideAnalytics(ContextModule instance) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so callers
    // never receive null.
    return Preconditions.checkNotNullFromProvides(instance.provideAnalytics());
  }
}
