/*
 * Inside a producer coroutine, runs a ticker that sends into the producer's own channel, on either
 * a fixed period or a fixed delay as mode selects.
 */
package unnamed

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.TickerMode
import kotlinx.coroutines.channels.fixedDelayTicker
import kotlinx.coroutines.channels.fixedPeriodTicker

suspend fun ProducerScope<Unit>.TickerProducer(
    mode: TickerMode,
    delayMillis: Long,
    periodMillis: Long
): Unit {
    when (mode) {
        // Both ticker kinds get the same delay and period and suspend this producer while they
        // run.
        TickerMode.FIXED_PERIOD -> fixedPeriodTicker(delayMillis, periodMillis, channel)
        TickerMode.FIXED_DELAY -> fixedDelayTicker(delayMillis, periodMillis, channel)
    }
}
