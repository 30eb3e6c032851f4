/*
 * Holds one exposed device domain id, left at -1 unless a value is assigned.
 */
package com.pelrafen.model

import com.google.gson.annotations.Expose

class DeviceDomainId {

    @Expose
    var deviceDomainId: Long = -1
}
