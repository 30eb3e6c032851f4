package com.pelrafen.an4.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.pelrafen.an4.App
import com.pelrafen.an4.utils.periodic_updater.EventUpdaterService
import timber.log.Timber

class BootReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {

        Timber.w("fei boot received")
        val prefs = App.component.prefs()
        // Only a completed boot starts the updater, and only when the user enabled start on boot;
        // any other broadcast does nothing.
        if (prefs.eventsUpdatesStartOnBoot && intent.action == Intent.ACTION_BOOT_COMPLETED) {
            val serVase = Intent(context, EventUpdaterService::class.java)
            serVase.action = "actionStartEventUpdater"
            // From Android O on, a background start must be a foreground-service start (the
            // service calls startForeground in onCreate), as EventUpdaterService's starter does.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(serVase)
            } else {
                context.startService(serVase)
            }
        }
    }
}
