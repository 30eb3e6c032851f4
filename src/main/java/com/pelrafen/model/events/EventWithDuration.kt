/*
 * Lets an event report its time span as a TimeInterval.
 */
package com.pelrafen.model.events

import com.pelrafen.model.archive.TimeInterval

interface EventWithDuration {
    fun duration(): TimeInterval
}
