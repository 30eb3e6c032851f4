/*
 * Two initiator kinds, each carrying its lowercase string form in value.
 */
package com.pelrafen.model.axxonnext.events

enum class InitiatorType(val value: String) {
    USER("user"),
    MACRO("macro")
}
