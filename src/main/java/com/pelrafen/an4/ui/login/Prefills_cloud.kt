package com.pelrafen.an4.ui.login

/**
 * Empty, so no cloud logins are supplied by default.
 */
val defaultCloudLogins: List<Login> = listOf()

fun getDefaultCloudLogins(): List<Login> = defaultCloudLogins
