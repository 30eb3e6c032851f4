/*
 * Seeds the connection state once from the active network's capabilities, then keeps it current
 * through a default-network callback registered when the object is built. Any later event on the
 * default network overwrites the value, whatever it was before. isConnectedWifi is a separate
 * check made on each call and does not use the flow.
 */
package com.pelrafen.an4.utils.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import timber.log.Timber

/**
 * Whether the device has a network connection to the internet. [flow] holds the current state and
 * emits each change of the default network.
 */
class Connectivity(context: Context) {

    /**
     * Obtained from the application context, so holding it for this object's lifetime does not
     * hold the context passed in.
     */
    private val manager =
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * The starting value is read before the callback is registered, so collectors get a value at
     * once.
     */
    private val state = MutableStateFlow(isConnected(manager))

    val flow: StateFlow<Boolean> = state

    init {
        manager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // Set to true before the capabilities are known; a following onCapabilitiesChanged
                // may set it back to false.
                state.value = true
            }

            override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
                // Only the internet capability is checked, not whether the network was validated.
                state.value = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            }

            override fun onLost(network: Network) {
                Timber.i("default network lost")
                state.value = false
            }
        })
    }

    companion object {

        /**
         * A missing active network or missing capabilities both give false through the comparison
         * with true.
         */
        private fun isConnected(manager: ConnectivityManager): Boolean =
            manager.activeNetwork
                ?.let { manager.getNetworkCapabilities(it) }
                ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

        /**
         * True when the current network goes over Wi-Fi.
         */
        fun isConnectedWifi(context: Context): Boolean {
            // Reads the network state fresh on every call.
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            return manager.activeNetwork
                ?.let { manager.getNetworkCapabilities(it) }
                ?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
        }
    }
}
