/*
 * Supplies the Context binding straight from the module's provideContext, with no other inputs.
 * Most other factories here take a Provider<Context>, and this class has that element type.
 */
package com.pelrafen.an4.utils;

import android.content.Context;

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
public final class ContextModule_ProvideContextFactory implements Factory<Context> {
  // Only source of the Context; no provider is involved.
  private final ContextModule module;

  public ContextModule_ProvideContextFactory(ContextModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static ContextModule_ProvideContextFactory create(ContextModule module) {
    return new ContextModule_ProvideContextFactory(module);
  }

  public static Context provideContext(ContextModule instance) {
    // Throws NullPointerException rather than returning null when the module yields no Context.
    return Preconditions.checkNotNullFromProvides(instance.provideContext());
  }
}
