/*
 * Defines the app's destinations as a sealed, Parcelable hierarchy. Each subtype fixes a title
 * string resource, an icon, a route string and a fullscreen flag, and carries the arguments its
 * screen needs as constructor properties. Because every subtype is @Parcelize, a target can be
 * written to a Bundle or saved state and rebuilt later. The mutable base fields badge, serverId
 * and access can be changed by whoever holds an instance. The companion keeps one fixed, ordered
 * list of nineteen prebuilt instances.
 */
package com.pelrafen.an4.ui.utils

import android.os.Parcelable
import androidx.annotation.StringRes
import androidx.compose.material.icons.rounded.AdUnits
import androidx.compose.material.icons.rounded.Android
import androidx.compose.material.icons.rounded.Bolt
import androidx.compose.material.icons.rounded.CircleNotifications
import androidx.compose.material.icons.rounded.Dashboard
import androidx.compose.material.icons.rounded.DeveloperMode
import androidx.compose.material.icons.rounded.DirectionsCar
import androidx.compose.material.icons.rounded.Face
import androidx.compose.material.icons.rounded.ImageSearch
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material.icons.rounded.Lan
import androidx.compose.material.icons.rounded.ListAlt
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.Login
import androidx.compose.material.icons.rounded.Map
import androidx.compose.material.icons.rounded.Monitor
import androidx.compose.material.icons.rounded.NotificationImportant
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.Place
import androidx.compose.material.icons.rounded.QrCode
import androidx.compose.material.icons.rounded.QrCodeScanner
import androidx.compose.material.icons.rounded.Security
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material.icons.rounded.Shield
import androidx.compose.material.icons.rounded.VideoCameraFront
import androidx.compose.material.icons.rounded.VideoSettings
import androidx.compose.material.icons.rounded.Videocam
import androidx.compose.ui.graphics.vector.ImageVector
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.theme.custom_icons.CarList
import com.pelrafen.an4.ui.utils.theme.custom_icons.FaceList
import com.pelrafen.an4.ui.utils.theme.Iconz
import com.pelrafen.an4.utils.players.Player
import com.pelrafen.model.cloud.dashboards.Widget
import kotlinx.parcelize.Parcelize

/**
 * Base for every destination: icon falls back to Iconz.Android when a subtype omits it, serverId
 * uses -1 as its default, and access defaults to true. Parcelize writes only the properties in a
 * subtype's own primary constructor, so base values such as access, or a badge that the subtype
 * does not redeclare, are rebuilt from these defaults when a target is read back from a parcel.
 */
