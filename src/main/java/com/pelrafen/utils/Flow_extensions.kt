/*
 * Builds coroutine flows that tick on a period, wait for a condition by polling, or batch another
 * flow's values into lists by time. Batching merges a timer flow with the input flow into one
 * event stream. Input events go into a buffer, and each timer event sends the buffer as a list and
 * clears it when it holds anything.
 */
package com.pelrafen.utils

import kotlin.time.Duration
import kotlin.time.Duration.Companion.ZERO
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onCompletion

/**
 * Emits 0, 1, 2 and so on without end; the delay follows each emit, so a slow collector stretches
 * the spacing.
 */
fun tickerFlow(
    period: Duration,
    initialDelay: Duration = ZERO
): Flow<Int> = flow {
    delay(initialDelay)
    var count = 0
    while (true) {
        emit(count++)
        delay(period)
    }
}

/**
 * Polls cond every 100 ms, emits once and completes; if cond is already true it emits at once.
 */
fun waitFor(cond: () -> Boolean): Flow<Unit> = flow {
    while (!cond()) {
        kotlinx.coroutines.delay(100L)
    }
    emit(Unit)
}

@OptIn(ExperimentalCoroutinesApi::class)
fun <T> Flow<T>.timedChunk(period: Duration): Flow<List<T>> =
    TimedChunker(
        inputs = this,
        period = period
    ).run { chunks }

fun timerFlow(period: Duration): Flow<Unit> = flow {
    while (true) {
        emit(Unit)
        delay(period)
    }
}

/**
 * splits and emits given flow elements by periods of delay
 */
@OptIn(ExperimentalCoroutinesApi::class)
private class TimedChunker<T>(
    private val inputs: Flow<T>,
    private val period: Duration
) {
    private sealed class Event<T> {
        class Input<T>(val value: T) : Event<T>()
        class Timed<T> : Event<T>()
    }

    private inner class Producer() {
        private val timerFlow = flow {
            var counter = 0
            while (true) {
                emit(counter++)
                delay(period)
            }
        }

        fun produce() = merge(
            timerFlow.map<Int, Event<T>> { Event.Timed() },
            inputs.map<T, Event<T>> { Event.Input(it) }.onCompletion {
                // A last timer event after the input completes flushes values gathered since the
                // last tick.
                emit(Event.Timed())
            }
        )
    }

    /**
     * Shared by every collection of chunks; input events fill it and timer events empty it.
     */
    private val buffer = mutableListOf<T>()

    val chunks: Flow<List<T>> = channelFlow {
        Producer().produce()
            .collect { event ->
                when (event) {
                    is Event.Input -> buffer.add(event.value)
                    is Event.Timed -> {
                        if (buffer.isNotEmpty()) {
                            // emit a copy because the buffer is cleared right after sending
                            send(buffer.toList())
                            buffer.clear()
                        }
                    }
                }
            }
    }
}
