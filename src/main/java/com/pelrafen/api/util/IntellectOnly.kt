package com.pelrafen.api.util

import kotlin.annotation.AnnotationRetention

/**
 * Marks declarations that are only available for Intellect.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class IntellectOnly
