/*
 * Dagger factory for ChartModel, holding providers for a cloud client, a string-to-string map
 * cache and analytics. Storing the providers resolves nothing. Each get() asks all three providers
 * once, in that order, and passes the results through newInstance to the ChartModel constructor,
 * giving a new model per call.
 */
package com.pelrafen.an4.ui.dashboards.widgets.chart;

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
public final class ChartModel_Factory implements Factory<ChartModel> {
  // These are kept as providers so values are fetched per get() call, not at factory construction.
  private final Provider<IAxxonCloudClient> clientProvider;

  private final Provider<Cache<Map<String, String>>> fieldsCacheProvider;

  private final Provider<Analytics> analyticsProvider;

  public ChartModel_Factory(Provider<IAxxonCloudClient> clientProvider,
      Provider<Cache<Map<String, String>>> fieldsCacheProvider,
      Provider<Analytics> analyticsProvider) {
    this.clientProvider = clientProvider;
    this.fieldsCacheProvider = fieldsCacheProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public ChartModel get() {
    return newInstance(clientProvider.get(), fieldsCacheProvider.get(), analyticsProvider.get());
  }

  public static ChartModel_Factory create(Provider<IAxxonCloudClient> clientProvider,
      Provider<Cache<Map<String, String>>> fieldsCacheProvider,
      Provider<Analytics> analyticsProvider) {
    return new ChartModel_Factory(clientProvider, fieldsCacheProvider, analyticsProvider);
  }

  // Lets callers supply ready instances and skip the providers; get() also goes through here.
  public static ChartModel newInstance(IAxxonCloudClient client,
      Cache<Map<String, String>> fieldsCache, Analytics analytics) {
    return new ChartModel(client, fieldsCache, analytics);
  }
}
