/*
 * Throws ConnectionError with PASSW_UNSUPPORTED when an Intellect-kind server's password is not
 * purely ASCII letters and digits; servers of other kinds pass unchecked.
 */
package com.pelrafen.an4.ui.login

import com.pelrafen.api.util.ConnectionError
import com.pelrafen.model.Server
import com.pelrafen.model.ServerKind
import timber.log.Timber

internal fun checkDirectPassword(server: Server) {
    if (server.kind == ServerKind.Intellect) {
        // direct connections to Intellect servers only support alphanumeric passwords
        val pattern = "([a-z]|[A-Z]|[0-9])+".toRegex()
        // matches tests the whole string, so an empty password also fails.
        if (!pattern.matches(server.password)) {
            Timber.e("Direct connection password contain non-alfanumeric symbols")
            throw ConnectionError(ConnectionError.Reason.PASSW_UNSUPPORTED)
        }
    }
}
