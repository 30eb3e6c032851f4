/*
 * Builds PlateListsModel instances for dependency injection. The factory keeps providers for the
 * cloud client and for analytics. On each get it takes a value from each provider and passes them
 * to the model's constructor. create wraps the providers in a new factory, while newInstance
 * builds a model straight from values already in hand.
 */
package com.pelrafen.an4.ui.lists.plate;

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
public final class PlateListsModel_Factory implements Factory<PlateListsModel> {
  private final Provider<IAxxonCloudClient> cloudClientProvider;

  private final Provider<Analytics> analyticsProvider;

  public PlateListsModel_Factory(Provider<IAxxonCloudClient> cloudClientProvider,
      Provider<Analytics> analyticsProvider) {
    this.cloudClientProvider = cloudClientProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public PlateListsModel get() {
    // The providers are read on every call, so each get builds a new model. Whether the client and
    // analytics objects are shared depends on how those providers are scoped.
    return newInstance(cloudClientProvider.get(), analyticsProvider.get());
  }

  public static PlateListsModel_Factory create(Provider<IAxxonCloudClient> cloudClientProvider,
      Provider<Analytics> analyticsProvider) {
    return new PlateListsModel_Factory(cloudClientProvider, analyticsProvider);
  }

  public static PlateListsModel newInstance(IAxxonCloudClient cloudClient, Analytics analytics) {
    return new PlateListsModel(cloudClient, analytics);
  }
}
