/*
 * Two initiator kinds, user or macro, as the AIT_ constants name them.
 */
package com.pelrafen.model.axxonnext.events

enum class EInitiatorType {
    AIT_USER,
    AIT_MACRO;
}
