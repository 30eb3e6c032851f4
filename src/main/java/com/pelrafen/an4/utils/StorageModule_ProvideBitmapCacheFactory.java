/*
 * Supplies a BitmapCache by resolving a Context through the stored provider and passing it to
 * StorageModule.INSTANCE.provideBitmapCache. The constructor and create only store the provider,
 * and each get call resolves the Context and invokes the module again.
 */
package com.pelrafen.an4.utils;

import android.content.Context;

import com.pelrafen.an4.utils.cache.BitmapCache;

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
public final class StorageModule_ProvideBitmapCacheFactory implements Factory<BitmapCache> {
  private final Provider<Context> contextProvider;

  public StorageModule_ProvideBitmapCacheFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BitmapCache get() {
    return provideBitmapCache(contextProvider.get());
  }

  public static StorageModule_ProvideBitmapCacheFactory create(Provider<Context> contextProvider) {
    return new StorageModule_ProvideBitmapCacheFactory(contextProvider);
  }

  public static BitmapCache provideBitmapCache(Context context) {
    // A null cache from the module raises NullPointerException here rather than being returned, so
    // a missing BitmapCache fails when it is created instead of later at first use.
    return Preconditions.checkNotNullFromProvides(StorageModule.INSTANCE.provideBitmapCache(context));
  }
}
