/*
 * A Dagger Factory for PlateModel, holding one Provider each for the client provider, preferences
 * and analytics. The create method only stores the providers. Each get() pulls one value from
 * every provider, in the order client, prefs, analytics, and passes them to newInstance, which
 * calls the PlateModel constructor directly. No dependency is resolved before get is called, so a
 * failing provider is only noticed then.
 */
package com.pelrafen.an4.ui.search.plate;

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
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class PlateModel_Factory implements Factory<PlateModel> {
  private final Provider<ClientProvider> clientProvider;

  private final Provider<Prefs> prefsProvider;

  private final Provider<Analytics> analyticsProvider;

  public PlateModel_Factory(Provider<ClientProvider> clientProvider, Provider<Prefs> prefsProvider,
      Provider<Analytics> analyticsProvider) {
    this.clientProvider = clientProvider;
    this.prefsProvider = prefsProvider;
    this.analyticsProvider = analyticsProvider;
  }

  // Each call returns a new PlateModel. Whether the injected dependencies are shared depends only
  // on the scoping of the providers.
  @Override
  public PlateModel get() {
    return newInstance(clientProvider.get(), prefsProvider.get(), analyticsProvider.get());
  }

  public static PlateModel_Factory create(Provider<ClientProvider> clientProvider,
      Provider<Prefs> prefsProvider, Provider<Analytics> analyticsProvider) {
    return new PlateModel_Factory(clientProvider, prefsProvider, analyticsProvider);
  }

  public static PlateModel newInstance(ClientProvider clientProvider, Prefs prefs,
      Analytics analytics) {
    return new PlateModel(clientProvider, prefs, analytics);
  }
}
