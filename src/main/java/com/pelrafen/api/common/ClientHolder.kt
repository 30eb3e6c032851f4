/*
 * Holds one replaceable, nullable Client; isEmpty reports whether it is null.
 */
package com.pelrafen.api.common

class ClientHolder {
    var client: Client? = null
    fun isEmpty() = client == null
}
