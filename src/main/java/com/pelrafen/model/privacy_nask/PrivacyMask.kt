/*
 * Pairs an id, empty by default, with a required Mask.
 */
package com.pelrafen.model.privacy_nask

data class PrivacyMask(
    val id: String = "",
    val mask: Mask,
)
