/*
 * Supplies a ConfigImporter made by StorageModule.INSTANCE.provideConfigImporter from the RoomDB,
 * which get resolves through the stored provider each time it runs. The constructor and create
 * only keep the provider, so nothing is resolved until get is called.
 */
package com.pelrafen.an4.utils;

import com.pelrafen.an4.db.RoomDB;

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
public final class StorageModule_ProvideConfigImporterFactory implements Factory<ConfigImporter> {
  private final Provider<RoomDB> dbProvider;

  public StorageModule_ProvideConfigImporterFactory(Provider<RoomDB> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public ConfigImporter get() {
    return provideConfigImporter(dbProvider.get());
  }

  public static StorageModule_ProvideConfigImporterFactory create(Provider<RoomDB> dbProvider) {
    return new StorageModule_ProvideConfigImporterFactory(dbProvider);
  }

  public static ConfigImporter provideConfigImporter(RoomDB db) {
    // A null importer from the module fails here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(StorageModule.INSTANCE.provideConfigImporter(db));
  }
}
