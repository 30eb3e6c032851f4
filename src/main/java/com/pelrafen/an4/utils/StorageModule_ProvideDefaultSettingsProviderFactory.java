/*
 * Supplies the Features object from four inputs: a Context, Prefs, the RoomDB and a
 * ClientProvider, each resolved through its stored provider when get runs. The static
 * provideDefaultSettingsProvider forwards them to the StorageModule method of the same name and
 * rejects a null result. The ClientProvider itself is built from Prefs, a client builder, RoomDB,
 * a cache factory and a cloud client, so resolving this binding pulls in both the network and the
 * storage dependencies.
 */
package com.pelrafen.an4.utils;

import android.content.Context;

import com.pelrafen.an4.db.RoomDB;
import com.pelrafen.an4.utils.app_settings.Features;
import com.pelrafen.an4.utils.network.ClientProvider;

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
public final class StorageModule_ProvideDefaultSettingsProviderFactory implements Factory<Features> {
  private final Provider<Context> contextProvider;

  private final Provider<Prefs> prefsProvider;

  private final Provider<RoomDB> dbProvider;

  private final Provider<ClientProvider> clientProvider;

  public StorageModule_ProvideDefaultSettingsProviderFactory(Provider<Context> contextProvider,
      Provider<Prefs> prefsProvider, Provider<RoomDB> dbProvider,
      Provider<ClientProvider> clientProvider) {
    this.contextProvider = contextProvider;
    this.prefsProvider = prefsProvider;
    this.dbProvider = dbProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public Features get() {
    // All four providers resolve, in parameter order, before the module runs, so a failure in any
    // one of them stops Features from being created.
    return provideDefaultSettingsProvider(contextProvider.get(), prefsProvider.get(), dbProvider.get(), clientProvider.get());
  }

  public static StorageModule_ProvideDefaultSettingsProviderFactory create(
      Provider<Context> contextProvider, Provider<Prefs> prefsProvider, Provider<RoomDB> dbProvider,
      Provider<ClientProvider> clientProvider) {
    return new StorageModule_ProvideDefaultSettingsProviderFactory(contextProvider, prefsProvider, dbProvider, clientProvider);
  }

  public static Features provideDefaultSettingsProvider(Context context, Prefs prefs, RoomDB db,
      ClientProvider clientProvider) {
    // checkNotNullFromProvides throws NullPointerException on a null result, so get returns a
    // non-null Features or fails.
    return Preconditions.checkNotNullFromProvides(StorageModule.INSTANCE.provideDefaultSettingsProvider(context, prefs, db, clientProvider));
  }
}
