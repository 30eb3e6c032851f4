/*
 * Supplies an IClientBuilder on demand by resolving a Prefs, an HttpCacheFactory and a
 * CookiePersistor from the three stored providers and handing them to
 * NetworkModule.INSTANCE.provideClientBuilder. The create method and the constructor only store
 * the providers. get resolves the dependencies afresh on every call, so each get yields whatever
 * the module returns for that call. The empty ScopeMetadata marks the binding as unscoped, and
 * nothing here caches the result.
 */
package com.pelrafen.an4.utils;

import com.pelrafen.api.common.HttpCacheFactory;
import com.pelrafen.api.common.IClientBuilder;
import com.pelrafen.api.util.persistentcookiejar.persistence.CookiePersistor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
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
public final class NetworkModule_ProvideClientBuilderFactory implements Factory<IClientBuilder> {
  private final Provider<Prefs> prefsProvider;

  private final Provider<HttpCacheFactory> httpCacheFactoryProvider;

  private final Provider<CookiePersistor> cookiePersistorProvider;

  public NetworkModule_ProvideClientBuilderFactory(Provider<Prefs> prefsProvider,
      Provider<HttpCacheFactory> httpCacheFactoryProvider,
      Provider<CookiePersistor> cookiePersistorProvider) {
    this.prefsProvider = prefsProvider;
    this.httpCacheFactoryProvider = httpCacheFactoryProvider;
    this.cookiePersistorProvider = cookiePersistorProvider;
  }

  @Override
  public IClientBuilder get() {
    // Java evaluates arguments left to right, so prefs resolves before the cache factory and the
    // cookie persistor, and a failure in an earlier provider stops the later ones from running.
    return provideClientBuilder(prefsProvider.get(), httpCacheFactoryProvider.get(), cookiePersistorProvider.get());
  }

  public static NetworkModule_ProvideClientBuilderFactory create(
      Provider<Prefs> prefsProvider, Provider<HttpCacheFactory> httpCacheFactoryProvider,
      Provider<CookiePersistor> cookiePersistorProvider) {
    return new NetworkModule_ProvideClientBuilderFactory(prefsProvider, httpCacheFactoryProvider, cookiePersistorProvider);
  }

  public static IClientBuilder provideClientBuilder(Prefs prefs, HttpCacheFactory httpCacheFactory,
      CookiePersistor cookiePersistor) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so
    // callers get a non-null builder or an exception.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideClientBuilder(prefs, httpCacheFactory, cookiePersistor));
  }
}
