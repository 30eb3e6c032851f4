/*
 * Lists the one-time-password choices: none, email or Microsoft.
 */
package com.pelrafen.an4.ui.login

enum class OtpMethod { None, Email, Microsoft }
