/*
 * Supplies a Cache of Translation lists by passing a Context, resolved on each get call, to
 * StorageModule.INSTANCE.provideCacheTranslations. The generic argument separates this binding
 * from the Period list cache. The static method lets callers that already hold a Context skip the
 * provider. No result is stored here, so each get reaches the module again.
 */
package com.pelrafen.an4.utils;

import android.content.Context;

import com.pelrafen.api.util.Cache;
import com.pelrafen.model.cloud.dashboards.Translation;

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
public final class StorageModule_ProvideCacheTranslationsFactory implements Factory<Cache<List<Translation>>> {
  private final Provider<Context> contextProvider;

  public StorageModule_ProvideCacheTranslationsFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Cache<List<Translation>> get() {
    return provideCacheTranslations(contextProvider.get());
  }

  public static StorageModule_ProvideCacheTranslationsFactory create(
      Provider<Context> contextProvider) {
    return new StorageModule_ProvideCacheTranslationsFactory(contextProvider);
  }

  public static Cache<List<Translation>> provideCacheTranslations(Context context) {
    // checkNotNullFromProvides throws NullPointerException when the module yields null, so a
    // missing cache fails when it is created.
    return Preconditions.checkNotNullFromProvides(StorageModule.INSTANCE.provideCacheTranslations(context));
  }
}
