/*
 * Supplies a Cache of Period lists through StorageModule.INSTANCE.provideCachePeriods, using a
 * Context resolved from the stored provider whenever get runs. The full generic type is the key,
 * so this binding stays apart from the Translation list cache even though both are a Cache of a
 * List. The factory keeps no result of its own.
 */
package com.pelrafen.an4.utils;

import android.content.Context;

import com.pelrafen.api.util.Cache;
import com.pelrafen.model.cloud.dashboards.Period;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import java.util.List;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class StorageModule_ProvideCachePeriodsFactory implements Factory<Cache<List<Period>>> {
  private final Provider<Context> contextProvider;

  public StorageModule_ProvideCachePeriodsFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Cache<List<Period>> get() {
    return provideCachePeriods(contextProvider.get());
  }

  public static StorageModule_ProvideCachePeriodsFactory create(Provider<Context> contextProvider) {
    return new StorageModule_ProvideCachePeriodsFactory(contextProvider);
  }

  public static Cache<List<Period>> provideCachePeriods(Context context) {
    // A null from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(StorageModule.INSTANCE.provideCachePeriods(context));
  }
}