sealed class NavTarget(
    @StringRes val name: Int,
    val icon: ImageVector = Iconz.Android,
    val route: String,
    val isFullscreen: Boolean = false,
    open var badge: Int = 0,
    open var serverId: Long = -1,
    var access: Boolean = true,
) : Parcelable {
    /**
     * Redeclares serverId in its constructor and also forwards it to the base, so the value set
     * here is part of equality and survives parceling; targetTime 0L with state Live is the
     * default when only cameraId is given.
     */
    @Parcelize
    data class Camera(
        val cameraId: String,
        val storageId: String = "",
        val targetTime: Long = 0L,
        val targetState: Player.State = Player.State.Live,
        override var serverId: Long = -1,
    ) : NavTarget(
        name = R.string.camera,
        icon = Iconz.VideoCameraFront,
        route = "Camera",
        isFullscreen = true, serverId = serverId,
    )

    /**
     * canGoBack is the only argument; it defaults to true, so Login() and Login(true) are equal as
     * data-class instances.
     */
    @Parcelize
    data class Login(
        val canGoBack: Boolean = true,
    ) : NavTarget(
        name = R.string.login,
        icon = Iconz.Login,
        route = "login",
        isFullscreen = true,
    )

    /**
     * badge is redeclared here, so a count set at construction takes part in equals/hashCode;
     * Profile(badge = 2) differs from Profile().
     */
    @Parcelize
    data class Profile(
        override var badge: Int = 0,
        val reinit: Boolean = false,
    ) : NavTarget(
        name = R.string.profile,
        icon = Iconz.Person,
        route = "profile",
    )

    /**
     * Plain classes without constructor properties use identity equality, so two separately built
     * PinLock() instances are never equal, and nothing is written to their parcel beyond the type
     * itself.
     */
    @Parcelize
    class PinLock : NavTarget(
        name = R.string.pincode_login,
        icon = Iconz.Lock,
        route = "pin_lock",
    )

    @Parcelize
    class Multicam : NavTarget(
        name = R.string.cameras,
        icon = Iconz.Videocam,
        route = "cameras",
    )

    /**
     * cameraId defaults to an empty string, and serverId to -1 like the base; both are forwarded
     * or redeclared so that they are parcelled along with badge.
     */
    @Parcelize
    data class Events(
        val cameraId: String = "",
        override var serverId: Long = -1,
        override var badge: Int = 0,
    ) : NavTarget(
        name = R.string.events,
        icon = Iconz.Notifications,
        route = "events", serverId = serverId,
    )

    @Parcelize
    class Bookmarks : NavTarget(
        name = R.string.bookmarks,
        icon = Iconz.ListAlt,
        route = "bookmarks",
    )

    @Parcelize
    class Actions : NavTarget(
        name = R.string.actions,
        icon = Iconz.Bolt,
        route = "actions",
    )

    @Parcelize
    class Arming : NavTarget(
        name = R.string.arm_status,
        icon = Iconz.Shield,
        route = "arming",
    )

    @Parcelize
    class Scaner : NavTarget(
        name = R.string.scaner,
        icon = Iconz.QrCode,
        route = "scaner",
    )

    @Parcelize
    class Audit : NavTarget(
        name = R.string.audit,
        icon = Iconz.ListAlt,
        route = "audit",
    )

    /**
     * Map and Plan differ only in title, icon and route, and each carries an optional cameraId
     * that defaults to empty.
     */
    @Parcelize
    data class Map(
        val cameraId: String = "",
    ) : NavTarget(
        name = R.string.map,
        icon = Iconz.Place,
        route = "map",
    )

    @Parcelize
    data class Plan(
        val cameraId: String = "",
    ) : NavTarget(
        name = R.string.plan,
        icon = Iconz.Map,
        route = "plan",
    )

    /**
     * Carries a face image as a Base64 string inside the target, so its size is written into every
     * parcel or saved state that holds this target.
     */
    @Parcelize
    data class Face(
        val targetCameraId: String = "",
        val targetFaceImageBase64: String = ""
    ) : NavTarget(
        name = R.string.searching_face,
        icon = Iconz.Face,
        route = "facesearch",
    )

    @Parcelize
    data class Vmda(
        val targetCameraId: String = "",
        val targetTime: Long = 0L,
    ) : NavTarget(
        name = R.string.searching_vmda,
        icon = Iconz.ImageSearch,
        route = "vmdasearch",
    )

    @Parcelize
    data class Auto(
        val targetCameraId: String = "",
        val targetPlate: String = "",
    ) : NavTarget(
        name = R.string.searching_car_plate,
        icon = Iconz.DirectionsCar,
        route = "platesearch",
    )

    /**
     * Uses the default Android icon and an empty route; the screen is chosen by dashboardId, not
     * by the route string.
     */
    @Parcelize
    data class Dashboard(
        val dashboardId: String,
    ) : NavTarget(
        name = R.string.dashboards,
        route = "",
        isFullscreen = true,
    )

    @Parcelize
    class Dashboards : NavTarget(
        name = R.string.dashboards,
        icon = Iconz.Dashboard,
        route = "dashboards",
    )

    /**
     * Parcelize has to be able to write each Widget in the list, so Widget must stay a
     * parcel-supported type for this class to compile.
     */
    @Parcelize
    data class DashboardDialog(
        val title: String,
        val widgets: List<Widget>,
    ) : NavTarget(
        name = R.string.dashboards,
        route = "dashboard_dialog",
        isFullscreen = true,
    )

    /**
     * Like Dashboard, this target has an empty route and the default icon; the single widget is
     * the whole argument.
     */
    @Parcelize
    data class DashboardWidget(val widget: Widget) : NavTarget(
        name = R.string.dashboards,
        route = "",
        isFullscreen = true,
    )

    @Parcelize
    class Persons : NavTarget(
        name = R.string.persons,
        icon = Iconz.Person,
        route = "persons",
    )

    /**
     * Dummy shares the empty route with Dashboard and DashboardWidget, so code that looks targets
     * up by route cannot tell these three apart.
     */
    @Parcelize
    class Dummy : NavTarget(
        name = R.string.todo,
        icon = Iconz.DeveloperMode,
        route = "",
    )

    @Parcelize
    class Statistics : NavTarget(
        name = R.string.statistics,
        icon = Iconz.ListAlt,
        route = "statistics",
    )

    /**
     * FaceLists and PlateLists share the shape canSearch = true by default, and differ only in
     * title, icon and route.
     */
    @Parcelize
    data class FaceLists(
        val canSearch : Boolean = true
    ) : NavTarget(
        name = R.string.face_lists,
        icon = Iconz.FaceList,
        route = "face_lists",
    )

    @Parcelize
    data class PlateLists(
        val canSearch : Boolean = true
    ) : NavTarget(
        name = R.string.plate_lists,
        icon = Iconz.CarList,
        route = "plate_lists",
    )

    @Parcelize
    class NotificationsPush : NavTarget(
        name = R.string.push_notifications,
        icon = Iconz.Notifications,
        route = "notifications_push",
    )

    @Parcelize
    class NotificationsLocal : NavTarget(
        name = R.string.event_bg_updates,
        icon = Iconz.CircleNotifications,
        route = "notifications_local",
    )

    @Parcelize
    data class Alerts(
        override var badge: Int = 0
    ) : NavTarget(
        name = R.string.alerts,
        icon = Iconz.NotificationImportant,
        route = "alerts",
    )

    @Parcelize
    class Debug : NavTarget(
        name = R.string.debug,
        icon = Iconz.Android,
        route = "debug",
    )

    /**
     * The default startDestination is read from a fresh SettingsRoot, so it is "Root"; renaming
     * SettingsRoot's route changes this default as well.
     */
    @Parcelize
    data class SettingsScreen(val startDestination: String = SettingsRoot().route) : NavTarget(
        name = R.string.settings,
        icon = Iconz.Settings,
        route = "settings",
        isFullscreen = true,
    )

    /**
     * The settings subpages below use capitalized routes such as "Root" and "Connection", unlike
     * the lowercase routes of the top-level targets above.
     */
    @Parcelize
    class SettingsRoot : NavTarget(
        name = R.string.settings,
        icon = Iconz.DeveloperMode,
        route = "Root",
    )

    @Parcelize
    class SettingsConnection : NavTarget(
        name = R.string.connection,
        icon = Iconz.Lan,
        route = "Connection",
    )

    /**
     * Although it redeclares serverId like ServerInformation, this is a plain class, so two
     * instances with the same serverId are still not equal; ServerInformation, a data class,
     * compares by value.
     */
    @Parcelize
    class HostsInformation(
        override var serverId: Long = -1
    ) : NavTarget(
        name = R.string.hosts_title,
        icon = Iconz.Monitor,
        route = "host_parameters",
        isFullscreen = true,
    )

    @Parcelize
    data class ServerInformation(
        override var serverId: Long = -1
    ) : NavTarget(
        name = R.string.server,
        icon = Iconz.Monitor,
        route = "server_information",
        isFullscreen = true,
    )

    @Parcelize
    class SettingsMaps : NavTarget(
        name = R.string.maps,
        icon = Iconz.Map,
        route = "Maps",
    )

    @Parcelize
    class SettingsNotifications : NavTarget(
        name = R.string.notifications,
        icon = Iconz.Notifications,
        route = "Notifications",
    )

    @Parcelize
    class SettingsUI : NavTarget(
        name = R.string.ui,
        icon = Iconz.AdUnits,
        route = "UI",
    )

    @Parcelize
    class SettingsVideo : NavTarget(
        name = R.string.video_parameters,
        icon = Iconz.VideoSettings,
        route = "Video",
    )

    @Parcelize
    class SettingsDebug : NavTarget(
        name = R.string.debug,
        icon = Iconz.DeveloperMode,
        route = "Debug",
    )

    @Parcelize
    class SettingsPrivacy : NavTarget(
        name = R.string.privacy,
        icon = Iconz.Security,
        route = "Privacy",
    )

    @Parcelize
    class SettingsHelp : NavTarget(
        name = R.string.help,
        icon = Iconz.Info,
        route = "Help",
    )

    @Parcelize
    class BarcodeScanner : NavTarget(
        name = R.string.scanner,
        icon = Iconz.QrCodeScanner,
        route = "barcode_scanner",
    )

    /**
     * Each property of the companion is built once, when the companion is first used.
     */
    companion object {
        // Holds nineteen instances, in this order, built with their default arguments: badges
        // start at 0 and serverIds at -1. Because badge, serverId and access are vars, any change
        // to these shared instances is seen by every reader of the list. Targets that need
        // required arguments, such as Camera or Dashboard, cannot appear here without values.
        val menu_items: List<NavTarget> = listOf(
            Profile(),
            Multicam(),
            Alerts(),
            Events(),
            Actions(),
            Arming(),
            SettingsScreen(),
            Dashboards(),
            Plan(),
            Face(),
            Vmda(),
            Auto(),
            FaceLists(),
            PlateLists(),
            BarcodeScanner(),
            Audit(),
            NotificationsPush(),
            NotificationsLocal(),
            Debug(),
        )

    }
}
