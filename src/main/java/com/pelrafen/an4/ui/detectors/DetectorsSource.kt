/*
 * Loads detector events for one camera page by page, with a different paging scheme for each
 * server kind. For AxxonNext the key is a page index that becomes a row offset over the interval,
 * ordered by the sort direction. For Intellect the key is the end time of the next portion, so
 * paging walks back from the interval end. Every load stores the following key in nextKey, and
 * paginate continues from it, so refresh sets the starting key.
 */
package com.pelrafen.an4.ui.detectors

import com.pelrafen.an4.utils.AxxonNextEventSmartType
import com.pelrafen.api.common.Client
import com.pelrafen.model.ServerKind
import com.pelrafen.model.archive.TimeInterval
import com.pelrafen.model.axxonnext.events.AxxonNextEventType
import com.pelrafen.model.events.BaseEvent
import com.pelrafen.model.events.DetectorEvent
import java.util.Date
import kotlin.math.max
import kotlin.math.min
import timber.log.Timber

class DetectorsSource(
    private val client: Client,
    val timeInterval: TimeInterval,
    private var loadSize: Int = 20,
    private val cameraId: String,
    private val eventTypeId: Int,
    private val detectorId: String?,
    private val sortDirection: SortDirection,
    private val smartEventType: AxxonNextEventSmartType?,
) {

    var nextKey: Long = 0
        private set

    /**
     * Returns the earlier bound for ASC and the later one for DSC, whatever order begin and end
     * hold; with begin=100 and end=50, ASC queries 50..100 and DSC queries 100..50.
     */
    private fun TimeInterval.beginSorted(sortDirection: SortDirection): Long {
        return when (sortDirection) {
            SortDirection.ASC -> min(begin, end)
            SortDirection.DSC -> max(begin, end)
        }
    }

    private fun TimeInterval.endSorted(sortDirection: SortDirection): Long {
        return when (sortDirection) {
            SortDirection.ASC -> max(begin, end)
            SortDirection.DSC -> min(begin, end)
        }
    }

    /**
     * Computed once at construction: the name of the first event type in the smart container whose
     * id equals eventTypeId, or an empty string when there is no smart type, no matching container
     * or no types in it.
     */
    private val eventTypeFilter = smartEventType?.containers
        .orEmpty()
        .firstOrNull { it.id == eventTypeId }
        ?.eventTypes
        ?.map { it.name }
        ?.firstOrNull()
        .orEmpty()


    private suspend fun loadAxxonNext(key: Long = nextKey): List<DetectorEvent> {
        // key - page index, loadSize - limit

        val offset = (key * loadSize).toInt()
        Timber.i("load portion: loadSize=$loadSize, offset=$offset, sort=${sortDirection.name}")
        val result = client.events()
            .detectors(
                timeInterval.beginSorted(sortDirection),
                timeInterval.endSorted(sortDirection),
                offset,
                loadSize,
                cameraId,
                false,
                eventTypeFilter,
                detectorId,
            ).orEmpty().map {
                // Maps the raw type string to its enum entry, then to its container's name; if
                // neither matches, the raw type is kept as typeName.
                val eventType = AxxonNextEventType.entries.firstOrNull { type -> type.name == it.type }
                val containerName = smartEventType?.containers?.firstOrNull { container -> eventType in container.eventTypes }?.name
                it.typeName = containerName ?: it.type
                it
            }

        // Advances even when the page is empty.
        nextKey = key + 1
        Timber.i("loaded portion: data=${result.size}pcs, nextKey=${nextKey}")
        return result
    }

    private suspend fun loadIntellect(key: Long = nextKey): List<DetectorEvent> {
        // loadSize - limit, key - end time of the portion
        val result = client.events()
                .detectors(
                        timeInterval.begin,
                        key,
                        -1,
                        loadSize,
                        cameraId,
                        false,
                        eventTypeFilter,
                        null
                ).orEmpty().map {
                    it.typeName = it.type
                    it
                }.toList()
        // The next portion ends one unit before the last returned event's time, so that event is
        // not fetched again; an empty portion sets the key to 0.
        nextKey = if (result.isEmpty()) 0 else result.last().time()-1

        Timber.i("fei loaded portion: data=${result.size}pcs, nextKey=${Date(nextKey)}")
        return result
    }

    /**
     * Any server kind other than AxxonNext or Intellect throws.
     */
    suspend fun paginate(): List<BaseEvent> = when (client.server.kind) {
        ServerKind.AxxonNext -> loadAxxonNext()
        ServerKind.Intellect -> loadIntellect()
        else -> throw RuntimeException("unknown server kind")
    }

    suspend fun refresh(): List<BaseEvent> = when (client.server.kind) {
        ServerKind.AxxonNext -> loadAxxonNext(0)
        ServerKind.Intellect -> loadIntellect(timeInterval.end)
        else -> throw RuntimeException("unknown server kind")
    }
}
