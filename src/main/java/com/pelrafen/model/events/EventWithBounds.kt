/*
 * Lets an event report a list of Bounds values.
 */
package com.pelrafen.model.events

import com.pelrafen.model.Bounds

interface EventWithBounds {
    fun bounds(): List<Bounds>
}
