/*
 * Supplies an HttpCacheFactory, made by NetworkModule.INSTANCE.provideHttpCacheFactory from a
 * Context that get resolves through the stored provider on each call. The binding carries
 * Singleton scope metadata, but the factory itself stores no result, so repeated get calls reach
 * the module again.
 */
package com.pelrafen.an4.utils;

import android.content.Context;

import com.pelrafen.api.common.HttpCacheFactory;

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
public final class NetworkModule_ProvideHttpCacheFactoryFactory implements Factory<HttpCacheFactory> {
  private final Provider<Context> contextProvider;

  public NetworkModule_ProvideHttpCacheFactoryFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public HttpCacheFactory get() {
    return provideHttpCacheFactory(contextProvider.get());
  }

  public static NetworkModule_ProvideHttpCacheFactoryFactory create(
      Provider<Context> contextProvider) {
    return new NetworkModule_ProvideHttpCacheFactoryFactory(contextProvider);
  }

  public static HttpCacheFactory provideHttpCacheFactory(Context context) {
    // A null from the module fails here with NullPointerException instead of reaching the client
    // builder or the ClientProvider that consume it.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideHttpCacheFactory(context));
  }
}
