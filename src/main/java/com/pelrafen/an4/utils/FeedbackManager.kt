/*
 * Builds and launches a support-email chooser whose subject and body describe the app, the device
 * and the selected server's product version. When a crash log is given, it also offers mail apps
 * that receive the log as an attachment. sendEmail does all the work on an IO coroutine. It reads
 * the database, formats the text, writes the log to a cache file exposed through a FileProvider
 * URI and starts the chooser. If the chooser cannot start, a toast is shown on the main thread.
 * deleteCrashLog removes the same file that saveCrashLog writes.
 */
package com.pelrafen.an4.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.core.content.pm.PackageInfoCompat
import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.utils.Analytics
import com.pelrafen.utils.StringUtils
import com.squareup.phrase.Phrase
import java.io.File
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class FeedbackManager(val context: Context, val analytics: Analytics) {

    private fun buildEmailBody(productVersion: String): String {
        // rawOffset ignores daylight saving. For a UTC+5:30 zone it gives 19800000 ms / 60000 =
        // 330 minutes, which is then formatted for the template.
        val offsetInMinute: Int = TimeZone.getDefault().rawOffset / (60 * 1000)
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        // putOptional fills a placeholder only when the template has it, so keys that
        // app_feedback_template does not use are ignored rather than failing.
        return Phrase.from(context, R.string.app_feedback_template)
            .putOptional("app_version", "${packageInfo.versionName}(${PackageInfoCompat.getLongVersionCode(packageInfo)})")
            .putOptional("os_version", Build.VERSION.RELEASE)
            .putOptional("sdk_version", Build.VERSION.SDK_INT.toString())
            .putOptional("product_version", productVersion)
            .putOptional("device_model", Build.BRAND +" "+ Build.MODEL)
            .putOptional("firmware_version", Build.DISPLAY)
            .putOptional("language", Locale.getDefault().displayLanguage)
            .putOptional("time_zone", StringUtils.formatTimezoneOffset(offsetInMinute))
            .format()
            .toString()
    }

    private fun buildSubject(): String {
        return context.getString(R.string.app_name) + " " + context.getString(R.string.app_feedback)
    }

    private fun createEmailIntentsWithAttachment(email: String, subject: String, body: String, crashLogUri: Uri): List<Intent> {
        // Builds one ACTION_SEND intent per package name in email_app_packages, in array order.
        // Each is pinned to its package and carries the log URI as EXTRA_STREAM.
        return context.resources.getStringArray(R.array.email_app_packages).map {
            Intent(Intent.ACTION_SEND).apply {
                type = "message/rfc822"
                setPackage(it)
                putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
                putExtra(Intent.EXTRA_SUBJECT, subject)
                putExtra(Intent.EXTRA_TEXT, body)
                putExtra(Intent.EXTRA_STREAM, crashLogUri)
            }
        }
    }

    /**
     * Looks up the selected server synchronously, so it must run off the main thread. It returns
     * an empty string when no server row matches or the row has no version.
     */
    private fun getProductVersion(): String {
        var productVersion = ""
        val serverId = App.component.prefs().serverId
        App.component.db().servers().getSync(serverId)?.let { product ->
            product.version?.let {
                productVersion = it
            }
        }
        return productVersion
    }

    private fun saveCrashLog(crashLog: String): Uri {
        val log = File(context.cacheDir, "logs")
        log.mkdirs()
        // Every call writes to the same path, so each new log overwrites the previous one.
        val crashLogFile = File(log, "crash.log.txt")
        crashLogFile.writeText(crashLog)
        // The authority must match a FileProvider declared for this app, or getUriForFile throws.
        return FileProvider.getUriForFile(context, "com.labs.view365.log_provider", crashLogFile)
    }

    fun deleteCrashLog(): Boolean {
        // run is a plain scope function here, so the deletion happens at once on the caller's
        // thread and its result is returned directly. It returns false when no log file existed.
        return CoroutineScope(Dispatchers.IO).run {
            val log = File(context.cacheDir, "logs")
            log.mkdirs()
            val isDeleted = File(log, "crash.log.txt").delete()
            Timber.i("crash.log.txt deleted = $isDeleted")
            isDeleted
        }
    }

    fun sendEmail(crashLog: String = "") {
        // Runs on IO because getProductVersion queries the database synchronously.
        CoroutineScope(Dispatchers.IO).launch {
            val productVersion = getProductVersion()
            val email = arrayOf(context.getString(R.string.support_email))
            val subject = buildSubject()
            val body = buildEmailBody(productVersion)
            val uri: Uri = Uri.parse("mailto:")
            val intent = Intent(Intent.ACTION_SENDTO, uri)
                .apply {
                    putExtra(Intent.EXTRA_EMAIL, email)
                    putExtra(Intent.EXTRA_SUBJECT, subject)
                    putExtra(Intent.EXTRA_TEXT, body)
                }
            var chooseIntent = Intent.createChooser(intent, context.getString(R.string.send_email_via))
            // With an empty crashLog, only the plain mailto chooser is shown.
            if (crashLog.isNotEmpty()) {
                // Offer mail apps that get the crash log as an attachment first
                val saveCrashLog = saveCrashLog(crashLog)
                val crashLogIntents = createEmailIntentsWithAttachment(email[0], subject, body, saveCrashLog)
                // setType retypes the mailto intent in place. Only the first two attachment
                // intents from the package list are added as initial choices.
                chooseIntent = Intent.createChooser(intent.setType("application/nonexistent"), context.getString(R.string.send_email_via))
                    .apply {
                        putExtra(Intent.EXTRA_INITIAL_INTENTS, crashLogIntents.take(2).toTypedArray())
                    }
            }
            analytics.uiAction("Feedback", "request for feedback via email")
            try {
                // NEW_TASK is needed because context need not be an Activity.
                context.startActivity(chooseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                Timber.i("chooser in sendEmail started successfully")
            } catch (ex: Exception) {
                Timber.e(ex, "error in sendEmail - startActivity(chooseIntent)")
                // The catch runs on an IO thread, and toasts have to be shown from the main
                // thread.
                CoroutineScope(Dispatchers.Main).launch {
                    Toast.makeText(context, context.getString(R.string.email_client_not_found), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
