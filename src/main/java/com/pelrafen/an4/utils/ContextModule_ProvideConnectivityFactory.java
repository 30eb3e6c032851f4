/*
 * Builds a Connectivity by taking a Context from its provider and handing it to the module's
 * provideConnectivity. A null result is rejected. Every get() resolves the Context again and calls
 * the module again, so this class neither reuses a Connectivity nor enforces the Singleton scope
 * listed in its metadata.
 */
package com.pelrafen.an4.utils;

import android.content.Context;

import com.pelrafen.an4.utils.network.Connectivity;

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
public final class ContextModule_ProvideConnectivityFactory implements Factory<Connectivity> {
  private final ContextModule module;

  // Read only inside get(), not in the constructor, so the Context is resolved when a Connectivity
  // is requested rather than when the factory is built.
  private final Provider<Context> contextProvider;

  public ContextModule_ProvideConnectivityFactory(ContextModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Connectivity get() {
    return provideConnectivity(module, contextProvider.get());
  }

  public static ContextModule_ProvideConnectivityFactory create(ContextModule module,
      Provider<Context> contextProvider) {
    return new ContextModule_ProvideConnectivityFactory(module, contextProvider);
  }

  public static Connectivity provideConnectivity(ContextModule instance, Context context) {
    // A null from the module raises NullPointerException here instead of reaching the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideConnectivity(context));
  }
}
