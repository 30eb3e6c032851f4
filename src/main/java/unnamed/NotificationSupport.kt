package unnamed

import android.os.Build

/**
 * Checks, before a notification channel is built, that the platform has channels at all (API 26);
 * callers reach it only on such versions.
 */
object NotificationSupport {
    fun ensureSetup() {
        check(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { "Notification channels need API 26" }
    }
}
