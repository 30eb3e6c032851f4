/*
 * Supplies LoginModel instances for dependency injection. The factory keeps one provider for each
 * dependency of the model, ten in all. get takes a value from each provider in a fixed order and
 * hands them to newInstance, which calls the LoginModel constructor. create is the static route to
 * a factory built from the same providers. Arguments are matched by position at every step, so the
 * parameter lists of the constructor, create, get and newInstance must stay in the same order as
 * the LoginModel constructor.
 */
package com.pelrafen.an4.ui.login;

import com.pelrafen.an4.db.RoomDB;
import com.pelrafen.an4.utils.GoogleServicesChecker;
import com.pelrafen.an4.utils.NSDmanager;
import com.pelrafen.an4.utils.Prefs;
import com.pelrafen.an4.utils.ShortcutsManager;
import com.pelrafen.an4.utils.app_settings.Features;
import com.pelrafen.api.cloud.IAxxonCloudClient;
import com.pelrafen.api.common.IClientBuilder;
import com.pelrafen.utils.Analytics;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class LoginModel_Factory implements Factory<LoginModel> {
  private final Provider<IAxxonCloudClient> cloudClientProvider;

  private final Provider<IClientBuilder> clientBuilderProvider;

  private final Provider<Features> featuresProvider;

  /**
   * Holds a Provider of RoomDB. In newInstance, the parameter with the same name is the RoomDB
   * value itself, not a provider.
   */
  private final Provider<RoomDB> dbProvider;

  private final Provider<Prefs> prefsProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<NSDmanager> nsdManagerProvider;

  private final Provider<GoogleServicesChecker> googleServicesCheckerProvider;

  private final Provider<ShortcutsManager> shortcutsManagerProvider;

  /**
   * ServiceDetector is not imported, so it lives in this same login package.
   */
  private final Provider<ServiceDetector> serviceDetectorProvider;

  /**
   * Stores the providers only. No dependency is requested until get is called.
   */
  public LoginModel_Factory(Provider<IAxxonCloudClient> cloudClientProvider,
      Provider<IClientBuilder> clientBuilderProvider, Provider<Features> featuresProvider,
      Provider<RoomDB> dbProvider, Provider<Prefs> prefsProvider,
      Provider<Analytics> analyticsProvider, Provider<NSDmanager> nsdManagerProvider,
      Provider<GoogleServicesChecker> googleServicesCheckerProvider,
      Provider<ShortcutsManager> shortcutsManagerProvider,
      Provider<ServiceDetector> serviceDetectorProvider) {
    this.cloudClientProvider = cloudClientProvider;
    this.clientBuilderProvider = clientBuilderProvider;
    this.featuresProvider = featuresProvider;
    this.dbProvider = dbProvider;
    this.prefsProvider = prefsProvider;
    this.analyticsProvider = analyticsProvider;
    this.nsdManagerProvider = nsdManagerProvider;
    this.googleServicesCheckerProvider = googleServicesCheckerProvider;
    this.shortcutsManagerProvider = shortcutsManagerProvider;
    this.serviceDetectorProvider = serviceDetectorProvider;
  }

  @Override
  public LoginModel get() {
    // Every call asks each provider again. Whether the database, prefs, client and other objects
    // are shared between models therefore depends on how those providers are scoped, not on this
    // factory.
    return newInstance(cloudClientProvider.get(), clientBuilderProvider.get(), featuresProvider.get()
        , dbProvider.get(), prefsProvider.get(), analyticsProvider.get(), nsdManagerProvider.get(), googleServicesCheckerProvider.get(), shortcutsManagerProvider.get(), serviceDetectorProvider.get());
  }

  public static LoginModel_Factory create(Provider<IAxxonCloudClient> cloudClientProvider,
      Provider<IClientBuilder> clientBuilderProvider, Provider<Features> featuresProvider,
      Provider<RoomDB> dbProvider, Provider<Prefs> prefsProvider,
      Provider<Analytics> analyticsProvider, Provider<NSDmanager> nsdManagerProvider,
      Provider<GoogleServicesChecker> googleServicesCheckerProvider,
      Provider<ShortcutsManager> shortcutsManagerProvider,
      Provider<ServiceDetector> serviceDetectorProvider) {
    // Builds a new factory on every call. Nothing is cached here.
    return new LoginModel_Factory(cloudClientProvider, clientBuilderProvider, featuresProvider, dbProvider, prefsProvider, analyticsProvider, nsdManagerProvider, googleServicesCheckerProvider, shortcutsManagerProvider, serviceDetectorProvider);
  }

  public static LoginModel newInstance(IAxxonCloudClient cloudClient, IClientBuilder clientBuilder,
      Features features, RoomDB dbProvider, Prefs prefs, Analytics analytics,
      NSDmanager nsdManager, GoogleServicesChecker googleServicesChecker,
      ShortcutsManager shortcutsManager, ServiceDetector serviceDetector) {
    // The argument order here is the constructor's order. A change to the LoginModel constructor
    // means updating this call, get and create together.
    return new LoginModel(cloudClient, clientBuilder, features, dbProvider, prefs, analytics, nsdManager, googleServicesChecker,shortcutsManager, serviceDetector);
  }
}
