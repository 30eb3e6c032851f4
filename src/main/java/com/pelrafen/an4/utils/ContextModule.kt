/*
 * Dagger module that turns the one Context given to its constructor into app-wide singletons.
 * provideContext hands that Context to the other providers as a parameter. Prefs is built once and
 * then shared by LibVlcProvider, PlaybackManager and InAppUpdateManager. The single Analytics
 * instance likewise goes to Prefs, FeedbackManager and InAppUpdateManager.
 */
package com.pelrafen.an4.utils

import android.content.ContentResolver
import android.content.Context
import android.net.wifi.WifiManager
import androidx.preference.PreferenceManager
import com.pelrafen.an4.ui.login.ServiceDetector
import com.pelrafen.an4.utils.app_settings.Features
import com.pelrafen.an4.utils.cache.VideoCache
import com.pelrafen.an4.utils.network.Connectivity
import com.pelrafen.an4.utils.players.PlaybackManager
import com.pelrafen.an4.utils.video.vlc.LibVlcProvider
import com.pelrafen.utils.Analytics
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class ContextModule(private val context: Context) {

    @Singleton
    @Provides
    fun provideVideoCache(context: Context): VideoCache = VideoCache(context)

    @Singleton
    @Provides
    fun provideContext(): Context = context

    @Singleton
    @Provides
    fun provideServerSearcher(context: Context, features: Features): ServiceDetector {
        // Takes the Wi-Fi system service from the application context rather than the context as
        // passed in.
        val wifiManager =
            context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        return ServiceDetector(wifiManager, features)
    }

    @Singleton
    @Provides
    fun provideLibvlc(context: Context, prefs: Prefs): LibVlcProvider {
        return LibVlcProvider(context, prefs)
    }

    @Singleton
    @Provides
    fun providePlaybackManager(prefs: Prefs): PlaybackManager {
        // Both multicam limits are read from Prefs once, when this singleton is first created, and
        // passed in as values.
        return PlaybackManager(
            prefs.multicamLiveLimitCount,
            prefs.multicamLiveLimitBitrate,
        )
    }

    @Singleton
    @Provides
    fun provideConnectivity(context: Context): Connectivity {
        return Connectivity(context)
    }

    @Singleton
    @Provides
    fun providePrefs(analytics: Analytics): Prefs {
        // Reads the default shared preferences through the module's own context field, which is
        // the same object provideContext returns.
        val prefs = Prefs(PreferenceManager.getDefaultSharedPreferences(context), analytics)
        // printAll runs before initDefaults, so it reports the preferences as loaded, before
        // initDefaults has run.
        prefs.printAll()
        prefs.initDefaults()
        return prefs
    }

    @Singleton
    @Provides
    fun provideGoogleServicesChecker(context: Context): GoogleServicesChecker {
        return GoogleServicesChecker(context)
    }

    @Singleton
    @Provides
    fun provideContentResolver(context: Context): ContentResolver {
        return context.applicationContext.contentResolver
    }

    @Singleton
    @Provides
    fun provideNSD(context: Context): NSDmanager {
        return NSDmanager(context)
    }

    @Singleton
    @Provides
    fun provideFeedbackManager(context: Context, analytics: Analytics): FeedbackManager {
        return FeedbackManager(context, analytics)
    }

    @Singleton
    @Provides
    fun provideInAppUpdateManager(
        context: Context,
        prefs: Prefs,
        analytics: Analytics
    ): InAppUpdateManager {
        return InAppUpdateManager(context, prefs, analytics)
    }

    @Singleton
    @Provides
    fun provideShortcutsManager(context: Context): ShortcutsManager {
        return ShortcutsManager(context)
    }

    @Singleton
    @Provides
    fun provideAnalytics(): Analytics {
        return Analytics()
    }
}
