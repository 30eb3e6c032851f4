/*
 * Continue-review request that carries only the inherited camera_ap and base fields.
 */
package com.pelrafen.model.axxonnext.events

class ContinueAlertReviewRequest : CommonAlertReviewRequest()
