/*
 * Holds one exposed domain id as a string, empty until assigned.
 */
package com.pelrafen.model

import com.google.gson.annotations.Expose

class DomainOfCamera {

    @Expose
    var domainId: String = ""
}
