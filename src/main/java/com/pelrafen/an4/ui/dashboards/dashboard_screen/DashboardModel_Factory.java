/*
 * Dagger factory for DashboardModel that holds five providers matching the model's constructor
 * parameters. Each get call resolves every provider and passes the values to newInstance, which
 * builds a new model. The create method only stores the providers, so nothing is resolved until
 * get runs. Whether two models share a cache or client depends on how each provider is bound, not
 * on this class.
 */
package com.pelrafen.an4.ui.dashboards.dashboard_screen;

import com.pelrafen.api.cloud.IAxxonCloudClient;
import com.pelrafen.api.util.Cache;
import com.pelrafen.model.cloud.dashboards.Period;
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
public final class DashboardModel_Factory implements Factory<DashboardModel> {
  /**
   * The five provider fields follow the constructor parameter order: cloud client, fields cache,
   * translation cache, period cache, analytics.
   */
  private final Provider<IAxxonCloudClient> clientProvider;

  private final Provider<Cache<Map<String, String>>> fieldsCacheProvider;

  private final Provider<Cache<List<Translation>>> translationCacheProvider;

  private final Provider<Cache<List<Period>>> periodCacheProvider;

  private final Provider<Analytics> analyticsProvider;

  public DashboardModel_Factory(Provider<IAxxonCloudClient> clientProvider,
      Provider<Cache<Map<String, String>>> fieldsCacheProvider,
      Provider<Cache<List<Translation>>> translationCacheProvider,
      Provider<Cache<List<Period>>> periodCacheProvider,
      Provider<Analytics> analyticsProvider) {
    this.clientProvider = clientProvider;
    this.fieldsCacheProvider = fieldsCacheProvider;
    this.translationCacheProvider = translationCacheProvider;
    this.periodCacheProvider = periodCacheProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public DashboardModel get() {
    // The arguments must stay in this order because newInstance takes them positionally, and each
    // call yields a separate DashboardModel.
    return newInstance(clientProvider.get(), fieldsCacheProvider.get(), translationCacheProvider.get(), periodCacheProvider.get(), analyticsProvider.get());
  }

  /**
   * Static entry point that stores the providers without resolving them.
   */
  public static DashboardModel_Factory create(Provider<IAxxonCloudClient> clientProvider,
      Provider<Cache<Map<String, String>>> fieldsCacheProvider,
      Provider<Cache<List<Translation>>> translationCacheProvider,
      Provider<Cache<List<Period>>> periodCacheProvider,
      Provider<Analytics> analyticsProvider) {
    return new DashboardModel_Factory(clientProvider, fieldsCacheProvider, translationCacheProvider, periodCacheProvider, analyticsProvider);
  }

  /**
   * Builds the model directly from resolved dependencies, skipping the providers.
   */
  public static DashboardModel newInstance(IAxxonCloudClient client,
      Cache<Map<String, String>> fieldsCache, Cache<List<Translation>> translationCache,
      Cache<List<Period>> periodCache, Analytics analytics) {
    return new DashboardModel(client, fieldsCache, translationCache, periodCache, analytics);
  }
}
