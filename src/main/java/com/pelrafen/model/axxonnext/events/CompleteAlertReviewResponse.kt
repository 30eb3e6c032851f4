/*
 * Reply to a complete-review request that adds nothing to the base response.
 */
package com.pelrafen.model.axxonnext.events

class CompleteAlertReviewResponse : BaseResponse()
