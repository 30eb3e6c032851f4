/*
 * Produces a GoogleServicesChecker by resolving a Context from its provider and passing it to the
 * module's provideGoogleServicesChecker. A null result from the module is turned into an
 * exception. Each get() runs the module method again, so this class holds no instance of its own
 * despite the Singleton scope named in its metadata.
 */
package com.pelrafen.an4.utils;

import android.content.Context;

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
public final class ContextModule_ProvideGoogleServicesCheckerFactory implements Factory<GoogleServicesChecker> {
  private final ContextModule module;

  // Resolved lazily per get(), so construction of the factory does not require a Context yet.
  private final Provider<Context> contextProvider;

  public ContextModule_ProvideGoogleServicesCheckerFactory(ContextModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public GoogleServicesChecker get() {
    return provideGoogleServicesChecker(module, contextProvider.get());
  }

  public static ContextModule_ProvideGoogleServicesCheckerFactory create(ContextModule module,
      Provider<Context> contextProvider) {
    return new ContextModule_ProvideGoogleServicesCheckerFactory(module, contextProvider);
  }

  public static GoogleServicesChecker provideGoogleServicesChecker(ContextModule instance,
      Context context) {
    // NullPointerException is raised here if the module returns null, keeping null out of every
    // injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideGoogleServicesChecker(context));
  }
}
