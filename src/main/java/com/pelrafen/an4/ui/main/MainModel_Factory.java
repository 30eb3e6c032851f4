/*
 * Dagger factory that builds MainModel from twelve injected providers. The constructor, or the
 * static create method, stores one Provider per dependency. Each get call asks every provider for
 * a value and passes the values to newInstance, which calls the MainModel constructor. No instance
 * is cached here, so each get yields a new MainModel, and whether a dependency is shared between
 * models depends only on what its provider returns.
 */
package com.pelrafen.an4.ui.main;

import com.pelrafen.an4.db.RoomDB;
import com.pelrafen.an4.utils.BadgesCounter;
import com.pelrafen.an4.utils.ConfigImporter;
import com.pelrafen.an4.utils.InAppUpdateManager;
import com.pelrafen.an4.utils.NSDmanager;
import com.pelrafen.an4.utils.Prefs;
import com.pelrafen.an4.utils.ShortcutsManager;
import com.pelrafen.an4.utils.app_settings.Features;
import com.pelrafen.an4.utils.network.ClientProvider;
import com.pelrafen.an4.utils.network.Connectivity;
import com.pelrafen.api.cloud.IAxxonCloudClient;
import com.pelrafen.utils.Analytics;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The metadata annotations list no scope or qualifier, which Dagger reads as an unscoped binding.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class MainModel_Factory implements Factory<MainModel> {
  // Holds one provider per MainModel constructor parameter, in the same order get and newInstance
  // use for their arguments.
  private final Provider<IAxxonCloudClient> cloudClientProvider;

  // This is a Provider wrapping a ClientProvider instance; get unwraps it once per call.
  private final Provider<ClientProvider> clientProvider;

  private final Provider<Features> featuresProvider;

  private final Provider<Prefs> prefsProvider;

  private final Provider<RoomDB> dbProvider;

  private final Provider<ConfigImporter> configImporterProvider;

  private final Provider<Connectivity> connectivityProvider;

  private final Provider<NSDmanager> nsdManagerProvider;

  private final Provider<BadgesCounter> badgesCounterProvider;

  private final Provider<ShortcutsManager> shortcutsManagerProvider;

  private final Provider<InAppUpdateManager> inAppUpdateManagerProvider;

  private final Provider<Analytics> analyticsProvider;

  // Stores the providers without calling them, so no dependency is resolved until get runs.
  public MainModel_Factory(Provider<IAxxonCloudClient> cloudClientProvider,
      Provider<ClientProvider> clientProvider, Provider<Features> featuresProvider,
      Provider<Prefs> prefsProvider, Provider<RoomDB> dbProvider,
      Provider<ConfigImporter> configImporterProvider, Provider<Connectivity> connectivityProvider,
      Provider<NSDmanager> nsdManagerProvider, Provider<BadgesCounter> badgesCounterProvider,
      Provider<ShortcutsManager> shortcutsManagerProvider,
      Provider<InAppUpdateManager> inAppUpdateManagerProvider,
      Provider<Analytics> analyticsProvider) {
    this.cloudClientProvider = cloudClientProvider;
    this.clientProvider = clientProvider;
    this.featuresProvider = featuresProvider;
    this.prefsProvider = prefsProvider;
    this.dbProvider = dbProvider;
    this.configImporterProvider = configImporterProvider;
    this.connectivityProvider = connectivityProvider;
    this.nsdManagerProvider = nsdManagerProvider;
    this.badgesCounterProvider = badgesCounterProvider;
    this.shortcutsManagerProvider = shortcutsManagerProvider;
    this.inAppUpdateManagerProvider = inAppUpdateManagerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public MainModel get() {
    // Providers are called left to right, so if one throws, the later providers are never asked
    // and no MainModel is constructed.
    return newInstance(cloudClientProvider.get(), clientProvider.get(), featuresProvider.get(), prefsProvider.get(), dbProvider.get(), configImporterProvider.get(), connectivityProvider.get(), nsdManagerProvider.get(), badgesCounterProvider.get(), shortcutsManagerProvider.get(), inAppUpdateManagerProvider.get(), analyticsProvider.get());
  }

  // Same as the constructor: returns a new factory holding the twelve given providers.
  public static MainModel_Factory create(Provider<IAxxonCloudClient> cloudClientProvider,
      Provider<ClientProvider> clientProvider, Provider<Features> featuresProvider,
      Provider<Prefs> prefsProvider, Provider<RoomDB> dbProvider,
      Provider<ConfigImporter> configImporterProvider, Provider<Connectivity> connectivityProvider,
      Provider<NSDmanager> nsdManagerProvider, Provider<BadgesCounter> badgesCounterProvider,
      Provider<ShortcutsManager> shortcutsManagerProvider,
      Provider<InAppUpdateManager> inAppUpdateManagerProvider,
      Provider<Analytics> analyticsProvider) {
    return new MainModel_Factory(cloudClientProvider, clientProvider, featuresProvider, prefsProvider, dbProvider, configImporterProvider, connectivityProvider, nsdManagerProvider, badgesCounterProvider, shortcutsManagerProvider, inAppUpdateManagerProvider, analyticsProvider);
  }

  // Builds a MainModel from already resolved values with no provider involved; get routes through
  // here, so the constructor call lives in one place.
  public static MainModel newInstance(IAxxonCloudClient cloudClient, ClientProvider clientProvider,
      Features features, Prefs prefs, RoomDB db, ConfigImporter configImporter,
      Connectivity connectivity, NSDmanager nsdManager, BadgesCounter badgesCounter,
      ShortcutsManager shortcutsManager, InAppUpdateManager inAppUpdateManager,
      Analytics analytics) {
    return new MainModel(cloudClient, clientProvider, features, prefs, db, configImporter, connectivity, nsdManager, badgesCounter, shortcutsManager, inAppUpdateManager, analytics);
  }
}
