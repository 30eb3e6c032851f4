/*
 * Regroups kotlinx flows and builds timed signals. chunked passes batches on as they fill, while
 * the gathering operators hold every upstream value and emit one collection only after upstream
 * completes, so over an endless flow such as tickerFlow they never emit.
 */
package com.pelrafen.api.util

import kotlin.time.Duration
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * With chunkSize 2 and five items it emits [a,b], [c,d], then [e]; a size of zero or less never
 * matches, so everything arrives as one final list.
 */
fun <T> Flow<T>.chunked(chunkSize: Int): Flow<List<T>> {
    return flow {
        val buffer = mutableListOf<T>()
        collect {
            buffer.add(it)
            if (buffer.size == chunkSize) {
                // Copying before clear keeps already emitted lists from being emptied.
                emit(buffer.toList())
                buffer.clear()
            }
        }
        if (buffer.isNotEmpty()) emit(buffer.toList())
    }
}

fun <T> Flow<T>.flatmapList(): Flow<List<T>> {
    return flow {
        val list = mutableListOf<T>()
        collect { list += it }
        emit(list)
    }
}

fun <T: Any> Flow<List<T>>.flatten(): Flow<List<T>> {
    return flow {
        val result = mutableListOf<T>()
        collect {
            result.addAll(it)
        }
        emit(result)
    }
}

fun <T: Any, R: Any> Flow<Map<T, R>>.flattenMap(): Flow<Map<T, R>> {
    return flow {
        val result = mutableMapOf<T, R>()
        collect {
            // Later maps overwrite earlier values for the same key.
            result.putAll(it)
        }
        emit(result)
    }
}

fun tickerFlow(
    period: Duration,
    initialDelay: Duration = Duration.ZERO
): Flow<Unit> = flow {
    delay(initialDelay)
    // Never completes; it stops only when the collector cancels.
    while (true) {
        emit(Unit)
        delay(period)
    }
}

fun timerFlow(
    period: Duration
) : Flow<Unit> = flow {
    delay(period)
    emit(Unit)
}

fun <K, V> Flow<Map.Entry<K, V>>.toMap(): Flow<Map<K, V>> {
    return flow {
        val map = LinkedHashMap<K, V>()
        collect {
            // A repeated key keeps its last value but its first position.
            map[it.key] = it.value
        }
        emit(map)
    }
}
