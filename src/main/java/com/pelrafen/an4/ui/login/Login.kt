/*
 * Holds login form values, each defaulting to an empty string.
 */
package com.pelrafen.an4.ui.login

data class Login(
    val name: String = "",
    val url: String = "",
    val user: String = "",
    val pasw: String = ""
)
