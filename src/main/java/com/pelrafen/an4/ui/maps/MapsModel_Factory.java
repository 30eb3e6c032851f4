/*
 * Builds MapsModel instances for Dagger: the constructor stores three providers, and each get()
 * call pulls a value from each provider in constructor order and passes them to newInstance.
 */
package com.pelrafen.an4.ui.maps;

import com.pelrafen.an4.utils.Prefs;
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
public final class MapsModel_Factory implements Factory<MapsModel> {
  private final Provider<ClientProvider> clientProvider;

  private final Provider<Prefs> prefsProvider;

  private final Provider<Analytics> analyticsProvider;

  public MapsModel_Factory(Provider<ClientProvider> clientProvider, Provider<Prefs> prefsProvider,
      Provider<Analytics> analyticsProvider) {
    this.clientProvider = clientProvider;
    this.prefsProvider = prefsProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public MapsModel get() {
    // Each call yields a new MapsModel; whether its dependencies are shared depends on how the
    // providers are scoped.
    return newInstance(clientProvider.get(), prefsProvider.get(), analyticsProvider.get());
  }

  /**
   * Static alternative to the constructor, with the same argument order.
   */
  public static MapsModel_Factory create(Provider<ClientProvider> clientProvider,
      Provider<Prefs> prefsProvider, Provider<Analytics> analyticsProvider) {
    return new MapsModel_Factory(clientProvider, prefsProvider, analyticsProvider);
  }

  /**
   * Builds a MapsModel straight from resolved values, with no providers involved.
   */
  public static MapsModel newInstance(ClientProvider clientProvider, Prefs prefs,
      Analytics analytics) {
    return new MapsModel(clientProvider, prefs, analytics);
  }
}
