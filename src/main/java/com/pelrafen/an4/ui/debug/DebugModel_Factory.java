/*
 * Builds DebugModel objects for Dagger from four providers: a ClientProvider, a BitmapCache, an
 * ImageLoader and a PlaybackManager. create wraps the providers in a factory. Each get reads one
 * value from every provider and calls newInstance, which passes them in the same order to the
 * DebugModel constructor. The four dependency types all differ, so any reordering of arguments
 * fails to compile. The factory keeps only the providers, so it needs no setup and builds a new
 * model per get.
 */
package com.pelrafen.an4.ui.debug;

import com.pelrafen.an4.utils.cache.BitmapCache;
import com.pelrafen.an4.utils.network.ClientProvider;
import com.pelrafen.an4.utils.network.ImageLoader;
import com.pelrafen.an4.utils.players.PlaybackManager;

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
public final class DebugModel_Factory implements Factory<DebugModel> {
  private final Provider<ClientProvider> clientProvider;

  private final Provider<BitmapCache> bitmapCacheProvider;

  private final Provider<ImageLoader> imageLoaderProvider;

  private final Provider<PlaybackManager> playbackManagerProvider;

  public DebugModel_Factory(Provider<ClientProvider> clientProvider,
      Provider<BitmapCache> bitmapCacheProvider, Provider<ImageLoader> imageLoaderProvider,
      Provider<PlaybackManager> playbackManagerProvider) {
    this.clientProvider = clientProvider;
    this.bitmapCacheProvider = bitmapCacheProvider;
    this.imageLoaderProvider = imageLoaderProvider;
    this.playbackManagerProvider = playbackManagerProvider;
  }

  @Override
  public DebugModel get() {
    // All four providers are read on every call. Any caching or sharing of the dependencies comes
    // from the providers themselves.
    return newInstance(clientProvider.get(), bitmapCacheProvider.get(), imageLoaderProvider.get(), playbackManagerProvider.get());
  }

  public static DebugModel_Factory create(Provider<ClientProvider> clientProvider,
      Provider<BitmapCache> bitmapCacheProvider, Provider<ImageLoader> imageLoaderProvider,
      Provider<PlaybackManager> playbackManagerProvider) {
    return new DebugModel_Factory(clientProvider, bitmapCacheProvider, imageLoaderProvider, playbackManagerProvider);
  }

  // Creates the model from dependencies the caller already holds, adding no checks.
  public static DebugModel newInstance(ClientProvider clientProvider, BitmapCache bitmapCache,
      ImageLoader imageLoader, PlaybackManager playbackManager) {
    return new DebugModel(clientProvider, bitmapCache, imageLoader, playbackManager);
  }
}
