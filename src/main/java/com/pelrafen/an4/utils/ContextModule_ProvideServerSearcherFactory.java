/*
 * Builds a ServiceDetector by resolving a Context and a Features from their providers and passing
 * both, in that order, to the module's provideServerSearcher. The binding's type is
 * ServiceDetector even though the module method carries a different name, so requests for
 * ServiceDetector land here. The module must return non-null. Every get() resolves both inputs and
 * calls the module again.
 */
package com.pelrafen.an4.utils;

import android.content.Context;

import com.pelrafen.an4.ui.login.ServiceDetector;
import com.pelrafen.an4.utils.app_settings.Features;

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
public final class ContextModule_ProvideServerSearcherFactory implements Factory<ServiceDetector> {
  private final ContextModule module;

  private final Provider<Context> contextProvider;

  // Resolved after the Context in each get(); an exception here means the module method is never
  // called.
  private final Provider<Features> featuresProvider;

  public ContextModule_ProvideServerSearcherFactory(ContextModule module,
      Provider<Context> contextProvider, Provider<Features> featuresProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.featuresProvider = featuresProvider;
  }

  @Override
  public ServiceDetector get() {
    // Left-to-right evaluation fixes the order: the Context is fetched first, then the Features.
    return provideServerSearcher(module, contextProvider.get(), featuresProvider.get());
  }

  public static ContextModule_ProvideServerSearcherFactory create(ContextModule module,
      Provider<Context> contextProvider, Provider<Features> featuresProvider) {
    return new ContextModule_ProvideServerSearcherFactory(module, contextProvider, featuresProvider);
  }

  public static ServiceDetector provideServerSearcher(ContextModule instance, Context context,
      Features features) {
    // A null ServiceDetector from the module causes checkNotNullFromProvides to throw
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideServerSearcher(context, features));
  }
}
