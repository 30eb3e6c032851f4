/*
 * Dagger factory for EventsCardsModel, wiring a cloud client, a string-to-string map cache and
 * analytics. The constructor only stores the three providers. Every get() calls each of them once
 * and constructs a new model via newInstance, so whether models share a cache instance is up to
 * the cache provider.
 */
package com.pelrafen.an4.ui.dashboards.widgets.evens_cards;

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
public final class EventsCardsModel_Factory implements Factory<EventsCardsModel> {
  private final Provider<IAxxonCloudClient> clientProvider;

  private final Provider<Cache<Map<String, String>>> fieldsCacheProvider;

  private final Provider<Analytics> analyticsProvider;

  public EventsCardsModel_Factory(Provider<IAxxonCloudClient> clientProvider,
      Provider<Cache<Map<String, String>>> fieldsCacheProvider,
      Provider<Analytics> analyticsProvider) {
    this.clientProvider = clientProvider;
    this.fieldsCacheProvider = fieldsCacheProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public EventsCardsModel get() {
    // Arguments follow the model constructor's order: client, fields cache, analytics.
    return newInstance(clientProvider.get(), fieldsCacheProvider.get(), analyticsProvider.get());
  }

  public static EventsCardsModel_Factory create(Provider<IAxxonCloudClient> clientProvider,
      Provider<Cache<Map<String, String>>> fieldsCacheProvider,
      Provider<Analytics> analyticsProvider) {
    return new EventsCardsModel_Factory(clientProvider, fieldsCacheProvider, analyticsProvider);
  }

  // Direct construction path that skips the providers, for callers already holding the three
  // dependencies.
  public static EventsCardsModel newInstance(IAxxonCloudClient client,
      Cache<Map<String, String>> fieldsCache, Analytics analytics) {
    return new EventsCardsModel(client, fieldsCache, analytics);
  }
}
