/*
 * Assembles the app's dependency graph: a Builder collects a ContextModule, and build() hands it
 * to AppComponentImpl, whose initialize() creates every provider in dependency order. Most
 * providers are wrapped in DoubleCheck, so each makes its object on the first get() and returns
 * that same instance on every later get() for the life of the component. Accessor methods such as
 * prefs() or db() return those shared instances. The methods that return view models construct a
 * new model on every call, filled with the shared dependencies. The NetworkModule and
 * StorageModule factories are created without a module instance, so only the ContextModule
 * instance is kept.
 */
package com.pelrafen.an4.utils;

import android.content.ContentResolver;
import android.content.Context;

import com.pelrafen.an4.db.RoomDB;
import com.pelrafen.an4.ui.actions.ActionsModel;
import com.pelrafen.an4.ui.actions.ObjectActionsModel;
import com.pelrafen.an4.ui.alerts.AlertsModel;
import com.pelrafen.an4.ui.arm_status.ArmingModel;
import com.pelrafen.an4.ui.audit.AuditModel;
import com.pelrafen.an4.ui.barcode.BarcodeModel;
import com.pelrafen.an4.ui.camera.CameraModel;
import com.pelrafen.an4.ui.cameraEvents.CameraEventsModel;
import com.pelrafen.an4.ui.dashboards.dashboard_dialog.DialogModel;
import com.pelrafen.an4.ui.dashboards.dashboard_screen.DashboardModel;
import com.pelrafen.an4.ui.dashboards.dashboards_list.DashboardsModel;
import com.pelrafen.an4.ui.dashboards.widgets.chart.ChartModel;
import com.pelrafen.an4.ui.dashboards.widgets.counter.CounterModel;
import com.pelrafen.an4.ui.dashboards.widgets.evens_cards.EventsCardsModel;
import com.pelrafen.an4.ui.dashboards.widgets.last_value.LastValueModel;
import com.pelrafen.an4.ui.dashboards.widgets.range_bar_chart.RangeBarChartModel;
import com.pelrafen.an4.ui.dashboards.widgets.tables.AggrTableModel;
import com.pelrafen.an4.ui.dashboards.widgets.tables.EventsTableModel;
import com.pelrafen.an4.ui.dashboards.widgets.tables.PivotTableModel;
import com.pelrafen.an4.ui.debug.DebugModel;
import com.pelrafen.an4.ui.detectors.DetectorsModel;
import com.pelrafen.an4.ui.edit_connection.EditConnectionModel;
import com.pelrafen.an4.ui.event.EventItemModel;
import com.pelrafen.an4.ui.events_updater.EventUpdaterModel;
import com.pelrafen.an4.ui.lists.face.FaceListsModel;
import com.pelrafen.an4.ui.lists.plate.PlateListsModel;
import com.pelrafen.an4.ui.login.LoginModel;
import com.pelrafen.an4.ui.login.ServiceDetector;
import com.pelrafen.an4.ui.main.MainModel;
import com.pelrafen.an4.ui.main.ThemeHolder;
import com.pelrafen.an4.ui.maps.MapsModel;
import com.pelrafen.an4.ui.multicam.MulticamModel;
import com.pelrafen.an4.ui.multicam.sort.SortModel;
import com.pelrafen.an4.ui.pin_lock.PinLockModel;
import com.pelrafen.an4.ui.plan.PlanModel;
import com.pelrafen.an4.ui.ptz.PtzModel;
import com.pelrafen.an4.ui.pushes.NotificationsModel;
import com.pelrafen.an4.ui.search.face.FaceModel;
import com.pelrafen.an4.ui.search.plate.PlateModel;
import com.pelrafen.an4.ui.search.vmda.VmdaModel;
import com.pelrafen.an4.ui.server.ServerInfoModel;
import com.pelrafen.an4.ui.widget_config.WidgetConfigModel;
import com.pelrafen.an4.utils.app_settings.Features;
import com.pelrafen.an4.utils.cache.BitmapCache;
import com.pelrafen.an4.utils.cache.VideoCache;
import com.pelrafen.an4.utils.network.ClientProvider;
import com.pelrafen.an4.utils.network.Connectivity;
import com.pelrafen.an4.utils.network.ImageLoader;
import com.pelrafen.an4.utils.players.PlaybackManager;
import com.pelrafen.an4.utils.video.vlc.LibVlcProvider;
import com.pelrafen.api.cloud.IAxxonCloudClient;
import com.pelrafen.api.common.HttpCacheFactory;
import com.pelrafen.api.common.IClientBuilder;
import com.pelrafen.api.util.Cache;
import com.pelrafen.api.util.persistentcookiejar.persistence.CookiePersistor;
import com.pelrafen.model.cloud.dashboards.Period;
import com.pelrafen.model.cloud.dashboards.Translation;
import com.pelrafen.utils.Analytics;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.List;
import java.util.Map;

