/*
 * Supplies an ImageLoader by resolving a ClientProvider, a BitmapCache and a Features object and
 * passing them to StorageModule.INSTANCE.provideImageLoader. The loader sits at the end of a
 * chain: Features needs a ClientProvider, and the ClientProvider needs a client builder and a
 * cloud client. One get call here can therefore set off much of the network and storage setup,
 * depending on what the supplied providers return.
 */
package com.pelrafen.an4.utils;

import com.pelrafen.an4.utils.app_settings.Features;
import com.pelrafen.an4.utils.cache.BitmapCache;
import com.pelrafen.an4.utils.network.ClientProvider;
import com.pelrafen.an4.utils.network.ImageLoader;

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
public final class StorageModule_ProvideImageLoaderFactory implements Factory<ImageLoader> {
  private final Provider<ClientProvider> clientProvider;

  private final Provider<BitmapCache> bitmapCacheProvider;

  private final Provider<Features> featuresProvider;

  public StorageModule_ProvideImageLoaderFactory(Provider<ClientProvider> clientProvider,
      Provider<BitmapCache> bitmapCacheProvider, Provider<Features> featuresProvider) {
    this.clientProvider = clientProvider;
    this.bitmapCacheProvider = bitmapCacheProvider;
    this.featuresProvider = featuresProvider;
  }

  @Override
  public ImageLoader get() {
    // The three providers resolve left to right, on every get call, before the module method runs.
    return provideImageLoader(clientProvider.get(), bitmapCacheProvider.get(), featuresProvider.get());
  }

  public static StorageModule_ProvideImageLoaderFactory create(
      Provider<ClientProvider> clientProvider, Provider<BitmapCache> bitmapCacheProvider,
      Provider<Features> featuresProvider) {
    return new StorageModule_ProvideImageLoaderFactory(clientProvider, bitmapCacheProvider, featuresProvider);
  }

  public static ImageLoader provideImageLoader(ClientProvider clientProvider,
      BitmapCache bitmapCache, Features featuresProvider) {
    // A null loader from the module is turned into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(StorageModule.INSTANCE.provideImageLoader(clientProvider, bitmapCache, featuresProvider));
  }
}
