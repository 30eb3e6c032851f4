/*
 * Marker request for active alerts that adds nothing to CommonAlertReviewRequest.
 */
package com.pelrafen.model.axxonnext.events

class GetActiveAlertsRequest : CommonAlertReviewRequest()
