/*
 * Creates NotificationsModel instances for Dagger. The factory stores providers for a
 * ClientProvider, Features, Prefs and Analytics, and get resolves all four and passes them to
 * newInstance, which calls the model constructor; create is the static way to build the factory
 * itself.
 */
package com.pelrafen.an4.ui.pushes;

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
    "rawtypes"
})
public final class NotificationsModel_Factory implements Factory<NotificationsModel> {
  // The four provider fields are read only in get and never at construction, so no dependency is
  // resolved until a model is requested.
  private final Provider<ClientProvider> clientProvider;

  private final Provider<Features> featuresProvider;

  private final Provider<Prefs> prefsProvider;

  private final Provider<Analytics> analyticsProvider;

  public NotificationsModel_Factory(Provider<ClientProvider> clientProvider,
      Provider<Features> featuresProvider, Provider<Prefs> prefsProvider,
      Provider<Analytics> analyticsProvider) {
    this.clientProvider = clientProvider;
    this.featuresProvider = featuresProvider;
    this.prefsProvider = prefsProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public NotificationsModel get() {
    // Argument order must match the NotificationsModel constructor: here features sits between
    // client and prefs, unlike in the plan and PTZ factories.
    return newInstance(clientProvider.get(), featuresProvider.get(), prefsProvider.get(), analyticsProvider.get());
  }

  public static NotificationsModel_Factory create(Provider<ClientProvider> clientProvider,
      Provider<Features> featuresProvider, Provider<Prefs> prefsProvider,
      Provider<Analytics> analyticsProvider) {
    return new NotificationsModel_Factory(clientProvider, featuresProvider, prefsProvider, analyticsProvider);
  }

  public static NotificationsModel newInstance(ClientProvider clientProvider, Features features,
      Prefs prefs, Analytics analytics) {
    return new NotificationsModel(clientProvider, features, prefs, analytics);
  }
}
