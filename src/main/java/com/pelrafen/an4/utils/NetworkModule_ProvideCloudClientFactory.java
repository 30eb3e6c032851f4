/*
 * Supplies an IAxxonCloudClient built by NetworkModule.INSTANCE.provideCloudClient from a Prefs,
 * which is resolved through the stored provider at each get call. create and the constructor only
 * store the provider, so no work happens until get is called.
 */
package com.pelrafen.an4.utils;

import com.pelrafen.api.cloud.IAxxonCloudClient;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NetworkModule_ProvideCloudClientFactory implements Factory<IAxxonCloudClient> {
  private final Provider<Prefs> prefsProvider;

  public NetworkModule_ProvideCloudClientFactory(Provider<Prefs> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  @Override
  public IAxxonCloudClient get() {
    return provideCloudClient(prefsProvider.get());
  }

  public static NetworkModule_ProvideCloudClientFactory create(Provider<Prefs> prefsProvider) {
    return new NetworkModule_ProvideCloudClientFactory(prefsProvider);
  }

  public static IAxxonCloudClient provideCloudClient(Prefs prefs) {
    // A null cloud client from the module is turned into a NullPointerException here instead of
    // being returned.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideCloudClient(prefs));
  }
}
