/*
 * Supplies SortModel instances for Dagger from four providers: client, preferences, the Room
 * database and feature flags. get() asks each provider once per call and hands the values to
 * newInstance, so every call builds a separate SortModel.
 */
package com.pelrafen.an4.ui.multicam.sort;

import com.pelrafen.an4.db.RoomDB;
import com.pelrafen.an4.utils.Prefs;
import com.pelrafen.an4.utils.app_settings.Features;
import com.pelrafen.an4.utils.network.ClientProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SortModel_Factory implements Factory<SortModel> {
  private final Provider<ClientProvider> clientProvider;

  private final Provider<Prefs> prefsProvider;

  /**
   * Provides the RoomDB passed to the model as its database.
   */
  private final Provider<RoomDB> dbProvider;

  private final Provider<Features> featuresProvider;

  public SortModel_Factory(Provider<ClientProvider> clientProvider, Provider<Prefs> prefsProvider,
      Provider<RoomDB> dbProvider, Provider<Features> featuresProvider) {
    this.clientProvider = clientProvider;
    this.prefsProvider = prefsProvider;
    this.dbProvider = dbProvider;
    this.featuresProvider = featuresProvider;
  }

  @Override
  public SortModel get() {
    // Arguments resolve left to right; an exception from one provider aborts the call before later
    // providers run.
    return newInstance(clientProvider.get(), prefsProvider.get(), dbProvider.get(), featuresProvider.get());
  }

  public static SortModel_Factory create(Provider<ClientProvider> clientProvider,
      Provider<Prefs> prefsProvider, Provider<RoomDB> dbProvider,
      Provider<Features> featuresProvider) {
    return new SortModel_Factory(clientProvider, prefsProvider, dbProvider, featuresProvider);
  }

  /**
   * Builds the model straight from resolved values; the parameter order mirrors SortModel's
   * constructor.
   */
  public static SortModel newInstance(ClientProvider clientProvider, Prefs prefs, RoomDB db,
      Features features) {
    return new SortModel(clientProvider, prefs, db, features);
  }
}
