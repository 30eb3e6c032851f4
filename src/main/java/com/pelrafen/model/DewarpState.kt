package com.pelrafen.model

/** The view of a fisheye picture: look angles (degrees), zoom and the lens radius correction. */
class DewarpState {
    var mAngleAlt: Float = 0f
    var mAngleLon: Float = 0f
    var scale: Float = 1f
    var rediusCorrector: Float = 1f
}
