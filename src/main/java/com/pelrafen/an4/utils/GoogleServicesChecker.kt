package com.pelrafen.an4.utils

import android.content.Context

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

/**
 * Whether Google Play services can be used on this device (push messages, Google sign-in).
 */
class GoogleServicesChecker(private val context: Context) {

    fun isAvailable(): Boolean =
        GoogleApiAvailability.getInstance()
            .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
}
