/*
 * Marker annotation kept only in source, so compiled classes carry no trace of it.
 */
package com.pelrafen.api.util

@Retention(AnnotationRetention.SOURCE)
annotation class CommonApi
