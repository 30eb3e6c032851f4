package com.pelrafen.an4.utils

import android.content.SharedPreferences

import com.pelrafen.an4.utils.players.Player
import com.pelrafen.model.Sorting
import com.pelrafen.utils.Analytics
import com.pelrafen.utils.BooleanPreference
import com.pelrafen.utils.FloatPreference
import com.pelrafen.utils.IntPreference
import com.pelrafen.utils.LongPreference
import com.pelrafen.utils.PreferenceHolder
import com.pelrafen.utils.StringPreference
import com.pelrafen.utils.ui.theme.Size

import kotlin.reflect.full.memberProperties

import timber.log.Timber

/**
 * Each var is backed by a preference delegate, and initDefaults and printAll walk them by
 * reflection, so any new member property is included in both.
 */
class Prefs(override val preferences: SharedPreferences, override val analytics: Analytics) : PreferenceHolder {

    var alarmEventsAppearance: Int by IntPreference(-1)
    var themeIndex: Int by IntPreference(0)

    var autoscrollIntervalIndex: Int by IntPreference(0)

    var liveVideoInMulticam: Boolean by BooleanPreference(false)

    var showCamerasId: Boolean by BooleanPreference(true)
    var widgetUpdateIntervalIndex: Int by IntPreference(2)
    var languageCode: String by StringPreference("")

    var multicamTileSizeDp: Float by FloatPreference(Size.h2.value)
    var eventsTileSizeDp: Float by FloatPreference(Size.h.value)
    var barcodeTags: String by StringPreference("")
    var showDisactivatedCameras: Boolean by BooleanPreference(false)
    var eventSortingDirection: Int by IntPreference(-1)


    var ptzCursorSpeed: Float by FloatPreference(0.5f)
    var autoLoadEventVideo: Boolean by BooleanPreference(false)
    var tvMode: Boolean by BooleanPreference(false)
    var keyframes: Boolean by BooleanPreference(false)

    var columns: Int by IntPreference(4)

    var cropEventImages: Boolean by BooleanPreference(false)

    var eventsOnTimeline: Boolean by BooleanPreference(false)
    var liveEventsAppending: Boolean by BooleanPreference(false)

    var isFingerprintEnabled: Boolean by BooleanPreference(false)
    var isPincodeEnabled: Boolean by BooleanPreference(false)
    var pincode: String by StringPreference("")

    var lastRefusalTime: Long by LongPreference(0)

    var isUpdateAvailable: Boolean by BooleanPreference(false)

    var serverId: Long by LongPreference(-1)
    var cloudAccountId: Long by LongPreference(-1)
    var isAutoRedirectHttpToHttps: Boolean by BooleanPreference(true)
    var useTokenAuthForDirectConnection: Boolean by BooleanPreference(false)
    var disableEventsChannel: Boolean by BooleanPreference(false)
    var notificationsPeriodIndex: Int by IntPreference(0)
    var showImageInNotification: Boolean by BooleanPreference(false)
    var pushToken: String by StringPreference("")
    var cloudUrl: String by StringPreference("https://cloud-service.example")
    var cloudUsername: String by StringPreference("")

    var otpRequestIndex: Int by IntPreference(0)
    var otpMehtodsAvailable: String by StringPreference("")

    var imageResolution: Int by IntPreference(720)
    var mapSourceIndex:Int by IntPreference(0)

    var showVideoOnMap:Boolean by BooleanPreference(true)
    /**
     * The default is an ordinal, so reordering Sorting.Cameras changes which method a stored index
     * selects.
     */
    var camerasSortingMethodIndex: Int by IntPreference(Sorting.Cameras.Id.ordinal)
    var fpsLimit: Int by IntPreference(30)
    var isSpeakerEnabled: Boolean by BooleanPreference(true)
    var batchDownloadSnapshots: Boolean by BooleanPreference(false)

    var multicamLiveLimitCount: Int by IntPreference(10)
    /**
     * 15 * 1024 * 1024 = 15,728,640.
     */
    var multicamLiveLimitBitrate: Int by IntPreference(15 * 1024 * 1024)
    var multicamLiveLimitShowInfo: Boolean by BooleanPreference(true)

    /**
     * The default is the constant's name, so renaming that Player.Method constant changes this
     * default string.
     */
    var playMethodName: String by StringPreference(Player.Method.default.name)

    //VLC parameters
    var vlcCachingDuration: String by StringPreference("1000")
    var vlcDropLateFrames: Boolean by BooleanPreference(false)
    var vlcSkipFrames: Boolean by BooleanPreference(false)
    var vlcDirectRender: Boolean by BooleanPreference(false)
    var vlcHardwareDecoding: String by StringPreference("any")
    var vlcCorruptedFrames: Boolean by BooleanPreference(false)
    var vlcFastDecode: Boolean by BooleanPreference(false)
    var vlcHurryup: Boolean by BooleanPreference(false)
    var vlcLogging: Boolean by BooleanPreference(true)

    var appColdLaunch: Int by IntPreference(0)
    var appFirstLaunchTimeMs: Long by LongPreference(0L)
    var appReviewRequested: Boolean by BooleanPreference(false)

    var showFps: Boolean by BooleanPreference(false)
    var isAnalyticsEnabled: Boolean by BooleanPreference(true)
    var useHttpLoggingInteceptor: Boolean by BooleanPreference(false)
    var logsCollectionMode: Boolean by BooleanPreference(false)
    var showCrashScreen: Boolean by BooleanPreference(false)
    var usePermissions: Boolean by BooleanPreference(false)
    var showPushNotificationLog: Boolean by BooleanPreference(false)
    var logSessionId: Int by IntPreference(0)

    //events updated service fields
    var eventsUpdatesPeriodIndex: Int by IntPreference(2)
    var eventsUpdatesServiceStarted: Boolean by BooleanPreference(false)
    var eventsUpdatesStartOnBoot: Boolean by BooleanPreference(false)
    var eventsUpdatesFilterSources: String by StringPreference("")
    var eventsUpdatesFilterTypes: String by StringPreference("")
    var eventsUpdatesMethod: String by StringPreference("HTTP")

    var simThreshold: Int by IntPreference(50)

    var imageRotationAngleIndex: Int by IntPreference(0)

    // Writes the current value of every property whose key is not stored yet
    fun initDefaults() {
        // memberProperties also lists preferences and analytics, whose values match no branch
        // below, so nothing is written for them.
        val property = Prefs::class.memberProperties
        property.forEach { prop ->
            val name = prop.name
            // This reads through the getter while the key may be absent, so it yields whatever
            // each delegate returns with nothing stored.
            val default = prop.get(this)
            // The key tested is the Kotlin property name, so renaming a property makes this treat
            // it as unset.
            if (!preferences.contains(name)) {
                preferences.edit().apply {
                    when (default) {
                        is Int -> putInt(name, default)
                        is Long -> putLong(name, default)
                        is Float -> putFloat(name, default)
                        is String -> putString(name, default)
                        is Boolean -> putBoolean(name, default)
                    }
                    // commit() writes synchronously and runs once per missing key, so a first run
                    // blocks the calling thread for every unset property.
                    commit()
                }
            }
        }
    }

    /**
     * Logs every member property at verbose level, one per line.
     */
    fun printAll() {
        Timber.i("Print all preferences")
        val property = Prefs::class.memberProperties
        property.forEach { prop ->
            val name = prop.name
            // Masking matches the literal name, so renaming pincode would log its value in plain
            // text.
            val value = if (name == "pincode") "***" else prop.get(this)
            Timber.v("\t$name: $value")
        }
    }
}
