/*
 * Six alert priority levels, declared from unspecified and minimum up to maximum.
 */
package com.pelrafen.model.axxonnext.events

enum class EAlertPriority {
    ALERT_PRIORITY_UNSPECIFIED,
    AP_MINIMUM,
    AP_LOW,
    AP_MEDIUM,
    AP_HIGH,
    AP_MAXIMUM;
}
