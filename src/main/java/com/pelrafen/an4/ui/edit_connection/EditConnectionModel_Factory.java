/*
 * Builds edit-connection models for dependency injection from three providers: a client builder,
 * the database and analytics. The create method and the constructor only store the providers. Each
 * get call reads one value from every provider, in that fixed order, and passes the values to
 * newInstance, which calls the model's constructor directly.
 */
package com.pelrafen.an4.ui.edit_connection;

import com.pelrafen.an4.db.RoomDB;
import com.pelrafen.api.common.IClientBuilder;
import com.pelrafen.utils.Analytics;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class EditConnectionModel_Factory implements Factory<EditConnectionModel> {

    /**
     * The providers are stored rather than resolved, so nothing is fetched until get runs.
     */
    private final Provider<IClientBuilder> clientBuilderProvider;

    private final Provider<RoomDB> dbProvider;

    private final Provider<Analytics> analyticsProvider;

    public EditConnectionModel_Factory(Provider<IClientBuilder> clientBuilderProvider,
            Provider<RoomDB> dbProvider, Provider<Analytics> analyticsProvider) {
        this.clientBuilderProvider = clientBuilderProvider;
        this.dbProvider = dbProvider;
        this.analyticsProvider = analyticsProvider;
    }

    public static EditConnectionModel_Factory create(
            Provider<IClientBuilder> clientBuilderProvider,
            Provider<RoomDB> dbProvider, Provider<Analytics> analyticsProvider) {
        return new EditConnectionModel_Factory(clientBuilderProvider, dbProvider, analyticsProvider);
    }

    /**
     * Builds a model from values already in hand, without any providers; the argument order must
     * match the model's constructor.
     */
    public static EditConnectionModel newInstance(IClientBuilder clientBuilder,
            RoomDB db, Analytics analytics) {
        return new EditConnectionModel(clientBuilder, db, analytics);
    }

    @Override
    public EditConnectionModel get() {
        // Providers are read from left to right, so if one throws, the later ones are never asked
        // and no model is made.
        return newInstance(clientBuilderProvider.get(), dbProvider.get(), analyticsProvider.get());
    }
}
