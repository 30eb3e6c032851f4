/*
 * Produces the ContentResolver binding. It resolves a Context through its provider and passes it
 * to the module's provideContentResolver, whose non-null result is returned. Each call to get()
 * repeats both steps, so this class returns a fresh module result every time and leaves
 * single-instance behaviour to whatever holds the factory.
 */
package com.pelrafen.an4.utils;

import android.content.ContentResolver;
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
public final class ContextModule_ProvideContentResolverFactory implements Factory<ContentResolver> {
  private final ContextModule module;

  // Queried once per get() call; the Context it yields is passed straight to the module and not
  // kept.
  private final Provider<Context> contextProvider;

  public ContextModule_ProvideContentResolverFactory(ContextModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ContentResolver get() {
    return provideContentResolver(module, contextProvider.get());
  }

  public static ContextModule_ProvideContentResolverFactory create(ContextModule module,
      Provider<Context> contextProvider) {
    return new ContextModule_ProvideContentResolverFactory(module, contextProvider);
  }

  public static ContentResolver provideContentResolver(ContextModule instance, Context context) {
    // Static form that takes an already-resolved Context, so a caller can skip providers entirely;
    // a null module result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideContentResolver(context));
  }
}
