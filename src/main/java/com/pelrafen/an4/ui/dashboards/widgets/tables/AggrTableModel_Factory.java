/*
 * Builds AggrTableModel objects for Dagger from four providers: a cloud client, a cache of
 * Translation lists, a cache of string-to-string maps and an Analytics object. create wraps the
 * providers in a factory. Each get pulls one value from every provider and passes them to
 * newInstance, which calls the model constructor with the same argument order. The factory holds
 * only the providers, so each get builds a new model. Whether the model's dependencies are shared
 * between models depends on what the providers return.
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
public final class AggrTableModel_Factory implements Factory<AggrTableModel> {
  private final Provider<IAxxonCloudClient> clientProvider;

  private final Provider<Cache<List<Translation>>> translationCacheProvider;

  private final Provider<Cache<Map<String, String>>> fieldsCacheProvider;

  private final Provider<Analytics> analyticsProvider;

  public AggrTableModel_Factory(Provider<IAxxonCloudClient> clientProvider,
      Provider<Cache<List<Translation>>> translationCacheProvider,
      Provider<Cache<Map<String, String>>> fieldsCacheProvider,
      Provider<Analytics> analyticsProvider) {
    this.clientProvider = clientProvider;
    this.translationCacheProvider = translationCacheProvider;
    this.fieldsCacheProvider = fieldsCacheProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public AggrTableModel get() {
    // Here the translation cache comes before the fields cache, matching newInstance. The two
    // caches have different type arguments, so swapping them is a compile error rather than a
    // silent mix-up.
    return newInstance(clientProvider.get(), translationCacheProvider.get(), fieldsCacheProvider.get(), analyticsProvider.get());
  }

  public static AggrTableModel_Factory create(
      Provider<IAxxonCloudClient> clientProvider,
      Provider<Cache<List<Translation>>> translationCacheProvider,
      Provider<Cache<Map<String, String>>> fieldsCacheProvider,
      Provider<Analytics> analyticsProvider) {
    return new AggrTableModel_Factory(clientProvider, translationCacheProvider, fieldsCacheProvider, analyticsProvider);
  }

  // Builds a model straight from ready dependencies without going through providers. It adds no
  // checks, so null arguments reach the AggrTableModel constructor unchanged.
  public static AggrTableModel newInstance(IAxxonCloudClient client,
      Cache<List<Translation>> translationCache, Cache<Map<String, String>> fieldsCache,
      Analytics analytics) {
    return new AggrTableModel(client, translationCache, fieldsCache, analytics);
  }
}
