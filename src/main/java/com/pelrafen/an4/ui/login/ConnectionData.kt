/*
 * Pairs an optional local connection with an optional cloud account.
 */
package com.pelrafen.an4.ui.login

import com.pelrafen.an4.db.CloudAccountEntity
import com.pelrafen.an4.db.ConnectionEntity

data class ConnectionData(
    val local: ConnectionEntity? = null,
    val cloud: CloudAccountEntity? = null,
) {
    /**
     * True when either one is set.
     */
    fun isNotEmpty() = local != null || cloud != null
}
