/*
 * Batch alert response that adds an unreachable_nodes list, which is empty when the key is absent.
 */
package com.pelrafen.model.axxonnext.events

import com.google.gson.annotations.SerializedName

class BatchGetActiveAlertsResponse : GetActiveAlertsResponse() {

    @SerializedName("unreachable_nodes")
    var unreachableNodes: List<Any> = listOf()

}
