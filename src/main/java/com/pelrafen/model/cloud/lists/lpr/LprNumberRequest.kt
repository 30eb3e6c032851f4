/*
 * Carries a number with its comment and a nullable expiry time.
 */
package com.pelrafen.model.cloud.lists.lpr

data class LprNumberRequest(
    val comment: String,
    val expiresAt: String?,
    val number: String
)
