/*
 * A Dagger Factory for FaceModel, holding one Provider each for the client provider, preferences
 * and analytics. The create method only stores the providers. Each get() then pulls one value from
 * every provider, in the order client, prefs, analytics, and passes them to newInstance, which
 * calls the FaceModel constructor directly. Nothing is resolved until get runs, so a provider that
 * fails only surfaces on the first get.
 */
package com.pelrafen.an4.ui.search.face;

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
public final class FaceModel_Factory implements Factory<FaceModel> {
  private final Provider<ClientProvider> clientProvider;

  private final Provider<Prefs> prefsProvider;

  private final Provider<Analytics> analyticsProvider;

  public FaceModel_Factory(Provider<ClientProvider> clientProvider, Provider<Prefs> prefsProvider,
      Provider<Analytics> analyticsProvider) {
    this.clientProvider = clientProvider;
    this.prefsProvider = prefsProvider;
    this.analyticsProvider = analyticsProvider;
  }

  // Each call builds a new FaceModel. Whether its dependencies are shared between calls depends
  // only on how each provider is scoped.
  @Override
  public FaceModel get() {
    return newInstance(clientProvider.get(), prefsProvider.get(), analyticsProvider.get());
  }

  public static FaceModel_Factory create(Provider<ClientProvider> clientProvider,
      Provider<Prefs> prefsProvider, Provider<Analytics> analyticsProvider) {
    return new FaceModel_Factory(clientProvider, prefsProvider, analyticsProvider);
  }

  public static FaceModel newInstance(ClientProvider clientProvider, Prefs prefs,
      Analytics analytics) {
    return new FaceModel(clientProvider, prefs, analytics);
  }
}
