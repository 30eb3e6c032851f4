/*
 * Runs a telemetry move as a start action and a finish action. For continuous mode the pair runs
 * on a background coroutine with a 200 ms gap, and a new start first finishes and cancels a run
 * still in progress. Other modes run only the start action.
 */
package com.pelrafen.api.common

import java.util.logging.Logger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TelemetryActionWrapper(
    private val mode: TelemetryMoveMode,
    val actionStart: suspend () -> Unit,
    val actionFinish: suspend () -> Unit,
) {
    private var process: Job = Job()
    private val log = Logger.getLogger(TelemetryActionWrapper::class.java.name)

    suspend fun start() {
        this.log.info("TelemetryActionWrapper start")
        // Non-continuous modes never call actionFinish here.
        if (mode != TelemetryMoveMode.continuous) {
            actionStart()
            return
        }

        // A run still in its delay gets its finish now, so the old move is closed before a new one
        // begins.
        if (this.process.isActive) {
            this.actionFinish()
            this.log.info("final action completed with delay: " + mode.name)
            this.process.cancel()
        }

        // The scope is not tied to the caller, so start returns before either action has run.
        this.process = CoroutineScope(Dispatchers.IO).launch {
            try {
                this@TelemetryActionWrapper.actionStart()
                this@TelemetryActionWrapper.log.info("starter action completed: " + mode.name)
                delay(200)
                this@TelemetryActionWrapper.actionFinish()
                this@TelemetryActionWrapper.log.info("final action completed with delay: " + mode.name)
            } catch (mainMsg: java.lang.Exception) {
                this@TelemetryActionWrapper.log.info(mainMsg.message)
            }
        }
    }
}
