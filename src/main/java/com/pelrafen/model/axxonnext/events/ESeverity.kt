/*
 * Five severity grades, from unclassified up to alarm.
 */
package com.pelrafen.model.axxonnext.events

enum class ESeverity {
    SV_UNCLASSIFIED,
    SV_FALSE,
    SV_NOTICE,
    SV_WARNING,
    SV_ALARM;

    /**
     * Indexes Severity.entries by ordinal, so SV_WARNING (3) maps to the fourth Severity; the two
     * enums' orders must match.
     */
    fun toSeverity(): Severity {
        return Severity.entries[this.ordinal]
    }
}
