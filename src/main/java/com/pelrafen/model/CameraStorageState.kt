/*
 * Holds one mutable Boolean flag, false until something assigns it.
 */
package com.pelrafen.model

class CameraStorageState {

    var state: Boolean = false
}
