/*
 * Enumerates the login steps: URL, OTP and TV.
 */
package com.pelrafen.an4.ui.login

enum class Step { URL, OTP, TV }
