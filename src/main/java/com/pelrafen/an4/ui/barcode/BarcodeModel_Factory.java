/*
 * Dagger factory that creates a fresh BarcodeModel each time get() is called, taking a client
 * provider, preferences and analytics from their providers. create only stores the three providers
 * in a new factory. newInstance is the one place the BarcodeModel constructor is called, both from
 * get and from direct callers. Because the parameter types differ, a misordered argument is a
 * compile error.
 */
package com.pelrafen.an4.ui.barcode;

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
public final class BarcodeModel_Factory implements Factory<BarcodeModel> {
  private final Provider<ClientProvider> clientProvider;

  private final Provider<Prefs> prefsProvider;

  private final Provider<Analytics> analyticsProvider;

  public BarcodeModel_Factory(Provider<ClientProvider> clientProvider,
      Provider<Prefs> prefsProvider, Provider<Analytics> analyticsProvider) {
    this.clientProvider = clientProvider;
    this.prefsProvider = prefsProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public BarcodeModel get() {
    // Each provider is asked once per call, in the order client, prefs, analytics.
    return newInstance(clientProvider.get(), prefsProvider.get(), analyticsProvider.get());
  }

  public static BarcodeModel_Factory create(Provider<ClientProvider> clientProvider,
      Provider<Prefs> prefsProvider, Provider<Analytics> analyticsProvider) {
    return new BarcodeModel_Factory(clientProvider, prefsProvider, analyticsProvider);
  }

  public static BarcodeModel newInstance(ClientProvider clientProvider, Prefs prefs,
      Analytics analytics) {
    return new BarcodeModel(clientProvider, prefs, analytics);
  }
}
