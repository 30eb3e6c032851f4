/*
 * Immutable audit state: known hosts, chosen event types, current host; all default to empty.
 */
package com.pelrafen.an4.ui.audit

data class AuditState(
    val hosts: List<String> = listOf(),
    val types: Set<AuditEventType> = setOf(),
    val currentHost : String = ""
)
