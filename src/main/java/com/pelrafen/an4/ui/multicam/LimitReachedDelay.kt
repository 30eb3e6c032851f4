package com.pelrafen.an4.ui.multicam

import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import timber.log.Timber

/**
 * After limit reached need to wait 5 sec
 */
internal class LimitReachedDelay {
    suspend operator fun invoke(value: Boolean) {
        Timber.d("fei wait 5 sec before show plate")
        // Cancelling the coroutine ends the five-second wait early.
        delay(5.seconds)
    }
}
