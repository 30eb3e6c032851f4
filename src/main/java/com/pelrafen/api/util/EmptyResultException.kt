package com.pelrafen.api.util

/**
 * EmptyResultException is thrown when result is empty.
 */
class EmptyResultException : RuntimeException()
