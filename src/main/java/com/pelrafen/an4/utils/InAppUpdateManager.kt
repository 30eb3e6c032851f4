/*
 * Wraps Play Core in-app updates. requestUpdate fetches update info and then acts on it. It
 * resumes an update already in progress, or, when a flexible update is available, prompts at most
 * once per five days unless the request is manual. Prompting needs a launcher from
 * registerLauncher; without one, startUpdate silently does nothing. While registerListener is
 * active, a finished download sets isUpdateDownloaded and publishes true through
 * updateDownloadedFlow, so the UI can call installUpdate. Whether an update is available and when
 * the last prompt was shown are kept in prefs.
 */
package com.pelrafen.an4.utils

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Context
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import com.pelrafen.utils.Analytics
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType.FLEXIBLE
import com.google.android.play.core.install.model.AppUpdateType.IMMEDIATE
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
import com.google.android.play.core.install.model.UpdateAvailability.UPDATE_AVAILABLE
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber

class InAppUpdateManager(
    val context: Context,
    val prefs: Prefs,
    val analytics: Analytics
) {
    private var activityResultLauncher: ActivityResultLauncher<IntentSenderRequest>? = null
    private var isUpdateDownloaded: Boolean = false
    /**
     * This is the backing state for updateDownloadedFlow. It starts as false and changes only
     * through setUpdateDownloaded.
     */
    private val _updateDownloadedFlow = MutableStateFlow(false)
    var updateDownloadedFlow: StateFlow<Boolean> = _updateDownloadedFlow.asStateFlow()

    /**
     * 5 days = 432000000 ms between automatic prompts.
     */
    private val requestUpdateOnLaunchTimeoutMs: Long = TimeUnit.DAYS.toMillis(5)
    private val appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(context)
    private val listener = InstallStateUpdatedListener { state -> handleInstallState(state) }

    /**
     * With no argument, it re-emits the current download flag. tryEmit on a StateFlow always
     * succeeds, and collectors only see values that differ from the last one.
     */
    fun setUpdateDownloaded(value: Boolean = this.isUpdateDownloaded) {
        _updateDownloadedFlow.tryEmit(value)
    }

    private fun startUpdate(appUpdateInfo: AppUpdateInfo, updateType: Int) {
        activityResultLauncher?.let { launcher ->
            val appUpdateOptions = AppUpdateOptions.newBuilder(updateType).build()
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, launcher, appUpdateOptions)
        }
    }

    /**
     * Only logs and reports analytics. For a flexible update, RESULT_OK means the user accepted
     * the download, not that it is installed.
     */
    fun handleResult(result: ActivityResult) {
        when (result.resultCode) {
            RESULT_OK -> {
                Timber.i("InAppUpdate completed successfully")
                analytics.uiAction("InAppUpdate", "update accepted")
            }

            RESULT_CANCELED -> {
                Timber.i("InAppUpdate canceled")
                analytics.uiAction("InAppUpdate", "update declined")
            }

            else -> {
                Timber.i("InAppUpdate failed")
            }
        }
    }

    private fun handleUpdateInfo(appUpdateInfo: AppUpdateInfo, isManualRequest: Boolean) {
        // A resumed update always uses IMMEDIATE and leaves the prefs untouched.
        if (appUpdateInfo.updateAvailability() == DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            // If an in-app update is already running, resume the update.
            startUpdate(appUpdateInfo, IMMEDIATE)
            Timber.i("InAppUpdateManager: update installation in progress")
        } else if (appUpdateInfo.updateAvailability() == UPDATE_AVAILABLE
            && appUpdateInfo.isUpdateTypeAllowed(FLEXIBLE)
        ) {
            prefs.isUpdateAvailable = true
            val currentTimeInMillis = Date().time
            // Example: a prompt stamped 3 days ago gives about 259200000 ms, which is below the
            // timeout, so only a manual request prompts again. The stamp is renewed whenever the
            // prompt starts, whatever the user answers.
            if (currentTimeInMillis - prefs.lastRefusalTime >= requestUpdateOnLaunchTimeoutMs
                || isManualRequest
            ) {
                startUpdate(appUpdateInfo, FLEXIBLE)
                prefs.lastRefusalTime = currentTimeInMillis
                Timber.i("InAppUpdateManager: Update was requested.")
            }
        } else {
            // Any other state, including an available update that disallows FLEXIBLE, clears the
            // availability flag.
            Timber.i("InAppUpdateManager: update was not requested. Update not available")
            prefs.isUpdateAvailable = false
        }
    }

    private fun InAppUpdateManager.handleInstallState(state: InstallState) {
        // Only DOWNLOADED is acted on; other statuses are just logged.
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            Timber.i("InAppUpdateManager: in listener status downloaded")
            isUpdateDownloaded = true
            setUpdateDownloaded()
        } else {
            Timber.d("InAppUpdateManager: in listener status = ${state.installStatus()}")
        }
    }

    fun installUpdate() {
        // completeUpdate restarts the app into the downloaded version. Only the field is cleared,
        // so the flow keeps its last emitted value.
        appUpdateManager.completeUpdate()
        isUpdateDownloaded = false
    }

    fun registerLauncher(resultLauncher: ActivityResultLauncher<IntentSenderRequest>) {
        activityResultLauncher = resultLauncher
    }

    fun registerListener() {
        Timber.i("InAppUpdateManager: registerListener.")
        appUpdateManager.registerListener(listener)
    }

    fun requestUpdate(isManualRequest: Boolean = false) {
        // Only success is handled, so if fetching the update info fails, nothing happens.
        appUpdateManager.appUpdateInfo.addOnSuccessListener { handleUpdateInfo(it, isManualRequest) }
    }

    fun unregisterListener() {
        Timber.i("InAppUpdateManager: unregisterListener.")
        appUpdateManager.unregisterListener(listener)
    }

}
