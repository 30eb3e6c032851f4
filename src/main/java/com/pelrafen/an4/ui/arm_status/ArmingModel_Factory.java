/*
 * A Dagger Factory for ArmingModel, which needs a ClientProvider and Analytics. get() resolves
 * both Providers on each call and delegates to newInstance. create() exists for wiring the factory
 * into a component.
 */
package com.pelrafen.an4.ui.arm_status;

import com.pelrafen.an4.utils.network.ClientProvider;
import com.pelrafen.utils.Analytics;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ArmingModel_Factory implements Factory<ArmingModel> {
  private final Provider<ClientProvider> clientProvider;

  private final Provider<Analytics> analyticsProvider;

  public ArmingModel_Factory(Provider<ClientProvider> clientProvider,
      Provider<Analytics> analyticsProvider) {
    this.clientProvider = clientProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public ArmingModel get() {
    // No caching is done: each call constructs a new ArmingModel, and sharing of dependencies
    // depends only on how the Providers are scoped.
    return newInstance(clientProvider.get(), analyticsProvider.get());
  }

  public static ArmingModel_Factory create(Provider<ClientProvider> clientProvider,
      Provider<Analytics> analyticsProvider) {
    return new ArmingModel_Factory(clientProvider, analyticsProvider);
  }

  /**
   * Builds the model directly from dependencies that are already resolved, without going through
   * any Provider.
   */
  public static ArmingModel newInstance(ClientProvider clientProvider, Analytics analytics) {
    return new ArmingModel(clientProvider, analytics);
  }
}
