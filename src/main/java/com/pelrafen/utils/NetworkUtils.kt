/*
 * Checks through the connectivity service whether the device's active network is Wi-Fi with
 * internet capability; a missing service or network yields false.
 */
package com.pelrafen.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object NetworkUtils {
    /** Whether the active network is Wi-Fi and reaches the internet. */
    @JvmStatic
    fun isOnlineOverWifi(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        // With no active network there are no capabilities, so the answer is false.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        // Both must hold: Wi-Fi alone, or internet over another transport, gives false.
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
