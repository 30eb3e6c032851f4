/*
 * A Dagger Factory for AlertsModel, which needs a client provider, Prefs, Analytics and a
 * BadgesCounter. get() pulls each dependency from its Provider at call time and passes them to
 * newInstance. create() builds the factory from Providers, and newInstance builds a model directly
 * from resolved values.
 */
package com.pelrafen.an4.ui.alerts;

import com.pelrafen.an4.utils.BadgesCounter;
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
public final class AlertsModel_Factory implements Factory<AlertsModel> {
  /**
   * The four Provider fields follow the AlertsModel constructor order. Reordering them without
   * changing newInstance to match would not compile, because the parameter types differ.
   */
  private final Provider<ClientProvider> clientProvider;

  private final Provider<Prefs> prefsProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<BadgesCounter> badgesCounterProvider;

  public AlertsModel_Factory(Provider<ClientProvider> clientProvider, Provider<Prefs> prefsProvider,
      Provider<Analytics> analyticsProvider, Provider<BadgesCounter> badgesCounterProvider) {
    this.clientProvider = clientProvider;
    this.prefsProvider = prefsProvider;
    this.analyticsProvider = analyticsProvider;
    this.badgesCounterProvider = badgesCounterProvider;
  }

  @Override
  public AlertsModel get() {
    // Providers are resolved only here, so a dependency is not created until a model is requested.
    // Every call builds a new AlertsModel.
    return newInstance(clientProvider.get(), prefsProvider.get(), analyticsProvider.get(), badgesCounterProvider.get());
  }

  public static AlertsModel_Factory create(Provider<ClientProvider> clientProvider,
      Provider<Prefs> prefsProvider, Provider<Analytics> analyticsProvider,
      Provider<BadgesCounter> badgesCounterProvider) {
    // Construction only stores the Providers. No dependency is resolved until get() is called.
    return new AlertsModel_Factory(clientProvider, prefsProvider, analyticsProvider, badgesCounterProvider);
  }

  public static AlertsModel newInstance(ClientProvider clientProvider, Prefs prefs,
      Analytics analytics, BadgesCounter badgesCounter) {
    return new AlertsModel(clientProvider, prefs, analytics, badgesCounter);
  }
}
