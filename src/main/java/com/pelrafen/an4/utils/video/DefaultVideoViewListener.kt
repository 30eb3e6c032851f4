package com.pelrafen.an4.utils.video

/**
 * A listener that ignores every callback; subclasses override the ones they need.
 */
open class DefaultVideoViewListener : VideoView.Listener
