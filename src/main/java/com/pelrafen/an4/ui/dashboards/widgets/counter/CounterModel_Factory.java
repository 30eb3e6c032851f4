/*
 * Dagger factory for CounterModel, which needs only a cloud client and analytics. get() pulls one
 * value from each provider, client first, and builds a new CounterModel through newInstance on
 * every call. create is a static route to the same factory constructor.
 */
package com.pelrafen.an4.ui.dashboards.widgets.counter;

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
public final class CounterModel_Factory implements Factory<CounterModel> {
  private final Provider<IAxxonCloudClient> clientProvider;

  private final Provider<Analytics> analyticsProvider;

  public CounterModel_Factory(Provider<IAxxonCloudClient> clientProvider,
      Provider<Analytics> analyticsProvider) {
    this.clientProvider = clientProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public CounterModel get() {
    return newInstance(clientProvider.get(), analyticsProvider.get());
  }

  public static CounterModel_Factory create(Provider<IAxxonCloudClient> clientProvider,
      Provider<Analytics> analyticsProvider) {
    return new CounterModel_Factory(clientProvider, analyticsProvider);
  }

  // Builds the model from instances already at hand, so no provider is consulted here.
  public static CounterModel newInstance(IAxxonCloudClient client, Analytics analytics) {
    return new CounterModel(client, analytics);
  }
}
