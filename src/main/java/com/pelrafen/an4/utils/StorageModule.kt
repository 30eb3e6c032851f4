/*
 * Supplies app-wide singletons through Dagger: disk and memory caches, the Room database, and
 * objects built from preferences. Providers feed each other through the graph, so the database
 * built here gives ConfigImporter and Features their DAOs, and Features plus BitmapCache are
 * passed into ImageLoader. Every provider is marked @Singleton, so the component builds each one
 * at most once and shares it.
 */
package com.pelrafen.an4.utils

import android.content.Context

import androidx.room.Room

import com.pelrafen.an4.db.RoomDB
import com.pelrafen.an4.ui.main.ThemeHolder
import com.pelrafen.an4.utils.app_settings.Features
import com.pelrafen.an4.utils.cache.BitmapCache
import com.pelrafen.an4.utils.cache.DiskCache
import com.pelrafen.an4.utils.cache.MemoryDiskCache
import com.pelrafen.an4.utils.network.ClientProvider
import com.pelrafen.an4.utils.network.ImageLoader
import com.pelrafen.api.util.Cache
import com.pelrafen.model.cloud.dashboards.Period
import com.pelrafen.model.cloud.dashboards.Translation
import com.pelrafen.utils.Analytics

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import timber.log.Timber

@Module
object StorageModule {

    @Singleton
    @Provides
    fun provideRateAppManager(prefs: Prefs, analytics: Analytics): RateAppManager =
        RateAppManager(prefs, analytics)

    @Singleton
    @Provides
    fun provideThemeHolder(prefs: Prefs) = ThemeHolder(prefs.themeIndex)

    @Singleton
    @Provides
    fun provideCacheDict(context: Context): Cache<Map<String, String>?> {
        // Field dictionaries get a memory layer in front of the disk store, with a disk limit of 1
        // * 1024 * 1024 = 1,048,576.
        val fileCache =
            DiskCache<Map<String, String>?>(context, "field_values", 1 * 1024 * 1024)
        return MemoryDiskCache(fileCache)
    }

    @Singleton
    @Provides
    fun provideCachePeriods(context: Context): Cache<List<Period>> =
        DiskCache(context, "period_values", 1 * 1024 * 1024)

    @Singleton
    @Provides
    fun provideCacheTranslations(context: Context): Cache<List<Translation>> =
        DiskCache(context, "translation_values", 1 * 1024 * 1024)

    @Singleton
    @Provides
    fun provideBitmapCache(context: Context): BitmapCache =
        BitmapCache(context, "bitmapCache", 10 * 1024 * 1024)

    @Singleton
    @Provides
    fun provideBadgesCounter(): BadgesCounter =
        BadgesCounter()

    @Singleton
    @Provides
    fun provideImageLoader(
        clientProvider: ClientProvider,
        bitmapCache: BitmapCache,
        features: Features
    ): ImageLoader =
        ImageLoader(clientProvider, bitmapCache, features)

    @Singleton
    @Provides
    fun provideDb(context: Context): RoomDB {
        // Because of @Singleton this logs only when the database is first built.
        Timber.i("Connect database")
        return Room.databaseBuilder(context, RoomDB::class.java, "database.sqlite")
            .build()
    }

    @Singleton
    @Provides
    fun provideConfigImporter(db: RoomDB) = ConfigImporter(db.servers())

    @Singleton
    @Provides
    fun provideDefaultSettingsProvider(
        context: Context,
        prefs: Prefs,
        db: RoomDB,
        clientProvider: ClientProvider
    ) = Features(context, prefs, db.serverSetings(), clientProvider)
}
