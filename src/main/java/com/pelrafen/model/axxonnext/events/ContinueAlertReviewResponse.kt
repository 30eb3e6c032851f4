/*
 * Reply to a continue-review request, with no fields of its own.
 */
package com.pelrafen.model.axxonnext.events

class ContinueAlertReviewResponse : BaseResponse()
