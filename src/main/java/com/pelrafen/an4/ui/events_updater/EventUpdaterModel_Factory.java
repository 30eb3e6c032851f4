/*
 * Builds event updater models for dependency injection from providers of a client provider,
 * preferences and analytics. The create method and the constructor only store the three providers.
 * Each get call reads every provider once, in that order, and passes the values to newInstance,
 * which calls the model's constructor. Every get call therefore asks the providers again instead
 * of reusing values from an earlier call.
 */
package com.pelrafen.an4.ui.events_updater;

import com.pelrafen.an4.utils.Prefs;
import com.pelrafen.an4.utils.network.ClientProvider;
import com.pelrafen.utils.Analytics;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class EventUpdaterModel_Factory implements Factory<EventUpdaterModel> {

    /**
     * Kept as providers so that resolving a dependency waits until a model is requested.
     */
    private final Provider<ClientProvider> clientProvider;

    private final Provider<Prefs> prefsProvider;

    private final Provider<Analytics> analyticsProvider;

    public EventUpdaterModel_Factory(Provider<ClientProvider> clientProvider,
                                     Provider<Prefs> prefsProvider, Provider<Analytics> analyticsProvider) {
        this.clientProvider = clientProvider;
        this.prefsProvider = prefsProvider;
        this.analyticsProvider = analyticsProvider;
    }

    public static EventUpdaterModel_Factory create(Provider<ClientProvider> clientProvider,
                                                   Provider<Prefs> prefsProvider, Provider<Analytics> analyticsProvider) {
        return new EventUpdaterModel_Factory(clientProvider, prefsProvider, analyticsProvider);
    }

    /**
     * Builds a model from values already in hand, without using the providers; the argument order
     * follows the model's constructor.
     */
    public static EventUpdaterModel newInstance(ClientProvider clientProvider, Prefs prefs,
                                                Analytics analytics) {
        return new EventUpdaterModel(clientProvider, prefs, analytics);
    }

    @Override
    public EventUpdaterModel get() {
        return newInstance(clientProvider.get(), prefsProvider.get(), analyticsProvider.get());
    }
}
