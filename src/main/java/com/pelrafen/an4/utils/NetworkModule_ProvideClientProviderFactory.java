/*
 * Supplies a ClientProvider assembled from five dependencies: Prefs, an IClientBuilder, the
 * RoomDB, an HttpCacheFactory and an IAxxonCloudClient. Each dependency is held as a Provider and
 * resolved only when get runs. get passes the resolved values to the static provideClientProvider,
 * which forwards them to NetworkModule.INSTANCE and rejects a null result. The Singleton scope
 * metadata describes the binding, yet this factory keeps no instance of its own, so a second get
 * calls the module again.
 */
package com.pelrafen.an4.utils;

import com.pelrafen.an4.db.RoomDB;
import com.pelrafen.an4.utils.network.ClientProvider;
import com.pelrafen.api.cloud.IAxxonCloudClient;
import com.pelrafen.api.common.HttpCacheFactory;
import com.pelrafen.api.common.IClientBuilder;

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
public final class NetworkModule_ProvideClientProviderFactory implements Factory<ClientProvider> {
  private final Provider<Prefs> prefsProvider;

  private final Provider<IClientBuilder> clientBuilderProvider;

  private final Provider<RoomDB> dbProvider;

  private final Provider<HttpCacheFactory> httpCacheFactoryProvider;

  private final Provider<IAxxonCloudClient> cloudClientProvider;

  public NetworkModule_ProvideClientProviderFactory(Provider<Prefs> prefsProvider,
      Provider<IClientBuilder> clientBuilderProvider, Provider<RoomDB> dbProvider,
      Provider<HttpCacheFactory> httpCacheFactoryProvider,
      Provider<IAxxonCloudClient> cloudClientProvider) {
    this.prefsProvider = prefsProvider;
    this.clientBuilderProvider = clientBuilderProvider;
    this.dbProvider = dbProvider;
    this.httpCacheFactoryProvider = httpCacheFactoryProvider;
    this.cloudClientProvider = cloudClientProvider;
  }

  @Override
  public ClientProvider get() {
    // Every get resolves all five providers, in parameter order, before the module method runs.
    // Resolving the client builder through this chain also resolves its own Prefs, cache factory
    // and cookie persistor.
    return provideClientProvider(prefsProvider.get(), clientBuilderProvider.get(), dbProvider.get(), httpCacheFactoryProvider.get(), cloudClientProvider.get());
  }

  public static NetworkModule_ProvideClientProviderFactory create(
      Provider<Prefs> prefsProvider, Provider<IClientBuilder> clientBuilderProvider,
      Provider<RoomDB> dbProvider, Provider<HttpCacheFactory> httpCacheFactoryProvider,
      Provider<IAxxonCloudClient> cloudClientProvider) {
    return new NetworkModule_ProvideClientProviderFactory(prefsProvider, clientBuilderProvider, dbProvider, httpCacheFactoryProvider, cloudClientProvider);
  }

  public static ClientProvider provideClientProvider(Prefs prefs, IClientBuilder clientBuilder,
      RoomDB db, HttpCacheFactory httpCacheFactory, IAxxonCloudClient cloudClient) {
    // A null from the module surfaces here as a NullPointerException rather than as a null
    // ClientProvider, so consumers can rely on a non-null value.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideClientProvider(prefs, clientBuilder, db, httpCacheFactory, cloudClient));
  }
}
