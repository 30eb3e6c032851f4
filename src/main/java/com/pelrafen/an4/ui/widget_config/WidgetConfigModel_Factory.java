/*
 * Dagger factory that builds a WidgetConfigModel from a client provider and a database. get pulls
 * one value from each Provider on every call and passes them to newInstance, so each call builds a
 * new model from whatever the providers return. create and newInstance are static entry points for
 * building the factory or the model directly.
 */
package com.pelrafen.an4.ui.widget_config;

import com.pelrafen.an4.db.RoomDB;
import com.pelrafen.an4.utils.network.ClientProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class WidgetConfigModel_Factory implements Factory<WidgetConfigModel> {
  private final Provider<ClientProvider> clientProvider;

  private final Provider<RoomDB> dbProvider;

  public WidgetConfigModel_Factory(Provider<ClientProvider> clientProvider,
      Provider<RoomDB> dbProvider) {
    this.clientProvider = clientProvider;
    this.dbProvider = dbProvider;
  }

  @Override
  public WidgetConfigModel get() {
    // The client provider is read before the database provider, in argument order.
    return newInstance(clientProvider.get(), dbProvider.get());
  }

  public static WidgetConfigModel_Factory create(Provider<ClientProvider> clientProvider,
      Provider<RoomDB> dbProvider) {
    return new WidgetConfigModel_Factory(clientProvider, dbProvider);
  }

  public static WidgetConfigModel newInstance(ClientProvider clientProvider, RoomDB db) {
    return new WidgetConfigModel(clientProvider, db);
  }
}
