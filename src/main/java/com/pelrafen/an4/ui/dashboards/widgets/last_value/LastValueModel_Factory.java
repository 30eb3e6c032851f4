/*
 * Dagger factory for LastValueModel from a cloud client and analytics. Both providers are held
 * unresolved until get(), which reads each one once and builds a new LastValueModel through
 * newInstance. create and the constructor are interchangeable ways to make the factory.
 */
package com.pelrafen.an4.ui.dashboards.widgets.last_value;

import com.pelrafen.api.cloud.IAxxonCloudClient;
import com.pelrafen.utils.Analytics;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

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
public final class LastValueModel_Factory implements Factory<LastValueModel> {
  private final Provider<IAxxonCloudClient> clientProvider;

  private final Provider<Analytics> analyticsProvider;

  public LastValueModel_Factory(Provider<IAxxonCloudClient> clientProvider,
      Provider<Analytics> analyticsProvider) {
    this.clientProvider = clientProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public LastValueModel get() {
    // Returns a new model on each call; the factory caches nothing between calls.
    return newInstance(clientProvider.get(), analyticsProvider.get());
  }

  public static LastValueModel_Factory create(Provider<IAxxonCloudClient> clientProvider,
      Provider<Analytics> analyticsProvider) {
    return new LastValueModel_Factory(clientProvider, analyticsProvider);
  }

  // Skips the providers entirely when the two dependencies are already in hand.
  public static LastValueModel newInstance(IAxxonCloudClient client, Analytics analytics) {
    return new LastValueModel(client, analytics);
  }
}
