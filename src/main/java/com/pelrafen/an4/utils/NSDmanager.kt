/*
 * Advertises this device and finds its peers over DNS-SD with Android's NsdManager. serve
 * registers a service of a fixed type, named after the device and carrying app details as
 * attributes. discover browses for that type, resolves each match and passes the resolved info to
 * the callback. The device's own name is filtered out both when a service is found and when it is
 * resolved, so a device does not report itself. Each side keeps one listener at a time: serve and
 * discover first stop the previous one, and stopAll ends both.
 */
package com.pelrafen.an4.utils

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import com.pelrafen.an4.R
import com.pelrafen.utils.StringUtils
import timber.log.Timber

/*
 * Network Service Discovery
 *
 * Host side:
 *   use serve()
 *
 * Remote side:
 *   use discover { serviceInfo -> ... }
 */
class NSDmanager(val context: Context) {
    private val SERVICE_TYPE = "_vms_client_auth._tcp."
    private val SERVICE_NAME = StringUtils.getDeviceName()

    val nsdManager: NsdManager = (context.getSystemService(Context.NSD_SERVICE) as NsdManager)

    /**
     * Held so that a later serve or stopService can unregister the same listener object NsdManager
     * was given.
     */
    private var registrationListener: RegistrationListener? = null
    private var discoveryListener: DiscoveryListener? = null

    fun discover(onResult: (NsdServiceInfo) -> Unit) {
        Timber.i("discoverServices.. nsdManager=$nsdManager")

        // Ends any earlier browse so that only one discovery listener is active and results go to
        // the newest callback.
        stopDiscovery()
        discoveryListener =
            DiscoveryListener(onResult)
        nsdManager.discoverServices(
            SERVICE_TYPE,
            NsdManager.PROTOCOL_DNS_SD,
            discoveryListener
        )
    }

    fun serve(port: Int) {
        stopService()
        Timber.i("registerService..")

        // These attributes are published as TXT records that a resolving peer can read.
        val serviceInfo = NsdServiceInfo().apply {
            serviceName = SERVICE_NAME
            serviceType = SERVICE_TYPE
            setPort(port)
            setAttribute("buildNumber", "612")
            setAttribute("displayName",
                context.getString(R.string.app_name))
            setAttribute("versionNumber", "4.7.0(27)")
            setAttribute("bundleIdentifier", "com.example.client")
        }
        // The listener is stored before registering so that stopService can reach it.
        val l = RegistrationListener()
        registrationListener = l
        nsdManager.registerService(
            serviceInfo,
            NsdManager.PROTOCOL_DNS_SD,
            l
        )
    }

    fun stopAll() {
        stopService()
        stopDiscovery()
    }

    fun stopDiscovery() {
        // Any exception from stopServiceDiscovery, such as when no discovery was started, is
        // ignored, and the listener is cleared anyway.
        try {
            nsdManager.stopServiceDiscovery(discoveryListener)
        } catch (e: Exception) {
        }
        discoveryListener = null
    }

    fun stopService() {
        // Only a registered listener is unregistered; with none, this just resets the field.
        registrationListener?.let {
            nsdManager.unregisterService(it)
        }
        registrationListener = null
    }

    inner class RegistrationListener : NsdManager.RegistrationListener {

        override fun onRegistrationFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
            Timber.w("onServiceRegistered: ${serviceInfo.serviceName}, errorCode=$errorCode")
        }

        override fun onServiceRegistered(serviceInfo: NsdServiceInfo) {
            val serviceName = serviceInfo.serviceName
            Timber.i("onServiceRegistered: $serviceName")
        }

        override fun onServiceUnregistered(serviceInfo: NsdServiceInfo) {
            Timber.i("onServiceUnregistered: ${serviceInfo.serviceName}")
        }

        override fun onUnregistrationFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
            Timber.w("onUnregistrationFailed: ${serviceInfo.serviceName}")
        }
    }

    inner class ResolveListener(val onResult: (NsdServiceInfo) -> Unit) : NsdManager.ResolveListener {

        override fun onResolveFailed(serviceInfo: NsdServiceInfo, errorCode: Int) {
            Timber.e("Resolve failed: $errorCode")
        }

        /**
         * Checks this device's name again before handing the resolved host and port to the caller.
         */
        override fun onServiceResolved(serviceInfo: NsdServiceInfo) {
            Timber.i("Resolve Succeeded. $serviceInfo")

            if (serviceInfo.serviceName == SERVICE_NAME) {
                Timber.d("Same IP.")
                return
            }
            onResult(serviceInfo)
        }
    }

    inner class DiscoveryListener(val onResult: (NsdServiceInfo) -> Unit) : NsdManager.DiscoveryListener {

        override fun onDiscoveryStarted(regType: String) {
            Timber.d("Service discovery started")
        }

        override fun onDiscoveryStopped(serviceType: String) {
            Timber.i("Discovery stopped: $serviceType")
        }

        /**
         * Only services of this type whose name differs from this device's are resolved, and each
         * match gets its own ResolveListener carrying the caller's callback.
         */
        override fun onServiceFound(service: NsdServiceInfo) {
            Timber.d("Service discovery success: $service")
            when {
                service.serviceType != SERVICE_TYPE ->
                    Timber.d("\tunknown Service Type: ${service.serviceType}")

                service.serviceName == SERVICE_NAME ->
                    Timber.d("\tsame machine: $SERVICE_NAME")

                else -> nsdManager.resolveService(service, ResolveListener(onResult))
            }
        }

        override fun onServiceLost(service: NsdServiceInfo) {
            Timber.e("service lost: $service")
        }

        override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {
            Timber.e("Discovery failed: Error code:$errorCode")
        }

        override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) {
            Timber.e("Discovery failed: Error code:$errorCode")
        }
    }
}
