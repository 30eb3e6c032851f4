/*
 * Builds DetectorsModel objects for Dagger from five providers: ClientProvider, Prefs, Analytics,
 * Features and BadgesCounter. create stores them in a new factory. Each get reads every provider
 * once, in that order, and passes the values to newInstance, which calls the DetectorsModel
 * constructor with the same order. All five dependency types differ, so a misordered argument is a
 * compile error rather than a wrong wiring. The factory holds no state beyond the providers and
 * builds a new model on every get.
 */
package com.pelrafen.an4.ui.detectors;

import com.pelrafen.an4.utils.BadgesCounter;
import com.pelrafen.an4.utils.Prefs;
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
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class DetectorsModel_Factory implements Factory<DetectorsModel> {
  private final Provider<ClientProvider> clientProvider;

  private final Provider<Prefs> prefsProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<Features> featuresProvider;

  private final Provider<BadgesCounter> badgesCounterProvider;

  public DetectorsModel_Factory(Provider<ClientProvider> clientProvider,
      Provider<Prefs> prefsProvider, Provider<Analytics> analyticsProvider,
      Provider<Features> featuresProvider, Provider<BadgesCounter> badgesCounterProvider) {
    this.clientProvider = clientProvider;
    this.prefsProvider = prefsProvider;
    this.analyticsProvider = analyticsProvider;
    this.featuresProvider = featuresProvider;
    this.badgesCounterProvider = badgesCounterProvider;
  }

  @Override
  public DetectorsModel get() {
    // Each call fetches all five dependencies again. Whether models share them depends on how the
    // providers are scoped.
    return newInstance(clientProvider.get(), prefsProvider.get(), analyticsProvider.get(), featuresProvider.get(), badgesCounterProvider.get());
  }

  public static DetectorsModel_Factory create(Provider<ClientProvider> clientProvider,
      Provider<Prefs> prefsProvider, Provider<Analytics> analyticsProvider,
      Provider<Features> featuresProvider, Provider<BadgesCounter> badgesCounterProvider) {
    return new DetectorsModel_Factory(clientProvider, prefsProvider, analyticsProvider, featuresProvider, badgesCounterProvider);
  }

  // Creates the model directly from dependencies the caller already has. It adds no validation, so
  // nulls pass straight to the constructor.
  public static DetectorsModel newInstance(ClientProvider clientProvider, Prefs prefs,
      Analytics analytics, Features features, BadgesCounter badgesCounter) {
    return new DetectorsModel(clientProvider, prefs, analytics, features, badgesCounter);
  }
}
