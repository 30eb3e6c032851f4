/*
 * Builds PivotTableModel objects for Dagger from providers of a cloud client, a Translation-list
 * cache, a string-map cache and an Analytics object. create stores the providers in a new factory.
 * get then reads each provider once per call, in the order they are stored, and passes the values
 * to newInstance, which invokes the model constructor. The result is a fresh PivotTableModel per
 * get. The factory keeps no other state, so it can be called repeatedly without setup.
 */
package com.pelrafen.an4.ui.dashboards.widgets.tables;

import com.pelrafen.api.cloud.IAxxonCloudClient;
import com.pelrafen.api.util.Cache;
import com.pelrafen.model.cloud.dashboards.Translation;
import com.pelrafen.utils.Analytics;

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
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class PivotTableModel_Factory implements Factory<PivotTableModel> {
  private final Provider<IAxxonCloudClient> clientProvider;

  private final Provider<Cache<List<Translation>>> translationCacheProvider;

  private final Provider<Cache<Map<String, String>>> fieldsCacheProvider;

  private final Provider<Analytics> analyticsProvider;

  public PivotTableModel_Factory(Provider<IAxxonCloudClient> clientProvider,
      Provider<Cache<List<Translation>>> translationCacheProvider,
      Provider<Cache<Map<String, String>>> fieldsCacheProvider,
      Provider<Analytics> analyticsProvider) {
    this.clientProvider = clientProvider;
    this.translationCacheProvider = translationCacheProvider;
    this.fieldsCacheProvider = fieldsCacheProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public PivotTableModel get() {
    // Each provider is queried anew on every call. Whether two models share a cache or client is
    // therefore decided by the providers, not here.
    return newInstance(clientProvider.get(), translationCacheProvider.get(), fieldsCacheProvider.get(), analyticsProvider.get());
  }

  public static PivotTableModel_Factory create(
      Provider<IAxxonCloudClient> clientProvider,
      Provider<Cache<List<Translation>>> translationCacheProvider,
      Provider<Cache<Map<String, String>>> fieldsCacheProvider,
      Provider<Analytics> analyticsProvider) {
    return new PivotTableModel_Factory(clientProvider, translationCacheProvider, fieldsCacheProvider, analyticsProvider);
  }

  // Takes the translation cache before the fields cache, matching the PivotTableModel constructor.
  // Null arguments are passed through unchecked.
  public static PivotTableModel newInstance(IAxxonCloudClient client,
      Cache<List<Translation>> translationCache, Cache<Map<String, String>> fieldsCache,
      Analytics analytics) {
    return new PivotTableModel(client, translationCache, fieldsCache, analytics);
  }
}
