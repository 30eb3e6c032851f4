/*
 * Enumerates four action execution phases: started, completed, interrupted and failed.
 */
package com.pelrafen.model.axxonnext.events

enum class EActionExecutionPhase {
    AEP_STARTED,
    AEP_COMPLETED,
    AEP_INTERRUPTED,
    AEP_FAILED;
}
