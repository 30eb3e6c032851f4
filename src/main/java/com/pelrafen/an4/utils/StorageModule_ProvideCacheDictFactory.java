/*
 * Supplies a Cache of string-to-string maps, built by StorageModule.INSTANCE.provideCacheDict from
 * a Context resolved at each get call. The full generic type is the binding key, so this factory
 * serves only requests for Cache<Map<String, String>>. That keeps it distinct from the Period and
 * Translation list caches supplied by the other StorageModule factories.
 */
package com.pelrafen.an4.utils;

import android.content.Context;

import com.pelrafen.api.util.Cache;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import java.util.Map;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class StorageModule_ProvideCacheDictFactory implements Factory<Cache<Map<String, String>>> {
  private final Provider<Context> contextProvider;

  public StorageModule_ProvideCacheDictFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Cache<Map<String, String>> get() {
    return provideCacheDict(contextProvider.get());
  }

  public static StorageModule_ProvideCacheDictFactory create(Provider<Context> contextProvider) {
    return new StorageModule_ProvideCacheDictFactory(contextProvider);
  }

  public static Cache<Map<String, String>> provideCacheDict(Context context) {
    // A null from the module is rejected here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(StorageModule.INSTANCE.provideCacheDict(context));
  }
}
