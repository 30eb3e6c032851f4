/*
 * Shows a read-only dashboard of statistics for one server as a grid of list items. A view model
 * is built per server ID, started when the screen enters composition and freed when it leaves. Its
 * LiveData state is turned into localized title and subtitle phrases on every recomposition. The
 * number of grid columns is set by the available width. Only the hosts item does anything when
 * used: it starts host loading and pushes the hosts screen onto the backstack.
 */
package com.pelrafen.an4.ui.server

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Send
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pelrafen.an4.App
import com.pelrafen.an4.R
import com.pelrafen.an4.ui.utils.InfoButton
import com.pelrafen.an4.ui.utils.NavTarget
import com.pelrafen.an4.ui.utils.rememberPhrase
import com.pelrafen.model.axxonnext.AxxonNextDateTime
import com.pelrafen.utils.StringUtils
import com.pelrafen.utils.ui.ListItemPro
import com.pelrafen.utils.ui.verticalScrollbar
import com.pelrafen.utils.ui.theme.Margin
import com.pelrafen.utils.ui.theme.Size
import com.bumble.appyx.components.backstack.operation.push
import kotlin.math.roundToInt

/**
 * The opt-in is needed because TopAppBar is marked experimental in Material 3; serverID picks both
 * the view model instance and the server that model.start loads.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ServerInfoView(serverID: Long) {
    // Keying by serverID.toString() makes the view model store keep one separate instance per
    // server ID, so two servers never share state within the same owner.
    val model: ServerInfoModel = viewModel(
        key = serverID.toString(),
        factory = object: ViewModelProvider.Factory {
            // The factory ignores modelClass and always returns the component's ServerInfoModel,
            // so the unchecked cast only holds when a ServerInfoModel is requested, as it is here.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return App.component.serverInfoModel() as T
            }
        }
    )

    // The default ServerInfoState is shown until the LiveData first emits, and each later emission
    // recomposes this function and rebuilds every phrase below.
    val state: ServerInfoState by model.state.observeAsState(initial = ServerInfoState())
    val context = LocalContext.current

    // Starts the model for this server once and frees it when the view leaves composition
    DisposableEffect(Unit) {
        // Because the effect key is Unit, start runs only when the view enters composition, not
        // when serverID changes, and free in onDispose always comes after that start.
        model.start(serverID)

        onDispose {
            model.free()
        }
    }
    
    // The server's current time is formatted for the title of the date item; this only happens
    // during composition, so it changes only when new state arrives.
    val last = AxxonNextDateTime(state.nowDateTime).toLocalDateTimeString()
    // The product type's name is looked up as a string resource first and then put into the
    // license product phrase.
    val systemTitle = rememberPhrase(R.string.license_product_name, "product_type", stringResource(state.productType.getNameId()))
    // An empty license serial number is shown as "-", so the phrase never has a blank gap where
    // the serial number belongs.
    val systemDescription = rememberPhrase(
        R.string.server_statistics_license,
        listOf("serial_number", "till_time"),
        listOf(
            state.licenseSerialNumber.ifEmpty { "-" },
            AxxonNextDateTime(state.licensePeriodTill).toLocalDateTimeString()
        )
    )
    val cameraTitle = rememberPhrase(R.string.cameras_info, listOf("quantity", "number_of_located"), listOf(state.numberOfCameras.toString(), state.numberOfLocatedCameras.toString()))
    val cameraDescription = rememberPhrase(R.string.connected_disconnected, listOf("number_of_connected", "number_of_disconnected"), listOf(state.numberOfConnectedCameras.toString(), state.numberOfDisconnectedCameras.toString()))
    // The uptime value and the context are given to StringUtils to be formatted, because that
    // formatter may need localized units.
    val uptimeTitle = rememberPhrase(R.string.uptime_time, "uptime", StringUtils.formatSecondsToHHMMSS(context, state.uptime))
    // The title shows the current outgoing rate and the subtitle shows the running total, both as
    // readable file sizes.
    val bytesTitle = rememberPhrase(R.string.bytes_out, "bytes_out", StringUtils.readableFileSize(state.bytesOutPerSecond))
    val bytesDescription = rememberPhrase(R.string.total_bytes_out, "total", StringUtils.readableFileSize(state.bytesOut))
    val streamsTitle = rememberPhrase(R.string.streams, "streams", state.streams.toString())
    val streamsDescription = rememberPhrase(R.string.requests,
        listOf("requests", "requests_per_second"),
        listOf(state.requests.toString(), state.requestsPerSecond.toString()))
    val hostsTitle = rememberPhrase(R.string.hosts, "hosts", state.hostNames.size.toString())
    // Host names are joined by a comma with no space, and an empty list gives an empty subtitle.
    val hostsDescription = state.hostNames.joinToString(",")

    // The Scaffold's inner padding is applied to the box below, so the grid starts under the top
    // app bar.
    Scaffold(
        topBar = {
            TopAppBar(title = { Text(text = stringResource(R.string.server_info)) })
        },
        content = {
            BoxWithConstraints(
                Modifier
                    .fillMaxSize()
                    .padding(it)
            ) {
                // maxWidth is measured after that padding. For example, a width 2.6 times Size.h3
                // rounds to 3 columns. The result is always kept between 1 and 5.
                val w = maxWidth
                // Number of grid columns follows the available width
                val numberOfColumns = (w / Size.h3).roundToInt().coerceIn(1, 5)
                // The same grid state is passed to the grid and to the scrollbar modifier, so the
                // scrollbar follows the scroll position, and the column count lets it work out
                // rows.
                val gridState = rememberLazyGridState()
                LazyVerticalGrid(
                    state = gridState,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = Margin.spacing, vertical = 0.dp)
                        .verticalScrollbar(state = gridState, columns = numberOfColumns),
                    columns = GridCells.Fixed(numberOfColumns),
                    contentPadding = PaddingValues(vertical = Margin.m),
                    horizontalArrangement = Arrangement.spacedBy(Margin.m),
                    verticalArrangement = Arrangement.spacedBy(Margin.m),
                ) {
                    // The version item and the camera item below are added for every server type.
                    item {
                        ListItemPro(
                            title = state.version,
                            leadingContent = { Icon(Icons.Default.Info, contentDescription = null) },
                            onClick = {}
                        )
                    }
                    item {
                        ListItemPro(
                            title = cameraTitle,
                            subtitle = cameraDescription,
                            leadingContent = { Icon(Icons.Default.PlayArrow, contentDescription = null) },
                            onClick = {}
                        )
                    }
                    // For servers that are not AxxonNext, the grid holds only the two items above.
                    if (state.isAxxonNext) {
                        item {
                            ListItemPro(
                                title = systemTitle,
                                subtitle = systemDescription,
                                leadingContent = { Icon(Icons.Default.Lock, contentDescription = null) },
                                onClick = {}
                            )
                        }
                        // The server's current date is the title here, with the uptime phrase as
                        // its subtitle.
                        item {
                            ListItemPro(
                                title = last!!,
                                subtitle = uptimeTitle,
                                leadingContent = { Icon(Icons.Default.DateRange, contentDescription = null) },
                                onClick = {}
                            )
                        }
                        item {
                            ListItemPro(
                                title = bytesTitle,
                                subtitle = bytesDescription,
                                leadingContent = { Icon(Icons.Default.Send, contentDescription = null) },
                                onClick = {}
                            )
                        }
                        item {
                            ListItemPro(
                                title = streamsTitle,
                                subtitle = streamsDescription,
                                leadingContent = { Icon(Icons.Default.Refresh, contentDescription = null) },
                                onClick = {}
                            )
                        }
                        item {
                            ListItemPro(
                                title = hostsTitle,
                                subtitle = hostsDescription,
                                leadingContent = { Icon(Icons.Default.Settings, contentDescription = null) },
                                trailingContent = {
                                    InfoButton {
                                        // Host loading is started before the hosts screen is
                                        // pushed. If App.backstack is null, the push is skipped,
                                        // but startHosts has already run.
                                        model.startHosts()
                                        App.backstack?.push(NavTarget.HostsInformation(serverId = serverID))
                                    }
                                },
                                onClick = {}
                            )
                        }
                        // The divider spans every column, so the hardware items below it always
                        // begin on a new row.
                        item(span = { GridItemSpan(numberOfColumns) }) {
                            Divider()
                        }
                        // Each hardwareStats entry becomes its own grid cell. They are laid out
                        // across the columns in list order.
                        state.hardwareStats.forEach {
                            item {
                                // take(4) cuts each usage string to its first four characters, so
                                // for example "12.345" is shown as "12.3".
                                val statsDescription = rememberPhrase(R.string.network_cpu, listOf("net_usage", "cpu_usage"), listOf(it.netMaxUsage.take(4), it.totalCPU.take(4)))
                                ListItemPro(
                                    title = it.name,
                                    subtitle = statsDescription,
                                    leadingContent = { Icon(Icons.Default.Build, contentDescription = null) },
                                    onClick = {}
                                )
                            }
                        }
                    }
                }
            }
        }
    )
}
