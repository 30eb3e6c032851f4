/*
 * Supplies the RoomDB by resolving a Context and passing it to StorageModule.INSTANCE.provideDb.
 * The ClientProvider, ConfigImporter and Features factories each take a RoomDB as input. Each get
 * calls the module again, because this factory keeps no database instance.
 */
package com.pelrafen.an4.utils;

import android.content.Context;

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
public final class StorageModule_ProvideDbFactory implements Factory<RoomDB> {
  private final Provider<Context> contextProvider;

  public StorageModule_ProvideDbFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RoomDB get() {
    return provideDb(contextProvider.get());
  }

  public static StorageModule_ProvideDbFactory create(Provider<Context> contextProvider) {
    return new StorageModule_ProvideDbFactory(contextProvider);
  }

  public static RoomDB provideDb(Context context) {
    // A null database from the module raises a NullPointerException here instead of being handed
    // on.
    return Preconditions.checkNotNullFromProvides(StorageModule.INSTANCE.provideDb(context));
  }
}
