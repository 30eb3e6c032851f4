/*
 * Builds a PlaybackManager from a Prefs alone, taken from its provider and passed to the module's
 * providePlaybackManager. It is one of the few factories here that needs no Context. The Prefs is
 * resolved again on every get(), and the module result must not be null.
 */
package com.pelrafen.an4.utils;

import com.pelrafen.an4.utils.players.PlaybackManager;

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
public final class ContextModule_ProvidePlaybackManagerFactory implements Factory<PlaybackManager> {
  private final ContextModule module;

  // Sole dependency. The Prefs factory in this package builds Prefs from an Analytics, so
  // resolving it may resolve an Analytics first.
  private final Provider<Prefs> prefsProvider;

  public ContextModule_ProvidePlaybackManagerFactory(ContextModule module,
      Provider<Prefs> prefsProvider) {
    this.module = module;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public PlaybackManager get() {
    // No value is cached: each call asks the provider and the module again.
    return providePlaybackManager(module, prefsProvider.get());
  }

  public static ContextModule_ProvidePlaybackManagerFactory create(ContextModule module,
      Provider<Prefs> prefsProvider) {
    return new ContextModule_ProvidePlaybackManagerFactory(module, prefsProvider);
  }

  public static PlaybackManager providePlaybackManager(ContextModule instance, Prefs prefs) {
    // NullPointerException results if the module returns null for the PlaybackManager.
    return Preconditions.checkNotNullFromProvides(instance.providePlaybackManager(prefs));
  }
}
