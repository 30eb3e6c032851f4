/*
 * Dagger factory that constructs a new CameraModel on every get() call. It draws eight
 * dependencies from providers: a cloud client, a client provider, preferences, a bitmap cache,
 * features, connectivity, a playback manager and analytics. create only wraps the eight providers
 * in a factory. newInstance takes ready instances and is the single place the constructor is
 * called, so get and any direct caller share it. Because all eight parameter types differ, an
 * argument passed in the wrong position fails to compile rather than handing the model the wrong
 * object.
 */
package com.pelrafen.an4.ui.camera;

import com.pelrafen.an4.utils.Prefs;
import com.pelrafen.an4.utils.app_settings.Features;
import com.pelrafen.an4.utils.cache.BitmapCache;
import com.pelrafen.an4.utils.network.ClientProvider;
import com.pelrafen.an4.utils.network.Connectivity;
import com.pelrafen.an4.utils.players.PlaybackManager;
import com.pelrafen.api.cloud.IAxxonCloudClient;
import com.pelrafen.utils.Analytics;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CameraModel_Factory implements Factory<CameraModel> {
  private final Provider<IAxxonCloudClient> cloudClientProvider;

  private final Provider<ClientProvider> clientProvider;

  private final Provider<Prefs> prefsProvider;

  private final Provider<BitmapCache> bitmapCacheProvider;

  private final Provider<Features> featuresProvider;

  private final Provider<Connectivity> connectivityProvider;

  private final Provider<PlaybackManager> playbackManagerProvider;

  private final Provider<Analytics> analyticsProvider;

  /**
   * The constructor only stores the providers and resolves none, so building the factory creates
   * no dependency.
   */
  public CameraModel_Factory(Provider<IAxxonCloudClient> cloudClientProvider,
      Provider<ClientProvider> clientProvider, Provider<Prefs> prefsProvider,
      Provider<BitmapCache> bitmapCacheProvider, Provider<Features> featuresProvider,
      Provider<Connectivity> connectivityProvider,
      Provider<PlaybackManager> playbackManagerProvider, Provider<Analytics> analyticsProvider) {
    this.cloudClientProvider = cloudClientProvider;
    this.clientProvider = clientProvider;
    this.prefsProvider = prefsProvider;
    this.bitmapCacheProvider = bitmapCacheProvider;
    this.featuresProvider = featuresProvider;
    this.connectivityProvider = connectivityProvider;
    this.playbackManagerProvider = playbackManagerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public CameraModel get() {
    // Each provider's get runs once per call, in constructor order. Whether those calls return
    // shared or new instances is decided by the providers.
    return newInstance(cloudClientProvider.get(), clientProvider.get(), prefsProvider.get(), bitmapCacheProvider.get(), featuresProvider.get(), connectivityProvider.get(), playbackManagerProvider.get(), analyticsProvider.get());
  }

  /**
   * Static entry point used in place of the constructor. It returns a new factory on every call
   * and caches nothing.
   */
  public static CameraModel_Factory create(Provider<IAxxonCloudClient> cloudClientProvider,
      Provider<ClientProvider> clientProvider, Provider<Prefs> prefsProvider,
      Provider<BitmapCache> bitmapCacheProvider, Provider<Features> featuresProvider,
      Provider<Connectivity> connectivityProvider,
      Provider<PlaybackManager> playbackManagerProvider, Provider<Analytics> analyticsProvider) {
    return new CameraModel_Factory(cloudClientProvider, clientProvider, prefsProvider, bitmapCacheProvider, featuresProvider, connectivityProvider, playbackManagerProvider, analyticsProvider);
  }

  public static CameraModel newInstance(IAxxonCloudClient cloudClient, ClientProvider clientProvider,
      Prefs prefs, BitmapCache bitmapCache, Features features, Connectivity connectivity,
      PlaybackManager playbackManager, Analytics analytics) {
    return new CameraModel(cloudClient, clientProvider, prefs, bitmapCache, features, connectivity, playbackManager, analytics);
  }
}
