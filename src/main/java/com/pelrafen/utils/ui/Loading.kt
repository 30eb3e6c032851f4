package com.pelrafen.utils.ui

/**
 * State of a load or an action as the screens show it: nothing started yet, under way, done with
 * a result, done with nothing to show, failed, or not possible at the moment. Serializable, as the
 * screen states that hold it (BarcodeState) and the arming adapters' captured values are.
 */
sealed class Loading : java.io.Serializable {

    /** Nothing started yet, or the last result was cleared. */
    data object Idle : Loading()

    /**
     * Under way. [progress] is a 0..1 fraction; a negative value (the default -1) means the
     * amount done is unknown.
     */
    data class Progress(val progress: Float = -1f) : Loading() {
        val isInteterminate: Boolean get() = progress < 0f
    }

    /** Done. [message] carries what the caller wants to show or use (a name, a code, a URI). */
    data class Success(val message: String = "") : Loading()

    /** Done, with nothing to show. */
    data object Empty : Loading()

    /** Failed. [message] is text to show; [error] the failure, where one was caught. */
    data class Error(val message: String = "", val error: Throwable? = null) : Loading()

    /** Done, and the result was applied without a message of its own. */
    class Result : Loading()

    /** The action can't be started in the current state. */
    data object Disabled : Loading()
}
