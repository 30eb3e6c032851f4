/*
 * Shows a restart prompt. Confirming calls onDispose, then restartApp, which sets an alarm that
 * launches MainActivity about 100 ms later and ends the process; cancelling or dismissing only
 * calls onDispose.
 */
package com.pelrafen.an4.ui.settings

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.material3.Text
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.main.MainActivity
import com.pelrafen.utils.ui.Dialog1
import com.pelrafen.utils.ui.DialogButtons
import kotlin.system.exitProcess

@Composable
fun RestartDialog(onDispose: () -> Unit) {
    val context = LocalContext.current
    Dialog1(
        onDismiss = onDispose,
        title = stringResource(R.string.restart_required),
        content = {
            Text(text = stringResource(R.string.restart_app_now))
            val onRestart = {
                onDispose()
                context.restartApp()
            }
            DialogButtons(cancelText = R.string.not_now, onCancel = onDispose, onConfirm = onRestart)
        }
    )
}

// Schedules MainActivity to start again shortly, then terminates the current process.
internal fun Context.restartApp() {
    val mStartActivity = Intent(this, MainActivity::class.java)
    // FLAG_IMMUTABLE exists only from API 23, hence the version check; FLAG_CANCEL_CURRENT
    // replaces any matching pending intent left from an earlier restart.
    val flag = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        else PendingIntent.FLAG_CANCEL_CURRENT
    val mPendingIntentId = 0
    val mPendingIntent = PendingIntent.getActivity(this, mPendingIntentId, mStartActivity, flag)
    val mgr = getSystemService(Context.ALARM_SERVICE) as AlarmManager
    // Kotlin's indexed-set operator here calls AlarmManager.set(type, triggerAtMillis, operation),
    // with RTC timed by the wall clock.
    mgr[AlarmManager.RTC, System.currentTimeMillis() + 100] = mPendingIntent
    // Exit only after the alarm is registered.
    exitProcess(0)
}
