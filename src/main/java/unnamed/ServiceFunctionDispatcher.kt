package unnamed

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.constraintlayout.compose.ConstrainScope
import androidx.navigation.NavBackStackEntry

import com.pelrafen.an4.ui.camera.views.TimelineViewKt
import com.pelrafen.an4.ui.login.ServiceDetector
import com.pelrafen.an4.ui.settings.SettingsViewKt
import com.pelrafen.utils.pickers.time.TimePickerKt
import com.pelrafen.utils.ui.SwipeToggleViewKt
import com.google.android.gms.maps.StreetViewPanoramaView
import com.google.android.gms.maps.model.StreetViewPanoramaOrientation
import com.google.android.gms.maps.model.TileOverlay

import `j$`.time.LocalTime

import java.net.InetAddress
import java.net.NetworkInterface

class ServiceFunctionDispatcher(val kind: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> ServiceDetector.isInterfaceUp(value as NetworkInterface)
            1 -> ServiceDetector.inetAddressSequence(value as NetworkInterface)
            2 -> ServiceDetector.isSiteLocal(value as InetAddress)
            3 -> ServiceDetector.toHostAddressString(value as InetAddress)
            4 -> SettingsViewKt.enterTransitionNone(value as AnimatedContentTransitionScope<NavBackStackEntry>)
            5 -> SettingsViewKt.exitTransitionNone(value as AnimatedContentTransitionScope<NavBackStackEntry>)
            6 -> { value as StreetViewPanoramaOrientation; Unit }
            7 -> { value as StreetViewPanoramaOrientation; Unit }
            8 -> { value as StreetViewPanoramaView; Unit }
            9 -> { value as StreetViewPanoramaOrientation; Unit }
            10 -> { value as StreetViewPanoramaOrientation; Unit }
            11 -> value as String
            12 -> (value as CharSequence).toString()
            13 -> (value as CharSequence).toString()
            14 -> (value as CharSequence).toString()
            15 -> SwipeToggleViewKt.half(value as Float)
            16 -> SwipeToggleViewKt.alwaysTrue(value)
            17 -> { value as TileOverlay; Unit }
            18 -> { value as TileOverlay; Unit }
            19 -> TimePickerKt.formatHour(value as Int)
            20 -> TimePickerKt.formatMinute(value as Int)
            21 -> TimePickerKt.formatSecond(value as Int)
            22 -> TimePickerKt.hourItemKey(value as Int)
            23 -> TimePickerKt.minuteItemKey(value as Int)
            24 -> TimePickerKt.secondItemKey(value as Int)
            25 -> TimePickerKt.formatTime(value as LocalTime)
            26 -> TimelineViewKt.narrowEndToParentEnd10(value as ConstrainScope)
            27 -> TimelineViewKt.narrowBottomToParentBottom(value as ConstrainScope)
            28 -> TimelineViewKt.narrowEndToParentEnd25(value as ConstrainScope)
            else -> TimelineViewKt.narrowEndToParentEnd(value as ConstrainScope)
        }
    }
}
