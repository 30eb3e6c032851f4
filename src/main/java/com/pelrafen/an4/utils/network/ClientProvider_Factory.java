/*
 * Builds ClientProvider objects from five injected dependencies: preferences, a client builder,
 * the Room database, an HTTP cache factory and a cloud client. Each dependency is held as a
 * Provider and resolved only when get runs, then handed to newInstance, which calls the
 * ClientProvider constructor in the same argument order. The scope metadata carries no scope, and
 * each get call constructs a new ClientProvider.
 */
package com.pelrafen.an4.utils.network;

import com.pelrafen.an4.db.RoomDB;
import com.pelrafen.an4.utils.Prefs;
import com.pelrafen.api.cloud.IAxxonCloudClient;
import com.pelrafen.api.common.HttpCacheFactory;
import com.pelrafen.api.common.IClientBuilder;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ClientProvider_Factory implements Factory<ClientProvider> {
  private final Provider<Prefs> prefsProvider;

  private final Provider<IClientBuilder> clientBuilderProvider;

  private final Provider<RoomDB> dbProvider;

  private final Provider<HttpCacheFactory> httpCacheFactoryProvider;

  private final Provider<IAxxonCloudClient> cloudClientProvider;

  public ClientProvider_Factory(Provider<Prefs> prefsProvider,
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
    // The five providers are asked in this fixed order on every call, so any provider that creates
    // objects gives each ClientProvider its own fresh dependency.
    return newInstance(prefsProvider.get(), clientBuilderProvider.get(), dbProvider.get(), httpCacheFactoryProvider.get(), cloudClientProvider.get());
  }

  public static ClientProvider_Factory create(Provider<Prefs> prefsProvider,
      Provider<IClientBuilder> clientBuilderProvider, Provider<RoomDB> dbProvider,
      Provider<HttpCacheFactory> httpCacheFactoryProvider,
      Provider<IAxxonCloudClient> cloudClientProvider) {
    return new ClientProvider_Factory(prefsProvider, clientBuilderProvider, dbProvider, httpCacheFactoryProvider, cloudClientProvider);
  }

  /**
   * Static so callers that already hold all five dependencies can skip the providers; arguments
   * pass straight through in constructor order.
   */
  public static ClientProvider newInstance(Prefs prefs, IClientBuilder clientBuilder, RoomDB db,
      HttpCacheFactory httpCacheFactory, IAxxonCloudClient cloudClient) {
    return new ClientProvider(prefs, clientBuilder, db, httpCacheFactory, cloudClient);
  }
}
