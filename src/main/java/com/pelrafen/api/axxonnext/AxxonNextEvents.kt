/*
 * Fetches detector events from the archive for one video source or for all sources. It keeps only
 * events that carry a camera id and whose type is not on the ignored list. Each kept event is
 * stamped with the server id and the camera name from the configuration. When durations are
 * requested, mergeEvents pairs each "began" event with its "ended" event by sync id, and merge
 * builds one event spanning both. Live streaming yields an empty flow, and the events channel is
 * the one passed in.
 */
package com.pelrafen.api.axxonnext

import com.pelrafen.api.common.ClientApi
import com.pelrafen.api.util.websockets.ChannelEvents
import com.pelrafen.model.Bounds
import com.pelrafen.model.IgnoredEventTypes
import com.pelrafen.model.Server
import com.pelrafen.model.archive.TimeInterval
import com.pelrafen.model.axxonnext.events.AxxonNextDetectorEvent
import com.pelrafen.model.events.BaseEvent
import com.pelrafen.model.events.DetectorEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * AxxonNext events API
 *
 * @property configuration server's configuration
 * @property archive archive API
 */
class AxxonNextEvents(
	val server: Server,
	var configuration: AxxonNextConfiguration,
	val archive: AxxonNextApi.Archive,
	val channelEvents: ChannelEvents
) : ClientApi.Events {

	/**
	 * Start and end markers are told apart only by the exact description text; any other
	 * description makes the event standalone.
	 */
	private fun isBegan(event: DetectorEvent) = event.description() == "began"

	private fun isEnded(event: DetectorEvent) = event.description() == "ended"

	/**
	 * Bounds of both events are joined, start's first; duration runs from start time to end time;
	 * every other field comes from start. serverId, typeName and entityName are copied once, so
	 * later changes to start don't reach the merged event.
	 */
	private fun merge(start: DetectorEvent, end: DetectorEvent): DetectorEvent {
		val bounds = start.bounds() + end.bounds()
		return object : DetectorEvent {
			override fun id(): String =
				start.id()

			override var serverId: Long = start.serverId

			override fun time(): Long =
				start.time()

			override fun duration(): TimeInterval =
				TimeInterval(start.time(), end.time())

			override fun bounds(): List<Bounds> =
				bounds

			override fun cameraId(): String =
				start.cameraId()

			override fun description(): String =
				start.description()

			override fun detectorId(): String =
				start.detectorId()

			override val type: String
				get() = start.type

			override var typeName: String = start.typeName
			override var entityName: String = start.entityName

			override fun syncId(): String =
				start.syncId()

			override fun sourceId(): String =
				start.sourceId()
		}
	}

	/**
	 * r mirrors the working copy index for index, so r[k] stands for events[k] for every k below
	 * i; dropping a partner from both lists and stepping i back keeps that match. For [E1, B1]: E1
	 * is kept, then B1 finds E1 at 0, both lists drop it, i goes to 0, the merged event is added,
	 * giving [merged]. For [B1, X, E1] the result is [merged, X].
	 */
	private fun mergeEvents(list: List<DetectorEvent>): List<DetectorEvent> {
		val events = list.toMutableList()
		var i = 0
		val r = mutableListOf<DetectorEvent>()

		while (i in events.indices) {
			val pair = events[i]
			var merged: DetectorEvent? = null
			var secondFound: DetectorEvent? = null

			if (isBegan(pair)) {
				// look for the matching "ended" event with the same sync id
				for (event in events) {
					// Only the first matching "ended" event is paired, and the scan covers the
					// whole list, including positions already passed.
					if ((event.syncId() == pair.syncId()) && (isEnded(event))) {
						secondFound = event
						break
					}
				}
				if (secondFound != null) {
					val index = events.indexOf(secondFound)
					events.removeAt(index)
					if (index < i) {
						// The partner sat earlier in the list and was already kept on its own.
						r.removeAt(index)
						i--
					}
					merged = merge(pair, secondFound)
					r.add(merged)
				} else { // skip
					r.add(pair)
				}
			} else {
				r.add(pair)
			}
			i++
		}
		return r
	}

	override suspend fun detectors(
		beginTime: Long,
		endTime: Long,
		offset: Int,
		count: Int,
		videoSourceId: String,
		withDuration: Boolean,
		eventType: String?,
		detectorId: String?
	): List<DetectorEvent> {
		// The archive is queried with the range TimeHolder derives for this server, not with the
		// raw arguments.
		val timeHolder = AxxonNextClient.TimeHolder(this.server, beginTime, endTime)
		val begin = timeHolder.from
		val end = timeHolder.to
		val query = if (videoSourceId.isNotEmpty()) {
			archive.eventsDetectors(
				videoSourceId,
				begin,
				end,
				count,
				offset,
				eventType,
				detector = detectorId
			)
		} else {
			archive.eventsDetectorsAll(
				begin,
				end,
				count,
				offset,
				eventType,
				detector = detectorId
			)
		}
		// Events without a camera id are dropped first, then those whose type is on the ignored
		// list.
		val result = mutableListOf<AxxonNextDetectorEvent>()
		query.events.forEach { event: AxxonNextDetectorEvent ->
			if (event.cameraId().isNotEmpty()) {
				result.add(event)
			}
		}

		val events = mutableListOf<DetectorEvent>()
		result.forEach {
			if (!IgnoredEventTypes.filter.contains(it.type)) {
				events.add(it)
			}
		}
		events.forEach {
			it.serverId = server.id
			// A failed camera lookup is only logged; the event is still returned with its entity
			// name left as it came.
			try {
				val camera = configuration.cameraById(it.cameraId())
				it.entityName = camera.name
			} catch (exc: Exception) {
				System.err.println("cannot find camera with id ${it.cameraId()}")
			}
		}
		// Merging runs after naming, so a merged event carries the start event's camera name and
		// server id.
		return if (withDuration) {
			mergeEvents(events)
		} else {
			events
		}
	}

	override fun autoStream(): Flow<BaseEvent> {
		// Emits nothing and completes at once.
		return flow {  }
	}

	override fun eventsChannel(): ChannelEvents {
		return channelEvents
	}
}
