package com.pelrafen.model.axxonnext.events

/**
 * Отмена ЗАпроса на просмотр событии
 */
class CancelAlertReviewRequest : CommonAlertReviewRequest()
