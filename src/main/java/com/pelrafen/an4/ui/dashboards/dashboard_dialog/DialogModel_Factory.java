/*
 * Dagger factory for DialogModel that holds providers for a field-name map cache and a translation
 * list cache. Each get call takes one value from each provider and builds a new DialogModel
 * through newInstance. The create method only wraps the providers, so the dependencies are
 * resolved at get time, not when the factory is built.
 */
package com.pelrafen.an4.ui.dashboards.dashboard_dialog;

import com.pelrafen.api.util.Cache;
import com.pelrafen.model.cloud.dashboards.Translation;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import java.util.List;
import java.util.Map;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DialogModel_Factory implements Factory<DialogModel> {
  private final Provider<Cache<Map<String, String>>> fieldsCacheProvider;

  private final Provider<Cache<List<Translation>>> translationCacheProvider;

  public DialogModel_Factory(Provider<Cache<Map<String, String>>> fieldsCacheProvider,
      Provider<Cache<List<Translation>>> translationCacheProvider) {
    this.fieldsCacheProvider = fieldsCacheProvider;
    this.translationCacheProvider = translationCacheProvider;
  }

  @Override
  public DialogModel get() {
    // Providers are read in constructor order, fields cache first, and a new model is returned on
    // every call because the factory keeps no instance.
    return newInstance(fieldsCacheProvider.get(), translationCacheProvider.get());
  }

  public static DialogModel_Factory create(Provider<Cache<Map<String, String>>> fieldsCacheProvider,
      Provider<Cache<List<Translation>>> translationCacheProvider) {
    return new DialogModel_Factory(fieldsCacheProvider, translationCacheProvider);
  }

  /**
   * Static path for callers that already hold resolved caches; it skips the providers entirely.
   */
  public static DialogModel newInstance(Cache<Map<String, String>> fieldsCache,
      Cache<List<Translation>> translationCache) {
    return new DialogModel(fieldsCache, translationCache);
  }
}
