/*
 * Two reviewer kinds, system and user, each convertible to ReviewerType.
 */
package com.pelrafen.model.axxonnext.events

enum class EReviewerType {
    RT_SYSTEM,
    RT_USER;

    /**
     * Picks the ReviewerType at the same ordinal, so RT_USER (ordinal 1) yields its second entry;
     * both enums must keep matching order.
     */
    fun toReviewerType(): ReviewerType {
        return ReviewerType.entries[this.ordinal]
    }
}
