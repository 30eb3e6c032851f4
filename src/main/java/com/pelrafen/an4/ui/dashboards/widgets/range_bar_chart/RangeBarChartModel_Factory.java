/*
 * Dagger factory for RangeBarChartModel, taking providers for a cloud client, a string-to-string
 * map cache and analytics. The constructor and create only store them. Each get() resolves all
 * three once, in declaration order, and hands them to newInstance, which calls the model
 * constructor, so every call produces a separate model.
 */
package com.pelrafen.an4.ui.dashboards.widgets.range_bar_chart;

import com.pelrafen.api.cloud.IAxxonCloudClient;
import com.pelrafen.api.util.Cache;
import com.pelrafen.utils.Analytics;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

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
public final class RangeBarChartModel_Factory implements Factory<RangeBarChartModel> {
  private final Provider<IAxxonCloudClient> clientProvider;

  // The cache provider's own scoping decides whether separate models share one map cache; this
  // factory adds no caching.
  private final Provider<Cache<Map<String, String>>> fieldsCacheProvider;

  private final Provider<Analytics> analyticsProvider;

  public RangeBarChartModel_Factory(Provider<IAxxonCloudClient> clientProvider,
      Provider<Cache<Map<String, String>>> fieldsCacheProvider,
      Provider<Analytics> analyticsProvider) {
    this.clientProvider = clientProvider;
    this.fieldsCacheProvider = fieldsCacheProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public RangeBarChartModel get() {
    return newInstance(clientProvider.get(), fieldsCacheProvider.get(), analyticsProvider.get());
  }

  public static RangeBarChartModel_Factory create(Provider<IAxxonCloudClient> clientProvider,
      Provider<Cache<Map<String, String>>> fieldsCacheProvider,
      Provider<Analytics> analyticsProvider) {
    return new RangeBarChartModel_Factory(clientProvider, fieldsCacheProvider, analyticsProvider);
  }

  // Path for callers that already hold the three dependencies and want no provider lookups.
  public static RangeBarChartModel newInstance(IAxxonCloudClient client,
      Cache<Map<String, String>> fieldsCache, Analytics analytics) {
    return new RangeBarChartModel(client, fieldsCache, analytics);
  }
}
