/*
 * Supplies a ThemeHolder by passing the Prefs from its provider to
 * StorageModule.INSTANCE.provideThemeHolder, and turns a null result into an exception through
 * checkNotNullFromProvides. The Singleton scope metadata marks the binding for caching by the
 * injection component, while get itself calls the module method again each time.
 */
package com.pelrafen.an4.utils;

import com.pelrafen.an4.ui.main.ThemeHolder;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class StorageModule_ProvideThemeHolderFactory implements Factory<ThemeHolder> {
  private final Provider<Prefs> prefsProvider;

  public StorageModule_ProvideThemeHolderFactory(Provider<Prefs> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  @Override
  public ThemeHolder get() {
    return provideThemeHolder(prefsProvider.get());
  }

  public static StorageModule_ProvideThemeHolderFactory create(Provider<Prefs> prefsProvider) {
    return new StorageModule_ProvideThemeHolderFactory(prefsProvider);
  }

  /**
   * Static so a caller holding Prefs can skip the factory; a null from the module method raises an
   * exception instead of being returned.
   */
  public static ThemeHolder provideThemeHolder(Prefs prefs) {
    return Preconditions.checkNotNullFromProvides(StorageModule.INSTANCE.provideThemeHolder(prefs));
  }
}
