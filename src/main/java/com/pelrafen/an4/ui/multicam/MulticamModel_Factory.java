/*
 * Creates MulticamModel objects for Dagger from six providers: client, preferences, feature flags,
 * a bitmap cache for snapshots, analytics and a playback manager. The constructor stores the
 * providers; get() resolves all of them on each call, in the order newInstance expects, and
 * constructs a new model.
 */
package com.pelrafen.an4.ui.multicam;

import com.pelrafen.an4.utils.Prefs;
import com.pelrafen.an4.utils.app_settings.Features;
import com.pelrafen.an4.utils.cache.BitmapCache;
import com.pelrafen.an4.utils.network.ClientProvider;
import com.pelrafen.an4.utils.players.PlaybackManager;
import com.pelrafen.utils.Analytics;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MulticamModel_Factory implements Factory<MulticamModel> {
  private final Provider<ClientProvider> clientProvider;

  private final Provider<Prefs> prefsProvider;

  private final Provider<Features> featuresProvider;

  /**
   * Supplies the BitmapCache that the model receives as its snapshot cache.
   */
  private final Provider<BitmapCache> snapshotCacheProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<PlaybackManager> playbackManagerProvider;

  public MulticamModel_Factory(Provider<ClientProvider> clientProvider,
      Provider<Prefs> prefsProvider, Provider<Features> featuresProvider,
      Provider<BitmapCache> snapshotCacheProvider, Provider<Analytics> analyticsProvider,
      Provider<PlaybackManager> playbackManagerProvider) {
    this.clientProvider = clientProvider;
    this.prefsProvider = prefsProvider;
    this.featuresProvider = featuresProvider;
    this.snapshotCacheProvider = snapshotCacheProvider;
    this.analyticsProvider = analyticsProvider;
    this.playbackManagerProvider = playbackManagerProvider;
  }

  @Override
  public MulticamModel get() {
    // Arguments are evaluated left to right, so a provider that throws stops the call before later
    // providers are asked, and no model is built.
    return newInstance(clientProvider.get(), prefsProvider.get(), featuresProvider.get(), snapshotCacheProvider.get(), analyticsProvider.get(), playbackManagerProvider.get());
  }

  public static MulticamModel_Factory create(Provider<ClientProvider> clientProvider,
      Provider<Prefs> prefsProvider, Provider<Features> featuresProvider,
      Provider<BitmapCache> snapshotCacheProvider, Provider<Analytics> analyticsProvider,
      Provider<PlaybackManager> playbackManagerProvider) {
    // Same as the constructor; the argument order must match it.
    return new MulticamModel_Factory(clientProvider, prefsProvider, featuresProvider, snapshotCacheProvider, analyticsProvider, playbackManagerProvider);
  }

  public static MulticamModel newInstance(ClientProvider clientProvider, Prefs prefs,
      Features features, BitmapCache snapshotCache, Analytics analytics,
      PlaybackManager playbackManager) {
    // Direct construction path for callers that already hold resolved values; it keeps the
    // parameter order of MulticamModel's constructor.
    return new MulticamModel(clientProvider, prefs, features, snapshotCache, analytics, playbackManager);
  }
}
