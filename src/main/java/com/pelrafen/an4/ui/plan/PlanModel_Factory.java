/*
 * Creates PlanModel instances for Dagger. The factory keeps providers for a ClientProvider, Prefs
 * and Analytics, and get resolves all three and hands them to newInstance, which calls the
 * PlanModel constructor; create is a static shortcut for the factory constructor.
 */
package com.pelrafen.an4.ui.plan;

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
public final class PlanModel_Factory implements Factory<PlanModel> {
  private final Provider<ClientProvider> clientProvider;

  private final Provider<Prefs> prefsProvider;

  private final Provider<Analytics> analyticsProvider;

  public PlanModel_Factory(Provider<ClientProvider> clientProvider,
      Provider<Prefs> prefsProvider, Provider<Analytics> analyticsProvider) {
    this.clientProvider = clientProvider;
    this.prefsProvider = prefsProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public PlanModel get() {
    // The providers are resolved on every get, in constructor-argument order (client, then prefs,
    // then analytics), and each call yields a new PlanModel.
    return newInstance(clientProvider.get(), prefsProvider.get(), analyticsProvider.get());
  }

  public static PlanModel_Factory create(Provider<ClientProvider> clientProvider,
      Provider<Prefs> prefsProvider, Provider<Analytics> analyticsProvider) {
    return new PlanModel_Factory(clientProvider, prefsProvider, analyticsProvider);
  }

  // Static, so a model can be built from dependencies already in hand without going through a
  // factory.
  public static PlanModel newInstance(ClientProvider clientProvider, Prefs prefs,
      Analytics analytics) {
    return new PlanModel(clientProvider, prefs, analytics);
  }
}
