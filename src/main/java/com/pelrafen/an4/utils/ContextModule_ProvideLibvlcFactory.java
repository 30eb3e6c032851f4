/*
 * Supplies a LibVlcProvider by resolving a Context and then a Prefs from their providers and
 * passing both to the module's provideLibvlc. The module's answer must be non-null or an exception
 * is thrown. Each get() resolves both inputs afresh and calls the module again. The Singleton
 * scope shown in the metadata is therefore not applied inside this class.
 */
package com.pelrafen.an4.utils;

import android.content.Context;

import com.pelrafen.an4.utils.video.vlc.LibVlcProvider;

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
public final class ContextModule_ProvideLibvlcFactory implements Factory<LibVlcProvider> {
  private final ContextModule module;

  private final Provider<Context> contextProvider;

  // Read after contextProvider, because Java evaluates the arguments in get() from left to right.
  private final Provider<Prefs> prefsProvider;

  public ContextModule_ProvideLibvlcFactory(ContextModule module,
      Provider<Context> contextProvider, Provider<Prefs> prefsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public LibVlcProvider get() {
    // Both dependencies are fetched on every call; neither value is stored in the factory.
    return provideLibvlc(module, contextProvider.get(), prefsProvider.get());
  }

  public static ContextModule_ProvideLibvlcFactory create(ContextModule module,
      Provider<Context> contextProvider, Provider<Prefs> prefsProvider) {
    return new ContextModule_ProvideLibvlcFactory(module, contextProvider, prefsProvider);
  }

  public static LibVlcProvider provideLibvlc(ContextModule instance, Context context, Prefs prefs) {
    // The module result passes through checkNotNullFromProvides, which throws NullPointerException
    // on null.
    return Preconditions.checkNotNullFromProvides(instance.provideLibvlc(context, prefs));
  }
}
