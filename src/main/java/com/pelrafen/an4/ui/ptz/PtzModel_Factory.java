/*
 * Creates PtzModel instances for Dagger from providers of a ClientProvider, Prefs and Analytics.
 * get resolves each provider and passes the results to newInstance, which calls the PtzModel
 * constructor, while create wraps the factory constructor.
 */
package com.pelrafen.an4.ui.ptz;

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
    "rawtypes"
})
public final class PtzModel_Factory implements Factory<PtzModel> {
  private final Provider<ClientProvider> clientProvider;

  private final Provider<Prefs> prefsProvider;

  private final Provider<Analytics> analyticsProvider;

  public PtzModel_Factory(Provider<ClientProvider> clientProvider, Provider<Prefs> prefsProvider,
      Provider<Analytics> analyticsProvider) {
    this.clientProvider = clientProvider;
    this.prefsProvider = prefsProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public PtzModel get() {
    // Dependencies are looked up anew on each get, in constructor order, and every call returns a
    // new PtzModel.
    return newInstance(clientProvider.get(), prefsProvider.get(), analyticsProvider.get());
  }

  public static PtzModel_Factory create(Provider<ClientProvider> clientProvider,
      Provider<Prefs> prefsProvider, Provider<Analytics> analyticsProvider) {
    return new PtzModel_Factory(clientProvider, prefsProvider, analyticsProvider);
  }

  // Usable without a factory when the three dependencies are already at hand.
  public static PtzModel newInstance(ClientProvider clientProvider, Prefs prefs,
      Analytics analytics) {
    return new PtzModel(clientProvider, prefs, analytics);
  }
}
