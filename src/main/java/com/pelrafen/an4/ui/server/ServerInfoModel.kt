/*
 * Backs a server information screen, plus a hosts screen, with state loaded through
 * ClientProvider. start stores the server id, launches one-shot loads of cameras, host names,
 * product version and license, and starts a ticker that relaunches the webserver and hardware
 * statistics loads on every tick. Each loader maps a client flow to one piece of data off the main
 * thread, then copies it into _state or hostsState on Main, logging any error instead of failing.
 * startHosts reads host names stored in _state, so it only loads host parameters once
 * loadHostNames has delivered them.
 */
package com.pelrafen.an4.ui.server

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.pelrafen.an4.ui.utils.ViewModelBase
import com.pelrafen.an4.utils.app_settings.Features
import com.pelrafen.an4.utils.network.ClientProvider
import com.pelrafen.api.util.Constants
import com.pelrafen.api.util.tickerFlow
import com.pelrafen.model.Server
import com.pelrafen.model.ServerKind
import com.pelrafen.model.axxonnext.HostParams
import com.pelrafen.utils.Analytics
import javax.inject.Inject
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.retry
import timber.log.Timber

class ServerInfoModel @Inject constructor(
    private val clientProvider: ClientProvider,
    private val analytics: Analytics,
    private val features: Features,
) : ViewModelBase<ServerInfoState>() {

    /**
     * Stays -1 until start assigns it, and every loader reads it when it is launched.
     */
    private var serverId: Long = -1L

    /**
     * Separate state for the hosts screen, holding host names and the parameters loaded per host.
     */
    val hostsState = MutableLiveData<HostsState>()
    /**
     * Grows by one entry per emitted host, and startHosts replaces it with a fresh list.
     */
    private var hosts = mutableListOf<HostParams>()

    /**
     * A placeholder Job until start replaces it with the ticker, so free before start cancels
     * nothing that is running.
     */
    private var updatingJob: Job = Job()

    init {
        // Seeding both states matters because every update uses value?.copy, which would be
        // skipped while the value is null.
        _state.value = ServerInfoState()
        hostsState.value = HostsState()
    }

    // region requests

    // Optionally replaces the product name (first word of the version) with a configured one
    private fun Server.getVersionForDisplay(): String {
        // A server without a version is shown as "unknown".
        val version = this.version ?: "unknown"
        // Slashes become word breaks, so "Name/4.5 beta" splits into Name, 4.5 and beta before the
        // first word may be swapped.
        return version.replace("/", " ")
            .split(" ")
            .let {
                val mutable = it.toMutableList()
                // The first word changes only with the replace_server_version feature, and only
                // for AxxonNext or Intellect; an empty configured list keeps the original word.
                if (mutable.lastIndex >= 0 && features.hasFeature("replace_server_version")) {
                    when (kind) {
                        ServerKind.AxxonNext -> mutable[0] = features.versionNames().axxonnext.firstOrNull() ?: mutable[0]
                        ServerKind.Intellect -> mutable[0] = features.versionNames().intellect.firstOrNull() ?: mutable[0]
                        else -> {}
                    }
                }
                mutable.joinToString(" ")
            }
    }

    /**
     * A camera that is either inactive or disabled counts as disconnected, so connected plus
     * disconnected always equals the total.
     */
    private fun loadCamerasInfo() {
        clientProvider.get(serverId)
            .mapNotNull { it.configuration().camerasAll() }
            .retry(3)
            .flowOn(Dispatchers.IO)
            .onEach {
                Timber.d("loaded cameras information")
                _state.value = _state.value?.copy(
                    numberOfCameras = it.count(),
                    numberOfLocatedCameras = it.count { c -> c.location.valid() },
                    numberOfConnectedCameras = it.count { c -> c.active && c.enabled },
                    numberOfDisconnectedCameras = it.count { c -> !c.active || !c.enabled }
                )
            }
            .catch { Timber.e(it, "error in loadCamerasInfo") }
            .flowOn(Dispatchers.Main)
            .launchIn(viewModelScope)
    }

    private fun loadHardwareStatistics() {
        // Unlike the one-shot loaders this one has no retry, because the ticker launches it again
        // on every tick.
        clientProvider.get(serverId)
            .mapNotNull { it.statistics()?.hardware() }
            .flowOn(Dispatchers.IO)
            .onEach {
                Timber.d("loaded hardware statistics")
                _state.value = _state.value?.copy(
                    hardwareStats = it
                )
            }
            .catch { Timber.e(it, "error in loadHardwareStatistics") }
            .flowOn(Dispatchers.Main)
            .launchIn(viewModelScope)
    }

    private fun loadHostNames() {
        clientProvider.get(serverId)
            .mapNotNull { it.statistics()?.hosts() }
            .retry(3)
            .flowOn(Dispatchers.IO)
            .onEach {
                Timber.d("loaded host names")
                _state.value = _state.value?.copy(
                    hostNames = it
                )
                // Host names go into both states, because startHosts reads them from _state.
                hostsState.value = hostsState.value?.copy(
                    hostNames = it
                )
            }
            .catch { Timber.e(it, "error in loadHostNames") }
            .flowOn(Dispatchers.Main)
            .launchIn(viewModelScope)
    }

    private fun loadHostParams(hostName: String) {
        clientProvider.get(serverId)
            .mapNotNull { it.statistics()?.host(hostName) }
            .retry(3)
            .flowOn(Dispatchers.IO)
            .onEach {
                Timber.d("loaded host's parameters")
                // Hosts are appended in the order their loads finish, which can differ from the
                // order of hostNames.
                hosts.add(it)
                hostsState.value = hostsState.value?.copy(
                    hosts = hosts
                )
            }
            .catch { Timber.e(it, "error in loadHostParams") }
            .flowOn(Dispatchers.Main)
            .launchIn(viewModelScope)
    }

    private fun loadLicenseInfo() {
        clientProvider.get(serverId)
            .mapNotNull { it.configuration().license() }
            .retry(3)
            .flowOn(Dispatchers.IO)
            .onEach { license ->
                Timber.d("loaded license information")
                _state.value = _state.value?.copy(
                    licenseSerialNumber = license.serialNumber,
                    productType = ProductType.getByValue(license.productType),
                    licensePeriodTill = Regex("[-:Z]").replace(license.validPeriod.tillTime, "")
                )
            }
            .catch { Timber.e(it, "error in loadLicenseInfo") }
            .flowOn(Dispatchers.Main)
            .launchIn(viewModelScope)
    }

    private fun loadProductVersion() {
        clientProvider.get(serverId)
            .mapNotNull { it.server }
            .retry(3)
            .flowOn(Dispatchers.IO)
            .onEach { server ->
                Timber.d("loaded product version")
                _state.value = _state.value?.copy(
                    version = server.getVersionForDisplay(),
                    isAxxonNext = server.isAxxonNext(),
                )
            }
            .catch { Timber.e(it, "error in loadProductVersion") }
            .flowOn(Dispatchers.Main)
            .launchIn(viewModelScope)
    }

    private fun loadWebserverStatistic() {
        clientProvider.get(serverId)
            .mapNotNull { it.statistics()?.webserver() }
            .flowOn(Dispatchers.IO)
            .onEach {
                Timber.d("loaded webserver statistic")
                // Every counter is widened to Long before it is stored in the state.
                _state.value = _state.value?.copy(
                    nowDateTime = it.now,
                    requests = it.requests.toLong(),
                    requestsPerSecond = it.requestsPerSecond.toLong(),
                    bytesOut = it.bytesOut.toLong(),
                    bytesOutPerSecond = it.bytesOutPerSecond.toLong(),
                    streams = it.streams.toLong(),
                    uptime = it.uptime.toLong()
                )
            }
            .catch { Timber.e(it, "error in loadWebserverStatistic") }
            .flowOn(Dispatchers.Main)
            .launchIn(viewModelScope)
    }
    // endregion

    fun free() {
        // Stops only further ticks; loads already launched in viewModelScope, including ones
        // started by earlier ticks, keep running until the scope is cleared.
        updatingJob.cancel()
    }

    fun start(serverID: Long = -1L) {
        analytics.screenShown("Server info")

        // Must be set before the loaders below, because each one reads serverId when it is
        // launched.
        serverId = serverID
        loadCamerasInfo()
        loadHostNames()
        loadProductVersion()
        loadLicenseInfo()

        // The ticker period is the configured statistics delay, read as seconds.
        updatingJob =
            statisticsUpdating()
                .catch { Timber.e(it, "updating statistics failed") }
                .launchIn(viewModelScope)
    }

    // Periodically reloads webserver and hardware statistics
    private fun statisticsUpdating(): Flow<Unit> =
        tickerFlow(Constants.Timeouts.serverStatisticsUpdateDelay.toDuration(DurationUnit.SECONDS))
            .onEach {
                // Each tick launches two new independent collections rather than waiting for the
                // previous ones to finish.
                loadWebserverStatistic()
                loadHardwareStatistics()
            }

    fun startHosts() {
        // Starting from an empty list keeps a reopened hosts screen from duplicating entries; if
        // host names have not arrived yet, no host parameters are requested.
        hosts = mutableListOf()
        _state.value?.hostNames?.forEach { loadHostParams(it) }
        analytics.screenShown("Hosts")
    }

}
