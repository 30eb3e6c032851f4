/*
 * Unchecked exception that keeps detailMessage as its own field; only throwable reaches
 * RuntimeException, as its cause.
 */
package com.pelrafen.api.util

class AxxonClientException(
    val detailMessage: String = "",
    val throwable: Throwable? = null,
): RuntimeException(throwable)
