/*
 * Builds CameraEventsModel objects for dependency injection from eight providers: client provider,
 * preferences, analytics, and the detectors, face, VMDA, plate and alerts models. create only
 * wraps the providers in a new factory. get pulls one value from each provider on every call and
 * passes them to newInstance. newInstance calls the constructor directly, so code that holds no
 * providers can reuse the same argument order.
 */
package com.pelrafen.an4.ui.cameraEvents;

import com.pelrafen.an4.ui.alerts.AlertsModel;
import com.pelrafen.an4.ui.detectors.DetectorsModel;
import com.pelrafen.an4.ui.search.face.FaceModel;
import com.pelrafen.an4.ui.search.plate.PlateModel;
import com.pelrafen.an4.ui.search.vmda.VmdaModel;
import com.pelrafen.an4.utils.Prefs;
import com.pelrafen.an4.utils.network.ClientProvider;
import com.pelrafen.utils.Analytics;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Factory for creating CameraEventsModel instances.
 * Provides injection of CameraEventsModel dependencies for DI framework.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CameraEventsModel_Factory implements Factory<CameraEventsModel> {
  /**
   * The providers are stored unresolved; no dependency is fetched until get runs.
   */
  private final Provider<ClientProvider> clientProvider;

  private final Provider<Prefs> prefsProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<DetectorsModel> detectorsModelProvider;

  private final Provider<FaceModel> faceModelProvider;

  private final Provider<VmdaModel> vmdaModelProvider;

  private final Provider<PlateModel> plateModelProvider;

  private final Provider<AlertsModel> alertsModelProvider;

  public CameraEventsModel_Factory(Provider<ClientProvider> clientProvider,
      Provider<Prefs> prefsProvider, Provider<Analytics> analyticsProvider,
      Provider<DetectorsModel> detectorsModelProvider, Provider<FaceModel> faceModelProvider,
      Provider<VmdaModel> vmdaModelProvider, Provider<PlateModel> plateModelProvider,
      Provider<AlertsModel> alertsModelProvider) {
    this.clientProvider = clientProvider;
    this.prefsProvider = prefsProvider;
    this.analyticsProvider = analyticsProvider;
    this.detectorsModelProvider = detectorsModelProvider;
    this.faceModelProvider = faceModelProvider;
    this.vmdaModelProvider = vmdaModelProvider;
    this.plateModelProvider = plateModelProvider;
    this.alertsModelProvider = alertsModelProvider;
  }

  /**
   * Each call asks all eight providers again and builds a new model; whether the dependencies
   * themselves are shared depends on how each provider is scoped.
   */
  @Override
  public CameraEventsModel get() {
    // Arguments are read in constructor order, so adding or reordering a dependency means changing
    // this call, create, newInstance and the constructor together.
    return newInstance(clientProvider.get(), prefsProvider.get(), analyticsProvider.get(), detectorsModelProvider.get(), faceModelProvider.get(), vmdaModelProvider.get(), plateModelProvider.get(), alertsModelProvider.get());
  }

  /**
   * A static entry point with the same parameter list as the constructor; each call returns a new
   * factory.
   */
  public static CameraEventsModel_Factory create(Provider<ClientProvider> clientProvider,
      Provider<Prefs> prefsProvider, Provider<Analytics> analyticsProvider,
      Provider<DetectorsModel> detectorsModelProvider, Provider<FaceModel> faceModelProvider,
      Provider<VmdaModel> vmdaModelProvider, Provider<PlateModel> plateModelProvider,
      Provider<AlertsModel> alertsModelProvider) {
    return new CameraEventsModel_Factory(clientProvider, prefsProvider, analyticsProvider, detectorsModelProvider, faceModelProvider, vmdaModelProvider, plateModelProvider, alertsModelProvider);
  }

  /**
   * Takes resolved values instead of providers, so callers that already hold the dependencies can
   * build a model without a factory.
   */
  public static CameraEventsModel newInstance(ClientProvider clientProvider, Prefs prefs,
      Analytics analytics, DetectorsModel detectorsModel, FaceModel faceModel, VmdaModel vmdaModel,
      PlateModel plateModel, AlertsModel alertsModel) {
    return new CameraEventsModel(clientProvider, prefs, analytics, detectorsModel, faceModel, vmdaModel, plateModel, alertsModel);
  }
}