/**
 * Only an entry point for the static builder() method; the private constructor below stops anyone
 * from creating an instance of this outer class.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerAppComponent {
  private DaggerAppComponent() {
  }

  // Each call returns a new, empty Builder. contextModule(...) must be called on it before
  // build(), or build() throws.
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  // The component itself. All of its state lives in the provider fields, which are assigned once
  // in initialize() during construction and are never reassigned afterwards.
  public static final class AppComponentImpl implements AppComponent {
    private final AppComponentImpl appComponentImpl = this;

    /**
     * Each provider field holds the single shared source for one dependency. Nothing is created
     * when the field is assigned; the object is created on the first get().
     */
    private Provider<Prefs> providePrefsProvider;

    private Provider<Analytics> provideAnalyticsProvider;

    private Provider<IAxxonCloudClient> provideCloudClientProvider;

    private Provider<HttpCacheFactory> provideHttpCacheFactoryProvider;

    private Provider<Context> provideContextProvider;

    private Provider<CookiePersistor> provideCookiePersistorProvider;

    private Provider<RoomDB> provideDbProvider;

    /**
     * This is the only provider not wrapped in DoubleCheck. Each get() therefore builds a new
     * IClientBuilder, which is then handed to the ClientProvider factory.
     */
    private Provider<IClientBuilder> provideClientBuilderProvider;

    private Provider<ClientProvider> provideClientProvider;

    private Provider<Features> provideDefaultSettingsProvider;

    private Provider<NSDmanager> provideNSDProvider;

    private Provider<GoogleServicesChecker> provideGoogleServicesCheckerProvider;

    private Provider<ShortcutsManager> provideShortcutsManagerProvider;

    private Provider<ServiceDetector> provideServerSearcherProvider;

    private Provider<BitmapCache> provideBitmapCacheProvider;

    private Provider<Connectivity> provideConnectivityProvider;

    private Provider<PlaybackManager> providePlaybackManagerProvider;

    private Provider<ConfigImporter> provideConfigImporterProvider;

    /**
     * The three Cache providers are told apart only by their generic type (Map<String,String>,
     * List<Translation>, List<Period>). Each is a separate singleton built from the Context.
     */
    private Provider<Cache<Map<String, String>>> provideCacheDictProvider;

    private Provider<Cache<List<Translation>>> provideCacheTranslationsProvider;

    private Provider<Cache<List<Period>>> provideCachePeriodsProvider;

    private Provider<BadgesCounter> provideBadgesCounterProvider;

    private Provider<InAppUpdateManager> provideInAppUpdateManagerProvider;

    private Provider<ImageLoader> provideImageLoaderProvider;

    private Provider<ContentResolver> provideContentResolverProvider;

    private Provider<VideoCache> provideVideoCacheProvider;

    private Provider<LibVlcProvider> provideLibvlcProvider;

    private Provider<ThemeHolder> provideThemeHolderProvider;

    private Provider<RateAppManager> provideRateAppManagerProvider;

    private Provider<FeedbackManager> provideFeedbackManagerProvider;

    /**
     * The constructor is private, so the only way to reach it is Builder.build(). Every provider
     * must be set up here before any accessor can be called.
     */
    private AppComponentImpl(ContextModule contextModuleParam) {

      initialize(contextModuleParam);

    }

    /**
     * Builds a new IClientBuilder on every call from the shared Prefs, HttpCacheFactory and
     * CookiePersistor. LoginModel and EditConnectionModel therefore each get their own builder,
     * separate from the one held by ClientProvider.
     */
    private IClientBuilder iClientBuilder() {
      return NetworkModule_ProvideClientBuilderFactory.provideClientBuilder(providePrefsProvider.get(), provideHttpCacheFactoryProvider.get(), provideCookiePersistorProvider.get());
    }

    /**
     * Order matters: a provider field has to be assigned before it is passed to a later factory's
     * create(). Moving a line above the providers it depends on would hand that factory a field
     * that is still null.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ContextModule contextModuleParam) {
      // Analytics comes first because the Prefs factory on the next line takes
      // provideAnalyticsProvider.
      this.provideAnalyticsProvider = DoubleCheck.provider(ContextModule_ProvideAnalyticsFactory.create(contextModuleParam));
      this.providePrefsProvider = DoubleCheck.provider(ContextModule_ProvidePrefsFactory.create(contextModuleParam, provideAnalyticsProvider));
      this.provideCloudClientProvider = DoubleCheck.provider(NetworkModule_ProvideCloudClientFactory.create(providePrefsProvider));
      // The Context provider must exist before the HttpCacheFactory, CookiePersistor and RoomDB
      // factories below, since each of them takes it.
      this.provideContextProvider = DoubleCheck.provider(ContextModule_ProvideContextFactory.create(contextModuleParam));
      this.provideHttpCacheFactoryProvider = DoubleCheck.provider(NetworkModule_ProvideHttpCacheFactoryFactory.create(provideContextProvider));
      this.provideCookiePersistorProvider = DoubleCheck.provider(NetworkModule_ProvideCookiePersistorFactory.create(provideContextProvider));
      this.provideDbProvider = DoubleCheck.provider(StorageModule_ProvideDbFactory.create(provideContextProvider));
      // This provider is left unscoped on purpose, so every consumer that calls get() on it gets a
      // new builder rather than a shared one.
      this.provideClientBuilderProvider = NetworkModule_ProvideClientBuilderFactory.create(providePrefsProvider, provideHttpCacheFactoryProvider, provideCookiePersistorProvider);
      // ClientProvider depends on five providers that are already assigned: Prefs, the client
      // builder, RoomDB, HttpCacheFactory and the cloud client. Its first get() creates any of
      // these that do not exist yet.
      this.provideClientProvider = DoubleCheck.provider(NetworkModule_ProvideClientProviderFactory.create(providePrefsProvider, provideClientBuilderProvider, provideDbProvider, provideHttpCacheFactoryProvider, provideCloudClientProvider));
      // Features needs ClientProvider, so it has to follow the line above. The server searcher and
      // image loader below in turn need Features.
      this.provideDefaultSettingsProvider = DoubleCheck.provider(StorageModule_ProvideDefaultSettingsProviderFactory.create(provideContextProvider, providePrefsProvider, provideDbProvider, provideClientProvider));
      this.provideNSDProvider = DoubleCheck.provider(ContextModule_ProvideNSDFactory.create(contextModuleParam, provideContextProvider));
      this.provideGoogleServicesCheckerProvider = DoubleCheck.provider(ContextModule_ProvideGoogleServicesCheckerFactory.create(contextModuleParam, provideContextProvider));
      this.provideShortcutsManagerProvider = DoubleCheck.provider(ContextModule_ProvideShortcutsManagerFactory.create(contextModuleParam, provideContextProvider));
      // The ServiceDetector takes provideDefaultSettingsProvider, so creating it also creates
      // Features, and with it the ClientProvider chain.
      this.provideServerSearcherProvider = DoubleCheck.provider(ContextModule_ProvideServerSearcherFactory.create(contextModuleParam, provideContextProvider, provideDefaultSettingsProvider));
      this.provideBitmapCacheProvider = DoubleCheck.provider(StorageModule_ProvideBitmapCacheFactory.create(provideContextProvider));
      this.provideConnectivityProvider = DoubleCheck.provider(ContextModule_ProvideConnectivityFactory.create(contextModuleParam, provideContextProvider));
      this.providePlaybackManagerProvider = DoubleCheck.provider(ContextModule_ProvidePlaybackManagerFactory.create(contextModuleParam, providePrefsProvider));
      this.provideConfigImporterProvider = DoubleCheck.provider(StorageModule_ProvideConfigImporterFactory.create(provideDbProvider));
      this.provideCacheDictProvider = DoubleCheck.provider(StorageModule_ProvideCacheDictFactory.create(provideContextProvider));
      this.provideCacheTranslationsProvider = DoubleCheck.provider(StorageModule_ProvideCacheTranslationsFactory.create(provideContextProvider));
      this.provideCachePeriodsProvider = DoubleCheck.provider(StorageModule_ProvideCachePeriodsFactory.create(provideContextProvider));
      // The BadgesCounter factory takes no dependencies. Its single instance is shared by
      // MainModel, AlertsModel and DetectorsModel, so a badge count changed by one of them is the
      // same object the others read.
      this.provideBadgesCounterProvider = DoubleCheck.provider(StorageModule_ProvideBadgesCounterFactory.create());
      this.provideInAppUpdateManagerProvider = DoubleCheck.provider(ContextModule_ProvideInAppUpdateManagerFactory.create(contextModuleParam, provideContextProvider, providePrefsProvider, provideAnalyticsProvider));
      // ImageLoader is placed after its three dependencies: ClientProvider, BitmapCache and
      // Features.
      this.provideImageLoaderProvider = DoubleCheck.provider(StorageModule_ProvideImageLoaderFactory.create(provideClientProvider, provideBitmapCacheProvider, provideDefaultSettingsProvider));
      this.provideContentResolverProvider = DoubleCheck.provider(ContextModule_ProvideContentResolverFactory.create(contextModuleParam, provideContextProvider));
      this.provideVideoCacheProvider = DoubleCheck.provider(ContextModule_ProvideVideoCacheFactory.create(contextModuleParam, provideContextProvider));
      this.provideLibvlcProvider = DoubleCheck.provider(ContextModule_ProvideLibvlcFactory.create(contextModuleParam, provideContextProvider, providePrefsProvider));
      this.provideThemeHolderProvider = DoubleCheck.provider(StorageModule_ProvideThemeHolderFactory.create(providePrefsProvider));
      this.provideRateAppManagerProvider = DoubleCheck.provider(StorageModule_ProvideRateAppManagerFactory.create(providePrefsProvider, provideAnalyticsProvider));
      this.provideFeedbackManagerProvider = DoubleCheck.provider(ContextModule_ProvideFeedbackManagerFactory.create(contextModuleParam, provideContextProvider, provideAnalyticsProvider));
    }

    /**
     * Each accessor returns the component-wide instance. The first call creates it, and any later
     * call returns that same object.
     */
    @Override
    public Prefs prefs() {
      return providePrefsProvider.get();
    }

    @Override
    public Analytics analytics() {
      return provideAnalyticsProvider.get();
    }

    @Override
    public RoomDB db() {
      return provideDbProvider.get();
    }

    @Override
    public ClientProvider clientProvider() {
      // Tracing a first call on a fresh component: get() builds Analytics, then Prefs, then
      // Context, HttpCacheFactory, CookiePersistor, RoomDB, the cloud client and a new
      // IClientBuilder, and finally ClientProvider. A second call only returns the cached
      // ClientProvider.
      return provideClientProvider.get();
    }

    @Override
    public Features features() {
      // The provider field is named after default settings, but it supplies Features. The first
      // call also builds the ClientProvider chain if it does not exist yet.
      return provideDefaultSettingsProvider.get();
    }

    @Override
    public GoogleServicesChecker googleServicesChecker() {
      return provideGoogleServicesCheckerProvider.get();
    }

    @Override
    public BitmapCache bitmapCache() {
      return provideBitmapCacheProvider.get();
    }

    @Override
    public Connectivity connectivity() {
      return provideConnectivityProvider.get();
    }

    @Override
    public PlaybackManager playbackManager() {
      return providePlaybackManagerProvider.get();
    }

    @Override
    public ImageLoader imageLoader() {
      return provideImageLoaderProvider.get();
    }

    @Override
    public InAppUpdateManager inAppUpdateManager() {
      return provideInAppUpdateManagerProvider.get();
    }

    @Override
    public LibVlcProvider libVlcProvider() {
      return provideLibvlcProvider.get();
    }

    @Override
    public ServiceDetector serverSearcher() {
      return provideServerSearcherProvider.get();
    }

    @Override
    public ThemeHolder themeHolder() {
      return provideThemeHolderProvider.get();
    }

    /**
     * This and the other view-model methods call new on every invocation, so two screens get two
     * separate model objects. Those models still share the singletons passed into them.
     */
    @Override
    public MainModel mainViewModel() {
      return new MainModel(provideCloudClientProvider.get(), provideClientProvider.get(), provideDefaultSettingsProvider.get(), providePrefsProvider.get(), provideDbProvider.get(), provideConfigImporterProvider.get(), provideConnectivityProvider.get(), provideNSDProvider.get(), provideBadgesCounterProvider.get(), provideShortcutsManagerProvider.get(), provideInAppUpdateManagerProvider.get(), provideAnalyticsProvider.get());
    }

    @Override
    public LoginModel loginViewModel() {
      // Unlike most models, this one receives iClientBuilder(), a new client builder, rather than
      // the shared ClientProvider.
      return new LoginModel(provideCloudClientProvider.get(), iClientBuilder(), provideDefaultSettingsProvider.get(), provideDbProvider.get(), providePrefsProvider.get(), provideAnalyticsProvider.get(), provideNSDProvider.get(), provideGoogleServicesCheckerProvider.get(), provideShortcutsManagerProvider.get(), provideServerSearcherProvider.get());
    }

    @Override
    public DebugModel debugModel() {
      return new DebugModel(provideClientProvider.get(), provideBitmapCacheProvider.get(), provideImageLoaderProvider.get(), providePlaybackManagerProvider.get());
    }

    @Override
    public CameraModel cameraViewModel() {
      return new CameraModel(provideCloudClientProvider.get(), provideClientProvider.get(), providePrefsProvider.get(), provideBitmapCacheProvider.get(), provideDefaultSettingsProvider.get(), provideConnectivityProvider.get(), providePlaybackManagerProvider.get(), provideAnalyticsProvider.get());
    }

    @Override
    public DashboardModel dashboardViewModel() {
      // DashboardModel and DashboardsModel get the same three cache instances, so data one of them
      // stores in a cache is visible to the other.
      return new DashboardModel(provideCloudClientProvider.get(), provideCacheDictProvider.get(), provideCacheTranslationsProvider.get(), provideCachePeriodsProvider.get(), provideAnalyticsProvider.get());
    }

    @Override
    public DashboardsModel dashboardsListViewModel() {
      return new DashboardsModel(provideCloudClientProvider.get(), provideCacheDictProvider.get(), provideCacheTranslationsProvider.get(), provideCachePeriodsProvider.get(), provideAnalyticsProvider.get());
    }

    @Override
    public MapsModel mapsModel() {
      return new MapsModel(provideClientProvider.get(), providePrefsProvider.get(), provideAnalyticsProvider.get());
    }

    @Override
    public ServerInfoModel serverInfoModel() {
      return new ServerInfoModel(provideClientProvider.get(), provideAnalyticsProvider.get(), provideDefaultSettingsProvider.get());
    }

    @Override
    public PlanModel planModel() {
      return new PlanModel(provideClientProvider.get(), providePrefsProvider.get(), provideAnalyticsProvider.get());
    }

    @Override
    public EventItemModel eventItemModel() {
      return new EventItemModel(provideCloudClientProvider.get(), provideClientProvider.get(), provideImageLoaderProvider.get(), provideContentResolverProvider.get(), provideVideoCacheProvider.get(), providePrefsProvider.get(), provideDefaultSettingsProvider.get(), provideAnalyticsProvider.get());
    }

    @Override
    public PtzModel ptzModel() {
      return new PtzModel(provideClientProvider.get(), providePrefsProvider.get(), provideAnalyticsProvider.get());
    }

    @Override
    public MulticamModel multicamViewModel() {
      return new MulticamModel(provideClientProvider.get(), providePrefsProvider.get(), provideDefaultSettingsProvider.get(), provideBitmapCacheProvider.get(), provideAnalyticsProvider.get(), providePlaybackManagerProvider.get());
    }

    @Override
    public SortModel sortViewModel() {
      return new SortModel(provideClientProvider.get(), providePrefsProvider.get(), provideDbProvider.get(), provideDefaultSettingsProvider.get());
    }

    @Override
    public AuditModel auditModel() {
      return new AuditModel(provideClientProvider.get(), providePrefsProvider.get(), provideAnalyticsProvider.get());
    }

    @Override
    public BarcodeModel barcodeModel() {
      return new BarcodeModel(provideClientProvider.get(), providePrefsProvider.get(), provideAnalyticsProvider.get());
    }

    @Override
    public NotificationsModel notificationsModel() {
      return new NotificationsModel(provideClientProvider.get(), provideDefaultSettingsProvider.get(), providePrefsProvider.get(), provideAnalyticsProvider.get());
    }

    @Override
    public EventUpdaterModel eventUpdaterModel() {
      return new EventUpdaterModel(provideClientProvider.get(), providePrefsProvider.get(), provideAnalyticsProvider.get());
    }

    @Override
    public EditConnectionModel editConnectionModel() {
      // Like LoginModel, this model gets its own new IClientBuilder plus the shared RoomDB.
      return new EditConnectionModel(iClientBuilder(), provideDbProvider.get(), provideAnalyticsProvider.get());
    }

    @Override
    public EventsCardsModel eventCardsModel() {
      return new EventsCardsModel(provideCloudClientProvider.get(), provideCacheDictProvider.get(), provideAnalyticsProvider.get());
    }

    @Override
    public DialogModel dialogModel() {
      return new DialogModel(provideCacheDictProvider.get(), provideCacheTranslationsProvider.get());
    }

    @Override
    public PinLockModel pinLockModel() {
      // Depends only on Prefs, so building it never triggers the network or database providers.
      return new PinLockModel(providePrefsProvider.get());
    }

    @Override
    public EventsTableModel eventsTableModel() {
      return new EventsTableModel(provideCloudClientProvider.get(), provideCacheDictProvider.get(), provideCacheTranslationsProvider.get(), provideAnalyticsProvider.get());
    }

    @Override
    public RangeBarChartModel rangeBarChartModel() {
      return new RangeBarChartModel(provideCloudClientProvider.get(), provideCacheDictProvider.get(), provideAnalyticsProvider.get());
    }

    @Override
    public PivotTableModel pivotTableModel() {
      return new PivotTableModel(provideCloudClientProvider.get(), provideCacheTranslationsProvider.get(), provideCacheDictProvider.get(), provideAnalyticsProvider.get());
    }

    @Override
    public CounterModel counterModel() {
      return new CounterModel(provideCloudClientProvider.get(), provideAnalyticsProvider.get());
    }

    @Override
    public ChartModel chartModel() {
      return new ChartModel(provideCloudClientProvider.get(), provideCacheDictProvider.get(), provideAnalyticsProvider.get());
    }

    @Override
    public AlertsModel alertsModel() {
      // Receives the same BadgesCounter instance as MainModel and DetectorsModel.
      return new AlertsModel(provideClientProvider.get(), providePrefsProvider.get(), provideAnalyticsProvider.get(), provideBadgesCounterProvider.get());
    }

    @Override
    public AggrTableModel aggrTableModel() {
      return new AggrTableModel(provideCloudClientProvider.get(), provideCacheTranslationsProvider.get(), provideCacheDictProvider.get(), provideAnalyticsProvider.get());
    }

    @Override
    public LastValueModel lastValueModel() {
      return new LastValueModel(provideCloudClientProvider.get(), provideAnalyticsProvider.get());
    }

    @Override
    public CameraEventsModel cameraEventsModel() {
      // Calls the component's own factory methods for its five sub-models. Each CameraEventsModel
      // therefore owns new Detectors, Face, Vmda, Plate and Alerts models that no other caller
      // shares.
      return new CameraEventsModel(provideClientProvider.get(), providePrefsProvider.get(), provideAnalyticsProvider.get(), detectorsModel(), faceModel(), vmdaModel(), plateModel(), alertsModel());
    }

    @Override
    public DetectorsModel detectorsModel() {
      return new DetectorsModel(provideClientProvider.get(), providePrefsProvider.get(), provideAnalyticsProvider.get(), provideDefaultSettingsProvider.get(), provideBadgesCounterProvider.get());
    }

    @Override
    public WidgetConfigModel widgetConfigModel() {
      return new WidgetConfigModel(provideClientProvider.get(), provideDbProvider.get());
    }

    @Override
    public FaceModel faceModel() {
      return new FaceModel(provideClientProvider.get(), providePrefsProvider.get(), provideAnalyticsProvider.get());
    }

    @Override
    public VmdaModel vmdaModel() {
      return new VmdaModel(provideClientProvider.get(), providePrefsProvider.get(), provideAnalyticsProvider.get(), provideImageLoaderProvider.get());
    }

    @Override
    public PlateModel plateModel() {
      return new PlateModel(provideClientProvider.get(), providePrefsProvider.get(), provideAnalyticsProvider.get());
    }

    @Override
    public PlateListsModel plateListsModel() {
      return new PlateListsModel(provideCloudClientProvider.get(), provideAnalyticsProvider.get());
    }

    @Override
    public FaceListsModel faceListsModel() {
      return new FaceListsModel(provideCloudClientProvider.get(), provideAnalyticsProvider.get());
    }

    @Override
    public ActionsModel actionsModel() {
      return new ActionsModel(provideClientProvider.get(), provideDefaultSettingsProvider.get(), provideAnalyticsProvider.get());
    }

    @Override
    public ObjectActionsModel objectActionsModel() {
      // Needs only ClientProvider. The first call still creates the whole ClientProvider chain if
      // it does not exist yet.
      return new ObjectActionsModel(provideClientProvider.get());
    }

    @Override
    public ArmingModel armingModel() {
      return new ArmingModel(provideClientProvider.get(), provideAnalyticsProvider.get());
    }

    /**
     * RateAppManager and FeedbackManager are returned as shared singletons, not created per call
     * like the models above.
     */
    @Override
    public RateAppManager rateAppManager() {
      return provideRateAppManagerProvider.get();
    }

    @Override
    public FeedbackManager feedbackManager() {
      return provideFeedbackManagerProvider.get();
    }
  }

  // Collects the modules before the component is created. Only the ContextModule is stored,
  // because only it is passed to AppComponentImpl.
  public static final class Builder implements AppComponent.Builder {
    private ContextModule contextModule;

    private Builder() {
    }

    @Override
    public AppComponent build() {
      // Throws if contextModule(...) was never called, so a component cannot be created without a
      // ContextModule.
      Preconditions.checkBuilderRequirement(contextModule, ContextModule.class);
      // Every build() creates a separate AppComponentImpl with its own set of singletons. Two
      // components built from the same Builder share nothing except the ContextModule.
      return new AppComponentImpl(contextModule);
    }

    @Override
    public Builder contextModule(ContextModule contextModule) {
      // A null module is rejected at once, and a second call replaces the stored module.
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }

    @Deprecated
    @Override
    public Builder networkModule(NetworkModule networkModule) {
      // The NetworkModule argument is only checked for null and then dropped; the network
      // factories above are created without any module instance.
      Preconditions.checkNotNull(networkModule);
      return this;
    }

    @Deprecated
    @Override
    public Builder storageModule(StorageModule storageModule) {
      // StorageModule is handled the same way: it is checked for null and then discarded, so which
      // instance is passed makes no difference to the graph.
      Preconditions.checkNotNull(storageModule);
      return this;
    }
  }
}
