/*
 * Builds DashboardsModel instances for Dagger from five providers: a cloud client, a
 * string-to-string map cache, a translation-list cache, a period-list cache and analytics. The
 * constructor and create only store the providers, so nothing is fetched until get() is called.
 * get() asks each provider once and passes the five results to newInstance, which calls the model
 * constructor. Each get() call yields a new model, so whether models share dependencies depends
 * only on what the providers return.
 */
package com.pelrafen.an4.ui.dashboards.dashboards_list;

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
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class DashboardsModel_Factory implements Factory<DashboardsModel> {
  // These are kept as providers rather than values, so dependencies are resolved at each get()
  // call and not when the factory is built.
  private final Provider<IAxxonCloudClient> clientProvider;

  private final Provider<Cache<Map<String, String>>> fieldsCacheProvider;

  private final Provider<Cache<List<Translation>>> translationCacheProvider;

  private final Provider<Cache<List<Period>>> periodCacheProvider;

  private final Provider<Analytics> analyticsProvider;

  public DashboardsModel_Factory(Provider<IAxxonCloudClient> clientProvider,
      Provider<Cache<Map<String, String>>> fieldsCacheProvider,
      Provider<Cache<List<Translation>>> translationCacheProvider,
      Provider<Cache<List<Period>>> periodCacheProvider, Provider<Analytics> analyticsProvider) {
    this.clientProvider = clientProvider;
    this.fieldsCacheProvider = fieldsCacheProvider;
    this.translationCacheProvider = translationCacheProvider;
    this.periodCacheProvider = periodCacheProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public DashboardsModel get() {
    // Each call runs every provider's get() once, in constructor-argument order, and builds a new
    // model; the factory keeps no reference to the result.
    return newInstance(clientProvider.get(), fieldsCacheProvider.get(), translationCacheProvider.get(), periodCacheProvider.get(), analyticsProvider.get());
  }

  // Static counterpart of the constructor; it returns a factory holding the same five providers.
  public static DashboardsModel_Factory create(Provider<IAxxonCloudClient> clientProvider,
      Provider<Cache<Map<String, String>>> fieldsCacheProvider,
      Provider<Cache<List<Translation>>> translationCacheProvider,
      Provider<Cache<List<Period>>> periodCacheProvider, Provider<Analytics> analyticsProvider) {
    return new DashboardsModel_Factory(clientProvider, fieldsCacheProvider, translationCacheProvider, periodCacheProvider, analyticsProvider);
  }

  // Builds the model directly from instances already at hand, with no providers involved; get()
  // delegates here, so both paths share one construction call.
  public static DashboardsModel newInstance(IAxxonCloudClient client,
      Cache<Map<String, String>> fieldsCache, Cache<List<Translation>> translationCache,
      Cache<List<Period>> periodCache, Analytics analytics) {
    return new DashboardsModel(client, fieldsCache, translationCache, periodCache, analytics);
  }
}
