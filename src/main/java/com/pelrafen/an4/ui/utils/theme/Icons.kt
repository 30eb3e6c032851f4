/*
 * Gathers the app's icon set: Iconz names the rounded Material style, and IconsMap pairs twenty
 * vector icons with drawable resource IDs so that code holding an ImageVector can find a matching
 * resource. CarList and FaceList come from the custom_icons package as extensions on
 * Icons.Rounded, and the rest come from the Material rounded set. Lookups match keys by map
 * equality. The custom getters cache their vectors, so later reads of Iconz.CarList or
 * Iconz.FaceList return the same instance stored here as a key. An icon with no entry gets null
 * from the map.
 */
package com.pelrafen.an4.ui.utils.theme

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AccountCircle
import androidx.compose.material.icons.rounded.Android
import androidx.compose.material.icons.rounded.Bolt
import androidx.compose.material.icons.rounded.CircleNotifications
import androidx.compose.material.icons.rounded.Dashboard
import androidx.compose.material.icons.rounded.DriveEta
import androidx.compose.material.icons.rounded.Face
import androidx.compose.material.icons.rounded.ImageSearch
import androidx.compose.material.icons.rounded.ListAlt
import androidx.compose.material.icons.rounded.LocationOn
import androidx.compose.material.icons.rounded.Map
import androidx.compose.material.icons.rounded.NotificationImportant
import androidx.compose.material.icons.rounded.Notifications
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.QrCodeScanner
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material.icons.rounded.Shield
import androidx.compose.material.icons.rounded.Videocam
import androidx.compose.ui.graphics.vector.ImageVector

import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.theme.custom_icons.CarList
import com.pelrafen.an4.ui.utils.theme.custom_icons.FaceList

/**
 * Alias for the rounded style, so every Iconz.X resolves to Icons.Rounded.X, including the CarList
 * and FaceList extensions declared on that receiver. Pointing this at another style would leave
 * those two extensions unresolved unless they were declared on the new receiver too.
 */
val Iconz = Icons.Rounded

// Maps each vector icon to its equivalent drawable resource.
val IconsMap: Map<ImageVector, Int> = mapOf(
    Iconz.ListAlt to R.drawable.ic_list_alt_24,
    Iconz.NotificationImportant to R.drawable.ic_notification_important_24,
    Iconz.LocationOn to R.drawable.ic_location_on_24,
    Iconz.QrCodeScanner to R.drawable.ic_qr_code_scanner_24,
    Iconz.Android to R.drawable.ic_android_24dp,
    Iconz.Dashboard to R.drawable.ic_dashboard_24,
    Iconz.Person to R.drawable.ic_person_24,
    Iconz.CircleNotifications to R.drawable.ic_circle_notifications_24,
    Iconz.Map to R.drawable.ic_map_24,
    Iconz.Bolt to R.drawable.ic_bolt_24,
    Iconz.ImageSearch to R.drawable.ic_image_search_24,
    Iconz.DriveEta to R.drawable.ic_drive_eta_24,
    Iconz.Face to R.drawable.ic_face_24,
    Iconz.Notifications to R.drawable.ic_notifications_24,
    Iconz.Settings to R.drawable.ic_settings_24,
    Iconz.Shield to R.drawable.ic_shield_24,
    Iconz.Videocam to R.drawable.ic_videocam_24,
    Iconz.AccountCircle to R.drawable.ic_account_circle_24,
    Iconz.CarList to R.drawable.ic_list_car_24,
    Iconz.FaceList to R.drawable.ic_list_face_24,
)
