/*
 * Declares the application's Dagger graph: a singleton-scoped component built from the storage,
 * network and context modules, whose methods hand out shared services, settings holders and the
 * screen and widget models. Callers set the modules through the nested Builder and call build(),
 * then fetch objects from the resulting instance through its provision methods. How long each
 * object lives depends on its own binding: types scoped @Singleton are created once per component
 * instance and reused on later calls, while unscoped ones are made anew on each call.
 */
package com.pelrafen.an4.utils

import com.pelrafen.an4.db.RoomDB
import com.pelrafen.an4.ui.actions.ActionsModel
import com.pelrafen.an4.ui.actions.ObjectActionsModel
import com.pelrafen.an4.ui.alerts.AlertsModel
import com.pelrafen.an4.ui.arm_status.ArmingModel
import com.pelrafen.an4.ui.audit.AuditModel
import com.pelrafen.an4.ui.barcode.BarcodeModel
import com.pelrafen.an4.ui.camera.CameraModel
import com.pelrafen.an4.ui.cameraEvents.CameraEventsModel
import com.pelrafen.an4.ui.dashboards.dashboard_dialog.DialogModel
import com.pelrafen.an4.ui.dashboards.dashboard_screen.DashboardModel
import com.pelrafen.an4.ui.dashboards.dashboards_list.DashboardsModel
import com.pelrafen.an4.ui.dashboards.widgets.chart.ChartModel
import com.pelrafen.an4.ui.dashboards.widgets.counter.CounterModel
import com.pelrafen.an4.ui.dashboards.widgets.evens_cards.EventsCardsModel
import com.pelrafen.an4.ui.dashboards.widgets.last_value.LastValueModel
import com.pelrafen.an4.ui.dashboards.widgets.range_bar_chart.RangeBarChartModel
import com.pelrafen.an4.ui.dashboards.widgets.tables.AggrTableModel
import com.pelrafen.an4.ui.dashboards.widgets.tables.EventsTableModel
import com.pelrafen.an4.ui.dashboards.widgets.tables.PivotTableModel
import com.pelrafen.an4.ui.debug.DebugModel
import com.pelrafen.an4.ui.detectors.DetectorsModel
import com.pelrafen.an4.ui.edit_connection.EditConnectionModel
import com.pelrafen.an4.ui.event.EventItemModel
import com.pelrafen.an4.ui.events_updater.EventUpdaterModel
import com.pelrafen.an4.ui.lists.face.FaceListsModel
import com.pelrafen.an4.ui.lists.plate.PlateListsModel
import com.pelrafen.an4.ui.login.LoginModel
import com.pelrafen.an4.ui.login.ServiceDetector
import com.pelrafen.an4.ui.main.MainModel
import com.pelrafen.an4.ui.main.ThemeHolder
import com.pelrafen.an4.ui.maps.MapsModel
import com.pelrafen.an4.ui.multicam.MulticamModel
import com.pelrafen.an4.ui.multicam.sort.SortModel
import com.pelrafen.an4.ui.pin_lock.PinLockModel
import com.pelrafen.an4.ui.plan.PlanModel
import com.pelrafen.an4.ui.ptz.PtzModel
import com.pelrafen.an4.ui.pushes.NotificationsModel
import com.pelrafen.an4.ui.search.face.FaceModel
import com.pelrafen.an4.ui.search.plate.PlateModel
import com.pelrafen.an4.ui.search.vmda.VmdaModel
import com.pelrafen.an4.ui.server.ServerInfoModel
import com.pelrafen.an4.ui.widget_config.WidgetConfigModel
import com.pelrafen.an4.utils.app_settings.Features
import com.pelrafen.an4.utils.cache.BitmapCache
import com.pelrafen.an4.utils.network.ClientProvider
import com.pelrafen.an4.utils.network.Connectivity
import com.pelrafen.an4.utils.network.ImageLoader
import com.pelrafen.an4.utils.players.PlaybackManager
import com.pelrafen.an4.utils.video.vlc.LibVlcProvider
import com.pelrafen.utils.Analytics

import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(modules = [StorageModule::class, NetworkModule::class, ContextModule::class])
interface AppComponent {

    /**
     * Provision methods take no arguments, so Dagger must build every dependency of the returned
     * type from the modules and injectable constructors alone; a missing binding fails the build
     * rather than the call.
     */
    fun db(): RoomDB

    fun prefs(): Prefs

    fun inAppUpdateManager(): InAppUpdateManager

    fun rateAppManager(): RateAppManager

    fun feedbackManager(): FeedbackManager

    fun googleServicesChecker(): GoogleServicesChecker

    fun clientProvider(): ClientProvider
    fun imageLoader(): ImageLoader
    fun analytics(): Analytics
    fun connectivity(): Connectivity
    fun bitmapCache(): BitmapCache
    fun libVlcProvider(): LibVlcProvider

    fun features(): Features

    fun playbackManager(): PlaybackManager

    fun themeHolder(): ThemeHolder

    /**
     * The model methods below return objects whose lifetime follows their own scope; for an
     * unscoped model, two calls give two separate instances with no shared state.
     */
    fun loginViewModel(): LoginModel
    fun cameraViewModel(): CameraModel
    fun ptzModel(): PtzModel
    fun eventCardsModel(): EventsCardsModel
    fun dashboardsListViewModel(): DashboardsModel
    fun dashboardViewModel(): DashboardModel
    fun multicamViewModel(): MulticamModel
    fun sortViewModel(): SortModel
    fun mainViewModel(): MainModel
    fun widgetConfigModel(): WidgetConfigModel
    fun editConnectionModel(): EditConnectionModel

    fun chartModel(): ChartModel
    fun counterModel(): CounterModel
    fun rangeBarChartModel(): RangeBarChartModel
    fun lastValueModel(): LastValueModel

    fun aggrTableModel(): AggrTableModel
    fun eventsTableModel(): EventsTableModel
    fun pivotTableModel(): PivotTableModel

    fun cameraEventsModel(): CameraEventsModel
    fun vmdaModel(): VmdaModel
    fun plateModel(): PlateModel
    fun plateListsModel(): PlateListsModel
    fun faceModel(): FaceModel
    fun faceListsModel(): FaceListsModel
    fun actionsModel(): ActionsModel
    fun objectActionsModel(): ObjectActionsModel
    fun alertsModel(): AlertsModel
    fun dialogModel(): DialogModel
    fun eventUpdaterModel(): EventUpdaterModel

    fun auditModel(): AuditModel

    fun debugModel(): DebugModel

    fun eventItemModel(): EventItemModel

    fun detectorsModel(): DetectorsModel

    fun serverInfoModel(): ServerInfoModel

    fun serverSearcher(): ServiceDetector

    fun armingModel(): ArmingModel

    /**
     * This builder is the way the component gets created; each module setter returns the same
     * Builder, so the calls can be chained before build().
     */
    @Component.Builder
    interface Builder {
        /**
         * build() throws IllegalStateException if a module that Dagger cannot construct itself was
         * never passed in; modules with an accessible no-argument constructor may be left out.
         */
        fun build(): AppComponent

        fun storageModule(module: StorageModule): Builder

        fun networkModule(module: NetworkModule): Builder

        fun contextModule(module: ContextModule): Builder
    }

    /**
     * Methods declared after the nested Builder are provision methods of the component like those
     * above; declaration order has no effect on the graph.
     */
    fun barcodeModel(): BarcodeModel

    fun mapsModel(): MapsModel

    fun planModel(): PlanModel

    fun notificationsModel(): NotificationsModel

    fun pinLockModel(): PinLockModel
}
