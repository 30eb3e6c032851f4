/*
 * A Dagger Factory that builds ActionsModel. It holds a Provider for each of the three constructor
 * dependencies and resolves them only when get() is called. create() is the entry point for wiring
 * the factory into a component. newInstance() builds the model from dependencies that are already
 * resolved, and get() itself goes through newInstance().
 */
package com.pelrafen.an4.ui.actions;

import com.pelrafen.an4.utils.app_settings.Features;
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
public final class ActionsModel_Factory implements Factory<ActionsModel> {
  /**
   * The three Provider fields are kept in the same order as the ActionsModel constructor
   * parameters, which newInstance passes straight through.
   */
  private final Provider<ClientProvider> clientProvider;

  private final Provider<Features> featuresProvider;

  private final Provider<Analytics> analyticsProvider;

  public ActionsModel_Factory(Provider<ClientProvider> clientProvider,
      Provider<Features> featuresProvider, Provider<Analytics> analyticsProvider) {
    this.clientProvider = clientProvider;
    this.featuresProvider = featuresProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public ActionsModel get() {
    // Every get() asks each Provider again and returns a new ActionsModel. This factory caches
    // nothing, so whether the dependencies are shared depends only on how their providers are
    // scoped.
    return newInstance(clientProvider.get(), featuresProvider.get(), analyticsProvider.get());
  }

  public static ActionsModel_Factory create(Provider<ClientProvider> clientProvider,
      Provider<Features> featuresProvider, Provider<Analytics> analyticsProvider) {
    return new ActionsModel_Factory(clientProvider, featuresProvider, analyticsProvider);
  }

  public static ActionsModel newInstance(ClientProvider clientProvider, Features features,
      Analytics analytics) {
    return new ActionsModel(clientProvider, features, analytics);
  }
}
