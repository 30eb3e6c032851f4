/*
 * Builds EventsTableModel objects for Dagger from providers of a cloud client, a string-map cache,
 * a Translation-list cache and an Analytics object. create wraps the providers, and get takes one
 * value from each and hands them to newInstance, which forwards them to the model constructor.
 * Unlike the other two table factories here, this one takes the fields cache before the
 * translation cache, in the constructor, create, get and newInstance alike. A new model is built
 * on every get.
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
public final class EventsTableModel_Factory implements Factory<EventsTableModel> {
  private final Provider<IAxxonCloudClient> clientProvider;

  private final Provider<Cache<Map<String, String>>> fieldsCacheProvider;

  private final Provider<Cache<List<Translation>>> translationCacheProvider;

  private final Provider<Analytics> analyticsProvider;

  public EventsTableModel_Factory(Provider<IAxxonCloudClient> clientProvider,
      Provider<Cache<Map<String, String>>> fieldsCacheProvider,
      Provider<Cache<List<Translation>>> translationCacheProvider,
      Provider<Analytics> analyticsProvider) {
    this.clientProvider = clientProvider;
    this.fieldsCacheProvider = fieldsCacheProvider;
    this.translationCacheProvider = translationCacheProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public EventsTableModel get() {
    // The order is fields cache first, then translation cache. This matches the EventsTableModel
    // constructor, and the differing Cache type arguments make a swap fail to compile.
    return newInstance(clientProvider.get(), fieldsCacheProvider.get(), translationCacheProvider.get(), analyticsProvider.get());
  }

  public static EventsTableModel_Factory create(
      Provider<IAxxonCloudClient> clientProvider,
      Provider<Cache<Map<String, String>>> fieldsCacheProvider,
      Provider<Cache<List<Translation>>> translationCacheProvider,
      Provider<Analytics> analyticsProvider) {
    return new EventsTableModel_Factory(clientProvider, fieldsCacheProvider, translationCacheProvider, analyticsProvider);
  }

  // This is the direct path for callers that already hold the dependencies. It performs no null or
  // state checks of its own.
  public static EventsTableModel newInstance(IAxxonCloudClient client,
      Cache<Map<String, String>> fieldsCache, Cache<List<Translation>> translationCache,
      Analytics analytics) {
    return new EventsTableModel(client, fieldsCache, translationCache, analytics);
  }
}
