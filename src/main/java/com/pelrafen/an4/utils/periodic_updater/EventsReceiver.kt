/*
 * Defines a receiver of events sent over HTTP or WS: a flow of BaseEvent, a period in
 * milliseconds, listener callbacks for result, waiting and error, and filters by source and type.
 */
package com.pelrafen.an4.utils.periodic_updater

import com.pelrafen.model.events.BaseEvent
import kotlinx.coroutines.flow.Flow

interface EventsReceiver<T> {

    enum class Method {
        HTTP, WS,
    }

    interface Listener<T> {

        suspend fun onResult(item: T? = null)

        suspend fun onWaiting()

        suspend fun onError(t: Throwable)

    }

    var periodMs: Long

    fun updates(): Flow<BaseEvent>

    var listener: Listener<T>?

    var filterBySources: Collection<String>

    var filterByTypes: Collection<String>

}
