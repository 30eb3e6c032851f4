/*
 * Produces the NSDmanager binding by resolving a Context through its provider and handing it to
 * the module's provideNSD. A null result is rejected. Every call to get() repeats the lookup and
 * the module call, so this class does not hold a shared NSDmanager itself.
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
public final class ContextModule_ProvideNSDFactory implements Factory<NSDmanager> {
  private final ContextModule module;

  // Consulted only in get(), so the Context is not needed until an NSDmanager is requested.
  private final Provider<Context> contextProvider;

  public ContextModule_ProvideNSDFactory(ContextModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NSDmanager get() {
    return provideNSD(module, contextProvider.get());
  }

  public static ContextModule_ProvideNSDFactory create(ContextModule module,
      Provider<Context> contextProvider) {
    return new ContextModule_ProvideNSDFactory(module, contextProvider);
  }

  public static NSDmanager provideNSD(ContextModule instance, Context context) {
    // Turns a null NSDmanager from the module into a NullPointerException instead of passing it
    // on.
    return Preconditions.checkNotNullFromProvides(instance.provideNSD(context));
  }
}
