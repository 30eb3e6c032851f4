/*
 * Completing a review also sends an optional bookmark and a severity, which is SV_UNCLASSIFIED
 * unless set.
 */
package com.pelrafen.model.axxonnext.events

import com.google.gson.annotations.SerializedName

class CompleteAlertReviewRequest : CommonAlertReviewRequest() {

    @SerializedName("bookmark")
    var bookmark : Bookmark? = null

    @SerializedName("severity")
    var severity: ESeverity = ESeverity.SV_UNCLASSIFIED

}
