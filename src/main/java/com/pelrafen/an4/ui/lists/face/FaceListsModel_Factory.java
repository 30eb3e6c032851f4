/*
 * Dagger factory that builds a FaceListsModel from a cloud client and an Analytics instance. get
 * takes one value from each provider at call time and passes both to newInstance. Each get call
 * therefore builds a new model, and this class caches nothing.
 */
package com.pelrafen.an4.ui.lists.face;

import com.pelrafen.api.cloud.IAxxonCloudClient;
import com.pelrafen.utils.Analytics;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class FaceListsModel_Factory implements Factory<FaceListsModel> {
    private final Provider<Analytics> analyticsProvider;
    private final Provider<IAxxonCloudClient> cloudClientProvider;

    public FaceListsModel_Factory(Provider<IAxxonCloudClient> cloudClientProvider, Provider<Analytics> analyticsProvider) {
        this.cloudClientProvider = cloudClientProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override // javax.inject.Provider
    public FaceListsModel get() {
        // The providers are read in cloud-client, analytics order, the same order as the
        // FaceListsModel constructor parameters.
        return newInstance(this.cloudClientProvider.get(), this.analyticsProvider.get());
    }

    /**
     * Only stores the providers; nothing is resolved until get is called.
     */
    public static FaceListsModel_Factory create(Provider<IAxxonCloudClient> cloudClientProvider, Provider<Analytics> analyticsProvider) {
        return new FaceListsModel_Factory(cloudClientProvider, analyticsProvider);
    }

    /**
     * Builds the model directly from given instances, without any provider.
     */
    public static FaceListsModel newInstance(IAxxonCloudClient cloudClient, Analytics analytics) {
        return new FaceListsModel(cloudClient, analytics);
    }
}
