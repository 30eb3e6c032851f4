package com.pelrafen.model.axxonnext.events

/**
 * Ответ на отмену запроса на просмотр события
 */
class CancelAlertReviewResponse: BaseResponse()
