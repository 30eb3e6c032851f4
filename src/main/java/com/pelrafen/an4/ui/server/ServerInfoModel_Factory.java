/*
 * Builds ServerInfoModel instances for Dagger. The constructor keeps one Provider for each
 * dependency. get() pulls a value from each provider when it is called and passes them to
 * newInstance, which calls the ServerInfoModel constructor. create is the static entry point that
 * wraps the three providers.
 */
package com.pelrafen.an4.ui.server;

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
public final class ServerInfoModel_Factory implements Factory<ServerInfoModel> {
  private final Provider<ClientProvider> clientProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<Features> featuresProvider;

  public ServerInfoModel_Factory(Provider<ClientProvider> clientProvider,
      Provider<Analytics> analyticsProvider, Provider<Features> featuresProvider) {
    this.clientProvider = clientProvider;
    this.analyticsProvider = analyticsProvider;
    this.featuresProvider = featuresProvider;
  }

  @Override
  public ServerInfoModel get() {
    // The providers are read again on every get(), so each call builds a new ServerInfoModel from
    // whatever they return at that moment. The argument order here must match newInstance.
    return newInstance(clientProvider.get(), analyticsProvider.get(), featuresProvider.get());
  }

  public static ServerInfoModel_Factory create(Provider<ClientProvider> clientProvider,
      Provider<Analytics> analyticsProvider, Provider<Features> featuresProvider) {
    return new ServerInfoModel_Factory(clientProvider, analyticsProvider, featuresProvider);
  }

  public static ServerInfoModel newInstance(ClientProvider clientProvider, Analytics analytics,
      Features features) {
    return new ServerInfoModel(clientProvider, analytics, features);
  }
}
