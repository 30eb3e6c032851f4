/*
 * A Dagger Factory for ObjectActionsModel, whose only dependency is the ClientProvider. get()
 * resolves that provider on each call and delegates to newInstance. create() wraps the Provider
 * for use in a component.
 */
package com.pelrafen.an4.ui.actions;

import com.pelrafen.an4.utils.network.ClientProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ObjectActionsModel_Factory implements Factory<ObjectActionsModel> {
  private final Provider<ClientProvider> clientProvider;

  public ObjectActionsModel_Factory(Provider<ClientProvider> clientProvider) {
    this.clientProvider = clientProvider;
  }

  @Override
  public ObjectActionsModel get() {
    // No instance is cached, so each call yields a new model. Only the Provider decides whether
    // the same ClientProvider is reused.
    return newInstance(clientProvider.get());
  }

  public static ObjectActionsModel_Factory create(Provider<ClientProvider> clientProvider) {
    return new ObjectActionsModel_Factory(clientProvider);
  }

  public static ObjectActionsModel newInstance(ClientProvider clientProvider) {
    return new ObjectActionsModel(clientProvider);
  }
}
