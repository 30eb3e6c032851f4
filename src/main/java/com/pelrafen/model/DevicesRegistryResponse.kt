/*
 * Gson model of a registry reply that nests domains, each with a numeric id and a list of devices
 * described by id, URL and type.
 */
package com.pelrafen.model

import com.google.gson.annotations.Expose

class DevicesRegistryResponse {

    @Expose
    var domainDevices: List<Domain> = emptyList()

    inner class Domain {

        @Expose
        var domainId: Int = 0

        @Expose
        var devices: List<Device> = emptyList()
    }

    inner class Device {

        @Expose
        var deviceId: String = ""

        @Expose
        var deviceUrl: String = ""

        @Expose
        var type: String = ""
    }
}
