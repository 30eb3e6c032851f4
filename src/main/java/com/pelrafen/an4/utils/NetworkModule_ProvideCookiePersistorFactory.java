/*
 * Supplies a CookiePersistor by resolving an Android Context and passing it to
 * NetworkModule.INSTANCE.provideCookiePersistor. The factory holds only the Context provider, and
 * get resolves it on each call. The static method can also be called directly with a Context the
 * caller already has, which skips the provider.
 */
package com.pelrafen.an4.utils;

import android.content.Context;

import com.pelrafen.api.util.persistentcookiejar.persistence.CookiePersistor;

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
public final class NetworkModule_ProvideCookiePersistorFactory implements Factory<CookiePersistor> {
  private final Provider<Context> contextProvider;

  public NetworkModule_ProvideCookiePersistorFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CookiePersistor get() {
    return provideCookiePersistor(contextProvider.get());
  }

  public static NetworkModule_ProvideCookiePersistorFactory create(
      Provider<Context> contextProvider) {
    return new NetworkModule_ProvideCookiePersistorFactory(contextProvider);
  }

  public static CookiePersistor provideCookiePersistor(Context context) {
    // checkNotNullFromProvides turns a null persistor into a NullPointerException at this point,
    // so callers get a non-null value or an exception.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideCookiePersistor(context));
  }
}
