/*
 * Produces a VideoCache by resolving a Context from its provider and passing it to the module's
 * provideVideoCache. The returned value must be non-null. Each call to get() resolves the Context
 * anew and invokes the module again, so two calls on this factory alone yield two module results.
 */
package com.pelrafen.an4.utils;

import android.content.Context;

import com.pelrafen.an4.utils.cache.VideoCache;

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
public final class ContextModule_ProvideVideoCacheFactory implements Factory<VideoCache> {
  private final ContextModule module;

  // Queried once per get(); its Context goes only to the module call and is not stored.
  private final Provider<Context> contextProvider;

  public ContextModule_ProvideVideoCacheFactory(ContextModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public VideoCache get() {
    return provideVideoCache(module, contextProvider.get());
  }

  public static ContextModule_ProvideVideoCacheFactory create(ContextModule module,
      Provider<Context> contextProvider) {
    return new ContextModule_ProvideVideoCacheFactory(module, contextProvider);
  }

  public static VideoCache provideVideoCache(ContextModule instance, Context context) {
    // checkNotNullFromProvides throws NullPointerException if the module returns no VideoCache.
    return Preconditions.checkNotNullFromProvides(instance.provideVideoCache(context));
  }
}
