/*
 * A Dagger Factory for VmdaModel, holding one Provider each for the client provider, preferences,
 * analytics and image loader. The create method only stores the four providers. Each get() pulls
 * one value from every provider, in the order client, prefs, analytics, image loader, and passes
 * them to newInstance, which calls the VmdaModel constructor directly. The argument order must
 * match the constructor's parameters, since three of them are separate types that the compiler
 * checks but the order is fixed here.
 */
package com.pelrafen.an4.ui.search.vmda;

import com.pelrafen.an4.utils.Prefs;
import com.pelrafen.an4.utils.network.ClientProvider;
import com.pelrafen.an4.utils.network.ImageLoader;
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
public final class VmdaModel_Factory implements Factory<VmdaModel> {
  private final Provider<ClientProvider> clientProvider;

  private final Provider<Prefs> prefsProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  public VmdaModel_Factory(Provider<ClientProvider> clientProvider, Provider<Prefs> prefsProvider,
      Provider<Analytics> analyticsProvider, Provider<ImageLoader> imageLoaderProvider) {
    this.clientProvider = clientProvider;
    this.prefsProvider = prefsProvider;
    this.analyticsProvider = analyticsProvider;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  // Every call builds a new VmdaModel. Dependencies are shared between calls only if their
  // providers are scoped to do so.
  @Override
  public VmdaModel get() {
    return newInstance(clientProvider.get(), prefsProvider.get(), analyticsProvider.get(), imageLoaderProvider.get());
  }

  public static VmdaModel_Factory create(Provider<ClientProvider> clientProvider,
      Provider<Prefs> prefsProvider, Provider<Analytics> analyticsProvider,
      Provider<ImageLoader> imageLoaderProvider) {
    return new VmdaModel_Factory(clientProvider, prefsProvider, analyticsProvider, imageLoaderProvider);
  }

  public static VmdaModel newInstance(ClientProvider clientProvider, Prefs prefs,
      Analytics analytics, ImageLoader imageLoader) {
    return new VmdaModel(clientProvider, prefs, analytics, imageLoader);
  }
}
