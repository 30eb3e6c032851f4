/*
 * Builds event item models for dependency injection from eight providers: a cloud client, a client
 * provider, an image loader, the Android content resolver, a video cache, preferences, feature
 * settings and analytics. The static create method only stores the providers. Each call to get
 * reads one value from every provider, in constructor order, and hands them to newInstance, which
 * calls the model's constructor. Because values are fetched on each get call rather than at
 * construction, a factory can exist before its providers can supply anything.
 */
package com.pelrafen.an4.ui.event;

import android.content.ContentResolver;

import com.pelrafen.an4.utils.Prefs;
import com.pelrafen.an4.utils.app_settings.Features;
import com.pelrafen.an4.utils.cache.VideoCache;
import com.pelrafen.an4.utils.network.ClientProvider;
import com.pelrafen.an4.utils.network.ImageLoader;
import com.pelrafen.api.cloud.IAxxonCloudClient;
import com.pelrafen.utils.Analytics;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class EventItemModel_Factory implements Factory<EventItemModel> {

    /**
     * Each provider field is final and assigned once. The fields follow the order of the model's
     * constructor parameters, so get can pass the values straight through.
     */
    private final Provider<IAxxonCloudClient> cloudClientProvider;

    private final Provider<ClientProvider> clientProvider;

    private final Provider<ImageLoader> imageLoaderProvider;

    private final Provider<ContentResolver> contentResolverProvider;

    private final Provider<VideoCache> videoCacheProvider;

    private final Provider<Prefs> prefsProvider;

    private final Provider<Features> featuresProvider;

    private final Provider<Analytics> analyticsProvider;

    /**
     * No argument is checked for null here; a null provider fails only later, when get calls it
     * and a NullPointerException is thrown.
     */
    public EventItemModel_Factory(Provider<IAxxonCloudClient> cloudClientProvider,
                                  Provider<ClientProvider> clientProvider, Provider<ImageLoader> imageLoaderProvider,
                                  Provider<ContentResolver> contentResolverProvider, Provider<VideoCache> videoCacheProvider,
                                  Provider<Prefs> prefsProvider, Provider<Features> featuresProvider,
                                  Provider<Analytics> analyticsProvider) {
        this.cloudClientProvider = cloudClientProvider;
        this.clientProvider = clientProvider;
        this.imageLoaderProvider = imageLoaderProvider;
        this.contentResolverProvider = contentResolverProvider;
        this.videoCacheProvider = videoCacheProvider;
        this.prefsProvider = prefsProvider;
        this.featuresProvider = featuresProvider;
        this.analyticsProvider = analyticsProvider;
    }

    public static EventItemModel_Factory create(Provider<IAxxonCloudClient> cloudClientProvider,
                                                Provider<ClientProvider> clientProvider, Provider<ImageLoader> imageLoaderProvider,
                                                Provider<ContentResolver> contentResolverProvider,
                                                Provider<VideoCache> videoCacheProvider, Provider<Prefs> prefsProvider,
                                                Provider<Features> featuresProvider, Provider<Analytics> analyticsProvider) {
        return new EventItemModel_Factory(cloudClientProvider, clientProvider, imageLoaderProvider,
                contentResolverProvider, videoCacheProvider, prefsProvider, featuresProvider, analyticsProvider);
    }

    /**
     * Lets code that already holds all eight values build a model without providers. The parameter
     * order follows the model's constructor, so any change there must be mirrored here and in get.
     */
    public static EventItemModel newInstance(IAxxonCloudClient cloudClient,
                                             ClientProvider clientProvider, ImageLoader imageLoader,
                                             ContentResolver contentResolver, VideoCache videoCache, Prefs prefs,
                                             Features features, Analytics analytics) {
        return new EventItemModel(cloudClient, clientProvider, imageLoader, contentResolver, videoCache,
                prefs, features, analytics);
    }

    @Override
    public EventItemModel get() {
        // Providers are asked from left to right. If one throws, the later ones are never read and
        // no model is built.
        return newInstance(cloudClientProvider.get(), clientProvider.get(), imageLoaderProvider.get(),
                contentResolverProvider.get(), videoCacheProvider.get(), prefsProvider.get(),
                featuresProvider.get(), analyticsProvider.get());
    }
}
