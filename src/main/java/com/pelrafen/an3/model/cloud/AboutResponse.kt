/*
 * Mutable holder for an about reply, with nullable status fields and nested build details.
 */
package com.pelrafen.an3.model.cloud

class AboutResponse {
    var messageKey: String? = null
    var result: String? = null
    var statusCode: Int? = null
    /**
     * Starts as an empty ResultObject rather than null.
     */
    var resultObject = ResultObject()

    class ResultObject {
        var planKey: String? = null
        var branchName: String? = null
        var revisionNumber: String? = null
        var buildNumber: String? = null
    }
}
