/*
 * Builds the app's dependency graph into the companion-held component, then runs startup steps in
 * order: optional file logging, server name aliases, crash screen setup, an async push token
 * request, build and device info sent to the log and Crashlytics, analytics setup, TV mode
 * detection, a camera widget refresh and rate-app tracking. The component must be assigned first,
 * because every later step and buildInfo read prefs and services through it. onTerminate releases
 * the shared VLC provider.
 */
package com.pelrafen.an4

import android.app.Application
import android.app.UiModeManager
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import cat.ereza.customactivityoncrash.config.CaocConfig
import com.pelrafen.an4.ui.main.MainActivity
import com.pelrafen.an4.ui.utils.NavTarget
import com.pelrafen.an4.utils.AppComponent
import com.pelrafen.an4.utils.ContextModule
import com.pelrafen.an4.utils.DaggerAppComponent
import com.pelrafen.an4.utils.NetworkModule
import com.pelrafen.an4.utils.StorageModule
import com.pelrafen.an4.widget.WidgetCamera
import com.pelrafen.model.Server
import com.pelrafen.utils.LogCollection
import com.pelrafen.utils.NetworkUtils
import com.bumble.appyx.components.backstack.BackStack
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.ktx.KeyValueBuilder
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.crashlytics.ktx.setCustomKeys
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import com.gu.toolargetool.TooLargeTool
import timber.log.Timber
import java.util.Date
import java.util.Locale

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)
        // Assigned before any other step, since the lateinit component throws if it is read before
        // this point.
        component =
            DaggerAppComponent.builder()
                .contextModule(ContextModule(applicationContext))
                .storageModule(StorageModule)
                .networkModule(NetworkModule)
                .build()

        var prefs = component.prefs()
        if (prefs.logsCollectionMode) {
            // Raised once per start, and only when collection mode is on, so that the "Log session
            // ID" reported by buildInfo tells one run's logs apart from the next.
            prefs.logSessionId++
            LogCollection.setupLoggingToFile(this)
        }

        Server.setServerNameAliases(
            component.features().versionNames().axxonnext,
            component.features().versionNames().intellect
        )

        // Crashes in the background are handled silently, and the error screen restarts into
        // MainActivity; error details show only when prefs.showCrashScreen is set.
        CaocConfig.Builder.create()
            .backgroundMode(CaocConfig.BACKGROUND_MODE_SILENT)
            .enabled(true)
            .showErrorDetails(prefs.showCrashScreen)
            .errorDrawable(R.mipmap.e3)
            .errorActivity(MainActivity::class.java)
            .logErrorOnRestart(true)
            .apply()

        // The listener runs later and asynchronously; task.result throws if the task failed, and
        // that case is caught and logged, while a null token is stored as an empty string.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener { task ->
            try {
                prefs.pushToken = task.result ?: ""
            } catch (ex: Exception) {
                Timber.e("error request fcm token")
            }
        }

        logAppParams()

        val analytics = component.analytics()
        // The user's choice is applied before the start event below, so that event already
        // respects it.
        analytics.setEnabled(prefs.isAnalyticsEnabled)

        analytics.applicationStart()
        analytics.setConnectedOverWiFi(NetworkUtils.isOnlineOverWifi(this))

        TooLargeTool.startLogging(this, 5)

        val uiModeManager: UiModeManager = getSystemService(UI_MODE_SERVICE) as UiModeManager
        // Recomputed on every start from the current UI mode, so a stored value never outlives a
        // change of device mode.
        prefs.tvMode = uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
        updateCameraWidgets()

        component.rateAppManager().appStart()
    }

    override fun onTerminate() {
        super.onTerminate()
        Timber.w("onTerminate")
        component.libVlcProvider().release()
    }

    /**
     * Writes each entry of buildInfo to the log between separator lines, then attaches the same
     * map as Crashlytics custom keys.
     */
    private fun logAppParams() {
        val params = buildInfo()
        Timber.w("\n-----------------------------------------------------")
        Timber.w("APPLICATION START")

        for ((key, value) in params) {
            Timber.w("$key: $value")
        }
        Timber.w("-----------------------------------------------------\n")

        Firebase.crashlytics.setCustomKeys { addCrashlyticsKeys(params, this) }
    }

    /**
     * Broadcasts one update intent that carries the ids of every placed camera widget; with no
     * placed widgets, nothing is sent.
     */
    private fun updateCameraWidgets() {
        val appWidgetManager = AppWidgetManager.getInstance(this)
        val intent = Intent(this, WidgetCamera::class.java).apply {
            action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        }
        val ids = appWidgetManager.getAppWidgetIds(ComponentName(this, WidgetCamera::class.java))
        if (ids != null && ids.isNotEmpty()) {
            Timber.i("Update camera widgets: ${ids.size} instances")
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
            sendBroadcast(intent)
        }
    }

    companion object {
        /**
         * Set in onCreate; reading it before then throws UninitializedPropertyAccessException.
         */
        lateinit var component: AppComponent
        /**
         * Shared navigation back stack, null until something assigns it.
         */
        var backstack: BackStack<NavTarget>? = null

        /**
         * Each value is stored as its toString text, for example an SDK level of 34 becomes the
         * key value "34".
         */
        internal fun addCrashlyticsKeys(
            params: Map<String, Any>,
            keyValueBuilder: KeyValueBuilder
        ) {
            for ((key, value) in params) {
                keyValueBuilder.key(key, value.toString())
            }
        }

        /**
         * Mixes fixed build metadata with values read at call time from the device, prefs and the
         * services checker, so it works only after onCreate has set the component.
         */
        fun buildInfo(): Map<String, Any> {
            return mapOf(
                "APPLICATION_ID" to "com.labs.view365",
                "BUILD_TYPE" to "release",
                "FLAVOR" to "view365",
                "VERSION_CODE" to 250610027,
                "VERSION_NAME" to "4.7.0(27)",
                "BUILD_TIME" to "2025-06-10T14:45Z",
                "VCS_BRANCH" to "master",
                "VCS_IDN" to "612",
                "VCS_IDS" to "d6e6c8d",

                "Device manufacturer" to Build.MANUFACTURER,
                "Device drand" to Build.BRAND,
                "Device model" to Build.MODEL,
                "Device board" to Build.BOARD,
                "Device fingerprint" to Build.FINGERPRINT,
                "Device abis" to Build.SUPPORTED_ABIS.joinToString(", "),
                "Device time" to Date().toString(),
                "Locale" to Locale.getDefault().language,

                "Has google services" to component.googleServicesChecker().isAvailable(),

                "SDK version" to Build.VERSION.SDK_INT,
                "Log session ID" to component.prefs().logSessionId
            )
        }
    }
}
