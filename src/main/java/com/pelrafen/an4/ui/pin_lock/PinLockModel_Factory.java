/*
 * Builds PinLockModel instances for Dagger injection. The factory holds a Provider of Prefs, and
 * each get call asks that provider for a Prefs and passes it to newInstance, which calls the
 * model's constructor.
 */
package com.pelrafen.an4.ui.pin_lock;

import com.pelrafen.an4.utils.Prefs;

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
    "rawtypes"
})
public final class PinLockModel_Factory implements Factory<PinLockModel> {
  private final Provider<Prefs> prefsProvider;

  public PinLockModel_Factory(Provider<Prefs> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  @Override
  public PinLockModel get() {
    // Prefs is fetched on every call rather than at construction, so each new model gets whatever
    // the provider yields at that moment.
    return newInstance(prefsProvider.get());
  }

  public static PinLockModel_Factory create(Provider<Prefs> prefsProvider) {
    return new PinLockModel_Factory(prefsProvider);
  }

  public static PinLockModel newInstance(Prefs prefs) {
    return new PinLockModel(prefs);
  }
}
