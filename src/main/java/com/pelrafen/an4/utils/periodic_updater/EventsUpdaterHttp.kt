/*
 * Polls a client for detector events on a fixed period and streams them one at a time. Each run
 * first reads the server time once to get a clock offset. It then ticks every periodMs, asks for a
 * window of three periods ending at the server-adjusted now, and filters that window. The listener
 * is told at start, on each tick and on failure.
 */
package com.pelrafen.an4.utils.periodic_updater

import com.pelrafen.api.common.Client
import com.pelrafen.model.events.BaseEvent
import com.pelrafen.utils.tickerFlow
import java.util.Calendar
import java.util.TimeZone
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.retryWhen
import timber.log.Timber

class EventsUpdaterHttp(
    val client: Client
) : EventsReceiver<BaseEvent> {

    override var listener: EventsReceiver.Listener<BaseEvent>? = null

    /**
     * Local UTC clock minus server time in ms, or 0 when the time sync failed.
     */
    private var timeOffset = 0L

    override var periodMs: Long = 10_000L

    override var filterBySources: Collection<String> = setOf()
    override var filterByTypes: Collection<String> = setOf()

    private val timeSyncSource = flow { emit(client.configuration().serverTime()) }

    /**
     * The whole previous response, unfiltered, kept so that the next overlapping window can skip
     * events by id.
     */
    private val last = mutableSetOf<BaseEvent>()

    /**
     * Empty filter collections let every event through. For example, if last holds ids {1,2} and
     * items holds ids {2,3}, only 3 is returned and last becomes {2,3}.
     */
    internal fun filterEvents(items: List<BaseEvent>): List<BaseEvent> =
        items.filter {
            if (filterBySources.isNotEmpty()) filterBySources.contains(it.cameraId()) else true
        }.filter {
            if (filterByTypes.isNotEmpty()) filterByTypes.contains(it.type) else true
        }.toMutableList().apply {
            // drop events already delivered by the previous request (the same event id)
            removeAll { event -> last.any { it.id() == event.id() } }
            last.apply {
                clear()
                addAll(items)
            }
            Timber.w("received ${items.size} items, ${size} unique items, ${last.size} pool")
        }

    private fun getTimeOffset(): Flow<Long> = timeSyncSource.map { serverTime ->
        (Calendar.getInstance(TimeZone.getTimeZone("utc")).timeInMillis - serverTime).also { timeOffset ->
            Timber.i("server time offset = $timeOffset")
        }
    }.catch { throwable ->
        Timber.e(throwable)
        emit(0)
    }

    /**
     * With an offset of 500, meaning the local clock runs 500 ms ahead, this returns local time
     * minus 500.
     */
    internal fun serversNow() = Calendar.getInstance().timeInMillis - timeOffset

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun updates(): Flow<BaseEvent> {
        // Clearing here keeps events from an earlier stream from being dropped as repeats.
        last.clear()
        // On error the listener is told, then the whole chain, including the time sync, restarts
        // after one period.
        return getTimeOffset()
            .onStart { listener?.onResult() }
            .onEach { offset -> timeOffset = offset }
            .flatMapConcat { tickerFlow(periodMs.toDuration(DurationUnit.MILLISECONDS)) }
            .onEach { listener?.onWaiting() }
            // request events of the last three periods
            .map { client.events().detectors(serversNow() - periodMs * 3, serversNow(), 0, 1000, "", false, "") }
            .map(::filterEvents)
            .catch { t -> listener?.onError(t); throw t }
            .retryWhen { _, _ -> delay(periodMs); true }
            .onEach { Timber.i("loaded events: ${it.size}") }
            .flatMapConcat { events -> flow { for (event in events) emit(event) } }
            .flowOn(Dispatchers.IO)
    }

}
