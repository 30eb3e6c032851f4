package com.pelrafen.an4.ui.debug

import com.pelrafen.an4.utils.video.exo.ExoVideoView
import timber.log.Timber

/**
 * Update callback that only logs the cell index and changes nothing on the view.
 */
class ExoVideoUpdateHandler(private val index: Int) :
    (ExoVideoView) -> Unit {
    override fun invoke(it: ExoVideoView) {
        Timber.d(message = "update $index")
    }
}
